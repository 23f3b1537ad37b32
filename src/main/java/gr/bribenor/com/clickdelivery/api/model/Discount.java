/*
 * Holds one discount offer decoded by Gson from the JSON keys in @SerializedName, including a Mode
 * enum and a list of exclusion strings. @Parcel lets Discount$$Parcelable copy these
 * package-private fields to and from Android parcels. The getters return the stored values
 * unchanged.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Discount {

    @SerializedName(value = "id")
    long mId;

    @SerializedName(value = "title")
    String mTitle;

    @SerializedName(value = "description")
    String mDescription;

    @SerializedName(value = "type")
    String mType;

    @SerializedName(value = "mode")
    Mode mMode;

    @SerializedName(value = "amount")
    double mAmount;

    @SerializedName(value = "minimum_order_value")
    double mMinimumOrderValue;

    /**
     * Declared as ArrayList rather than List, and rebuilt as an ArrayList when unparceled; it is
     * null when the JSON has no exclusions key.
     */
    @SerializedName(value = "exclusions")
    ArrayList<String> mExclusions;

    @SerializedName(value = "logo")
    String mLogo;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getType() {
        return mType;
    }

    public Mode getMode() {
        return mMode;
    }

    public double getAmount() {
        return mAmount;
    }

    public double getMinimumOrderValue() {
        return mMinimumOrderValue;
    }

    /**
     * Returns the stored list itself, so changes made by a caller appear in this Discount.
     */
    public ArrayList<String> getExclusions() {
        return mExclusions;
    }

    public String getLogo() {
        return mLogo;
    }

    public enum Mode {
        @SerializedName(value = "auto")
        AUTO,
        @SerializedName(value = "pickup")
        PICKUP,
        @SerializedName(value = "manual")
        MANUAL,
        @SerializedName(value = "business_discounts")
        BUSINESS
    }
}
