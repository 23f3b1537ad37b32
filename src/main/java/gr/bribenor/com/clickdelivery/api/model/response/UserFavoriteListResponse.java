/*
 * Gson maps the "data" array to the list. The list is null when the key is missing and empty for
 * an empty array.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.UserFavoriteOrder;

import java.util.List;

/**
 * A page of the user's favourite orders, under "data".
 */
public class UserFavoriteListResponse extends BasicResponse {

    @SerializedName("data")
    List<UserFavoriteOrder> mFavoriteOrders;

    public List<UserFavoriteOrder> getFavoriteOrders() {
        return mFavoriteOrders;
    }
}
