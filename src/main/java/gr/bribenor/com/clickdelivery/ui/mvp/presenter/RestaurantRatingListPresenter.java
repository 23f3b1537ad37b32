/*
 * Fetches one page of ratings for a restaurant and passes the summary and the list to a
 * RestaurantRatingListView. requestRatings stores the paging and filter arguments in @State
 * fields, marks the request pending and starts it. The restartable factory reads those fields when
 * it subscribes, so a restarted request asks for the same page.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RestaurantRatingListView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantRatingListPresenter extends BasePresenter<RestaurantRatingListView> {
    private static final int RATINGS_REQUEST = 1;
    @State
    long mRestaurantId;
    @State
    int mLimit;
    @State
    int mOffset;
    @State
    boolean mIsCommentsOnly;
    @State
    boolean mIsChainMode;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(RATINGS_REQUEST, (view, isStarted) -> {
            if (view != null) {
                view.onProgressChanged(isStarted);
            }
        });

        // When the presenter is recreated with the ratings request still pending, its progress
        // indicator is switched back on.
        if (savedState != null) {
            if (isPendingRequest(RATINGS_REQUEST)) {
                progress(RATINGS_REQUEST, true);
            }
        }


        restartableFirst(RATINGS_REQUEST, () -> ApiClient.getInstance().getRestaurantService()
                .getRestaurantRatings(mRestaurantId, mLimit, mOffset, mIsCommentsOnly, mIsChainMode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(RATINGS_REQUEST);
                    // A missing or unsuccessful response is reported as an error without a
                    // throwable, while transport failures below pass their throwable.
                    if (response != null && response.isSuccess()) {
                        view.onRatings(response.getRatingsSummary(), response.getRatings());
                    } else {
                        view.onRatingsError(null);
                    }
                },
                (view, error) -> {
                    removePendingRequest(RATINGS_REQUEST);
                    view.onRatingsError(error);
                });

    }

    /**
     * limit and offset go straight to the service. For example, limit 20 with offset 40 asks for
     * the third page of twenty ratings.
     */
    public void requestRatings(long restaurantId, int limit, int offset, boolean isCommentsOnly, boolean isChainMode) {
        mRestaurantId = restaurantId;
        mLimit = limit;
        mOffset = offset;
        mIsCommentsOnly = isCommentsOnly;
        mIsChainMode = isChainMode;
        setPendingRequest(RATINGS_REQUEST);
        start(RATINGS_REQUEST);
    }

    public void stopRatingsRequest() {
        stop(RATINGS_REQUEST);
    }

    public boolean isLoadingRatings() {
        return isPendingRequest(RATINGS_REQUEST);
    }
}
