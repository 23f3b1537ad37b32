package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PinataRejectResponse extends BasicResponse {

    @SerializedName(a = "data")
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

        @SerializedName(a = "rejected")
        boolean mIsRejected;

        @SerializedName(a = "message")
        String mMessage;
    }
}
