/*
 * Wraps a FavoriteRequest.Action constant as a Parcelable, stored as an identity int plus the
 * constant's name. The static write and read share an IdentityCollection with their caller, so an
 * action already handled in the same pass travels as its key alone and resolves to the cached
 * value. writeToParcel and CREATOR each start a new pass with an empty collection.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FavoriteRequest$Action$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action>
{

  private gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action action;

  public FavoriteRequest$Action$$Parcelable(gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action wrapped) {
    action = wrapped;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(action, parcel, flags, new IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action action, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(action);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // On first occurrence the key returned by put is written, then the constant's name; a null
      // action is sent as a null string.
      parcel.writeInt(identityMap.put(action));
      parcel.writeString(action == null ? null : action.name());
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action getParcel() {
    return action;
  }

  public static gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known key returns the cached constant; a key that is only reserved throws, since its value
    // has not been built yet.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action) identityMap.get(identity);
    }
    // No slot is reserved here; the name is converted directly, and Enum.valueOf throws
    // IllegalArgumentException when it matches no constant, for example after a constant is
    // renamed.
    String name = parcel.readString();
    gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action action = name == null ? null : (gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest.Action.class, name);
    // Recording the key lets later references in the same pass resolve to this constant without
    // reading another name.
    identityMap.put(identity, action);
    return action;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<FavoriteRequest$Action$$Parcelable> CREATOR = new Parcelable.Creator<FavoriteRequest$Action$$Parcelable>() {

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest$Action$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new FavoriteRequest$Action$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest$Action$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest$Action$$Parcelable[size];
    }
  };
}
