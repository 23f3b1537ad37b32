/*
 * Holds a popular item's url and code as read by Gson from the JSON keys url and code, marked for
 * Parceler so PopularItem$$Parcelable can parcel both strings.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PopularItem {

    @SerializedName("url")
    String mUrl;

    @SerializedName("code")
    String mCode;

    public String getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }
}
