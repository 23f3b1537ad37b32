/*
 * Holds a suggested restaurant as Gson fills it from the JSON keys in the SerializedName
 * annotations, with read-only getters. The Parcel annotation pairs it with a wrapper that writes
 * and reads these package-private fields directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SuggestedRestaurant {

    @SerializedName("id")
    long mId;

    @SerializedName("name")
    String mName;

    @SerializedName("logo")
    String mLogo;

    /**
     * Gson keeps a field's constructed value when its key is missing, so absent numbers read as 0
     * and absent strings as null.
     */
    @SerializedName("average_rating")
    double mAverageRating;

    @SerializedName("submitted_ratings")
    int mSubmittedRatings;

    @SerializedName("delivery_time")
    int mDeliveryTime;

    @SerializedName("minimum_order")
    double mMinimumOrder;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getLogo() {
        return mLogo;
    }

    public double getAverageRating() {
        return mAverageRating;
    }

    public int getSubmittedRatings() {
        return mSubmittedRatings;
    }

    public int getDeliveryTime() {
        return mDeliveryTime;
    }

    public double getMinimumOrder() {
        return mMinimumOrder;
    }
}
