/*
 * Callback interface receiving a progress flag, a list of extended ratings, or a Throwable on
 * failure.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.RatingExtended;

import java.util.List;

public interface UserRatingListView {

    void onProgressChanged(final boolean isInProgress);

    void onRatings(List<RatingExtended> ratings);

    void onError(final Throwable error);
}
