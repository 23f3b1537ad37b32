/*
 * Moves a UserOrder.Product through an Android Parcel as an identity int, name, customisation,
 * quantity and price, and restores those fields in the same order. UserOrder$$Parcelable calls the
 * static write once per list element with the order's IdentityCollection. The same product object
 * listed twice therefore becomes one write plus a back reference, and reads back as one shared
 * object.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for UserOrder.Product.
 */
public class UserOrder$Product$$Parcelable
    implements Parcelable, ParcelWrapper<UserOrder.Product>
{

    private UserOrder.Product product;

    public UserOrder$Product$$Parcelable(UserOrder.Product product) {
        this.product = product;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(product, parcel, flags, new IdentityCollection());
    }

    public static void write(UserOrder.Product product, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(product);
        // Any id but -1 means this product was written earlier in the pass, so only the id goes
        // out.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(product));
            parcel.writeString(product.mName);
            parcel.writeString(product.mCustomisation);
            // Quantity as an int and price as a double; read must use readInt then readDouble here
            // or both values come back wrong.
            parcel.writeInt(product.mQuantity);
            parcel.writeDouble(product.mPrice);
        }
    }

    @Override
    public UserOrder.Product getParcel() {
        return product;
    }

    public static UserOrder.Product read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A still-reserved id means its product is mid-read; this throws instead of returning
            // an incomplete object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserOrder.Product) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        UserOrder.Product product = new UserOrder.Product();
        identityMap.put(reservation, product);
        product.mName = parcel.readString();
        product.mCustomisation = parcel.readString();
        product.mQuantity = parcel.readInt();
        product.mPrice = parcel.readDouble();
        // Final mapping of the stream id, so later ids in the pass resolve to this product.
        identityMap.put(identity, product);
        return product;
    }

    public static final Creator<UserOrder$Product$$Parcelable> CREATOR = new Creator<UserOrder$Product$$Parcelable>() {

        @Override
        public UserOrder$Product$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A standalone product gets its own empty IdentityCollection.
            return new UserOrder$Product$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserOrder$Product$$Parcelable[] newArray(int size) {
            return new UserOrder$Product$$Parcelable[size];
        }
    };
}
