/*
 * Gson builds UserStatistics from "data". Both counts are 0 if their keys are missing.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.UserStatistics;

/**
 * The user's order counts, under "data".
 */
public class UserStatisticsResponse extends BasicResponse {

    @SerializedName("data")
    UserStatistics mUserStatistics;

    public UserStatistics getUserStatistics() {
        return mUserStatistics;
    }
}
