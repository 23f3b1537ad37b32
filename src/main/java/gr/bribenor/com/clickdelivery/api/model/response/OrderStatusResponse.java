/*
 * Gson puts the "data" object in mOrderStatus, or leaves it null when the key is missing. The
 * other fields come from BasicResponse.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.OrderStatus;

/**
 * The current status of a submitted order, under "data".
 */
public class OrderStatusResponse extends BasicResponse {

    @SerializedName("data")
    OrderStatus mOrderStatus;

    public OrderStatus getOrderStatus() {
        return mOrderStatus;
    }
}
