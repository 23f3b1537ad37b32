/*
 * Reads a response whose data field is the address array itself, alongside BasicResponse's status
 * and error fields. The public no-argument constructor is the one the parcel reader uses.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Address;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class AddressListResponse extends BasicResponse {

    @SerializedName(value = "data")
    protected ArrayList<Address> mAddresses;

    public AddressListResponse() {
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it change the response.
     */
    public ArrayList<Address> getAddresses() {
        return mAddresses;
    }
}
