/*
 * Submits an address and reports the returned address to the view through one restartable request.
 * saveAddress keeps the address in saved state, marks the request pending and starts it. request()
 * picks the endpoint from the login state at subscription time. On success the returned address is
 * passed on, with its area taken from the submitted address when the response lacks one. Both
 * outcomes clear the pending mark first.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.response.AddressResponse;
import gr.bribenor.com.clickdelivery.api.service.AddressService;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressVerificationView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressVerificationPresenter extends BasePresenter<AddressVerificationView> {

    private static final int SAVE_ADDRESS_REQUEST = 1;

    /**
     * Parceled into saved state, so after recreation it is still there both for a restarted
     * request and for the area fallback in the success callback.
     */
    @State(ParcelerBundler.class)
    Address mAddress;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(SAVE_ADDRESS_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChange(progressing);
            }
        });

        // hasPendingRequests is enough here because this presenter tracks a single id.
        if (savedState != null && hasPendingRequests()) {
            progress(SAVE_ADDRESS_REQUEST, true);
        }

        restartableFirst(
                SAVE_ADDRESS_REQUEST,
                () -> request()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(SAVE_ADDRESS_REQUEST);
                    // A null body or a false isSuccess is reported through onError with no
                    // throwable.
                    if (response == null || !response.isSuccess()) {
                        view.onError(null);
                        return;
                    }

                    Address address = response.getAddress();
                    if (address != null && address.getAreaObj() == null) {
                        // Keep the submitted area when the response has none
                        address.setAreaObj(mAddress.getAreaObj());
                    }

                    view.onSaveCompleted(response.getAddress());
                },
                (view, error) -> {
                    removePendingRequest(SAVE_ADDRESS_REQUEST);
                    view.onError(error);
                }
        );
    }

    private Observable<AddressResponse> request() {
        AddressService service = ApiClient.getInstance().getAddressService();

        // Logged-in users go through saveAddress and others through cleanAddress. Both return the
        // same AddressResponse, so one success callback handles either path.
        if (UserManager.getInstance().isLoggedIn()) {
            return service.saveAddress(mAddress);
        } else {
            return service.cleanAddress(mAddress);
        }
    }

    public void saveAddress(Address address) {
        mAddress = address;
        setPendingRequest(SAVE_ADDRESS_REQUEST);
        start(SAVE_ADDRESS_REQUEST);
    }

    public boolean isSavingAddress() {
        return isPendingRequest(SAVE_ADDRESS_REQUEST);
    }

}
