/*
 * Serializes CreditCardTicketResponse.Data as an identity key followed by mTicketUrl as a string.
 * A Data object that recurs in the same stream is written again only as its key, and read rebuilds
 * it as one shared instance. Both directions touch the field directly, which package access to the
 * nested class allows.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreditCardTicketResponse$Data$$Parcelable
    implements Parcelable, ParcelWrapper<CreditCardTicketResponse.Data> {

  /**
   * Android rebuilds the wrapper here with a fresh identity collection per parcel.
   */
  public static final Creator<CreditCardTicketResponse$Data$$Parcelable>
      CREATOR =
      new Creator<CreditCardTicketResponse$Data$$Parcelable>() {
        public CreditCardTicketResponse$Data$$Parcelable createFromParcel(
            Parcel parcel$$3) {
          return new CreditCardTicketResponse$Data$$Parcelable(
              read(parcel$$3, new IdentityCollection()));
        }

        public CreditCardTicketResponse$Data$$Parcelable[] newArray(
            int size) {
          return new CreditCardTicketResponse$Data$$Parcelable[size];
        }
      };
  /**
   * Wrapped Data, returned by getParcel.
   */
  private CreditCardTicketResponse.Data data$$0;

  public CreditCardTicketResponse$Data$$Parcelable(
      CreditCardTicketResponse.Data data$$3) {
    data$$0 = data$$3;
  }

  public static void write(CreditCardTicketResponse.Data data$$1,
      Parcel parcel$$1, int flags$$0,
      IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(data$$1);
    // A prior write in this stream means only the key is emitted.
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(data$$1));
      // writeString accepts null, so a missing ticket URL round-trips as null.
      parcel$$1.writeString(data$$1.mTicketUrl);
    }
  }

  public static CreditCardTicketResponse.Data read(
      Parcel parcel$$2,
      IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    // An existing key returns the instance built earlier instead of reading a string.
    if (identityMap$$1.containsKey(identity$$1)) {
      // Reserved but unfinished means an instance loop, and deserialization stops with an
      // exception.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot"
                + " continue.  This error is most likely due to using @ParcelConstructor or"
                + " @ParcelFactory.");
      }
      return (CreditCardTicketResponse.Data) identityMap$$1.get(identity$$1);
    }
    // The object is put in the collection under a reserved key before its field is read.
    int key$$1 = identityMap$$1.reserve();
    CreditCardTicketResponse.Data data$$2 = new CreditCardTicketResponse.Data();
    identityMap$$1.put(key$$1, data$$2);
    data$$2.mTicketUrl = parcel$$2.readString();
    // The stream key now maps to this object for later references.
    identityMap$$1.put(identity$$1, data$$2);
    return data$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(data$$0, parcel$$0, flags, new IdentityCollection());
  }

  public CreditCardTicketResponse.Data getParcel() {
    return data$$0;
  }
}
