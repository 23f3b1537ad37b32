/*
 * Response whose JSON "data" object Gson reads into nested Data holding a ticket URL; getTicketUrl
 * dereferences mData, so it requires that object to be present.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PayPalTicketURLResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public String getTicketUrl() {
        return mData.getTicketUrl();
    }

    @Parcel
    static class Data {
        @SerializedName("ticketUrl")
        String mTicketUrl;

        public String getTicketUrl() {
            return mTicketUrl;
        }
    }

}
