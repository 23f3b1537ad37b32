/*
 * Callback interface receiving a progress flag, a list of restaurants, or a Throwable on failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Restaurant;

import java.util.List;

public interface UserFavoriteRestaurantListView {

    void onProgressChanged(final boolean isInProgress);

    void onRestaurants(final List<Restaurant> restaurants);

    void onError(final Throwable error);
}
