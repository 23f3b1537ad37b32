/*
 * Loads the user's address list, with an optional restaurant id, through one restartable request,
 * and sends delete calls outside that mechanism. requestAddresses stores the id in saved state,
 * marks the request pending and starts it. The result or error clears the mark and then reaches
 * the view. Progress is tied to the list request and shown again after recreation while any
 * request is pending.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressListView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class AddressListPresenter extends BasePresenter<AddressListView> {

    private final static int ADDRESS_LIST_REQUEST = 1;

    /**
     * Boxed Long so that null can be sent; the no-argument overload passes exactly that.
     */
    @State
    Long mRestaurantId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(ADDRESS_LIST_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChange(progressing);
            }
        });

        // With one tracked id, any pending request is the address list request.
        if (savedState != null && hasPendingRequests()) {
            progress(ADDRESS_LIST_REQUEST, true);
        }

        restartableFirst(
                ADDRESS_LIST_REQUEST,
                () -> ApiClient.getInstance().getAddressService()
                        .getAddressList(mRestaurantId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(ADDRESS_LIST_REQUEST);
                    if (response == null || !response.isSuccess()) {
                        view.onError(null);
                        return;
                    }

                    view.onAddresses(response.getAddresses());
                },
                (view, error) -> {
                    removePendingRequest(ADDRESS_LIST_REQUEST);
                    view.onError(error);
                }
        );
    }

    public void requestAddresses() {
        requestAddresses(null);
    }

    public void requestAddresses(Long restaurantId) {
        mRestaurantId = restaurantId;
        setPendingRequest(ADDRESS_LIST_REQUEST);
        start(ADDRESS_LIST_REQUEST);
    }

    /**
     * Checks every pending mark, which here means only the list request.
     */
    public boolean isLoadingAddresses() {
        return hasPendingRequests();
    }

    public void requestAddressDelete(Long addressId) {
        // Not registered as a restartable or marked pending, so the view hears nothing. The
        // response and any error are both discarded, and the list is not reloaded from here.
        ApiClient.getInstance().getAddressService()
                .deleteAddress(addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, e -> {
                });
    }

}
