/*
 * Drives the home screen's three network loads through BasePresenter's request helpers: the
 * serving addresses, the past-order history, and a single reorder with its menu item details.
 * onCreate registers a progress callback for each request id, plus a restartableFirst factory with
 * success and error handlers. The public request methods store their inputs in @State fields, mark
 * the id pending and start it, and the factories read those fields back, so a field must be set
 * before start. Every handler clears the pending flag first, which makes the isLoading queries
 * turn false. A successful address list is cached in mAddresses and replayed to views unless a
 * fresh query is asked for.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.location.Location;
import android.os.Bundle;

import androidx.core.util.Pair;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Reorder;
import gr.bribenor.com.clickdelivery.api.model.ReorderProduct;
import gr.bribenor.com.clickdelivery.api.model.response.AddressListResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserOrderListResponse;
import gr.bribenor.com.clickdelivery.api.service.AddressService;
import gr.bribenor.com.clickdelivery.api.service.MenuItemService;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.HomeFragmentView;

import icepick.State;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentView> {

    /**
     * These ids key the progress callbacks, the restartableFirst registrations and the pending
     * flags, and they must stay distinct within this presenter.
     */
    private static final int ADDRESS_LIST_REQUEST = 1;
    private static final int ORDER_LIST_REQUEST = 2;
    private static final int GET_REORDER_REQUEST = 3;

    /**
     * A boxed Long, so it stays null until requestAddresses(long, boolean) sets it, and it is then
     * passed to the address query as null.
     */
    @State
    Long mRestaurantId;
    /**
     * Shared by the address and order-history factories. When it is null, both send null latitude
     * and longitude.
     */
    @State
    Location mLocation;
    /**
     * Holds the last successful address list so it can be replayed without a network call. The
     * ParcelerBundler carries it through the saved state.
     */
    @State(ParcelerBundler.class)
    List<Address> mAddresses;
    /**
     * Read by the reorder factory. It stays 0 until requestReorder sets it.
     */
    @State
    long mReorderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view may be detached when progress changes, hence the null check before notifying.
        progress(ADDRESS_LIST_REQUEST, (homeFragmentView, inProgress) -> {
            if (homeFragmentView != null) {
                homeFragmentView.onProgressChange(inProgress);
            }
        });

        progress(ORDER_LIST_REQUEST, (homeFragmentView, inProgress) -> {
            if (homeFragmentView != null) {
                homeFragmentView.onReorderHistoryProgressChange(inProgress);
            }
        });

        progress(GET_REORDER_REQUEST, (homeFragmentView, inProgress) -> {
            if (homeFragmentView != null) {
                homeFragmentView.onReorderProgressChanged(inProgress);
            }
        });

        // On success the list is cached before the view is told. A null or unsuccessful response
        // reaches onError with a null throwable, which the view must accept.
        restartableFirst(ADDRESS_LIST_REQUEST, this::listAddressRequest, (homeFragmentView, addressesResponse) -> {
            removePendingRequest(ADDRESS_LIST_REQUEST);
            if (addressesResponse != null && addressesResponse.isSuccess()) {
                mAddresses = addressesResponse.getAddresses();
                homeFragmentView.onAddresses(addressesResponse.getAddresses());
            } else {
                homeFragmentView.onError(null);
            }
        }, (homeFragmentView, throwable) -> {
            removePendingRequest(ADDRESS_LIST_REQUEST);
            homeFragmentView.onError(throwable);
        });

        restartableFirst(ORDER_LIST_REQUEST, this::reorderHistoryRequest, (view, userOrderListResponse) -> {
            removePendingRequest(ORDER_LIST_REQUEST);
            if (userOrderListResponse != null && userOrderListResponse.isSuccess()) {
                view.onReorderHistory(userOrderListResponse.getOrders());
            } else {
                view.onReorderHistoryError(null);
            }
        }, (homeFragmentView, throwable) -> {
            removePendingRequest(ORDER_LIST_REQUEST);
            homeFragmentView.onReorderHistoryError(throwable);
        });

        // Fetches the reorder, then loads menu details for its products. The Pair::new selector
        // pairs the reorder response with the details map, so the success handler gets both. A
        // missing or error response becomes a plain Exception and goes to the error handler.
        restartableFirst(GET_REORDER_REQUEST, () -> {
            return ApiClient.getInstance().getOrderService().getReorder(mReorderId)
                    .flatMap(response -> {
                        if (response != null && !response.isError()) {
                            return reorderProductDetailsRequest(response.getReorder());
                        } else {
                            return Observable.error(new Exception());
                        }
                    }, Pair::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (homeFragmentView, pair) -> {
            removePendingRequest(GET_REORDER_REQUEST);
            if (pair != null) {
                homeFragmentView.onReorder(pair.first.getReorder(), pair.second);
            } else {
                homeFragmentView.onReorderError(null);
            }
        }, (homeFragmentView, throwable) -> {
            removePendingRequest(GET_REORDER_REQUEST);
            homeFragmentView.onReorderError(throwable);
        });
    }

    public boolean isLoadingAddresses() {
        return isPendingRequest(ADDRESS_LIST_REQUEST);
    }

    public boolean isLoadingReorderHistory() {
        return isPendingRequest(ORDER_LIST_REQUEST);
    }

    public boolean isLoadingReorder() {
        return isPendingRequest(GET_REORDER_REQUEST);
    }

    /**
     * The cached list is returned when one exists and queried is false, and otherwise the
     * addresses are fetched again. mLocation is not cleared here, so a location stored earlier
     * still goes with this query. For example, requestAddresses(5, false) with nothing cached
     * fetches for id 5; a second requestAddresses(5, false) then replays the cached list with no
     * network call.
     */
    public void requestAddresses(long restaurantId, boolean queried) {
        if (mAddresses != null && !queried) {
            view().forEach(homeFragmentView -> {
                if (homeFragmentView != null) {
                    homeFragmentView.onAddresses(mAddresses);
                }
            });
        } else {
            mRestaurantId = restaurantId;
            setPendingRequest(ADDRESS_LIST_REQUEST);
            start(ADDRESS_LIST_REQUEST);
        }
    }

    /**
     * This mirrors the restaurant-id variant. mRestaurantId keeps whatever an earlier call stored
     * and is sent along with the new location.
     */
    public void requestAddresses(Location location, boolean queried) {
        if (mAddresses != null && !queried) {
            view().forEach(homeFragmentView -> {
                if (homeFragmentView != null) {
                    homeFragmentView.onAddresses(mAddresses);
                }
            });
        } else {
            mLocation = location;
            setPendingRequest(ADDRESS_LIST_REQUEST);
            start(ADDRESS_LIST_REQUEST);
        }
    }

    /**
     * Sends whatever mLocation was stored last, which is null if none was ever set.
     */
    public void requestReorderHistory() {
        setPendingRequest(ORDER_LIST_REQUEST);
        start(ORDER_LIST_REQUEST);
    }

    public void requestReorderHistory(Location location) {
        mLocation = location;
        setPendingRequest(ORDER_LIST_REQUEST);
        start(ORDER_LIST_REQUEST);
    }

    public void requestReorder(long reorderId) {
        mReorderId = reorderId;
        setPendingRequest(GET_REORDER_REQUEST);
        start(GET_REORDER_REQUEST);
    }

    /**
     * Builds a map of menu items for the reorder's valid products by subscribing to one
     * getMenuItem call per product. Failed calls and unsuccessful or empty responses are dropped
     * silently, so a product can be missing from the map.
     */
    private Observable<Map<String, MenuItem>> reorderProductDetailsRequest(Reorder reorder) {
        // Products with an offer are keyed by "productId offer", the rest by product id alone
        Map<String, MenuItem> details = new LinkedHashMap<>();
        // A reorder without products yields an empty map.
        if (reorder.hasProducts()) {
            MenuItemService menuItemService = ApiClient.getInstance().getMenuItemService();
            Observable.from(reorder.getProducts())
                    .filter(ReorderProduct::isValid)
                    .forEach(reorderProduct -> {
                        if (reorderProduct.getOffer() != null) {
                            // The call is skipped when the key is already filled. For example,
                            // product "12" with offer 3 uses key "12 3", and a second line with
                            // the same pair reuses that entry.
                            if (details.get(reorderProduct.getProductId() + " " + reorderProduct.getOffer()) == null) {
                                menuItemService.getMenuItem(reorder.getRestaurantId(), reorderProduct.getProductId(), reorderProduct.getOffer())
                                        .subscribe(menuResponse -> {
                                            if (menuResponse != null && menuResponse.isSuccess() && menuResponse.getMenuItem() != null) {
                                                details.put(reorderProduct.getProductId() + " " + reorderProduct.getOffer(), menuResponse.getMenuItem());
                                            }
                                        }, throwable -> {
                                        });
                            }
                        } else {
                            // With no offer, the key is the product id alone.
                            if (details.get(reorderProduct.getProductId()) == null) {
                                menuItemService.getMenuItem(reorder.getRestaurantId(), reorderProduct.getProductId())
                                        .subscribe(menuResponse -> {
                                            if (menuResponse != null && menuResponse.isSuccess() && menuResponse.getMenuItem() != null) {
                                                details.put(reorderProduct.getProductId(), menuResponse.getMenuItem());
                                            }
                                        }, throwable -> {
                                        });
                            }
                        }
                    });
        }
        // The map is emitted as it stands, even if it is empty.
        return Observable.just(details);
    }

    /**
     * Latitude and longitude are null when no location is stored. The call runs on the io
     * scheduler and delivers on the main thread.
     */
    private Observable<AddressListResponse> listAddressRequest() {
        final AddressService addressService = ApiClient.getInstance().getAddressService();
        Double lat = (mLocation != null) ? mLocation.getLatitude() : null;
        Double lng = (mLocation != null) ? mLocation.getLongitude() : null;
        return addressService.getAddressList(mRestaurantId, lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same location rule as the address request, so history without a stored location is
     * queried with null coordinates.
     */
    private Observable<UserOrderListResponse> reorderHistoryRequest() {
        final UserService userService = ApiClient.getInstance().getUserService();
        Double lat = (mLocation != null) ? mLocation.getLatitude() : null;
        Double lng = (mLocation != null) ? mLocation.getLongitude() : null;

        return userService.getReorderHistory(lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
