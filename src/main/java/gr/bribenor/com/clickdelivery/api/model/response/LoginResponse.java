/*
 * Gson reads the user from "data". RegisterResponse reuses this class for registration answers.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.User;

/**
 * The logged-in user with its session id, under "data".
 */
public class LoginResponse extends BasicResponse {

    @SerializedName("data")
    User mUser;

    public User getUser() {
        return mUser;
    }
}
