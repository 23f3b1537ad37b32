/*
 * Flattens a Cart into an android.os.Parcel field by field and rebuilds it in the same order, so
 * write and read must list the fields identically. Each object is first tagged with an int id from
 * an IdentityCollection. The first write of an object emits a new id and its fields, later writes
 * emit only the id, and read uses the id to return the instance it already built. Products are
 * nested through CartProduct$$Parcelable, which shares the same collection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for Cart, which presenters keep in their saved state. Nullable boxed
 * values are preceded by an int flag, -1 for null and 1 for present; enums go by constant name.
 */
public class Cart$$Parcelable
    implements Parcelable, ParcelWrapper<Cart>
{

    /**
     * The wrapped cart; getParcel returns it as given, or as rebuilt by CREATOR.
     */
    private Cart cart;

    public Cart$$Parcelable(Cart cart) {
        this.cart = cart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(cart, parcel, flags, new IdentityCollection());
    }

    public static void write(Cart cart, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this parcel; otherwise only its earlier
        // id is written.
        int identity = identityMap.getKey(cart);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(cart));
            // A cart with restaurant id 42 writes 1 and then 42L; a cart with none writes just -1.
            if (cart.mRestaurantId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(cart.mRestaurantId);
            }
            if (cart.mProducts == null) {
                parcel.writeInt(-1);
            } else {
                // The size doubles as the null flag: -1 means no list and 0 an empty one, so empty
                // and null stay distinct.
                parcel.writeInt(cart.mProducts.size());
                for (CartProduct value : cart.mProducts) {
                    CartProduct$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
            parcel.writeString(cart.mDeliveryType == null ? null : cart.mDeliveryType.name());
            parcel.writeString(cart.mCoupon);
            parcel.writeString(cart.mDiscount);
            if (cart.mAddressId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(cart.mAddressId);
            }
            if (cart.mLatitude == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(cart.mLatitude);
            }
            if (cart.mLongitude == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(cart.mLongitude);
            }
            if (cart.mAmount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(cart.mAmount);
            }
            parcel.writeString(cart.mSessionId);
            parcel.writeString(cart.mPaymentMethod == null ? null : cart.mPaymentMethod.name());
            parcel.writeString(cart.mPaymentToken);
        }
    }

    @Override
    public Cart getParcel() {
        return cart;
    }

    public static Cart read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An id seen before means the same object was already read from this parcel, so it is
        // shared rather than rebuilt.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved id belongs to an instance still being built, so there is no finished
                // cart to return and the read stops.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Cart) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        Cart cart = new Cart();
        identityMap.put(reservation, cart);
        // The flag is read first, and the long only when the flag is not negative, mirroring
        // write.
        cart.mRestaurantId = parcel.readInt() < 0 ? null : parcel.readLong();
        int productsSize = parcel.readInt();
        if (productsSize < 0) {
            cart.mProducts = null;
        } else {
            java.util.List<CartProduct> products = new java.util.ArrayList<CartProduct>(productsSize);
            for (int i = 0; i < productsSize; i++) {
                products.add(CartProduct$$Parcelable.read(parcel, identityMap));
            }
            cart.mProducts = products;
        }
        String deliveryTypeName = parcel.readString();
        // Read back with Enum.valueOf, so renaming a DeliveryType or PaymentMethod constant makes
        // a parcel written under the old name fail to restore.
        cart.mDeliveryType = deliveryTypeName == null ? null : Enum.valueOf(Cart.DeliveryType.class, deliveryTypeName);
        cart.mCoupon = parcel.readString();
        cart.mDiscount = parcel.readString();
        cart.mAddressId = parcel.readInt() < 0 ? null : parcel.readLong();
        cart.mLatitude = parcel.readInt() < 0 ? null : parcel.readDouble();
        cart.mLongitude = parcel.readInt() < 0 ? null : parcel.readDouble();
        cart.mAmount = parcel.readInt() < 0 ? null : parcel.readDouble();
        cart.mSessionId = parcel.readString();
        String paymentMethodName = parcel.readString();
        cart.mPaymentMethod = paymentMethodName == null ? null : Enum.valueOf(Cart.PaymentMethod.class, paymentMethodName);
        cart.mPaymentToken = parcel.readString();
        // Registers the finished cart under the id the writer assigned, so later references to
        // that id resolve to it.
        identityMap.put(identity, cart);
        return cart;
    }

    public static final Creator<Cart$$Parcelable> CREATOR = new Creator<Cart$$Parcelable>() {

        @Override
        public Cart$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level read gets a fresh IdentityCollection, matching the fresh one
            // writeToParcel starts with.
            return new Cart$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Cart$$Parcelable[] newArray(int size) {
            return new Cart$$Parcelable[size];
        }
    };
}
