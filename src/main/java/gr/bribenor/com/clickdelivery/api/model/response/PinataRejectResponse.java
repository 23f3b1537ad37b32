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
     * Returns the message inside the data payload, or the inherited message when there is no
     * payload; the inherited mMessage is still parcelled on its own.
     */
    @Override
    public String getMessage() {
        if (mData == null) {
            return super.getMessage();
        }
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
