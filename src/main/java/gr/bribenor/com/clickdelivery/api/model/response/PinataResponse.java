/*
 * Response whose JSON data key holds a Pinata, kept with BasicResponse's fields; getPinata returns
 * it as read.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Pinata;

import org.parceler.Parcel;

@Parcel
public class PinataResponse extends BasicResponse {

    @SerializedName(value = "data")
    Pinata mPinata;

    public Pinata getPinata() {
        return mPinata;
    }
}
