/*
 * Gson builds a UserRecentOrder from each entry of the "data" array. A missing key leaves the list
 * null.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.UserRecentOrder;

import java.util.List;

/**
 * The user's latest orders, under "data".
 */
public class UserRecentOrderListResponse extends BasicResponse {

    @SerializedName("data")
    List<UserRecentOrder> mRecentOrders;

    public List<UserRecentOrder> getRecentOrders() {
        return mRecentOrders;
    }
}
