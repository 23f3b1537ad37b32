/*
 * Saves one address through a single restartable request and reports the stored result to the
 * view. requestAddressSave keeps the address in saved state via the Parceler bundler, marks the
 * request pending and starts it. request() reads that field when it subscribes. Both outcomes
 * clear the pending mark before calling the view. While the save is pending, progress is shown
 * again after recreation.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.response.AddressResponse;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddressDetailsView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressDetailsPresenter extends BasePresenter<AddressDetailsView> {

    private static final int SAVE_ADDRESS_REQUEST = 1;

    /**
     * Parceled into saved state so that a save started again after recreation still has its
     * address.
     */
    @State(ParcelerBundler.class)
    Address mAddress;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(SAVE_ADDRESS_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        // Only this presenter's single id is checked, so the indicator comes back just for an
        // unfinished save.
        if (savedState != null && isPendingRequest(SAVE_ADDRESS_REQUEST)) {
            progress(SAVE_ADDRESS_REQUEST, true);
        }

        restartableFirst(
                SAVE_ADDRESS_REQUEST,
                () -> request(),
                (view, response) -> {
                    removePendingRequest(SAVE_ADDRESS_REQUEST);
                    // A null or unsuccessful body is reported through onError with no throwable.
                    if (response == null || !response.isSuccess()) {
                        view.onError(null);

                        return;
                    }

                    view.onAddressSaved(response.getAddress());
                },
                (view, error) -> {
                    removePendingRequest(SAVE_ADDRESS_REQUEST);
                    view.onError(error);
                }
        );
    }

    public void requestAddressSave(Address address) {
        mAddress = address;
        setPendingRequest(SAVE_ADDRESS_REQUEST);
        start(SAVE_ADDRESS_REQUEST);
    }

    public boolean isSavingAddress() {
        return isPendingRequest(SAVE_ADDRESS_REQUEST);
    }

    private Observable<AddressResponse> request() {

        // Uses saveAddress only; the call runs on the io scheduler and the response is delivered
        // on the main thread.
        return ApiClient.getInstance().getAddressService()
                .saveAddress(mAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
