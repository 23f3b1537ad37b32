package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.Utils;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

import rx.Observable;
import rx.functions.Func1;

/**
 * A single menu item with its tiers and personalization options. Fields are package-private so
 * MenuItem$$Parcelable can access them directly.
 */
@Parcel
public class MenuItem {

    @SerializedName(a = "code")
    String mCode;
    @SerializedName(a = "category_code")
    String mCategoryCode;
    @SerializedName(a = "description")
    String mDescription;
    @SerializedName(a = "name")
    String mName;
    @SerializedName(a = "price")
    double mPrice;
    @SerializedName(a = "tags")
    List<String> mTags;
    @SerializedName(a = "pickup_only")
    boolean mIsPickupOnly;
    @SerializedName(a = "has_discount")
    boolean mHasDiscount;
    @SerializedName(a = "is_available")
    boolean mIsAvailable;
    @SerializedName(a = "need_server_calculation")
    boolean mNeedServerCalculation;
    /**
     * Starts true, and the parcel reader overwrites it from the stored 1 or 0.
     */
    @SerializedName(a = "allow_comments")
    boolean mAllowComments = true;
    @SerializedName(a = "tiers")
    List<MenuItemTier> mTiers;
    /**
     * The serialized key is personalized_options, but the field and its accessors use the name
     * materials.
     */
    @SerializedName(a = "personalized_options")
    List<String> mPersonalizedMaterials;


    public MenuItem() {}


    public String getCode() {
        return mCode;
    }

    public String getCategoryCode() {
        return mCategoryCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    public double getPrice() {
        return mPrice;
    }

    public List<String> getTags() {
        return mTags;
    }

    public boolean isPickupOnly() {
        return mIsPickupOnly;
    }

    public boolean isHasDiscount() {
        return mHasDiscount;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public boolean needsServerCalculation() {
        return mNeedServerCalculation;
    }

    public boolean allowComments() {
        return mAllowComments;
    }

    public List<MenuItemTier> getTiers() {
        return mTiers;
    }

    /**
     * Returns false for a null tier list and for an empty one alike.
     */
    public boolean hasTiers() {
        return mTiers != null && !mTiers.isEmpty();
    }

    public Observable<Map<String,String>> materialNames() {
        return Observable
                .a(mTiers)
                .e(tier -> Observable.a(tier.getOptions()))
                .a(MenuItemTierOption::getCode, (Func1<MenuItemTierOption, String>) MenuItemTierOption::getName);
    }

    /**
     * May return null when the data had no personalized_options.
     */
    public List<String> getPersonalizedMaterials() {
        return mPersonalizedMaterials;
    }

    public boolean hasPersonalizedMaterials() {
        return !Utils.isEmpty(mPersonalizedMaterials);
    }

}
