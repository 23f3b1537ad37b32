package gr.bribenor.com.clickdelivery.api.model.response;

import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.ChainRestaurant;
import gr.bribenor.com.clickdelivery.api.model.Discount;
import gr.bribenor.com.clickdelivery.api.model.Menu;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.PopularItem;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant;

import java.util.List;

/**
 * One restaurant with its menu, offers, discounts and popular items, the other branches of a chain and the
 * restaurants suggested beside it. Throws NullPointerException when the payload had no "data"
 * object.
 */
public class RestaurantResponse extends BasicResponse {

    @SerializedName("data")
    Data mData;

    public Restaurant getRestaurant() {
        return mData.mRestaurant;
    }

    public Menu getMenu() {
        return mData.mMenu;
    }

    public List<Offer> getOffers() {
        return mData.mOffers;
    }

    public List<Discount> getDiscounts() {
        return mData.mDiscounts;
    }

    public List<PopularItem> getPopularItems() {
        return mData.mPopularItems;
    }

    public List<ChainRestaurant> getChainRestaurants() {
        return mData.mChainRestaurants;
    }

    public List<SuggestedRestaurant> getSuggestedRestaurants() {
        return mData.mSuggestedRestaurants;
    }

    static class Data {

        @SerializedName("restaurant")
        Restaurant mRestaurant;

        @SerializedName("menu")
        Menu mMenu;

        @SerializedName("offers")
        List<Offer> mOffers;

        @SerializedName("discounts")
        List<Discount> mDiscounts;

        @SerializedName("popular_items")
        List<PopularItem> mPopularItems;

        @SerializedName("chain_restaurants")
        List<ChainRestaurant> mChainRestaurants;

        @SerializedName("suggested_restaurants")
        List<SuggestedRestaurant> mSuggestedRestaurants;
    }
}
