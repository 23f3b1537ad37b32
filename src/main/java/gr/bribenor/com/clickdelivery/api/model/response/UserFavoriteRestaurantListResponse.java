/*
 * Gson reads "data" as an array of full Restaurant objects, and a missing key leaves the list
 * null.
 */
package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Restaurant;

import java.util.List;

/**
 * The user's favourite restaurants, under "data".
 */
public class UserFavoriteRestaurantListResponse extends BasicResponse {

    @SerializedName("data")
    List<Restaurant> mRestaurants;

    public List<Restaurant> getRestaurants() {
        return mRestaurants;
    }
}
