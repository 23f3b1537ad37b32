/*
 * Reads a response whose data field is a single Address, alongside the status and error fields
 * inherited from BasicResponse.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Address;

public class AddressResponse extends BasicResponse {

    @SerializedName(value = "data")
    Address mAddress;

    public Address getAddress() { return mAddress; }
}
