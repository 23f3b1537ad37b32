/*
 * Gson fills mOrder from the "order" key; getOrder returns null when the entry had none.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the user's favourite orders, wrapping the order itself.
 */
public class UserFavoriteOrder {

    @SerializedName("order")
    UserOrder mOrder;

    public UserOrder getOrder() {
        return mOrder;
    }
}
