/*
 * Carries PayPalListFragmentOptions through an Android Parcel. write emits an identity key, then
 * the select flag, the add flag and the price, and read consumes them in that same order before
 * rebuilding the object through its three-argument constructor. A fresh IdentityCollection for
 * each writeToParcel and createFromParcel call lets a repeat of the same instance within that call
 * be written as its key alone.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.options;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PayPalListFragmentOptions$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions> {

private gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions payPalListFragmentOptions$$0;

public PayPalListFragmentOptions$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions payPalListFragmentOptions$$2) {
  payPalListFragmentOptions$$0 = payPalListFragmentOptions$$2;
}

@Override
public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
  write(payPalListFragmentOptions$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions payPalListFragmentOptions$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
  int identity$$0 = identityCollection$$0.getKey(payPalListFragmentOptions$$1);
  // The instance was already written in this pass, so only its key is emitted.
  if (identity$$0 != -1) {
    parcel$$1.writeInt(identity$$0);
  } else {
    parcel$$1.writeInt(identityCollection$$0.put(payPalListFragmentOptions$$1));
    // Booleans are written as the int 1 or 0.
    parcel$$1.writeInt(payPalListFragmentOptions$$1.mIsSelectMode ? 1 : 0);
    parcel$$1.writeInt(payPalListFragmentOptions$$1.mAllowAdd ? 1 : 0);
    parcel$$1.writeDouble(payPalListFragmentOptions$$1.mPrice);
  }
}

@Override
public int describeContents() {
  return 0;
}

@Override
public gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions getParcel() {
  return payPalListFragmentOptions$$0;
}

public static final Parcelable.Creator<PayPalListFragmentOptions$$Parcelable> CREATOR = new Creator<PayPalListFragmentOptions$$Parcelable>() {
    @Override
    public PayPalListFragmentOptions$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new PayPalListFragmentOptions$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }
    @Override
    public PayPalListFragmentOptions$$Parcelable[] newArray(int size) {
      return new PayPalListFragmentOptions$$Parcelable[size];
    }
};

public static gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions read(android.os.Parcel parcel$$3, IdentityCollection identityCollection$$1) {
  int identity$$1 = parcel$$3.readInt();
  // An instance already rebuilt in this pass is returned from the collection; one that is still
  // reserved signals an instance loop, and reading stops with an exception.
  if (identityCollection$$1.containsKey(identity$$1)) {
    if (identityCollection$$1.isReserved(identity$$1)) {
      throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
    }
    return (gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions) identityCollection$$1.get(identity$$1);
  }
  int reservation$$0 = identityCollection$$1.reserve();
  PayPalListFragmentOptions payPalListFragmentOptions$$3;
  // Only 1 reads as true; any other int becomes false.
  boolean mIsSelectMode$$0 = parcel$$3.readInt() == 1;
  boolean mAllowAdd$$0 = parcel$$3.readInt() == 1;
  double mPrice$$0 = parcel$$3.readDouble();
  payPalListFragmentOptions$$3 = new gr.bribenor.com.clickdelivery.ui.fragment.options.PayPalListFragmentOptions(mIsSelectMode$$0, mAllowAdd$$0, mPrice$$0);
  // Stored under both keys, so later references in the same parcel resolve to this instance.
  identityCollection$$1.put(reservation$$0, payPalListFragmentOptions$$3);
  identityCollection$$1.put(identity$$1, payPalListFragmentOptions$$3);
  return payPalListFragmentOptions$$3;
}

}
