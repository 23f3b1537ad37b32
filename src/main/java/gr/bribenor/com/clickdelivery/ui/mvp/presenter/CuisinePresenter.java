/*
 * Fetches a cuisine by name and the user's address list as two independent requests. Each request
 * has its own id for progress, pending state and view callbacks on a CuisineView. onCreate wires
 * the progress callbacks and registers both requests. requestCuisine and requestAddresses each
 * mark their request pending and start it, and each result or error clears that mark, which is
 * what the isLoading methods report.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CuisineView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CuisinePresenter extends BasePresenter<CuisineView> {

    private static final int CUISINE_REQUEST = 1;

    private static final int ADDRESS_LIST_REQUEST = 2;

    @State String mCuisineName;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(CUISINE_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onCuisineProgressChanged(progressing);
            }
        });

        progress(ADDRESS_LIST_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onAddressesProgressChanged(progressing);
            }
        });

        // Each id is checked on its own, so after recreation only the indicator of a request that
        // was actually pending comes back. For example, a pending address load with a finished
        // cuisine load shows only the address progress.
        if (savedState != null) {
            if (isPendingRequest(CUISINE_REQUEST)) {
                progress(CUISINE_REQUEST, true);
            }

            if (isPendingRequest(ADDRESS_LIST_REQUEST)) {
                progress(ADDRESS_LIST_REQUEST, true);
            }
        }

        // The factory reads mCuisineName at run time, so requestCuisine must store the name before
        // calling start.
        restartableFirst(
                CUISINE_REQUEST,
                () -> ApiClient.getInstance().getMiscService()
                        .getCuisine(mCuisineName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, cuisineResponse) -> {
                    removePendingRequest(CUISINE_REQUEST);

                    // Null and unsuccessful responses both reach onCuisineError with a null
                    // throwable, while transport failures pass the throwable instead.
                    if (cuisineResponse != null && cuisineResponse.isSuccess()) {
                        view.onCuisine(cuisineResponse.getCuisine());
                    } else {
                        view.onCuisineError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(CUISINE_REQUEST);

                    view.onCuisineError(throwable);
                }
        );

        restartableFirst(
                ADDRESS_LIST_REQUEST,
                () -> ApiClient.getInstance().getAddressService()
                        .getAddressList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, addressListResponse) -> {
                    removePendingRequest(ADDRESS_LIST_REQUEST);

                    // Addresses use the same split, reported through the address error method.
                    if (addressListResponse != null && addressListResponse.isSuccess()) {
                        view.onAddresses(addressListResponse.getAddresses());
                    } else {
                        view.onAddressesError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(ADDRESS_LIST_REQUEST);

                    view.onAddressesError(throwable);
                }
        );
    }

    public void requestCuisine(String name) {
        mCuisineName = name;

        setPendingRequest(CUISINE_REQUEST);
        start(CUISINE_REQUEST);
    }

    public void requestAddresses() {
        setPendingRequest(ADDRESS_LIST_REQUEST);
        start(ADDRESS_LIST_REQUEST);
    }

    public boolean isLoadingCuisine() {
        return isPendingRequest(CUISINE_REQUEST);
    }

    public boolean isLoadingAddresses() {
        return isPendingRequest(ADDRESS_LIST_REQUEST);
    }
}
