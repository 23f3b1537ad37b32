/*
 * Holds a payment result read from the JSON keys status and ticket, and exposes both read-only;
 * @Parcel lets Parceler wrap it.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PaymentResponse {

    @SerializedName(value = "status")
    boolean mSuccess;

    @SerializedName(value = "ticket")
    String mTicket;

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getTicket() {
        return mTicket;
    }
}
