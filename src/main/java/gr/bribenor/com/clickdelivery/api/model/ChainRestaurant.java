/*
 * Holds a branch's coordinates, filled by Gson from the latitude and longitude keys; as
 * primitives, a key absent from the JSON leaves the value 0.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One branch of a restaurant chain, shown as a pin on the restaurant's map.
 */
@Parcel
public class ChainRestaurant {

    @SerializedName("latitude")
    double mLatitude;

    @SerializedName("longitude")
    double mLongitude;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
