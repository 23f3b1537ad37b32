/*
 * Callbacks for a restaurant list screen: progress, a failure, a pinata, and one combined result.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Area;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFilter;
import gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter;

import java.util.List;

public interface RestaurantListView {

    void onProgressChanged(boolean inProgress);

    /**
     * Restaurants arrive in one call together with filters, sorting filters, a best-deals area and
     * featured menu items, so the screen updates them as a set.
     */
    void onRestaurants(List<Restaurant> restaurants, List<RestaurantFilter> filters,
                       List<RestaurantSortingFilter> sortingFilters, Area bestDeals,
                       List<RestaurantFeaturedMenuItem> featuredMenuItems);

    void onError(Throwable error);

    void onPinata(Pinata body);
}
