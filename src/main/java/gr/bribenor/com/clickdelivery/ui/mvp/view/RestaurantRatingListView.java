/*
 * Callback interface that receives a progress flag, a ratings summary with its ratings list, or a
 * Throwable on failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Rating;
import gr.bribenor.com.clickdelivery.api.model.RatingsSummary;

import java.util.List;

public interface RestaurantRatingListView {

    void onProgressChanged(boolean isInProgress);

    void onRatings(RatingsSummary summary, List<Rating> ratings);

    void onRatingsError(Throwable error);
}
