package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * item for sorting filter to be applied on restaurant list
 */
@Parcel
public class RestaurantSortingFilter {

    @SerializedName("key")
    protected String mKey;

    /**
     * Stays false when the JSON omits "ascending", because the primitive keeps its default.
     */
    @SerializedName("ascending")
    protected boolean mAscending; // true if ascending/A-Z values

    @SerializedName("name")
    protected String mName;

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public boolean getAscending() {
        return mAscending;
    }
}
