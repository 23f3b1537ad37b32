/*
 * Gson response body whose JSON "data" object is mapped to Data, and whose
 * "price_without_discount" number becomes mPrice. getPrice reads through mData, so mData must be
 * set first.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class CalculatePriceResponse extends BasicResponse {

    @SerializedName(value = "data")
    Data mData;

    public double getPrice() {
        return mData.getPrice();
    }

    @Parcel
    static class Data {

        @SerializedName("price_without_discount")
        double mPrice;

        public double getPrice() {
            return mPrice;
        }
    }
}
