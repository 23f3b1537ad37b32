/*
 * Gson response whose JSON "data" object holds "ticketUrl", stored in the nested Data.
 * getTicketUrl reads through mData, so mData must be set first.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class CreditCardTicketResponse extends BasicResponse {

    @SerializedName(value = "data")
    Data mData;

    public String getTicketUrl() {
        return mData.getTicketUrl();
    }

    @Parcel
    static class Data {
        @SerializedName(value = "ticketUrl")
        String mTicketUrl;

        public String getTicketUrl() {
            return mTicketUrl;
        }
    }
}
