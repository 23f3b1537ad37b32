/*
 * Request body carrying three privacy flags, sent by Gson as marketing_optin, newsletter_optin and
 * ban_deletion, and rebuilt by UserPrivacyDataRequest$$Parcelable through this constructor.
 */
package gr.bribenor.com.clickdelivery.api.model.request;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class UserPrivacyDataRequest {
    @SerializedName(value = "marketing_optin")
    boolean mMarketingOptin;

    @SerializedName(value = "newsletter_optin")
    boolean mNewsletterOptin;

    @SerializedName(value = "ban_deletion")
    boolean mBanDeletion;

    public UserPrivacyDataRequest(final boolean marketingOptin, final boolean newsletterOptin, final boolean banDeletion) {
        mMarketingOptin = marketingOptin;
        mNewsletterOptin = newsletterOptin;
        mBanDeletion = banDeletion;
    }
}
