/*
 * Parcels a Reorder as an identity int, restaurant id, payment method name, product list and the
 * from-home flag. The product list is a count followed by each product's record, written via
 * ReorderProduct$$Parcelable with the same IdentityCollection. A product that appears twice is
 * therefore written once and read back as one shared instance. The enum is written by constant
 * name and restored with Enum.valueOf, so renaming a PaymentMethod constant breaks reading any
 * parcel written before the rename.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for Reorder. The payment method is stored by constant name.
 */
public class Reorder$$Parcelable
    implements Parcelable, ParcelWrapper<Reorder>
{

    private Reorder reorder;

    public Reorder$$Parcelable(Reorder reorder) {
        this.reorder = reorder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(reorder, parcel, flags, new IdentityCollection());
    }

    public static void write(Reorder reorder, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(reorder);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(reorder));
            parcel.writeLong(reorder.mRestaurantId);
            // A null method is written as a null string, which read turns back into null.
            parcel.writeString(reorder.mPaymentMethod == null ? null : reorder.mPaymentMethod.name());
            // -1 marks a null list, which keeps it distinct from an empty list whose count is 0.
            if (reorder.mProducts == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reorder.mProducts.size());
                for (ReorderProduct value : reorder.mProducts) {
                    ReorderProduct$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
            // Carried in the parcel even though the server never sends it, so the app-side flag
            // survives a round trip.
            parcel.writeInt(reorder.mIsFromHome ? 1 : 0);
        }
    }

    @Override
    public Reorder getParcel() {
        return reorder;
    }

    public static Reorder read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Reorder) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        Reorder reorder = new Reorder();
        identityMap.put(reservation, reorder);
        reorder.mRestaurantId = parcel.readLong();
        String paymentMethodName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException for a name that has no matching constant.
        reorder.mPaymentMethod = paymentMethodName == null ? null : Enum.valueOf(Cart.PaymentMethod.class, paymentMethodName);
        int productsSize = parcel.readInt();
        if (productsSize < 0) {
            reorder.mProducts = null;
        } else {
            // The count sizes the list. For example, a count of 2 reads two product records here,
            // and a count of 0 yields an empty, non-null list.
            java.util.List<ReorderProduct> products = new java.util.ArrayList<ReorderProduct>(productsSize);
            for (int i = 0; i < productsSize; i++) {
                products.add(ReorderProduct$$Parcelable.read(parcel, identityMap));
            }
            reorder.mProducts = products;
        }
        // Read last, matching the final int that write emitted.
        reorder.mIsFromHome = parcel.readInt() == 1;
        identityMap.put(identity, reorder);
        return reorder;
    }

    public static final Creator<Reorder$$Parcelable> CREATOR = new Creator<Reorder$$Parcelable>() {

        @Override
        public Reorder$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Reorder$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Reorder$$Parcelable[] newArray(int size) {
            return new Reorder$$Parcelable[size];
        }
    };
}
