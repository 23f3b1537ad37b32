/*
 * Gson maps the "data" array straight to the list. The list is null when the key is absent and
 * empty when the array is empty.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.RatingExtended;

import java.util.List;

/**
 * A page of the user's ratings, under "data".
 */
public class RatingExtendedListResponse extends BasicResponse {

    @SerializedName("data")
    List<RatingExtended> mRatings;

    public List<RatingExtended> getRatings() {
        return mRatings;
    }
}
