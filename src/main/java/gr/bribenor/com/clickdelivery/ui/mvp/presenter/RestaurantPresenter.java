/*
 * Loads one restaurant, validates a cart and marks a restaurant as a favourite for a
 * RestaurantView, each as a restartable request keyed by an int id. Each public request method
 * stores its parameters in @State fields, marks its id pending and starts it. The registered
 * factories read those fields only when they run, so the parameters survive a saved and restored
 * state. Results arrive on the main thread at callbacks that clear the pending marker and pass
 * success or error to the view, and restaurantRequest picks the endpoint from which of id,
 * business slug and chain flag are set.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.request.FavoriteRequest;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantResponse;
import gr.bribenor.com.clickdelivery.api.service.BusinessRestaurantService;
import gr.bribenor.com.clickdelivery.api.service.RestaurantService;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RestaurantView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantPresenter extends BasePresenter<RestaurantView> {
    private static final int RESTAURANT_REQUEST = 1;
    private static final int SET_FAVORITE_RESTAURANT_REQUEST = 2;
    private static final int ORDER_VALIDATE_REQUEST = 3;
    @State
    Long mId;
    @State
    String mSlug;
    @State
    String mBusinessSlug;
    @State
    String mLatitude = null;
    @State
    String mLongitude = null;
    @State(ParcelerBundler.class)
    Cart mCart;
    @State
    long mFavRestaurantId;
    @State
    Boolean mIsChainModel = null;
    @State(ParcelerBundler.class)
    FavoriteRequest mFavoriteRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Only the restaurant and validation requests get progress hooks, so the favourite request
        // runs without any progress indicator.
        progress(RESTAURANT_REQUEST, (view, isStarted) -> {
            if (view != null) {
                view.onProgressChanged(isStarted);
            }
        });

        progress(ORDER_VALIDATE_REQUEST, (view, isStarted) -> {
            if (view != null) {
                view.onValidateProgress(isStarted);
            }
        });


        // After recreation, a request the presenter still reports as pending turns its progress
        // indicator back on, so the view matches the work still in flight.
        if (savedState != null) {
            if (isPendingRequest(RESTAURANT_REQUEST)) {
                progress(RESTAURANT_REQUEST, true);
            }
            if (isPendingRequest(ORDER_VALIDATE_REQUEST)) {
                progress(ORDER_VALIDATE_REQUEST, true);
            }
        }

        // The factory is a method reference, so it reads mId, mSlug and the other lookup fields
        // when the request starts, not when it is registered here.
        restartableFirst(RESTAURANT_REQUEST, this::restaurantRequest,
                (view, response) -> {
                    removePendingRequest(RESTAURANT_REQUEST);
                    // A null or unsuccessful response is reported as an error with no throwable,
                    // which keeps it apart from the transport failure handler below.
                    if (response != null && response.isSuccess()) {
                        view.onRestaurantLoad(response);
                    } else {
                        view.onRestaurantError(null);
                    }
                },
                (view, error) -> {
                    removePendingRequest(RESTAURANT_REQUEST);
                    view.onRestaurantError(error);
                });

        // The favourite result is never passed to the view. Success and failure both just clear
        // the pending marker that isSettingFavoriteRestaurant reads.
        restartableFirst(SET_FAVORITE_RESTAURANT_REQUEST,
                () -> ApiClient.getInstance().getUserService()
                    .setFavoriteRestaurant(mFavRestaurantId, mFavoriteRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> removePendingRequest(SET_FAVORITE_RESTAURANT_REQUEST),
                (view, error) -> removePendingRequest(SET_FAVORITE_RESTAURANT_REQUEST)
        );

        restartableFirst(ORDER_VALIDATE_REQUEST,
                () -> ApiClient.getInstance().getOrderService().validateCart(mCart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(ORDER_VALIDATE_REQUEST);
                    if (response != null && response.isSuccess()) {
                        view.onValidatedCart(response.getValidatedCart());
                    } else {
                        // A server rejection passes the response's error code, or null when there
                        // is no response, and no throwable. The network failure handler below
                        // passes an empty code together with the throwable.
                        view.onValidateError((response != null ? response.getErrorCode() : null), null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(ORDER_VALIDATE_REQUEST);
                    view.onValidateError("", throwable);
                }
        );

    }

    public void requestRestaurant(String slug, boolean isChain) {
        requestRestaurant(slug, isChain, null, null);
    }

    /**
     * A non-empty businessSlug sends restaurantRequest to the business service, which takes no
     * coordinates.
     */
    public void requestBusinessRestaurant(String slug, String businessSlug, boolean isChain) {
        resetParams();
        mSlug = slug;
        mBusinessSlug = businessSlug;
        mIsChainModel = isChain;
        startRestaurantRequest();
    }


    /**
     * Latitude and longitude may be null, as the two-argument overload passes them.
     */
    public void requestRestaurant(String slug, boolean isChain, String latitude, String longitude) {
        resetParams();
        mSlug = slug;
        mLatitude = latitude;
        mLongitude = longitude;
        mIsChainModel = isChain;
        startRestaurantRequest();
    }

    public void requestRestaurant(Long id) {
        requestRestaurant(id, null, null);
    }

    /**
     * Only mId is set, and the chain flag stays null after the reset. An id always wins over a
     * slug in restaurantRequest, so the chain flag is not read on this path.
     */
    public void requestRestaurant(Long id, String latitude, String longitude) {
        resetParams();
        mId = id;
        mLatitude = latitude;
        mLongitude = longitude;
        startRestaurantRequest();
    }

    public void requestBusinessRestaurant(Long id, String businessSlug, String latitude, String longitude) {
        resetParams();
        mId = id;
        mBusinessSlug = businessSlug;
        mLatitude = latitude;
        mLongitude = longitude;
        startRestaurantRequest();
    }
    /**
     * mCart must be assigned before start, because the validation factory reads it when it
     * subscribes.
     */
    public void requestOrderValidate(Cart cart) {
        mCart = cart;
        setPendingRequest(ORDER_VALIDATE_REQUEST);
        start(ORDER_VALIDATE_REQUEST);
    }

    public void setFavoriteRestaurant(long restaurantId, FavoriteRequest favoriteRequest) {
        mFavRestaurantId = restaurantId;
        mFavoriteRequest = favoriteRequest;
        setPendingRequest(SET_FAVORITE_RESTAURANT_REQUEST);
        start(SET_FAVORITE_RESTAURANT_REQUEST);
    }

    /* Getters */
    public boolean isLoadingRestaurant() {
        return isPendingRequest(RESTAURANT_REQUEST);
    }

    public boolean isSettingFavoriteRestaurant() {
        return isPendingRequest(SET_FAVORITE_RESTAURANT_REQUEST);
    }

    /* Private */
    private void startRestaurantRequest() {
        // The request is marked pending before it starts, so isLoadingRestaurant is already true
        // while it runs and after recreation.
        setPendingRequest(RESTAURANT_REQUEST);
        start(RESTAURANT_REQUEST);
    }

    /**
     * The business service is used when mBusinessSlug is non-empty, otherwise the public service.
     * Within each, mId is tried first, then the chain slug when mIsChainModel is true, then the
     * plain slug. Example: requestBusinessRestaurant("s", "b", true) leaves mId null and
     * mIsChainModel true, so getRestaurantByChainSlug("s", "b") is called.
     */
    private Observable<RestaurantResponse> restaurantRequest() {
        if (!TextUtils.isEmpty(mBusinessSlug)) {
            BusinessRestaurantService restaurantService =
                    ApiClient.getInstance().getBusinessRestaurantService();

            Observable<RestaurantResponse> observable = (mId != null ? restaurantService.getRestaurant(mId, mBusinessSlug) :
                    (mIsChainModel ? restaurantService.getRestaurantByChainSlug(mSlug, mBusinessSlug) :
                                     restaurantService.getRestaurant(mSlug, mBusinessSlug)));
            // Network work runs on the io scheduler, and results are delivered on the Android main
            // thread where the view callbacks run.
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        RestaurantService restaurantService = ApiClient.getInstance().getRestaurantService();

        Observable<RestaurantResponse> observable = (mId != null ? restaurantService.getRestaurant(mId, mLatitude, mLongitude) :
                (mIsChainModel ? restaurantService.getRestaurantByChainSlug(mSlug, mLatitude, mLongitude) :
                                 restaurantService.getRestaurant(mSlug, mLatitude, mLongitude)));
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears every lookup field, so nothing from an earlier request steers the endpoint choice,
     * for example an old id, which takes priority. Cart and favourite fields are left as they are.
     */
    private void resetParams() {
        mId = null;
        mLatitude = null;
        mLongitude = null;
        mBusinessSlug = null;
        mSlug = null;
        mIsChainModel = null;
    }

}
