/*
 * Flattens a UserOrder into an Android Parcel and rebuilds it, handing its restaurant, delivery
 * address, products and rating to their own wrappers' static write and read with the same
 * IdentityCollection. Sharing that collection is what carries identity across the whole graph: an
 * object reached twice anywhere in the order is written once and then by id. write and read must
 * visit fields in exactly the same order, nested calls included, because each nested read consumes
 * the bytes its write produced.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for UserOrder. Restaurant, address, products and rating go through
 * their own wrappers with the same IdentityCollection.
 */
public class UserOrder$$Parcelable
    implements Parcelable, ParcelWrapper<UserOrder>
{

    private UserOrder userOrder;

    public UserOrder$$Parcelable(UserOrder userOrder) {
        this.userOrder = userOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // One IdentityCollection for the whole order and everything nested in it.
        write(userOrder, parcel, flags, new IdentityCollection());
    }

    public static void write(UserOrder userOrder, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(userOrder);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(userOrder));
            parcel.writeLong(userOrder.mId);
            if (userOrder.mSubmissionDate == null) {
                // -1 flags a null date, and 1 a present one followed by its millisecond time; read
                // checks only the sign, so a null date costs one int.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(userOrder.mSubmissionDate.getTime());
            }
            parcel.writeDouble(userOrder.mPrice);
            // Stored by enum constant name and restored with Enum.valueOf; a null type writes a
            // null string.
            parcel.writeString(userOrder.mPaymentType == null ? null : userOrder.mPaymentType.name());
            parcel.writeString(userOrder.mContactPhone);
            // Nested objects are written inline at this point, so read must call the matching
            // reads right after the contact phone.
            UserOrder$Restaurant$$Parcelable.write(userOrder.mRestaurant, parcel, flags, identityMap);
            UserOrder$Address$$Parcelable.write(userOrder.mDeliveryAddress, parcel, flags, identityMap);
            if (userOrder.mProducts == null) {
                // -1 for a null product list, otherwise the count and then each product through
                // its wrapper; two products write 2 and two product records.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(userOrder.mProducts.size());
                for (UserOrder.Product value : userOrder.mProducts) {
                    UserOrder$Product$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
            // The rating follows the products and comes before the four flags; read takes them in
            // this order.
            Rating$$Parcelable.write(userOrder.mRating, parcel, flags, identityMap);
            // Four booleans as 1 or 0, read back as true only for 1.
            parcel.writeInt(userOrder.mIsRated ? 1 : 0);
            parcel.writeInt(userOrder.mCanBeRated ? 1 : 0);
            parcel.writeInt(userOrder.mIsFavorite ? 1 : 0);
            parcel.writeInt(userOrder.mIsOpen ? 1 : 0);
        }
    }

    @Override
    public UserOrder getParcel() {
        return userOrder;
    }

    public static UserOrder read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved id belongs to an order still being read, so this throws rather than
                // return it unfinished.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserOrder) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        UserOrder userOrder = new UserOrder();
        identityMap.put(reservation, userOrder);
        userOrder.mId = parcel.readLong();
        // The readInt runs first and the readLong only for a non-negative marker, mirroring write;
        // the date is rebuilt from epoch milliseconds.
        userOrder.mSubmissionDate = parcel.readInt() < 0 ? null : new java.util.Date(parcel.readLong());
        userOrder.mPrice = parcel.readDouble();
        String paymentTypeName = parcel.readString();
        userOrder.mPaymentType = paymentTypeName == null ? null : Enum.valueOf(UserOrder.PaymentType.class, paymentTypeName);
        userOrder.mContactPhone = parcel.readString();
        userOrder.mRestaurant = UserOrder$Restaurant$$Parcelable.read(parcel, identityMap);
        userOrder.mDeliveryAddress = UserOrder$Address$$Parcelable.read(parcel, identityMap);
        int productsSize = parcel.readInt();
        if (productsSize < 0) {
            userOrder.mProducts = null;
        } else {
            // Rebuilt as an ArrayList sized by the stored count; products keep their written
            // order.
            java.util.List<UserOrder.Product> products = new java.util.ArrayList<UserOrder.Product>(productsSize);
            for (int i = 0; i < productsSize; i++) {
                products.add(UserOrder$Product$$Parcelable.read(parcel, identityMap));
            }
            userOrder.mProducts = products;
        }
        userOrder.mRating = Rating$$Parcelable.read(parcel, identityMap);
        userOrder.mIsRated = parcel.readInt() == 1;
        userOrder.mCanBeRated = parcel.readInt() == 1;
        userOrder.mIsFavorite = parcel.readInt() == 1;
        userOrder.mIsOpen = parcel.readInt() == 1;
        // Registered under its stream id last, after all nested reads, so later references in the
        // pass resolve to this order.
        identityMap.put(identity, userOrder);
        return userOrder;
    }

    public static final Creator<UserOrder$$Parcelable> CREATOR = new Creator<UserOrder$$Parcelable>() {

        @Override
        public UserOrder$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new UserOrder$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserOrder$$Parcelable[] newArray(int size) {
            return new UserOrder$$Parcelable[size];
        }
    };
}
