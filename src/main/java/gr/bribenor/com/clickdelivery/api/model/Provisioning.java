/*
 * Holds the app-wide switches and settings the server sends, as Gson maps them from the JSON keys
 * in @SerializedName, plus a Reminder list and density-keyed images. Getters give read access,
 * while Provisioning$$Parcelable sets the package-private fields directly. getImageForDensity
 * turns a screen density into one of the image keys and looks it up.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

/**
 * App settings the server sends with its responses ("provisioning"). ItemTypeAdapterFactory keeps
 * the last one that has an id in AppState. Parcelled by Provisioning$$Parcelable.
 */
@Parcel
public class Provisioning {

    @SerializedName("id")
    String mId;

    @SerializedName("cancel_order_enabled")
    boolean mCancelOrderEnabled;

    /**
     * A boxed Long, so a missing cancel_order_timeout stays null and can be told apart from 0; the
     * primitive flags and the threshold fall back to false and 0 instead.
     */
    @SerializedName("cancel_order_timeout")
    Long mCancelOrderTimeout;

    @SerializedName("credit_card_enabled")
    boolean mCreditCardEnabled;

    @SerializedName("paypal_enabled")
    boolean mPaypalEnabled;

    @SerializedName("facebook_enabled")
    boolean mFacebookEnabled;

    @SerializedName("google_enabled")
    boolean mGoogleEnabled;

    @SerializedName("joker_enabled")
    boolean mJokerEnabled;

    @SerializedName("review_days_threshold")
    int mReviewDaysThreshold;

    /**
     * Background image URLs keyed by density bucket: mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi.
     */
    @SerializedName("images")
    Map<String, String> mImages;

    @SerializedName("reminders")
    List<Reminder> mReminders;

    public String getId() {
        return mId;
    }

    public boolean isCancelOrderEnabled() {
        return mCancelOrderEnabled;
    }

    /**
     * May be null, and unboxing it into a long without a check throws NullPointerException.
     */
    public Long getCancelOrderTimeout() {
        return mCancelOrderTimeout;
    }

    public boolean isCreditCardEnabled() {
        return mCreditCardEnabled;
    }

    public boolean isPaypalEnabled() {
        return mPaypalEnabled;
    }

    public boolean isFacebookEnabled() {
        return mFacebookEnabled;
    }

    public boolean isGoogleEnabled() {
        return mGoogleEnabled;
    }

    public boolean isJokerEnabled() {
        return mJokerEnabled;
    }

    public int getReviewDaysThreshold() {
        return mReviewDaysThreshold;
    }

    public List<Reminder> getReminders() {
        // Null when the JSON has no reminders; hasReminders treats null and empty alike.
        return mReminders;
    }

    public boolean hasReminders() {
        return mReminders != null && !mReminders.isEmpty();
    }

    /**
     * The image of the smallest bucket that covers the density, or of the largest bucket for
     * denser screens; null when there is no image for that bucket.
     */
    public String getImageForDensity(float density) {
        if (mImages == null) {
            return null;
        }
        final String bucket;
        // The upper bounds are inclusive: 1.5 gives hdpi, 1.6 gives xhdpi, 2.625 gives xxhdpi, and
        // anything above 3, such as 3.5, gives xxxhdpi.
        if (density <= 1f) {
            bucket = "mdpi";
        } else if (density <= 1.5f) {
            bucket = "hdpi";
        } else if (density <= 2f) {
            bucket = "xhdpi";
        } else if (density <= 3f) {
            bucket = "xxhdpi";
        } else {
            bucket = "xxxhdpi";
        }
        // There is no fallback to a neighbouring bucket: if only xhdpi is present, a density of
        // 3.0 gets null.
        return mImages.get(bucket);
    }

    /**
     * Suggests menu items carrying its tag (e.g. drinks) in the cart.
     */
    @Parcel
    public static class Reminder {

        @SerializedName("tag")
        String mTag;

        @SerializedName("title")
        String mTitle;

        @SerializedName("subtitle")
        String mSubtitle;

        @SerializedName("logo")
        String mLogo;

        @SerializedName("items_title")
        String mItemsTitle;

        public String getTag() {
            return mTag;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getSubtitle() {
            return mSubtitle;
        }

        public String getLogo() {
            return mLogo;
        }

        public String getItemsTitle() {
            return mItemsTitle;
        }
    }
}
