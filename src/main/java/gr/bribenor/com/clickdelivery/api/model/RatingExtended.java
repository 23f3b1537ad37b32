/*
 * Holds one of the user's ratings as parsed by Gson, with its order id and a nested Restaurant
 * that carries id, name, address and logo. Both classes carry Parceler's annotation. The wrappers
 * in this package read and write the package-private fields directly, so those fields stay
 * non-private, and only the getters are public.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

/**
 * One of the user's own ratings, with the order and restaurant it belongs to.
 */
@Parcel
public class RatingExtended {

    @SerializedName("order_id")
    long mOrderId;

    @SerializedName("created")
    Date mCreated;

    @SerializedName("comment")
    String mComment;

    @SerializedName("quality")
    int mQuality;

    @SerializedName("service")
    int mService;

    @SerializedName("delivery_time")
    int mDeliveryTime;

    @SerializedName("overall")
    int mOverall;

    @SerializedName("overall_decimal")
    double mOverallDecimal;

    /**
     * A primitive, so a missing JSON value leaves false and there is no null state, unlike in
     * Rating.
     */
    @SerializedName("editable")
    boolean mEditable;

    /**
     * Stays null when the JSON has no restaurant object.
     */
    @SerializedName("restaurant")
    Restaurant mRestaurant;

    public long getOrderId() {
        return mOrderId;
    }

    public Date getCreated() {
        return mCreated;
    }

    public String getComment() {
        return mComment;
    }

    public int getQuality() {
        return mQuality;
    }

    public int getService() {
        return mService;
    }

    public int getDeliveryTime() {
        return mDeliveryTime;
    }

    public int getOverall() {
        return mOverall;
    }

    public double getOverallDecimal() {
        return mOverallDecimal;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    /**
     * Parceled by RatingExtended$Restaurant$$Parcelable, both on its own and nested inside the
     * parcel of a RatingExtended.
     */
    @Parcel
    public static class Restaurant {

        /**
         * A primitive id, so a missing JSON value leaves 0.
         */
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

        public String getName() {
            return mName;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getLogo() {
            return mLogo;
        }
    }
}
