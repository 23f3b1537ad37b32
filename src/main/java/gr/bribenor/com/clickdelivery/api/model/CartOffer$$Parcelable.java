/*
 * Writes a CartOffer into an Android Parcel and rebuilds it in the same field order: an identity
 * number, then the offer, the price, and the product list as a count followed by each product. One
 * IdentityCollection is passed through write and read, and into the nested Offer and CartProduct
 * calls. An object met twice in one pass is therefore written once and afterwards referenced only
 * by its number. writeToParcel and CREATOR each start a fresh collection, so identities never
 * carry across separate parcels.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

public class CartOffer$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.CartOffer>
{

  /**
   * The wrapped instance; getParcel hands it back after unparcelling.
   */
  private gr.bribenor.com.clickdelivery.api.model.CartOffer cartOffer;

  public CartOffer$$Parcelable(gr.bribenor.com.clickdelivery.api.model.CartOffer cartOffer) {
    this.cartOffer = cartOffer;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(cartOffer, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.CartOffer cartOffer, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // getKey gives -1 for an object not yet written in this pass. Any other value is its earlier
    // number, which is written alone with the fields skipped, so the reader restores the same
    // instance.
    int identity = identityMap .getKey( cartOffer);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      int newIdentity = identityMap .put( cartOffer);
      parcel .writeInt(newIdentity);
      // Field order here must match read exactly: offer, price, product count, then products.
      // Reordering one side shifts every later value.
      gr.bribenor.com.clickdelivery.api.model.Offer$$Parcelable.write(cartOffer.mOffer, parcel, flags, identityMap);
      parcel .writeDouble(cartOffer.mPrice);
      if (cartOffer .mProducts == null) {
        // -1 marks a null list so read can tell it apart from an empty one, which is written as 0.
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(cartOffer .mProducts .size());
        for (gr.bribenor.com.clickdelivery.api.model.CartProduct cartProduct : cartOffer .mProducts) {
          gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable.write(cartProduct, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.CartOffer getParcel() {
    return cartOffer;
  }

  public static gr.bribenor.com.clickdelivery.api.model.CartOffer read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int id = parcel .readInt();
    if (identityMap .containsKey( id )) {
      if (identityMap .isReserved( id )) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((gr.bribenor.com.clickdelivery.api.model.CartOffer) identityMap .get(id));
    } else {
      // The instance can only be built once all constructor arguments are read, so this slot stays
      // reserved meanwhile. A nested entry that points back to it hits the loop exception above.
      int reservation = identityMap .reserve();
      gr.bribenor.com.clickdelivery.api.model.Offer offer = gr.bribenor.com.clickdelivery.api.model.Offer$$Parcelable.read(parcel, identityMap);
      java.util.List<gr.bribenor.com.clickdelivery.api.model.CartProduct> products;
      double price = parcel .readDouble();
      int size = parcel .readInt();
      if (size < 0) {
        products = null;
      } else {
        products = new java.util.ArrayList<gr.bribenor.com.clickdelivery.api.model.CartProduct>(size);
        for (int i = 0; i < size; i++) {
          gr.bribenor.com.clickdelivery.api.model.CartProduct cartProduct = gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable.read(parcel, identityMap);
          products .add(cartProduct);
        }
      }
      gr.bribenor.com.clickdelivery.api.model.CartOffer cartOffer = new gr.bribenor.com.clickdelivery.api.model.CartOffer(
        offer,
        price,
        products);
      // Registering under both numbers lets later references to either one resolve to this
      // instance.
      identityMap .put(reservation, cartOffer);
      identityMap .put(id, cartOffer);
      return cartOffer;
    }
  }

  public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable> CREATOR = new android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable>() {
    @Override
    public gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable(gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.CartOffer$$Parcelable[size];
    }
  };
}
