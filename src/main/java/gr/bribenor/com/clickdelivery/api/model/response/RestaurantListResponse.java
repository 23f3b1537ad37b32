/*
 * Gson fills this response from JSON, mapping its "data" object into the nested Data holder. The
 * getters give direct access to Data's lists and area, returning the stored objects themselves
 * rather than copies. Each getter reads through mData without a null check, so mData must be set
 * before any getter is called. Both classes carry @Parcel, and Data's package-private fields let
 * the wrapper classes in this package read and write them directly.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFilter;
import gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class RestaurantListResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    /**
     * Returns the same ArrayList held in Data, so changes a caller makes to it are seen by every
     * other holder of this response.
     */
    public ArrayList<RestaurantFilter> getFilters() {
        return mData.mFilters;
    }

    public ArrayList<RestaurantSortingFilter> getSortingFilters() {
        return mData.mSortingFilters;
    }

    public ArrayList<Restaurant> getRestaurants() {
        return mData.mRestaurants;
    }

    public Area getArea() {
        return mData.mArea;
    }

    public ArrayList<RestaurantFeaturedMenuItem> getRestaurantFeaturedMenuItems() {
        return mData.mRestaurantFeaturedMenuItems;
    }

    /**
     * Static nested class, so Gson and the wrapper can create it with its no-argument constructor
     * and no outer instance.
     */
    @Parcel
    static class Data {

        @SerializedName("sort")
        ArrayList<RestaurantSortingFilter> mSortingFilters;

        @SerializedName("filters")
        ArrayList<RestaurantFilter> mFilters;

        @SerializedName("restaurants")
        ArrayList<Restaurant> mRestaurants;

        /**
         * The JSON key is "region", although the field holds an Area.
         */
        @SerializedName("region")
        Area mArea;

        @SerializedName("featured_items")
        ArrayList<RestaurantFeaturedMenuItem> mRestaurantFeaturedMenuItems;
    }
}
