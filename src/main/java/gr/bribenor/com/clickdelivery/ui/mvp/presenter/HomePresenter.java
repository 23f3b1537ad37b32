/*
 * Runs the home screen's logout, serving-address lookup and privacy-profile fetch through
 * BasePresenter's request helpers. onCreate wires each request id to a progress callback and to a
 * restartableFirst factory with handlers, and the public methods mark the id pending and start it.
 * All three requests drive the same onProgressChanged indicator. After recreation, any id still
 * pending has its progress shown again. Logout clears the stored credentials and the current user
 * whether or not the server call succeeds.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.service.AddressService;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.mvp.view.HomeView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeView> {

    private static final int LOGOUT_REQUEST = 1;
    private static final int SERVING_ADDRESSES_REQUEST = 2;
    private static final int USER_PRIVACY_DATA_FETCH_REQUEST = 3;

    /**
     * Read by the serving-addresses factory. It is 0 until requestServingAddresses sets it.
     */
    @State
    long mRestaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three callbacks drive one indicator, so the view cannot tell which request is
        // running.
        progress(LOGOUT_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        progress(SERVING_ADDRESSES_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        progress(USER_PRIVACY_DATA_FETCH_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        // Show progress again for requests still pending after recreation
        if (savedInstanceState != null) {
            if (isPendingRequest(LOGOUT_REQUEST)) {
                progress(LOGOUT_REQUEST, true);
            }
            if (isPendingRequest(SERVING_ADDRESSES_REQUEST)) {
                progress(SERVING_ADDRESSES_REQUEST, true);
            }
            if (isPendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST)) {
                progress(USER_PRIVACY_DATA_FETCH_REQUEST, true);
            }
        }

        // Success and error both go to handleLogoutResponse, so the local logout completes even
        // when the server call fails.
        restartableFirst(LOGOUT_REQUEST, () -> {
            final UserService userService = ApiClient.getInstance().getUserService();
            return userService.logout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (view, logoutResponse) -> {
            handleLogoutResponse(view);
        }, (view, throwable) -> {
            handleLogoutResponse(view);
        });

        restartableFirst(SERVING_ADDRESSES_REQUEST, () -> {
            final AddressService addressService = ApiClient.getInstance().getAddressService();
            return addressService.getAddressList(mRestaurantId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (view, addressListResponse) -> {
            removePendingRequest(SERVING_ADDRESSES_REQUEST);
            // Failure and an unsuccessful response both arrive as null, so the view handles a
            // single callback.
            view.onServingAddresses((addressListResponse != null && addressListResponse.isSuccess()) ? addressListResponse.getAddresses() : null);
        }, (view, throwable) -> {
            removePendingRequest(SERVING_ADDRESSES_REQUEST);
            view.onServingAddresses(null);
        });

        restartableFirst(USER_PRIVACY_DATA_FETCH_REQUEST, () -> {
            return ApiClient.getInstance().getPrivacyService().getPrivacyProfile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (view, userPrivacyDataResponse) -> {
            // Unlike the address request, an unsuccessful response is reported through the error
            // callback with a null throwable.
            removePendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST);
            if (userPrivacyDataResponse != null && userPrivacyDataResponse.isSuccess()) {
                view.onUserPrivacyDataFetched(userPrivacyDataResponse);
            } else {
                view.onUserPrivacyDataFetchError(null);
            }
        }, (view, throwable) -> {
            removePendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST);
            view.onUserPrivacyDataFetchError(throwable);
        });
    }

    public void requestPrivacyDataFetch() {
        setPendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST);
        start(USER_PRIVACY_DATA_FETCH_REQUEST);
    }

    /**
     * Credentials are cleared before the network call, so they are gone even if no response ever
     * arrives.
     */
    public void requestLogout() {
        clearUserCredentials();
        setPendingRequest(LOGOUT_REQUEST);
        start(LOGOUT_REQUEST);
    }

    public void requestServingAddresses(long restaurantId) {
        mRestaurantId = restaurantId;
        setPendingRequest(SERVING_ADDRESSES_REQUEST);
        start(SERVING_ADDRESSES_REQUEST);
    }

    /**
     * Clears the current user, then the pending flag, and only then tells the view that logout is
     * done.
     */
    private void handleLogoutResponse(HomeView homeActivity) {
        UserManager.getInstance().setUser(null);
        removePendingRequest(LOGOUT_REQUEST);
        homeActivity.onLogoutComplete();
    }

    private void clearUserCredentials() {
        Storage.getInstance().clearUserCredentials();
    }
}
