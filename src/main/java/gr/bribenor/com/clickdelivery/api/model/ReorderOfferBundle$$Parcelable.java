/*
 * Parcels a ReorderOfferBundle as an identity int, a null-flagged bundle number, the offer id and
 * a counted list of cart products. Products are delegated to CartProduct$$Parcelable with the same
 * IdentityCollection. A CartProduct referenced twice in one parcel is therefore written once and
 * rebuilt as one shared object. Write and read walk the fields in the same order, and changing one
 * without the other misaligns every value after the change.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for ReorderOfferBundle. The products go through
 * CartProduct$$Parcelable.
 */
public class ReorderOfferBundle$$Parcelable
    implements Parcelable, ParcelWrapper<ReorderOfferBundle>
{

    private ReorderOfferBundle reorderOfferBundle;

    public ReorderOfferBundle$$Parcelable(ReorderOfferBundle reorderOfferBundle) {
        this.reorderOfferBundle = reorderOfferBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(reorderOfferBundle, parcel, flags, new IdentityCollection());
    }

    public static void write(ReorderOfferBundle reorderOfferBundle, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(reorderOfferBundle);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(reorderOfferBundle));
            // mBundle is a boxed Integer: -1 alone for null, or 1 followed by the value. For
            // example, bundle 3 writes 1, then 3.
            if (reorderOfferBundle.mBundle == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(reorderOfferBundle.mBundle);
            }
            parcel.writeLong(reorderOfferBundle.mOfferId);
            // A null list writes -1. Otherwise it writes the size, then one CartProduct record per
            // element in list order.
            if (reorderOfferBundle.mProducts == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reorderOfferBundle.mProducts.size());
                for (CartProduct value : reorderOfferBundle.mProducts) {
                    CartProduct$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public ReorderOfferBundle getParcel() {
        return reorderOfferBundle;
    }

    /**
     * Reads the identity, then follows the field order of write exactly.
     */
    public static ReorderOfferBundle read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ReorderOfferBundle) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        ReorderOfferBundle reorderOfferBundle = new ReorderOfferBundle();
        identityMap.put(reservation, reorderOfferBundle);
        // The flag readInt runs before the value readInt, so a present bundle consumes two ints
        // and a null one consumes one.
        reorderOfferBundle.mBundle = parcel.readInt() < 0 ? null : parcel.readInt();
        reorderOfferBundle.mOfferId = parcel.readLong();
        int productsSize = parcel.readInt();
        if (productsSize < 0) {
            reorderOfferBundle.mProducts = null;
        } else {
            // Preallocates to the written count. A count of 0 gives an empty list, so addProduct
            // still works after unparceling.
            java.util.List<CartProduct> products = new java.util.ArrayList<CartProduct>(productsSize);
            for (int i = 0; i < productsSize; i++) {
                products.add(CartProduct$$Parcelable.read(parcel, identityMap));
            }
            reorderOfferBundle.mProducts = products;
        }
        // Registers under the writer's key, so key-only records later in the parcel resolve to
        // this instance.
        identityMap.put(identity, reorderOfferBundle);
        return reorderOfferBundle;
    }

    public static final Creator<ReorderOfferBundle$$Parcelable> CREATOR = new Creator<ReorderOfferBundle$$Parcelable>() {

        @Override
        public ReorderOfferBundle$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new ReorderOfferBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ReorderOfferBundle$$Parcelable[] newArray(int size) {
            return new ReorderOfferBundle$$Parcelable[size];
        }
    };
}
