/*
 * Read-only holder for a promoted menu item, filled by Gson from the JSON keys and exposing each
 * field through a getter. It records the owning restaurant's id and name alongside the item's
 * code, name, cover and price.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A menu item promoted on the restaurant list. Parcelled by
 * RestaurantFeaturedMenuItem$$Parcelable.
 */
@Parcel
public class RestaurantFeaturedMenuItem {

    @SerializedName("code")
    String mCode;

    @SerializedName("name")
    String mName;

    @SerializedName("cover")
    String mCover;

    /**
     * Primitive, so a missing price reads as 0.0.
     */
    @SerializedName("price")
    double mPrice;

    @SerializedName("restaurant_id")
    long mRestaurantId;

    @SerializedName("restaurant_name")
    String mRestaurantName;

    public String getCode() {
        return mCode;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    public double getPrice() {
        return mPrice;
    }

    public long getRestaurantId() {
        return mRestaurantId;
    }

    public String getRestaurantName() {
        return mRestaurantName;
    }
}
