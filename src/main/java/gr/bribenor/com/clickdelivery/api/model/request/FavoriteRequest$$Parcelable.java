/*
 * Wraps a FavoriteRequest so Android can pass it as a Parcelable, keeping instance identity
 * through Parceler's IdentityCollection. writeToParcel and CREATOR each open a fresh collection
 * and delegate to the static write and read, which other wrappers can call with a shared one. The
 * wire layout is an identity int followed, only on an instance's first occurrence, by the action's
 * enum name.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FavoriteRequest$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest>
{

  private FavoriteRequest favoriteRequest;

  public FavoriteRequest$$Parcelable(FavoriteRequest request) {
    favoriteRequest = request;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(favoriteRequest, parcel, flags, new IdentityCollection());
  }

  public static void write(FavoriteRequest request, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey yields -1 when this instance has not been written in the current pass; otherwise only
    // its key is sent, so a repeated reference costs one int.
    int identity = identityMap.getKey(request);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(request));
      gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action action = request.mAction;
      // The action goes by constant name, not ordinal, so reordering the enum keeps old parcels
      // readable; a null action becomes a null string.
      parcel.writeString(action == null ? null : action.name());
    }
  }

  @Override
  public FavoriteRequest getParcel() {
    return favoriteRequest;
  }

  public static FavoriteRequest read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FavoriteRequest) identityMap.get(identity);
    }
    // The slot is reserved before any field is read so a reference back to this request hits the
    // isReserved check; once built, both the reserved slot and the parcel's key point to the new
    // request.
    int reservation = identityMap.reserve();
    gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action action;
    String name = parcel.readString();
    action = name == null ? null : (gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action.class, name);
    FavoriteRequest request = new gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest(
        action    );
    identityMap.put(reservation, request);
    identityMap.put(identity, request);
    return request;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<FavoriteRequest$$Parcelable> CREATOR = new Parcelable.Creator<FavoriteRequest$$Parcelable>() {

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new FavoriteRequest$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest$$Parcelable[size];
    }
  };
}
