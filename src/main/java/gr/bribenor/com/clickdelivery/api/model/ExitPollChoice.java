package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Fields are package-private so its Parcelable wrapper can set them directly.
 */
@Parcel
public class ExitPollChoice {

    @SerializedName(a = "key")
    String mKey;

    @SerializedName(a = "view")
    String mView;

    public String getKey() {
        return mKey;
    }

    public String getView() {
        return mView;
    }
}
