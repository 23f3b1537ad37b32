/*
 * Holds one restaurant offer as Gson maps it from JSON by the SerializedName keys. It is passed
 * between components through the Parcel annotation and its wrapper, which reads the
 * package-private fields directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class RestaurantOffer {
    @SerializedName("id")
    long mId;

    @SerializedName("title")
    String mTitle;

    @SerializedName("logo")
    String mLogo;

    @SerializedName("description")
    String mDescription;

    @SerializedName("tag")
    String mTag;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLogo() {
        return mLogo;
    }

    /**
     * Returns true only when a logo string is present; null and "" both count as no logo.
     */
    public boolean hasLogo() {
        return !TextUtils.isEmpty(mLogo);
    }

    public String getTag() {
        return mTag;
    }
}
