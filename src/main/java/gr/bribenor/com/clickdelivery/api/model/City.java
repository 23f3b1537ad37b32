/*
 * Holds a city name and its areas, read by Gson from the JSON keys city and regions; hasAreas
 * reports false for both a missing and an empty list.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class City {

    @SerializedName(value = "city")
    String mName;

    @SerializedName(value = "regions")
    List<Area> mAreas;

    public String getName() {
        return mName;
    }

    public List<Area> getAreas() {
        return mAreas;
    }

    public boolean hasAreas() {
        return null != mAreas && !mAreas.isEmpty();
    }
}
