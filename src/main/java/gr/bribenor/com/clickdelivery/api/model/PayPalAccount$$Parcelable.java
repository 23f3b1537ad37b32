/*
 * Converts a PayPalAccount to and from an Android Parcel through Parceler. The static write and
 * read are shared with callers that pass their own IdentityCollection. After the identity int, the
 * record is email, hashcode, vault flag, active flag and id. Booleans go out as 1 or 0 ints. The
 * order in write must match read exactly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PayPalAccount$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.PayPalAccount>
{

  /**
   * The wrapped account, returned by getParcel.
   */
  private gr.bribenor.com.clickdelivery.api.model.PayPalAccount payPalAccount$$0;

  public PayPalAccount$$Parcelable(gr.bribenor.com.clickdelivery.api.model.PayPalAccount payPalAccount$$2) {
    payPalAccount$$0 = payPalAccount$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write gets its own identity map, so ids begin afresh for every parcel.
    write(payPalAccount$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.PayPalAccount payPalAccount$$3, Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identityMap$$0) {
    // -1 means this account has not yet been written into the parcel. A repeat reference writes
    // only its id.
    int identity$$0 = identityMap$$0.getKey(payPalAccount$$3);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(payPalAccount$$3));
      parcel$$1.writeString(payPalAccount$$3.mEmail);
      parcel$$1.writeString(payPalAccount$$3.mHashcode);
      // Booleans become ints because this wrapper writes them with writeInt: true is 1, false is
      // 0.
      parcel$$1.writeInt(payPalAccount$$3.mIsVault  ? 1 : 0);
      parcel$$1.writeInt(payPalAccount$$3.mIsActive ? 1 : 0);
      // The id is written last, though it is the first field in PayPalAccount; only the write and
      // read order matters.
      parcel$$1.writeString(payPalAccount$$3.mId);
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.PayPalAccount getParcel() {
    return payPalAccount$$0;
  }

  public static final Parcelable.Creator<PayPalAccount$$Parcelable> CREATOR = new Creator<PayPalAccount$$Parcelable>() {
    @Override
    public PayPalAccount$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new PayPalAccount$$Parcelable(read(parcel$$2, new org.parceler.IdentityCollection()));
    }

    @Override
    public PayPalAccount$$Parcelable[] newArray(int size) {
      return new PayPalAccount$$Parcelable[size];
    }
  };

  public static gr.bribenor.com.clickdelivery.api.model.PayPalAccount read(Parcel parcel$$3, org.parceler.IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known id returns the earlier instance; a reserved one means it is still being built, and
    // read throws.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (gr.bribenor.com.clickdelivery.api.model.PayPalAccount) identityMap$$1.get(identity$$1);
    }
    // The empty account is registered in a reserved slot before any field is read.
    int mId$$1 = identityMap$$1.reserve();
    gr.bribenor.com.clickdelivery.api.model.PayPalAccount payPalAccount$$1 = new gr.bribenor.com.clickdelivery.api.model.PayPalAccount();
    identityMap$$1.put(mId$$1, payPalAccount$$1);
    payPalAccount$$1.mEmail = parcel$$3.readString();
    payPalAccount$$1.mHashcode = parcel$$3.readString();
    // Only exactly 1 maps back to true; any other stored int becomes false.
    payPalAccount$$1.mIsVault = parcel$$3.readInt() == 1;
    payPalAccount$$1.mIsActive = parcel$$3.readInt() == 1;
    payPalAccount$$1.mId = parcel$$3.readString();
    // Files the finished account under the id from the parcel, so later references to that id
    // resolve to it.
    identityMap$$1.put(identity$$1, payPalAccount$$1);
    return payPalAccount$$1;
  }
}
