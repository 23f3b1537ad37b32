/*
 * Loads a restaurant list for one of three kinds of location: coordinates, an area slug, or a
 * business or place address slug, each with a sort and JSON filters. It also loads pinata offers
 * for a separate pair of coordinates. Each public request method clears the old location fields,
 * sets new ones and starts a restartable, whose request() then chooses the endpoint from the
 * fields that are set. The fields are @State, so a request resumed after recreation repeats the
 * same query. Only the restaurant request drives the progress indicator and the pending flag.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantListResponse;
import gr.bribenor.com.clickdelivery.api.service.RestaurantService;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RestaurantListView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RestaurantListPresenter extends BasePresenter<RestaurantListView> {

    private static final int RESTAURANTS_REQUEST = 1;
    /**
     * A separate id, so the pinata request runs on its own and never touches the restaurant
     * progress or pending state.
     */
    private static final int PINATA_REQUEST = 2;

    @State
    Double mLatitude;

    @State
    Double mLongitude;

    @State
    String mSort;

    @State
    String mFilters;

    @State
    String mAreaSlug;

    @State
    String mAddressSlug;

    @State
    Address.Scope mScope;

    @State
    Double mPinataLatitude;

    @State
    Double mPinataLongitude;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(RESTAURANTS_REQUEST, (v, active) -> {
            if (v != null) v.onProgressChanged(active);
        });

        // After recreation with a load still pending, the indicator is switched back on.
        if (savedState != null && isPendingRequest(RESTAURANTS_REQUEST))
            progress(RESTAURANTS_REQUEST, true);

        restartableFirst(RESTAURANTS_REQUEST,
                this::request,
                (v, response) -> {
                    // Cleared first, so isLoadingRestaurants is already false inside onRestaurants
                    // or onError.
                    removePendingRequest(RESTAURANTS_REQUEST);
                    if (response != null && response.isSuccess()) {
                        v.onRestaurants(response.getRestaurants(), response.getFilters(),
                                response.getSortingFilters(), response.getArea(), response.getRestaurantFeaturedMenuItems());
                    } else {
                        // An unsuccessful response gives onError a null throwable, while thrown
                        // failures pass the error itself.
                        v.onError(null);
                    }
                }, (v, error) -> {
                    removePendingRequest(RESTAURANTS_REQUEST);
                    v.onError(error);
                });

        restartableFirst(PINATA_REQUEST,
                () -> ApiClient.getInstance().getPinataService().getOffers(mPinataLatitude, mPinataLongitude)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (v, pinataResponse) -> {
                    // The view only hears about a pinata that has offers, with its tier colours
                    // updated first; pinata errors reach an empty handler and are dropped.
                    if (pinataResponse != null && pinataResponse.getPinata() != null && pinataResponse.getPinata().hasOffers()) {
                        Pinata pinata = pinataResponse.getPinata();
                        pinata.updateTiersColor();
                        v.onPinata(pinata);
                    }
                }, (v, error) -> {
                });
    }

    private Observable<RestaurantListResponse> request() {
        Observable<RestaurantListResponse> restaurantsObservable;

        // A scope is used only together with a non-empty address slug; for example, BUSINESS with
        // an empty slug falls through to the coordinate or area branch.
        if ((mScope == Address.Scope.BUSINESS) && !TextUtils.isEmpty(mAddressSlug)) {
            restaurantsObservable = ApiClient.getInstance().getBusinessRestaurantService()
                    .getRestaurantList(mAddressSlug, mSort, mFilters);
        } else if ((mScope == Address.Scope.PLACE) && !TextUtils.isEmpty(mAddressSlug)) {
            restaurantsObservable = ApiClient.getInstance().getPlacesRestaurantService()
                    .getRestaurantList(mAddressSlug, mSort, mFilters);
        } else {
            RestaurantService restaurantService = ApiClient.getInstance().getRestaurantService();
            // An area slug takes precedence over coordinates; the coordinate overload of
            // requestRestaurants leaves mAreaSlug null, so its coordinates are used.
            restaurantsObservable = TextUtils.isEmpty(mAreaSlug) ?
                    restaurantService.getRestaurantList(mLatitude, mLongitude, mSort, mFilters)
                    :
                    restaurantService.getRestaurantList(mAreaSlug, mSort, mFilters);
        }
        return restaurantsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void requestRestaurants(double latitude, double longitude, String sort, JsonObject filters) {
        // Clears the location fields so that values left over from an earlier query cannot send
        // this one to a different endpoint.
        resetParams();
        mLatitude = latitude;
        mLongitude = longitude;
        mSort = sort;
        // filters must not be null; it is sent and saved as its JSON text.
        mFilters = filters.toString();
        startLoadingRestaurants();
    }

    public void requestRestaurants(String areaSlug, String sort, JsonObject filters) {
        resetParams();
        mAreaSlug = areaSlug;
        mSort = sort;
        mFilters = filters.toString();
        startLoadingRestaurants();
    }

    public void requestScopedRestaurants(String addressSlug, String sort, JsonObject filters, Address.Scope scope) {
        resetParams();
        mScope = scope;
        mAddressSlug = addressSlug;
        mSort = sort;
        mFilters = filters.toString();
        startLoadingRestaurants();
    }

    public void requestPinata(double latitude, double longitude) {
        // Pinata coordinates are kept apart from the list coordinates, so resetParams never clears
        // them.
        mPinataLatitude = latitude;
        mPinataLongitude = longitude;
        start(PINATA_REQUEST);
    }

    public boolean isLoadingRestaurants() {
        return isPendingRequest(RESTAURANTS_REQUEST);
    }

    private void startLoadingRestaurants() {
        start(RESTAURANTS_REQUEST);
        // Marks the load as pending, so isLoadingRestaurants reports true until a callback removes
        // the flag.
        setPendingRequest(RESTAURANTS_REQUEST);
    }

    /**
     * mScope is not reset, but it only matters alongside mAddressSlug, which is. After a scoped
     * query, requestRestaurants with an area slug leaves mScope set, but the null slug routes it
     * to the area branch. Sort and filters are always set again by the callers.
     */
    private void resetParams() {
        mLongitude = null;
        mLatitude = null;
        mAreaSlug = null;
        mAddressSlug = null;
    }
}
