/*
 * Gson reads a summary and a list of ratings from the "data" object into a holder. The getters
 * read that holder without checking it for null.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.api.model.RatingsSummary;

import java.util.List;

/**
 * A page of a restaurant's ratings with its rating summary. Throws NullPointerException when the
 * payload had no "data" object.
 */
public class RatingListResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    /**
     * Call only when "data" was present.
     */
    public RatingsSummary getRatingsSummary() {
        return mData.mRatingsSummary;
    }

    public List<Rating> getRatings() {
        return mData.mRatings;
    }

    static class Data {

        @SerializedName("summary")
        RatingsSummary mRatingsSummary;

        @SerializedName("ratings")
        List<Rating> mRatings;
    }
}
