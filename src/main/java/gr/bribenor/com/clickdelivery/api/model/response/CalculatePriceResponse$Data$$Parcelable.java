/*
 * Writes and reads the nested CalculatePriceResponse.Data to and from a Parcel. The record is a
 * single identity key followed by mPrice as a double. The identity check lets a Data instance that
 * appears twice in one stream come back as one shared object.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CalculatePriceResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<CalculatePriceResponse.Data> {

  /**
   * Android calls this to rebuild the wrapper; read begins with an empty identity collection.
   */
  public static final Creator<CalculatePriceResponse$Data$$Parcelable> CREATOR =
      new Creator<CalculatePriceResponse$Data$$Parcelable>() {
        public CalculatePriceResponse$Data$$Parcelable createFromParcel(
            Parcel parcel$$3) {
          return new CalculatePriceResponse$Data$$Parcelable(
              read(parcel$$3, new IdentityCollection()));
        }

        public CalculatePriceResponse$Data$$Parcelable[] newArray(int size) {
          return new CalculatePriceResponse$Data$$Parcelable[size];
        }
      };
  /**
   * The wrapped Data, returned by getParcel; it can read mPrice directly because Data is
   * package-private in this package.
   */
  private CalculatePriceResponse.Data data$$0;

  public CalculatePriceResponse$Data$$Parcelable(
      CalculatePriceResponse.Data data$$3) {
    data$$0 = data$$3;
  }

  public static void write(CalculatePriceResponse.Data data$$1,
      Parcel parcel$$1, int flags$$0,
      IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(data$$1);
    // Already written in this stream: only its key goes out, and read turns that key back into the
    // same instance.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(data$$1));
      // The double must be read back with readDouble at the same position, straight after the key.
      parcel$$1.writeDouble(data$$1.mPrice);
    }
  }

  public static CalculatePriceResponse.Data read(
      Parcel parcel$$2,
      IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key that has no finished object yet means a cycle through a constructor or
      // factory, which read cannot settle.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot"
                + " continue.  This error is most likely due to using @ParcelConstructor or"
                + " @ParcelFactory.");
      }
      return (CalculatePriceResponse.Data) identityMap$$1.get(identity$$1);
    }
    // The object is stored under a reserved key before its field is read, following the same order
    // as the other readers.
    int key$$1 = identityMap$$1.reserve();
    CalculatePriceResponse.Data data$$2 =
        new CalculatePriceResponse.Data();
    identityMap$$1.put(key$$1, data$$2);
    data$$2.mPrice = parcel$$2.readDouble();
    // With the key from the stream mapped to this object, later references to it resolve here.
    identityMap$$1.put(identity$$1, data$$2);
    return data$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(data$$0, parcel$$0, flags, new IdentityCollection());
  }

  public CalculatePriceResponse.Data getParcel() {
    return data$$0;
  }
}
