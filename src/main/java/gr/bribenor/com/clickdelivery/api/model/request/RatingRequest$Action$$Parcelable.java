/*
 * Wraps a RatingRequest.Action constant as a Parcelable, writing an identity int and then the
 * constant's name. The static write and read use an IdentityCollection supplied by the caller, so
 * a constant seen earlier in the same pass is sent as its key only and read back from the cache.
 * writeToParcel and CREATOR each begin with an empty collection.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RatingRequest$Action$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action>
{

  private gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action action;

  public RatingRequest$Action$$Parcelable(gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action wrapped) {
    action = wrapped;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(action, parcel, flags, new IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action action, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result other than -1 means the constant was already written in this pass, so only that key
    // is emitted.
    int identity = identityMap.getKey(action);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(action));
      parcel.writeString(action == null ? null : action.name());
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action getParcel() {
    return action;
  }

  public static gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // An already read key returns its cached constant; a reserved but unfilled key throws the
      // loop exception instead.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action) identityMap.get(identity);
    }
    // The name is read with no reservation taken; Enum.valueOf throws IllegalArgumentException if
    // it names no constant of RatingRequest.Action, and a null name yields a null action.
    String name = parcel.readString();
    gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action action = name == null ? null : (gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action.class, name);
    // Stored under the parcel's key so later references in this pass reuse it.
    identityMap.put(identity, action);
    return action;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RatingRequest$Action$$Parcelable> CREATOR = new Parcelable.Creator<RatingRequest$Action$$Parcelable>() {

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.RatingRequest$Action$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new RatingRequest$Action$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.RatingRequest$Action$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.request.RatingRequest$Action$$Parcelable[size];
    }
  };
}
