/*
 * Response whose JSON "data" object Gson maps into nested Data holding a token; getToken reads
 * through mData, so that object must have been present.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PayPalTokenResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public String getToken() {
        return mData.getToken();
    }

    @Parcel
    static class Data {
        @SerializedName("token")
        String mToken;

        public String getToken() {
            return mToken;
        }
    }

}
