/*
 * Holds a pinata offer as a restaurant plus a reservation, filled by Gson from the JSON keys named
 * in @SerializedName. All three classes are marked @Parcel so the matching $$Parcelable helpers
 * can copy them into and out of a Parcel. The fields are package-private and are set directly by
 * those helpers in the same package, while callers get getters only. The read helpers construct
 * each class with its no-argument constructor before filling fields.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PinataOffer {

    @SerializedName("reservation")
    Reservation mReservation;

    @SerializedName("restaurant")
    Restaurant  mRestaurant;

    public Reservation getReservation() {
        return mReservation;
    }

    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    @Parcel
    public static class Reservation {

        @SerializedName("code")
        long mCode;

        @SerializedName("status")
        int mStatus;

        @SerializedName("status_text")
        String mStatusText;

        @SerializedName("rank")
        int mRank;

        /**
         * Compares the status text case-insensitively, so "ACCEPTED" counts as accepted, and a
         * null text gives false. The numeric mStatus is not consulted here.
         */
        public boolean isAccepted() {
            return "accepted".equalsIgnoreCase(mStatusText);
        }

        public int getStatus() {
            return mStatus;
        }

        public long getCode() {
            return mCode;
        }

        public int getRank() {
            return mRank;
        }
    }

    @Parcel
    public static class Restaurant {

        @SerializedName("id")
        long mId;

        @SerializedName("title")
        String mTitle;

        @SerializedName("logo")
        String mLogo;

        @SerializedName("cover")
        String mCover;

        /**
         * Gson leaves this null when the key is absent, and the parcel helper keeps null distinct
         * from an empty list.
         */
        @SerializedName("cuisines")
        List<String> mCuisines;

        @SerializedName("rating")
        double mRating;

        @SerializedName("rating_total")
        int mRatingTotal;

        @SerializedName("delivery_time")
        int mDeliveryTime;

        @SerializedName("minimum_order")
        double mMinimumOrder;

        public long getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getLogo() {
            return mLogo;
        }

        public String getCover() {
            return mCover;
        }

        public List<String> getCuisines() {
            return mCuisines;
        }

        public double getRating() {
            return mRating;
        }

        public int getRatingTotal() {
            return mRatingTotal;
        }

        public int getDeliveryTime() {
            return mDeliveryTime;
        }

        public double getMinimumOrder() {
            return mMinimumOrder;
        }
    }
}
