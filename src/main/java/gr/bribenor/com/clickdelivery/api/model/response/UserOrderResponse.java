/*
 * Gson builds one UserOrder from "data", or leaves it null when the key is missing.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.UserOrder;

/**
 * One order of the user, under "data".
 */
public class UserOrderResponse extends BasicResponse {

    @SerializedName("data")
    UserOrder mOrder;

    public UserOrder getOrder() {
        return mOrder;
    }
}
