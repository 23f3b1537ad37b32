/*
 * Gson maps one entry of the recent orders list onto these fields, and the getters only read them.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's latest orders, as order/recent lists them.
 */
public class UserRecentOrder {

    /**
     * Boxed, so an entry without order_id gives null here, while a missing restaurant_id gives 0.
     */
    @SerializedName("order_id")
    Long mOrderId;

    @SerializedName("restaurant_id")
    long mRestaurantId;

    @SerializedName("restaurant_name")
    String mRestaurantName;

    @SerializedName("accepted")
    boolean mAccepted;

    public Long getOrderId() {
        return mOrderId;
    }

    public long getRestaurantId() {
        return mRestaurantId;
    }

    public String getRestaurantName() {
        return mRestaurantName;
    }

    public boolean isAccepted() {
        return mAccepted;
    }
}
