/*
 * Holds one menu category and its items, mapped by Gson from JSON keys such as code, items and
 * tags, and annotated for Parceler so instances can travel in a Parcel. Fields are
 * package-private, and the Parcelable converters in this package read and write them directly.
 * Item is the entry type inside a category; besides plain getters, it works out from three of its
 * fields whether it can be quick-added.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MenuCategory {

    /**
     * hasAlcohols compares tags against this value case-sensitively.
     */
    private static final String TAG_ALCOHOLS = "alcohol";

    @SerializedName(value = "code")
    String mCode;
    @SerializedName(value = "description")
    String mDescription;
    @SerializedName(value = "items")
    List<MenuCategory.Item> mItems;
    @SerializedName(value = "name")
    String mName;
    @SerializedName(value = "order")
    int mOrder;
    @SerializedName(value = "tags")
    List<String> mTags;


    /**
     * The Parceler read path builds categories with this no-argument constructor and then assigns
     * each field.
     */
    public MenuCategory() {}


    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getOrder() {
        return mOrder;
    }

    public List<String> getTags() {
        return mTags;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this category.
     */
    public List<Item> getItems() {
        return mItems;
    }

    public void setItems(List<Item> items) {
        mItems = items;
    }

    /**
     * False when the tag list is null. Otherwise true only if one tag equals "alcohol" exactly, so
     * "Alcohol" does not count.
     */
    public boolean hasAlcohols() {
        return mTags != null && mTags.contains(TAG_ALCOHOLS);
    }

    @Parcel
    public static class Item {

        @SerializedName(value = "id")
        long mId;

        @SerializedName(value = "code")
        String mCode;

        @SerializedName(value = "order")
        int mOrder;

        @SerializedName(value = "name")
        String mName;

        @SerializedName(value = "description")
        String mDescription;

        @SerializedName(value = "price")
        double mPrice;

        @SerializedName(value = "shortage")
        boolean mInShortage;

        @SerializedName(value = "image")
        String mImage;

        @SerializedName(value = "quick_add")
        boolean mIsQuickAdd;

        @SerializedName(value = "has_variations")
        boolean mHasVariations;

        @SerializedName(value = "need_server_calculation")
        boolean mNeedsServerCalculation;

        /**
         * Starts as true, and Gson, which uses the no-argument constructor, leaves it true when
         * the JSON omits allow_comments. A parcel read always overwrites it.
         */
        @SerializedName(value = "allow_comments")
        boolean mAllowComments = true;

        @SerializedName(value = "tags")
        List<String> mTags;

        PopularItem mPopularItem;


        public Item() {
            mNeedsServerCalculation = false;
        }


        public long getId() {
            return mId;
        }

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }

        public double getPrice() {
            return mPrice;
        }

        public String getDescription() {
            return mDescription;
        }

        public int getOrder() {
            return mOrder;
        }

        public boolean isInShortage() {
            return mInShortage;
        }

        public String getImage() {
            return mImage;
        }

        public List<String> getTags() {
            return mTags;
        }

        /**
         * True only when quick_add is set, no server calculation is needed and no popular item is
         * attached. Example: mIsQuickAdd true and mNeedsServerCalculation false, but with
         * mPopularItem set, gives false.
         */
        public boolean isQuickAddItem() {
            return mIsQuickAdd && !mNeedsServerCalculation && !isPopularItem();
        }

        public boolean hasVariations() {
            return mHasVariations;
        }

        public PopularItem getPopularItem() {
            return mPopularItem;
        }

        public void setPopularItem(PopularItem popularItem) {
            mPopularItem = popularItem;
        }

        public boolean isPopularItem() {
            return mPopularItem != null;
        }

        public boolean needsServerCalculation() {
            return mNeedsServerCalculation;
        }

        public boolean allowComments() {
            return mAllowComments;
        }

    }

}
