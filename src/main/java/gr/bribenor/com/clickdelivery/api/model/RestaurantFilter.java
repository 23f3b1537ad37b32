/*
 * Holds one restaurant-list filter as Gson maps it from JSON, with getters plus two checks,
 * hasImage and hasValues, that spare callers the null and empty tests.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * A filter the restaurant list offers: a yes/no filter (BOOLEAN) or one with a list of values
 * (STRING). Parcelled by RestaurantFilter$$Parcelable.
 */
@Parcel
public class RestaurantFilter {

    @SerializedName("key")
    String mKey;

    @SerializedName("name")
    String mName;

    @SerializedName("type")
    Type mType;

    @SerializedName("image")
    String mImage;

    @SerializedName("multi_select")
    boolean mMultiSelect;

    @SerializedName("values")
    List<String> mValues;

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public Type getType() {
        return mType;
    }

    public String getImage() {
        return mImage;
    }

    public boolean hasImage() {
        // Whitespace-only counts as no image: "  " trims to empty and gives false, as does null.
        return mImage != null && !mImage.trim().isEmpty();
    }

    public boolean isMultiSelect() {
        return mMultiSelect;
    }

    public List<String> getValues() {
        return mValues;
    }

    public boolean hasValues() {
        // False for both null and an empty list, so callers can test once before iterating.
        return mValues != null && !mValues.isEmpty();
    }

    public enum Type {
        /**
         * The lowercase JSON strings map to these constants; the Parcelable wrapper stores the
         * constant name instead.
         */
        @SerializedName("boolean") BOOLEAN,
        @SerializedName("string") STRING
    }
}
