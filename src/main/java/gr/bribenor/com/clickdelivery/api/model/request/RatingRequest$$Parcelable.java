/*
 * Wraps a RatingRequest as a Parcelable. write emits an identity int and, on first occurrence, the
 * action name, three floats and the comment; read consumes them in the same order and passes them
 * to the RatingRequest constructor. Both take a caller-supplied IdentityCollection so repeated
 * references within one pass share a single instance, while writeToParcel and CREATOR start fresh
 * collections.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RatingRequest$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.request.RatingRequest>
{

  private RatingRequest ratingRequest;

  public RatingRequest$$Parcelable(RatingRequest request) {
    ratingRequest = request;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(ratingRequest, parcel, flags, new IdentityCollection());
  }

  public static void write(RatingRequest request, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this request has not been written yet in the pass; a known instance is sent as its
    // key alone.
    int identity = identityMap.getKey(request);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(request));
      gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action action = request.mAction;
      parcel.writeString(action == null ? null : action.name());
      // The three scores follow in a fixed order that read must mirror; since all are floats,
      // swapping two writes would silently swap their values instead of failing.
      parcel.writeFloat(request.mQuality);
      parcel.writeFloat(request.mService);
      parcel.writeFloat(request.mDeliveryTime);
      parcel.writeString(request.mComment);
    }
  }

  @Override
  public RatingRequest getParcel() {
    return ratingRequest;
  }

  public static RatingRequest read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RatingRequest) identityMap.get(identity);
    }
    // Reserving first marks this request as under construction, so a loop back to it is caught by
    // the isReserved check instead of recursing.
    int reservation = identityMap.reserve();
    gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action action;
    String name = parcel.readString();
    action = name == null ? null : (gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action) Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.request.RatingRequest.Action.class, name);
    float quality = parcel.readFloat();
    float service = parcel.readFloat();
    float deliveryTime = parcel.readFloat();
    java.lang.String comment = parcel.readString();
    // Values map to constructor arguments by position, so quality, service and deliveryTime read
    // as 4, 3 and 5 become the second, third and fourth arguments.
    RatingRequest request = new gr.bribenor.com.clickdelivery.api.model.request.RatingRequest(
        action, quality, service, deliveryTime, comment    );
    identityMap.put(reservation, request);
    identityMap.put(identity, request);
    return request;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RatingRequest$$Parcelable> CREATOR = new Parcelable.Creator<RatingRequest$$Parcelable>() {

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.RatingRequest$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new RatingRequest$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.request.RatingRequest$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.request.RatingRequest$$Parcelable[size];
    }
  };
}
