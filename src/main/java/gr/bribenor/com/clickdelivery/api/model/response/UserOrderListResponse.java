/*
 * Gson builds a UserOrder for each entry of the "data" array. The list is null when the key is
 * absent.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.UserOrder;

import java.util.List;

/**
 * A page of the user's orders, under "data".
 */
public class UserOrderListResponse extends BasicResponse {

    @SerializedName("data")
    List<UserOrder> mOrders;

    public List<UserOrder> getOrders() {
        return mOrders;
    }
}
