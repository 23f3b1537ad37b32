/*
 * Response whose JSON "data" array Gson maps to a list of PayPalAccount, in addition to the
 * BasicResponse fields; @Parcel marks it for Parceler.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PayPalAccountFetchResponse extends BasicResponse {
    @SerializedName("data")
    List<PayPalAccount> mPayPalAccounts;

    public List<PayPalAccount> getPayPalAccounts() {
        return mPayPalAccounts;
    }
}
