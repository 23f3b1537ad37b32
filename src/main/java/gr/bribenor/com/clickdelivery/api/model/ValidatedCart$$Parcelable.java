/*
 * Moves a ValidatedCart's five amounts through an Android Parcel. writeToParcel and the CREATOR
 * each open a new IdentityCollection and pass it to the static write and read, which other
 * wrappers may call with their own collection. The first write of an instance puts its key and
 * then the doubles. A repeated instance in the same pass is written as the key only, and read
 * returns the object it built for that key. The parcel carries no names, so the read order must
 * match the write order exactly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for ValidatedCart.
 */
public class ValidatedCart$$Parcelable
    implements Parcelable, ParcelWrapper<ValidatedCart>
{

    private ValidatedCart validatedCart;

    public ValidatedCart$$Parcelable(ValidatedCart validatedCart) {
        this.validatedCart = validatedCart;
    }

    @Override
    public int describeContents() {
        // 0, because the parcel holds only doubles and an int key.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(validatedCart, parcel, flags, new IdentityCollection());
    }

    public static void write(ValidatedCart validatedCart, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key other than -1 means this cart was already written in this pass.
        int identity = identityMap.getKey(validatedCart);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(validatedCart));
            // Order is price, price without discount, delivery cost, coupon discount, amount for
            // minimum, and read follows it below. A mismatch would shift values into the wrong
            // fields without any error, for example reading the delivery cost as the coupon
            // discount.
            parcel.writeDouble(validatedCart.mPrice);
            parcel.writeDouble(validatedCart.mPriceWithoutDiscount);
            parcel.writeDouble(validatedCart.mDeliveryCost);
            parcel.writeDouble(validatedCart.mCouponDiscount);
            parcel.writeDouble(validatedCart.mAmountForMinimum);
        }
    }

    @Override
    public ValidatedCart getParcel() {
        return validatedCart;
    }

    public static ValidatedCart read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // Thrown for a key whose object is reserved but not yet finished, which read cannot
            // return whole.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ValidatedCart) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        ValidatedCart validatedCart = new ValidatedCart();
        identityMap.put(reservation, validatedCart);
        validatedCart.mPrice = parcel.readDouble();
        validatedCart.mPriceWithoutDiscount = parcel.readDouble();
        validatedCart.mDeliveryCost = parcel.readDouble();
        validatedCart.mCouponDiscount = parcel.readDouble();
        validatedCart.mAmountForMinimum = parcel.readDouble();
        // Later occurrences of this key in the same parcel now resolve to this cart.
        identityMap.put(identity, validatedCart);
        return validatedCart;
    }

    public static final Creator<ValidatedCart$$Parcelable> CREATOR = new Creator<ValidatedCart$$Parcelable>() {

        @Override
        public ValidatedCart$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Starts with an empty map, matching the empty map that writeToParcel starts with.
            return new ValidatedCart$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ValidatedCart$$Parcelable[] newArray(int size) {
            return new ValidatedCart$$Parcelable[size];
        }
    };
}
