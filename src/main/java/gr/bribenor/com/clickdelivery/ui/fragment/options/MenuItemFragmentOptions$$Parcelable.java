/*
 * Writes a MenuItemFragmentOptions into an Android Parcel and rebuilds it, wrapping the object so
 * that it can travel as a Parcelable. write and read handle the same seven fields in the same
 * fixed order. The nested CartProduct and Offer go through their own parcel classes with the
 * shared IdentityCollection, so an object met twice in one pass is stored once and afterwards
 * written only as its key. writeToParcel and CREATOR each start a fresh IdentityCollection, so
 * this sharing spans a single parcel operation.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.options;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.Offer$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenuItemFragmentOptions$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions> {

private gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions menuItemFragmentOptions$$0;

public MenuItemFragmentOptions$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions menuItemFragmentOptions$$2) {
  menuItemFragmentOptions$$0 = menuItemFragmentOptions$$2;
}

@Override
public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
  write(menuItemFragmentOptions$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions menuItemFragmentOptions$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
  int identity$$0 = identityCollection$$0.getKey(menuItemFragmentOptions$$1);
  // A key other than -1 means this instance was already written in this pass, so only its key goes
  // out and the fields are skipped.
  if (identity$$0 != -1) {
    parcel$$1.writeInt(identity$$0);
  } else {
    // A new instance writes the key that put assigns and then its fields; read must consume them
    // in exactly this order, or every later value shifts.
    parcel$$1.writeInt(identityCollection$$0.put(menuItemFragmentOptions$$1));
    parcel$$1.writeString(menuItemFragmentOptions$$1.mItemCode);
    parcel$$1.writeString(menuItemFragmentOptions$$1.mItemImage);
    parcel$$1.writeString(menuItemFragmentOptions$$1.mCoverImage);
    CartProduct$$Parcelable.write(menuItemFragmentOptions$$1.mCartProduct, parcel$$1, flags$$0, identityCollection$$0);
    // The nullable Long needs a presence marker: null writes -1 alone, while 42 writes 1 and then
    // 42.
    if (menuItemFragmentOptions$$1.mOfferLine == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      parcel$$1.writeLong(menuItemFragmentOptions$$1.mOfferLine);
    }
    parcel$$1.writeInt(menuItemFragmentOptions$$1.mOfferPosition);
    Offer$$Parcelable.write(menuItemFragmentOptions$$1.mOffer, parcel$$1, flags$$0, identityCollection$$0);
  }
}

@Override
public int describeContents() {
  // 0 means the parcel holds no file descriptors.
  return 0;
}

@Override
public gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions getParcel() {
  return menuItemFragmentOptions$$0;
}

public static final Parcelable.Creator<MenuItemFragmentOptions$$Parcelable> CREATOR = new Creator<MenuItemFragmentOptions$$Parcelable>() {
    @Override
    public MenuItemFragmentOptions$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new MenuItemFragmentOptions$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }
    @Override
    public MenuItemFragmentOptions$$Parcelable[] newArray(int size) {
      return new MenuItemFragmentOptions$$Parcelable[size];
    }
};

public static gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions read(android.os.Parcel parcel$$3, IdentityCollection identityCollection$$1) {
  int identity$$1 = parcel$$3.readInt();
  // A known key means this instance was already rebuilt in this pass, and it is returned as is.
  if (identityCollection$$1.containsKey(identity$$1)) {
    // A key that is still reserved belongs to an instance being rebuilt that refers back to
    // itself, which the constructor-based rebuild cannot satisfy.
    if (identityCollection$$1.isReserved(identity$$1)) {
      throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
    }
    return (gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions) identityCollection$$1.get(identity$$1);
  }
  // The slot is reserved before nested objects are read, so they see this instance as under
  // construction.
  int reservation$$0 = identityCollection$$1.reserve();
  MenuItemFragmentOptions menuItemFragmentOptions$$3;
  String mItemCode$$0 = parcel$$3.readString();
  String mItemImage$$0 = parcel$$3.readString();
  String mCoverImage$$0 = parcel$$3.readString();
  CartProduct mCartProduct$$0 = CartProduct$$Parcelable.read(parcel$$3, identityCollection$$1);
  Long mOfferLine$$0;
  // Any negative marker means null, which matches the -1 written for a missing offer line.
  if (parcel$$3.readInt() < 0) {
    mOfferLine$$0 = null;
  } else {
    mOfferLine$$0 = parcel$$3.readLong();
  }
  int mOfferPosition$$0 = parcel$$3.readInt();
  Offer mOffer$$0 = Offer$$Parcelable.read(parcel$$3, identityCollection$$1);
  menuItemFragmentOptions$$3 = new gr.bribenor.com.clickdelivery.ui.fragment.options.MenuItemFragmentOptions(mItemCode$$0, mItemImage$$0, mCoverImage$$0, mCartProduct$$0, mOfferLine$$0, mOfferPosition$$0, mOffer$$0);
  // Stored under both the reservation and the key that was read, so later references to either
  // resolve to this instance.
  identityCollection$$1.put(reservation$$0, menuItemFragmentOptions$$3);
  identityCollection$$1.put(identity$$1, menuItemFragmentOptions$$3);
  return menuItemFragmentOptions$$3;
}

}
