/*
 * Gson fills the poll from the "data" key, alongside whatever BasicResponse maps.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.ExitPoll;

/**
 * The exit poll to show after an order, under "data"; null when there is none.
 */
public class ExitPollResponse extends BasicResponse {

    @SerializedName("data")
    ExitPoll mExitPoll;

    public ExitPoll getExitPoll() {
        return mExitPoll;
    }
}
