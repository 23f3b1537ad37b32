/*
 * Converts an OrderStatus to and from an Android Parcel through Parceler, with the same identity
 * tracking as the other wrappers in this package. write emits the identity, then delivery time,
 * status name, cancellation window, message, time and description. read consumes them in that
 * exact sequence. Enums travel as their constant names and the Date through Java serialization.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class OrderStatus$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.OrderStatus>
{

  private gr.bribenor.com.clickdelivery.api.model.OrderStatus orderStatus$$0;

  public OrderStatus$$Parcelable(gr.bribenor.com.clickdelivery.api.model.OrderStatus orderStatus$$2) {
    orderStatus$$0 = orderStatus$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Starts a fresh IdentityCollection so ids are counted per parcel.
    write(orderStatus$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.OrderStatus orderStatus$$3, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // A known instance is written as its id alone. New instances get an id from put, followed by
    // the fields.
    int identity$$0 = identityMap$$0.getKey(orderStatus$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(orderStatus$$3));
      parcel$$1.writeInt(orderStatus$$3.mDeliveryTime);
      gr.bribenor.com.clickdelivery.api.model.OrderStatus.Status status$$0 = orderStatus$$3.mStatus;
      // The status is stored by constant name, e.g. "ACCEPTED", not by its lowercase JSON value. A
      // null status becomes a null string.
      parcel$$1.writeString(status$$0 == null ? null : status$$0.name());
      parcel$$1.writeLong(orderStatus$$3.mCancellationWindow);
      parcel$$1.writeString(orderStatus$$3.mMessage);
      // Date is Serializable, so writeSerializable accepts it; a null time is carried as null.
      parcel$$1.writeSerializable(orderStatus$$3.mTime);
      parcel$$1.writeString(orderStatus$$3.mDescription);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.OrderStatus getParcel() {
    return orderStatus$$0;
  }

  public static final Parcelable.Creator<OrderStatus$$Parcelable> CREATOR = new Creator<OrderStatus$$Parcelable>() {
    @Override
    public OrderStatus$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new OrderStatus$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public OrderStatus$$Parcelable[] newArray(int size) {
      return new OrderStatus$$Parcelable[size];
    }
  };

  public static gr.bribenor.com.clickdelivery.api.model.OrderStatus read(Parcel parcel$$4, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$4.readInt();
    // A previously read id returns the same instance, unless it is still reserved, which raises
    // ParcelerRuntimeException.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.OrderStatus) identityMap$$1.get(identity$$1);
    }
    // The empty OrderStatus is registered under a reserved id before its fields are filled.
    int mId$$1 = identityMap$$1.reserve();
    gr.bribenor.com.clickdelivery.api.model.OrderStatus orderStatus$$1 = new gr.bribenor.com.clickdelivery.api.model.OrderStatus();
    identityMap$$1.put(mId$$1, orderStatus$$1);
    orderStatus$$1.mDeliveryTime = parcel$$4.readInt();
    java.lang.String status$$1 = parcel$$4.readString();
    // valueOf needs an exact constant name such as "DELAYED" and throws IllegalArgumentException
    // on any other string. Renaming a constant therefore breaks reading of data written under the
    // old name.
    orderStatus$$1.mStatus = (status$$1 == null ? null : java.lang.Enum.valueOf(gr.bribenor.com.clickdelivery.api.model.OrderStatus.Status.class, status$$1));
    orderStatus$$1.mCancellationWindow = parcel$$4.readLong();
    orderStatus$$1.mMessage = parcel$$4.readString();
    // The cast matches the Date written by writeSerializable.
    orderStatus$$1.mTime = (java.util.Date) parcel$$4.readSerializable();
    orderStatus$$1.mDescription = parcel$$4.readString();
    identityMap$$1.put(identity$$1, orderStatus$$1);
    return orderStatus$$1;
  }
}
