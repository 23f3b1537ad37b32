/*
 * Models one choice group of a menu item as Gson fills it from the JSON keys in @SerializedName,
 * and exposes the fields through getters. The fields are package-private so that parcel code in
 * the same package can read and assign them directly. getOptionsMap builds a lookup by option code
 * from mOptions each time it is called.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

/**
 * One group of choices of a menu item (e.g. size, or extra toppings). Parcelled by
 * MenuItemTier$$Parcelable.
 */
@Parcel
public class MenuItemTier {

    @SerializedName("code")
    String mCode;

    @SerializedName("name")
    String mName;

    /**
     * Tells, through Type, whether the tier is RADIO or CHECKBOX; stays null when the JSON has no
     * type key.
     */
    @SerializedName("type")
    Type mType;

    /**
     * 0 or less means no limit.
     */
    @SerializedName("maximum_selections")
    int mMaximumSelections;

    /**
     * How many selected options are free of charge.
     */
    @SerializedName("free_options")
    int mFreeOptions;

    /**
     * Codes of options in other tiers; the tier is enabled only while one of them is selected.
     */
    @SerializedName("dependent_options")
    List<String> mDependentOptions;

    @SerializedName("order")
    int mOrder;

    @SerializedName("options")
    ArrayList<MenuItemTierOption> mOptions;

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    public int getMaximumSelections() {
        return mMaximumSelections;
    }

    public int getFreeOptions() {
        return mFreeOptions;
    }

    public List<String> getDependentOptions() {
        return mDependentOptions;
    }

    public int getOrder() {
        return mOrder;
    }

    public ArrayList<MenuItemTierOption> getOptions() {
        return mOptions;
    }

    /**
     * The options keyed by code, in list order; empty when there are no options.
     */
    public Map<String, MenuItemTierOption> getOptionsMap() {
        // A new LinkedHashMap on every call, so callers may change the map without touching
        // mOptions, and iteration follows list order.
        Map<String, MenuItemTierOption> map = new LinkedHashMap<>();
        if (mOptions != null) {
            for (MenuItemTierOption option : mOptions) {
                // When two options share a code, the later one replaces the value but the key
                // keeps its first position; codes a, b, a give keys a, b, with a mapped to the
                // third option.
                map.put(option.getCode(), option);
            }
        }
        return map;
    }

    public enum Type {
        @SerializedName("radio") RADIO,
        @SerializedName("checkbox") CHECKBOX
    }
}
