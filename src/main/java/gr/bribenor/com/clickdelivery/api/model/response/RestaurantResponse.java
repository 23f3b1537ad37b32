package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.ChainRestaurant;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;

import java.util.List;

/**
 * One restaurant with its menu and, for a chain, the other branches. Throws NullPointerException
 * when the payload had no "data" object.
 */
public class RestaurantResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public Restaurant getRestaurant() {
        return mData.mRestaurant;
    }

    public List<ChainRestaurant> getChainRestaurants() {
        return mData.mChainRestaurants;
    }

    static class Data {

        @SerializedName("restaurant")
        Restaurant mRestaurant;

        @SerializedName("chain_restaurants")
        List<ChainRestaurant> mChainRestaurants;
    }
}
