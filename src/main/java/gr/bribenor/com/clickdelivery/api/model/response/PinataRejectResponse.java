package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PinataRejectResponse extends BasicResponse {

    @SerializedName(value = "data")
    Data mData;

    public boolean isRejected() {
        return mData.mIsRejected;
    }

    /**
     * Returns the message inside the data payload, not the inherited mMessage, which is still
     * parcelled on its own.
     */
    @Override
    public String getMessage() {
        return mData.mMessage;
    }

    @Parcel
    static class Data {

        @SerializedName(value = "rejected")
        boolean mIsRejected;

        @SerializedName(value = "message")
        String mMessage;
    }
}
