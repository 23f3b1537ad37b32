/*
 * Holds one consent entry as Gson maps it from JSON: its type code, whether it was accepted and an
 * optional timestamp, with getters and a Parcel wrapper.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class UserConsent {

    /**
     * A consent type value to compare against getCode().
     */
    public static final String ADULT_CODE = "is_adult";

    @SerializedName("type")
    String mCode;

    @SerializedName("value")
    boolean mIsAccepted;

    /**
     * Boxed so a missing timestamp stays null instead of 0.
     */
    @SerializedName("timestamp")
    Long mTimestamp;

    public String getCode() {
        return mCode;
    }

    public boolean isAccepted() {
        return mIsAccepted;
    }

    public Long getTimestamp() {
        return mTimestamp;
    }
}
