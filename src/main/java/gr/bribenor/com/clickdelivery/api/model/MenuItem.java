/*
 * Holds one menu item, mapped by Gson from JSON and annotated for Parceler, with price,
 * availability flags, tier choices and personalized options. Beyond getters it offers checks on
 * its tier and personalization lists, plus materialNames, which turns all tier options into a
 * code-to-name map.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.Utils;

import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

import rx.Observable;

@Parcel
public class MenuItem {

    @SerializedName(value = "code")
    String mCode;
    @SerializedName(value = "category_code")
    String mCategoryCode;
    @SerializedName(value = "description")
    String mDescription;
    @SerializedName(value = "name")
    String mName;
    @SerializedName(value = "price")
    double mPrice;
    @SerializedName(value = "tags")
    List<String> mTags;
    @SerializedName(value = "pickup_only")
    boolean mIsPickupOnly;
    @SerializedName(value = "has_discount")
    boolean mHasDiscount;
    @SerializedName(value = "is_available")
    boolean mIsAvailable;
    @SerializedName(value = "need_server_calculation")
    boolean mNeedServerCalculation;
    /**
     * Starts as true, so Gson keeps true when allow_comments is missing; parcel reads overwrite
     * it.
     */
    @SerializedName(value = "allow_comments")
    boolean mAllowComments = true;
    @SerializedName(value = "tiers")
    List<MenuItemTier> mTiers;
    @SerializedName(value = "personalized_options")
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
     * A null tier list and an empty one both count as having no tiers.
     */
    public boolean hasTiers() {
        return mTiers != null && !mTiers.isEmpty();
    }

    /**
     * Lazily flattens each tier's options into one map from option code to option name, emitted
     * once on subscription. When two options share a code, the name of the later one wins.
     * Example: tiers with options (c1, Cheese) and (c2, Ham) give {c1=Cheese, c2=Ham}.
     */
    public Observable<Map<String,String>> materialNames() {
        return Observable
                .from(mTiers)
                .flatMap(tier -> Observable.from(tier.getOptions()))
                .toMap(MenuItemTierOption::getCode, MenuItemTierOption::getName);
    }

    public List<String> getPersonalizedMaterials() {
        return mPersonalizedMaterials;
    }

    /**
     * Negation of Utils.isEmpty applied to the personalized options list.
     */
    public boolean hasPersonalizedMaterials() {
        return !Utils.isEmpty(mPersonalizedMaterials);
    }

}
