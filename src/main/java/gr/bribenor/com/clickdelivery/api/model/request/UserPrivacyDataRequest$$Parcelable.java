/*
 * Wraps a UserPrivacyDataRequest as a Parcelable, sending an identity int and, on first
 * occurrence, its three boolean flags as ints. The static write and read take an
 * IdentityCollection from their caller, so one instance referenced twice in a pass is sent once
 * and restored as a single object. writeToParcel and CREATOR open fresh collections.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserPrivacyDataRequest$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest>
{

  private UserPrivacyDataRequest userPrivacyDataRequest;

  public UserPrivacyDataRequest$$Parcelable(UserPrivacyDataRequest request) {
    userPrivacyDataRequest = request;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(userPrivacyDataRequest, parcel, flags, new IdentityCollection());
  }

  public static void write(UserPrivacyDataRequest request, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 from getKey means the request has not been written yet; otherwise only its key goes out.
    int identity = identityMap.getKey(request);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(request));
      // Each boolean becomes 1 for true and 0 for false, in the order marketing, newsletter, ban
      // deletion.
      parcel.writeInt(request.mMarketingOptin ? 1 : 0);
      parcel.writeInt(request.mNewsletterOptin ? 1 : 0);
      parcel.writeInt(request.mBanDeletion ? 1 : 0);
    }
  }

  @Override
  public UserPrivacyDataRequest getParcel() {
    return userPrivacyDataRequest;
  }

  public static UserPrivacyDataRequest read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (UserPrivacyDataRequest) identityMap.get(identity);
    }
    // Reserving a key before reading flags the request as under construction for the isReserved
    // loop check.
    int reservation = identityMap.reserve();
    // Only exactly 1 reads as true; 0 or any other int reads as false, so a stray 2 would become
    // false.
    boolean marketingOptin = parcel.readInt() == 1;
    boolean newsletterOptin = parcel.readInt() == 1;
    boolean banDeletion = parcel.readInt() == 1;
    UserPrivacyDataRequest request = new gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest(
        marketingOptin, newsletterOptin, banDeletion    );
    // The finished request is stored under both the reservation and the parcel's key so later
    // references resolve to it.
    identityMap.put(reservation, request);
    identityMap.put(identity, request);
    return request;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<UserPrivacyDataRequest$$Parcelable> CREATOR = new Parcelable.Creator<UserPrivacyDataRequest$$Parcelable>() {

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new UserPrivacyDataRequest$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest$$Parcelable[size];
    }
  };
}
