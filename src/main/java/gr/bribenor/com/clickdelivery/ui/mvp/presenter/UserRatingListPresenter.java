/*
 * Loads a page of the user's ratings through the user service and hands the list or an error to
 * the attached view. requestRatings sets the page window, marks request 1 pending and starts the
 * call registered in onCreate, whose factory reads the window fields when it runs.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserRatingListView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRatingListPresenter extends BasePresenter<UserRatingListView> {

    private static final int GET_RATINGS_REQUEST = 1;

    /**
     * The companion Icepick class keeps both fields across restoration, not an onSave here, so a
     * re-run asks for the same page.
     */
    @State int mLimit;
    @State int mOffset;

    public UserRatingListPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Setup view progress
        progress(GET_RATINGS_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        if (savedState != null) {
            // Restore pending requests
            if (isPendingRequest(GET_RATINGS_REQUEST)) {
                progress(GET_RATINGS_REQUEST, true);
            }
        }

        restartableFirst(GET_RATINGS_REQUEST,
                () -> ApiClient.getInstance().getUserService().getRatings(mLimit, mOffset)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, r) -> {
                    // A null or unsuccessful response reaches the view as onError(null).
                    removePendingRequest(GET_RATINGS_REQUEST);
                    if (r != null && r.isSuccess()) {
                        view.onRatings(r.getRatings());
                    } else {
                        view.onError(null);
                    }
                },
                (view, e) -> {
                    removePendingRequest(GET_RATINGS_REQUEST);
                    view.onError(e);
                });
    }


    // requests

    public void requestRatings(int limit, int offset) {
        // For example, requestRatings(20, 40) asks for 20 ratings starting at offset 40.
        mLimit = limit;
        mOffset = offset;

        setPendingRequest(GET_RATINGS_REQUEST);
        start(GET_RATINGS_REQUEST);
    }


    public boolean isLoadingRatings() {
        return isPendingRequest(GET_RATINGS_REQUEST);
    }
}
