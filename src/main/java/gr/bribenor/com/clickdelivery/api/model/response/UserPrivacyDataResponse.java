/*
 * Gson reads three flags from the "data" object into a holder, and each getter reads one flag
 * without checking the holder.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user's privacy settings. Throws NullPointerException when the payload had no "data"
 * object.
 */
public class UserPrivacyDataResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public boolean hasMarketingOptin() {
        return mData.mMarketingOptin;
    }

    public boolean hasNewsletterOptin() {
        return mData.mNewsletterOptin;
    }

    /**
     * True when the account may not be deleted (e.g. an order is still open).
     */
    public boolean hasBanDeletion() {
        return mData.mBanDeletion;
    }

    /**
     * These are primitive booleans, so a missing key reads as false, the same as an explicit
     * false.
     */
    static class Data {

        @SerializedName("marketing_optin")
        boolean mMarketingOptin;

        @SerializedName("newsletter_optin")
        boolean mNewsletterOptin;

        @SerializedName("ban_deletion")
        boolean mBanDeletion;
    }
}
