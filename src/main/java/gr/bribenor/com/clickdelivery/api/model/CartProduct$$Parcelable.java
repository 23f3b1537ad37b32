/*
 * Writes a CartProduct into an Android Parcel and reads it back through its twelve-argument
 * constructor, keeping one fixed order: identity, product id, materials, description, comment,
 * quantity, offer line, price, total, material names, name, image, tags. Lists and the map are
 * written as a size followed by entries, with -1 standing for null. The nullable offer line gets
 * its own -1/1 presence marker. The IdentityCollection passed in is shared with
 * CartOffer$$Parcelable when products sit inside an offer, so a product referenced twice in one
 * pass comes back as one instance.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

public class CartProduct$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.CartProduct>
{

  private gr.bribenor.com.clickdelivery.api.model.CartProduct cartProduct;

  public CartProduct$$Parcelable(gr.bribenor.com.clickdelivery.api.model.CartProduct cartProduct) {
    this.cartProduct = cartProduct;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(cartProduct, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(gr.bribenor.com.clickdelivery.api.model.CartProduct cartProduct, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // A value other than -1 means this product was already written in the current pass, so only
    // its number goes out.
    int identity = identityMap .getKey( cartProduct);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      int newIdentity = identityMap .put( cartProduct);
      parcel .writeInt(newIdentity);
      // Each write here has a matching read at the same position in read, so adding or moving a
      // field means changing both methods.
      parcel .writeString(cartProduct .mProductId);
      if (cartProduct .mMaterials == null) {
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(cartProduct .mMaterials .size());
        for (String material : cartProduct .mMaterials) {
          parcel .writeString(material);
        }
      }
      parcel .writeString(cartProduct .mDescription);
      parcel .writeString(cartProduct .mComment);
      parcel .writeInt(cartProduct .mQuantity);
      // The Long may be null, which writeLong cannot carry, so a marker comes first: null gives
      // just -1, while 42 gives 1 followed by 42.
      if (cartProduct .mOfferLine == null) {
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(1);
        parcel .writeLong(cartProduct .mOfferLine);
      }
      parcel .writeDouble(cartProduct .mPrice);
      parcel .writeDouble(cartProduct .mTotal);
      if (cartProduct .mMaterialNames == null) {
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(cartProduct .mMaterialNames .size());
        // Each entry is stored as key then value, so a map of size 2 takes five values: the size
        // and two key/value pairs.
        for (java.util.Map.Entry<String, String> entry : cartProduct .mMaterialNames .entrySet()) {
          parcel .writeString(entry .getKey());
          parcel .writeString(entry .getValue());
        }
      }
      parcel .writeString(cartProduct .mName);
      parcel .writeString(cartProduct .mImage);
      if (cartProduct .mTags == null) {
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(cartProduct .mTags .size());
        for (String tag : cartProduct .mTags) {
          parcel .writeString(tag);
        }
      }
    }
  }

  @Override
  public gr.bribenor.com.clickdelivery.api.model.CartProduct getParcel() {
    return cartProduct;
  }

  public static gr.bribenor.com.clickdelivery.api.model.CartProduct read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int id = parcel .readInt();
    if (identityMap .containsKey( id )) {
      if (identityMap .isReserved( id )) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((gr.bribenor.com.clickdelivery.api.model.CartProduct) identityMap .get(id));
    } else {
      // The slot is reserved now but filled only after the constructor runs at the end.
      int reservation = identityMap .reserve();
      java.lang.String productId = parcel .readString();
      java.util.List<java.lang.String> materials;
      int materialsSize = parcel .readInt();
      if (materialsSize < 0) {
        materials = null;
      } else {
        materials = new java.util.ArrayList<java.lang.String>(materialsSize);
        for (int i = 0; i < materialsSize; i++) {
          java.lang.String material = parcel .readString();
          materials .add(material);
        }
      }
      java.lang.String description = parcel .readString();
      java.lang.String comment = parcel .readString();
      int quantity = parcel .readInt();
      java.lang.Long offerLine;
      // Any negative marker yields null; write only ever emits -1 or 1.
      if (parcel .readInt() < 0) {
        offerLine = null;
      } else {
        // The cast boxes the primitive long into the Long that the constructor expects.
        offerLine = (java.lang.Long) parcel .readLong();
      }
      double price = parcel .readDouble();
      double total = parcel .readDouble();
      java.util.Map<java.lang.String, java.lang.String> materialNames;
      int materialNamesSize = parcel .readInt();
      if (materialNamesSize < 0) {
        materialNames = null;
      } else {
        // MapsUtil.initialHashMapCapacity sizes the HashMap from the entry count read just above.
        materialNames = new java.util.HashMap<java.lang.String, java.lang.String>(org.parceler.MapsUtil.initialHashMapCapacity( materialNamesSize ));
        for (int i = 0; i < materialNamesSize; i++) {
          java.lang.String key = parcel .readString();
          java.lang.String value = parcel .readString();
          materialNames .put(key, value);
        }
      }
      java.lang.String name = parcel .readString();
      java.lang.String image = parcel .readString();
      java.util.List<java.lang.String> tags;
      int tagsSize = parcel .readInt();
      if (tagsSize < 0) {
        tags = null;
      } else {
        tags = new java.util.ArrayList<java.lang.String>(tagsSize);
        for (int i = 0; i < tagsSize; i++) {
          java.lang.String tag = parcel .readString();
          tags .add(tag);
        }
      }
      // Arguments follow the constructor's parameter order, which differs from the field order in
      // the parcel. Swapping two values of the same type, such as price and total, would still
      // compile but mix up the values.
      gr.bribenor.com.clickdelivery.api.model.CartProduct cartProduct = new gr.bribenor.com.clickdelivery.api.model.CartProduct(
        productId,
        materials,
        description,
        comment,
        quantity,
        offerLine,
        price,
        total,
        materialNames,
        name,
        image,
        tags);
      // Registered under both the reservation and the written id, so later references to either
      // one resolve here.
      identityMap .put(reservation, cartProduct);
      identityMap .put(id, cartProduct);
      return cartProduct;
    }
  }

  public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable> CREATOR = new android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable>() {
    @Override
    public gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Top-level unparcelling starts with an empty identity collection.
      return new gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable(gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable[] newArray(int size) {
      return new gr.bribenor.com.clickdelivery.api.model.CartProduct$$Parcelable[size];
    }
  };
}
