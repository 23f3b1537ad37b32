/*
 * Wraps a UserUpdateRequest so Android can pass it through a Parcel, writing its five fields as a
 * flat sequence and rebuilding the object through its five-argument constructor. The static write
 * and read methods do the work, and writeToParcel and CREATOR each start them with a fresh
 * IdentityCollection. That collection numbers every instance seen during one pass, so an instance
 * met twice is written as its number alone. read must consume values in exactly the order write
 * produced them.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class UserUpdateRequest$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest>
{
  /**
   * The instance given to the constructor or rebuilt by CREATOR, returned unchanged by getParcel.
   */
  private gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest userUpdateRequest;

  /**
   * Android calls this to rebuild the wrapper from a Parcel. Each call starts a new
   * IdentityCollection, so identity numbers are shared only within one parcel.
   */
  public static final Parcelable.Creator<UserUpdateRequest$$Parcelable> CREATOR = new Creator<UserUpdateRequest$$Parcelable>() {
  @Override
  public gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest$$Parcelable createFromParcel(android.os.Parcel parcel) {
    return new gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest$$Parcelable(gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest$$Parcelable.read(parcel, new IdentityCollection()));
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest$$Parcelable[] newArray(int size) {
    return new gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest$$Parcelable[size];
  }
};

  public UserUpdateRequest$$Parcelable(gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest userUpdateRequest) {
    this.userUpdateRequest = userUpdateRequest;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest$$Parcelable.write(userUpdateRequest, parcel, flags, new IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest userUpdateRequest, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // an instance already written is stored by its identity only
    int identity = identityMap.getKey(userUpdateRequest);
    // -1 means the instance was not yet seen in this pass. Any other value is the number it was
    // given when first written, and only that number goes out now.
    if (identity != -1) {
      parcel.writeInt(identity);
    }else {
      // put assigns the instance its number, which is written ahead of the fields so read can look
      // it up or register under it.
      parcel.writeInt(identityMap.put(userUpdateRequest));
      parcel.writeString(userUpdateRequest.mFirstName);
      parcel.writeString(userUpdateRequest.mLastName);
      parcel.writeString(userUpdateRequest.mDateOfBirth);
      parcel.writeString(userUpdateRequest.mCellphone);
      // The boolean travels as an int: true becomes 1 and false becomes 0.
      parcel.writeInt(userUpdateRequest.mUpdateDob ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest getParcel() {
    return userUpdateRequest;
  }

  public static gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity means the instance was already rebuilt earlier in this pass, so the stored
    // object is returned instead of reading fields again.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest) identityMap.get(identity);
    }
    // The slot is reserved before any field is read. The constructor needs every field before it
    // can run, so a back-reference met in the meantime would find only this reservation, which the
    // check above reports as a loop.
    int reservation = identityMap.reserve();
    java.lang.String firstName = parcel.readString();
    java.lang.String lastName = parcel.readString();
    java.lang.String dateOfBirth = parcel.readString();
    java.lang.String cellphone = parcel.readString();
    // Only exactly 1 reads as true, matching write's 1/0 encoding.
    boolean updateDob = parcel.readInt()==1;
    gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest userUpdateRequest;
    userUpdateRequest = new gr.bribenor.com.clickdelivery.api.model.request.UserUpdateRequest(firstName, lastName, dateOfBirth, cellphone, updateDob);
    // Both the reservation and the read identity now map to the finished instance, so later
    // references carrying this identity get it back.
    identityMap.put(reservation, userUpdateRequest);
    identityMap.put(identity, userUpdateRequest);
    return userUpdateRequest;
  }
}
