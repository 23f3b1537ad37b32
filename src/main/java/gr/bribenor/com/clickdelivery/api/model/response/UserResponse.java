/*
 * Gson builds the User from "data", or leaves it null when the key is missing.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.User;

/**
 * The user, under "data".
 */
public class UserResponse extends BasicResponse {

    @SerializedName("data")
    User mUser;

    public User getUser() {
        return mUser;
    }
}
