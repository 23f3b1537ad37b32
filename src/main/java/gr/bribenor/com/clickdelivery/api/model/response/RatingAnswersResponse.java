/*
 * Gson reads three lists of strings from under "data". Each getter checks the holder first, so a
 * missing "data" and a missing group both give null.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ready-made comments for rating an order, grouped by how good the rating is. A group missing
 * from the payload is null.
 */
public class RatingAnswersResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public List<String> getVeryGood() {
        return mData != null ? mData.mVeryGood : null;
    }

    public List<String> getGood() {
        return mData != null ? mData.mGood : null;
    }

    public List<String> getAverage() {
        return mData != null ? mData.mAverage : null;
    }

    /**
     * Uses the keys very_good, good and average. A group sent under any other key is ignored.
     */
    static class Data {

        @SerializedName("very_good")
        List<String> mVeryGood;

        @SerializedName("good")
        List<String> mGood;

        @SerializedName("average")
        List<String> mAverage;
    }
}
