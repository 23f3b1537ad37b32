/*
 * Gson reads "data" into a nested holder. The getters reach through the holder with a null check,
 * so callers get null rather than a NullPointerException.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;

/**
 * The id of the submitted order and the prices it was placed with. Both are null when the
 * payload had no "data" object.
 */
public class OrderSubmitResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public Long getOrderId() {
        return mData != null ? mData.mOrderId : null;
    }

    public ValidatedCart getInformation() {
        return mData != null ? mData.mInformation : null;
    }

    /**
     * Only the getters read this holder. order_id is boxed, so a missing id stays null.
     */
    static class Data {

        @SerializedName("order_id")
        Long mOrderId;

        @SerializedName("information")
        ValidatedCart mInformation;
    }
}
