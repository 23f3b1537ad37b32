/*
 * Loads the signed-in user's favourite restaurants for a UserFavoriteRestaurantListView.
 * requestRestaurants marks the request pending and starts the restartable registered in onCreate.
 * That restartable calls the user service on the io scheduler and hands the response to the view
 * on the main thread. Both callbacks clear the pending mark, which isLoadingRestaurants reads.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserFavoriteRestaurantListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model for the user favorite restaurant list.
 */
public class UserFavoriteRestaurantListPresenter extends BasePresenter<UserFavoriteRestaurantListView> {
    private static final int RESTAURANTS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(
                RESTAURANTS_REQUEST,
                (view, progress) -> {
                    if (view != null) {
                        view.onProgressChanged(progress);
                    }
                }
        );

        // On recreation, turns progress back on when a request is still pending, so the new view
        // shows progress for a request that is still in flight.
        if (savedState != null && hasPendingRequests()) {
            progress(RESTAURANTS_REQUEST, true);
        }

        // Favorite restaurants
        restartableFirst(
                RESTAURANTS_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .getFavoriteRestaurants()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, userFavoriteRestaurantListResponse) -> {
                    removePendingRequest(RESTAURANTS_REQUEST);

                    // A missing or unsuccessful response is reported as onError(null). The view
                    // can tell this apart from a transport failure, which is reported below with
                    // its throwable.
                    if (userFavoriteRestaurantListResponse != null &&
                            userFavoriteRestaurantListResponse.isSuccess()) {
                        view.onRestaurants(userFavoriteRestaurantListResponse.getRestaurants());
                    } else {
                        view.onError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(RESTAURANTS_REQUEST);
                    view.onError(throwable);
                }
        );
    }

    public void requestRestaurants() {
        setPendingRequest(RESTAURANTS_REQUEST);
        start(RESTAURANTS_REQUEST);
    }

    public boolean isLoadingRestaurants() {
        return isPendingRequest(RESTAURANTS_REQUEST);
    }
}
