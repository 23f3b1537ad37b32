/*
 * Parcels a ReorderProduct in this order: identity int, product id, quantity, optional offer,
 * offer id, optional offer bundle, comment, price, total, a counted list of material strings, and
 * the valid flag. Boxed fields use the flag scheme, and strings use writeString, which keeps
 * nulls. Each object gets a key in the shared IdentityCollection, which Reorder$$Parcelable passes
 * in when writing its product list, so a repeated product is written once.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for ReorderProduct. Nullable boxed values are preceded by an int
 * flag, -1 for null and 1 for present.
 */
public class ReorderProduct$$Parcelable
    implements Parcelable, ParcelWrapper<ReorderProduct>
{

    private ReorderProduct reorderProduct;

    public ReorderProduct$$Parcelable(ReorderProduct reorderProduct) {
        this.reorderProduct = reorderProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(reorderProduct, parcel, flags, new IdentityCollection());
    }

    public static void write(ReorderProduct reorderProduct, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written. Any other value means only the key needs
        // to be written.
        int identity = identityMap.getKey(reorderProduct);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(reorderProduct));
            parcel.writeString(reorderProduct.mProductId);
            parcel.writeInt(reorderProduct.mQuantity);
            // mOffer is a boxed Long: flag 1 then the long, or -1 alone. For example, offer 42
            // writes 1 followed by the long 42.
            if (reorderProduct.mOffer == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(reorderProduct.mOffer);
            }
            parcel.writeLong(reorderProduct.mOfferId);
            if (reorderProduct.mOfferBundle == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(reorderProduct.mOfferBundle);
            }
            parcel.writeString(reorderProduct.mComment);
            parcel.writeDouble(reorderProduct.mPrice);
            parcel.writeDouble(reorderProduct.mTotal);
            // A null list writes -1 and nothing else, and an empty list writes 0. Otherwise the
            // count comes before the strings, and each string may itself be null.
            if (reorderProduct.mMaterials == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reorderProduct.mMaterials.size());
                for (String value : reorderProduct.mMaterials) {
                    parcel.writeString(value);
                }
            }
            // A primitive flag: 1 for true, 0 for false.
            parcel.writeInt(reorderProduct.mValid ? 1 : 0);
        }
    }

    @Override
    public ReorderProduct getParcel() {
        return reorderProduct;
    }

    /**
     * Reads the key first. For a new key, the fields come back in the order write used.
     */
    public static ReorderProduct read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReorderProduct) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        ReorderProduct reorderProduct = new ReorderProduct();
        identityMap.put(reservation, reorderProduct);
        reorderProduct.mProductId = parcel.readString();
        reorderProduct.mQuantity = parcel.readInt();
        // The flag is read first. A negative flag leaves mOffer null and reads no long, which
        // keeps the next read aligned on mOfferId.
        reorderProduct.mOffer = parcel.readInt() < 0 ? null : parcel.readLong();
        reorderProduct.mOfferId = parcel.readLong();
        reorderProduct.mOfferBundle = parcel.readInt() < 0 ? null : parcel.readInt();
        reorderProduct.mComment = parcel.readString();
        reorderProduct.mPrice = parcel.readDouble();
        reorderProduct.mTotal = parcel.readDouble();
        // For example, a written list of two materials arrives as the count 2 followed by two
        // strings. A count of -1 restores null rather than an empty list.
        int materialsSize = parcel.readInt();
        if (materialsSize < 0) {
            reorderProduct.mMaterials = null;
        } else {
            java.util.List<String> materials = new java.util.ArrayList<String>(materialsSize);
            for (int i = 0; i < materialsSize; i++) {
                materials.add(parcel.readString());
            }
            reorderProduct.mMaterials = materials;
        }
        reorderProduct.mValid = parcel.readInt() == 1;
        // Registers under the writer's key, so later key-only records return this instance.
        identityMap.put(identity, reorderProduct);
        return reorderProduct;
    }

    public static final Creator<ReorderProduct$$Parcelable> CREATOR = new Creator<ReorderProduct$$Parcelable>() {

        @Override
        public ReorderProduct$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Starts a fresh identity map for each unparcel.
            return new ReorderProduct$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReorderProduct$$Parcelable[] newArray(int size) {
            return new ReorderProduct$$Parcelable[size];
        }
    };
}
