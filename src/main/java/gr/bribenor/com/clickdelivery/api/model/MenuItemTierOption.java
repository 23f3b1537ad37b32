/*
 * Holds one selectable option of a tier, plus nested Dependency records, as Gson fills them from
 * the JSON keys in @SerializedName. The fields are package-private because the parcel wrappers in
 * the same package read and assign them directly; making them private would break those classes.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * One choice of a MenuItemTier. Parcelled by MenuItemTierOption$$Parcelable.
 */
@Parcel
public class MenuItemTierOption {

    @SerializedName("code")
    String mCode;

    @SerializedName("name")
    String mName;

    @SerializedName("price")
    double mPrice;

    /**
     * Selected by default.
     */
    @SerializedName("selected")
    boolean mSelected;

    /**
     * Out of stock.
     */
    @SerializedName("shortage")
    boolean mShortage;

    /**
     * Price changes that apply when options of other tiers are (or are not) selected too.
     */
    @SerializedName("dependencies")
    List<Dependency> mDependencies;

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public double getPrice() {
        return mPrice;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public boolean isShortage() {
        return mShortage;
    }

    /**
     * Null when the JSON has no dependencies; hasDependencies gives a check that also handles
     * null.
     */
    public List<Dependency> getDependencies() {
        return mDependencies;
    }

    public boolean hasDependencies() {
        // False both for a missing list and for an empty one.
        return mDependencies != null && !mDependencies.isEmpty();
    }

    @Parcel
    public static class Dependency {

        @SerializedName("code")
        String mCode;

        @SerializedName("enabled")
        boolean mEnabled;

        @SerializedName("price")
        double mPrice;

        public String getCode() {
            return mCode;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        public double getPrice() {
            return mPrice;
        }
    }
}
