/*
 * Holds a restaurant's average marks and comment counts as parsed by Gson from snake_case keys.
 * RatingsSummary$$Parcelable parcels it through the package-private fields.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A restaurant's average ratings and rating counts.
 */
@Parcel
public class RatingsSummary {

    @SerializedName("average")
    double mAverage;

    @SerializedName("average_quality")
    double mAverageQuality;

    @SerializedName("average_delivery_time")
    double mAverageDeliveryTime;

    @SerializedName("average_service")
    double mAverageService;

    /**
     * The two counts are kept separately, so a total number of ratings needs both of them.
     */
    @SerializedName("ratings_comments")
    int mRatingsComments;

    @SerializedName("ratings_without_comments")
    int mRatingsWithoutComments;

    public double getAverage() {
        return mAverage;
    }

    public double getAverageQuality() {
        return mAverageQuality;
    }

    public double getAverageDeliveryTime() {
        return mAverageDeliveryTime;
    }

    public double getAverageService() {
        return mAverageService;
    }

    public int getRatingsComments() {
        return mRatingsComments;
    }

    public int getRatingsWithoutComments() {
        return mRatingsWithoutComments;
    }
}
