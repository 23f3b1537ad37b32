/*
 * Reads a response whose data object wraps the address array, shaped as {"data": {"addresses":
 * [...]}}, alongside the fields inherited from BasicResponse.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Address;

import java.util.ArrayList;

import org.parceler.Parcel;

public class AddressEncapsulatedListResponse extends BasicResponse {

    @SerializedName(value = "data")
    Data mData;

    /**
     * mData is used without a null check, so the response must contain a data object.
     */
    public ArrayList<Address> getAddresses() {
        return mData.mAddresses;
    }

    @Parcel
    static class Data {
        @SerializedName(value = "addresses")
        ArrayList<Address> mAddresses;
    }
}
