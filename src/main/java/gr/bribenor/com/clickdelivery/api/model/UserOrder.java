/*
 * Gson builds these objects from an order's JSON, matching each field to the name in its
 * SerializedName. Parceler's @Parcel lets the order and its nested restaurant, address and
 * products travel in a Bundle. The outer order points to the nested types for where the food came
 * from, where it went and what was in it. Getters return the stored objects and lists as they are.
 * The few setters let the app update the id, restaurant, rating and flags after a user action
 * without a new request.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * One order of the user's history, with what was ordered, where it went and its rating.
 */
@Parcel
public class UserOrder {

    /**
     * Fields are package-private so parcel wrappers in this package can read and set them
     * directly, as UserOrder$Restaurant$$Parcelable does for Restaurant.
     */
    @SerializedName("id")
    long mId;

    @SerializedName("submission_date")
    Date mSubmissionDate;

    @SerializedName("price")
    double mPrice;

    /**
     * A payment_type value that matches no constant gives no enum, so Gson leaves this null.
     */
    @SerializedName("payment_type")
    PaymentType mPaymentType;

    @SerializedName("contact_phone")
    String mContactPhone;

    @SerializedName("restaurant")
    Restaurant mRestaurant;

    @SerializedName("delivery_address")
    Address mDeliveryAddress;

    /**
     * Null when the JSON has no products key, so callers must check before iterating.
     */
    @SerializedName("products")
    List<Product> mProducts;

    /**
     * Kept apart from mIsRated. setRating and setIsRated each change one without the other, so
     * callers have to keep the two in step.
     */
    @SerializedName("rating")
    Rating mRating;

    /**
     * Primitive flags stay false when their key is absent from the JSON.
     */
    @SerializedName("is_rated")
    boolean mIsRated;

    @SerializedName("can_be_rated")
    boolean mCanBeRated;

    @SerializedName("is_favorite")
    boolean mIsFavorite;

    /**
     * Whether the restaurant takes orders now, so the order can be placed again.
     */
    @SerializedName("is_open")
    boolean mIsOpen;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public Date getSubmissionDate() {
        return mSubmissionDate;
    }

    public double getPrice() {
        return mPrice;
    }

    public PaymentType getPaymentType() {
        return mPaymentType;
    }

    public String getContactPhone() {
        return mContactPhone;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        mRestaurant = restaurant;
    }

    public Address getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public List<Product> getProducts() {
        return mProducts;
    }

    public Rating getRating() {
        return mRating;
    }

    public void setRating(Rating rating) {
        mRating = rating;
    }

    public boolean isRated() {
        return mIsRated;
    }

    public void setIsRated(boolean isRated) {
        mIsRated = isRated;
    }

    public boolean canBeRated() {
        return mCanBeRated;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setFavorite(boolean favorite) {
        mIsFavorite = favorite;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Each constant is matched by the JSON string on it, not by its Java name.
     */
    public enum PaymentType {
        @SerializedName("credit_card") CREDIT_CARD,
        @SerializedName("paypal") PAYPAL
    }

    /**
     * Holds only the restaurant's id, name, address and logo. UserOrder$Restaurant$$Parcelable
     * reads and writes these fields in a fixed order, so adding or renaming one means changing
     * that wrapper too.
     */
    @Parcel
    public static class Restaurant {

        @SerializedName("id")
        long mId;

        @SerializedName("name")
        String mName;

        @SerializedName("address")
        String mAddress;

        @SerializedName("logo")
        String mLogo;

        public long getId() {
            return mId;
        }

        public void setId(long id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public String getLogo() {
            return mLogo;
        }

        public void setLogo(String logo) {
            mLogo = logo;
        }
    }

    /**
     * Has no setters, so its fields are set only by Gson or by code in this package.
     */
    @Parcel
    public static class Address {

        @SerializedName("street")
        String mStreet;

        @SerializedName("area")
        String mArea;

        @SerializedName("city")
        String mCity;

        public String getStreet() {
            return mStreet;
        }

        public String getArea() {
            return mArea;
        }

        public String getCity() {
            return mCity;
        }
    }

    /**
     * One line of the order. Quantity and price arrive as separate JSON keys, and nothing here
     * combines them.
     */
    @Parcel
    public static class Product {

        @SerializedName("name")
        String mName;

        @SerializedName("customisation")
        String mCustomisation;

        @SerializedName("quantity")
        int mQuantity;

        @SerializedName("price")
        double mPrice;

        public String getName() {
            return mName;
        }

        public String getCustomisation() {
            return mCustomisation;
        }

        public int getQuantity() {
            return mQuantity;
        }

        public double getPrice() {
            return mPrice;
        }
    }
}
