/*
 * Plain holder for a restaurant's description, area and coordinates, filled by Gson from the
 * serialized names and read through getters.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * Where a restaurant is. Parcelled by RestaurantAddress$$Parcelable.
 */
@Parcel
public class RestaurantAddress {

    @SerializedName("description")
    String mDescription;

    @SerializedName("area")
    String mArea;

    /**
     * Latitude and longitude are primitives, so an absent key reads as 0.0 rather than null.
     */
    @SerializedName("latitude")
    double mLatitude;

    @SerializedName("longitude")
    double mLongitude;

    public String getDescription() {
        return mDescription;
    }

    public String getArea() {
        return mArea;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
