/*
 * Response body whose ValidatedCart Gson fills from the JSON "data" key, alongside the fields
 * inherited from BasicResponse; @Parcel enables Parceler copying.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;

import org.parceler.Parcel;

@Parcel
public class OrderValidateResponse extends BasicResponse {
    @SerializedName("data")
    ValidatedCart mValidatedCart;

    public ValidatedCart getValidatedCart() {
        return mValidatedCart;
    }
}
