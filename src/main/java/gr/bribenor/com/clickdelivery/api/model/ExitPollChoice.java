/*
 * Holds one poll choice decoded by Gson from the keys key and view; ExitPollChoice$$Parcelable
 * parcels these package-private fields directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ExitPollChoice {

    @SerializedName(value = "key")
    String mKey;

    @SerializedName(value = "view")
    String mView;

    public String getKey() {
        return mKey;
    }

    public String getView() {
        return mView;
    }
}
