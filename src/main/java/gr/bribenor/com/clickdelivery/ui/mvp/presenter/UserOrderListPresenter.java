/*
 * Fetches a page of the user's orders, either all orders or favourites only, and passes them to a
 * UserOrderListView through one callback. requestOrders stores the page bounds, marks the shared
 * PROGRESS_ID pending and starts one of two restartables. Both read mLimit and mOffset when they
 * start, and both route to the same onResponse and onError. Favourite results are unwrapped to
 * their orders, so the view receives onOrders either way. Progress and the pending mark are
 * tracked under one id for both request kinds.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.UserFavoriteOrder;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserFavoriteListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserOrderListResponse;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserOrderListView;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model for user orders.
 */
public class UserOrderListPresenter extends BasePresenter<UserOrderListView> {
    private static final int GET_ORDERS_REQUEST = 1;
    private static final int GET_FAVORITE_ORDERS_REQUEST = 2;

    /**
     * One id shared by both requests for progress and pending tracking, kept distinct from both
     * request ids. isLoadingOrders is therefore true while either kind of request is running.
     */
    private static final int PROGRESS_ID = 3;

    @State int mLimit;
    @State int mOffset;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(
                PROGRESS_ID,
                (view, progress) -> {
                    if (view != null) {
                        view.onProgressChanged(progress);
                    }
                }
        );

        if (savedState != null && isLoadingOrders()) {
            progress(PROGRESS_ID, true);
        }

        restartableFirst(
                GET_ORDERS_REQUEST,
                this::ordersRequest,
                this::onResponse,
                this::onError
        );

        restartableFirst(
                GET_FAVORITE_ORDERS_REQUEST,
                this::favoriteOrdersRequest,
                this::onResponse,
                this::onError
        );
    }

    /**
     * Requests user orders.
     * @param favorites whether to request favorite orders
     */
    public void requestOrders(int limit, int offset, boolean favorites) {
        mLimit = limit;
        mOffset = offset;

        // Both branches mark the same id pending; only the restartable that is started differs.
        if (favorites) {
            setPendingRequest(PROGRESS_ID);
            start(GET_FAVORITE_ORDERS_REQUEST);
        } else {
            setPendingRequest(PROGRESS_ID);
            start(GET_ORDERS_REQUEST);
        }
    }

    public boolean isLoadingOrders() {
        return isPendingRequest(PROGRESS_ID);
    }

    private Observable<UserOrderListResponse> ordersRequest() {
        return ApiClient.getInstance()
                .getUserService()
                .getOrders(mLimit, mOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<UserFavoriteListResponse> favoriteOrdersRequest() {
        return ApiClient.getInstance()
                .getUserService()
                .getFavoriteOrders(mLimit, mOffset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onResponse(UserOrderListView view, BasicResponse apiResponse) {
        removePendingRequest(PROGRESS_ID);

        if (apiResponse != null && apiResponse.isSuccess()) {
            // Tells the two response types apart by runtime type. Any successful response that is
            // not a UserOrderListResponse is cast to UserFavoriteListResponse.
            if (apiResponse instanceof UserOrderListResponse) {
                view.onOrders(((UserOrderListResponse) apiResponse).getOrders());
            } else {
                // Maps each favourite entry to its order and collects them into one list. For
                // example, three favourites give a three-element list handed to onOrders.
                Observable
                        .from(((UserFavoriteListResponse) apiResponse).getFavoriteOrders())
                        .map(UserFavoriteOrder::getOrder)
                        .toList()
                        .subscribe(view::onOrders);
            }
        } else {
            view.onError(null);
        }
    }

    private void onError(UserOrderListView view, Throwable error) {
        removePendingRequest(PROGRESS_ID);

        view.onError(error);
    }
}
