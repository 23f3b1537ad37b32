/*
 * Accepts a pinata offer for a PinataAcceptView. acceptPinata stores the id and offer and starts
 * request 1, whose factory sends the id together with the offer's reservation code. The handler
 * passes the same offer back to the view only when the server both succeeds and reports
 * acceptance.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PinataAcceptView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PinataAcceptPresenter extends BasePresenter<PinataAcceptView> {

    private static final int ACCEPT_PINATA_REQUEST = 1;

    @State Long mPinataId;
    @State(ParcelerBundler.class) PinataOffer mOffer;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(ACCEPT_PINATA_REQUEST, (v, progress) -> {
            if (v != null) {
                v.onProgressChanged(progress);
            }

        });

        // Only one request exists, so any pending mark after recreation means this accept was
        // still running.
        if (savedState != null && hasPendingRequests()) {
            progress(ACCEPT_PINATA_REQUEST, true);
        }

        restartableFirst(ACCEPT_PINATA_REQUEST, () -> {

            // Reads mOffer at start time. acceptPinata starts the request only when the offer is
            // non-null.
            return ApiClient.getInstance().getPinataService()
                    .acceptPinata(mPinataId, mOffer.getReservation().getCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        }, (view, response) -> {
            removePendingRequest(ACCEPT_PINATA_REQUEST);

            // A successful response that is not accepted is treated the same as a failure.
            if (response != null && response.isSuccess() && response.isAccepted()) {
                view.onPinataOfferAccepted(mOffer);

            } else {
                view.onPinataOfferError();
            }
        }, (view, error) -> {
            removePendingRequest(ACCEPT_PINATA_REQUEST);
            view.onPinataOfferError();
        });
    }

    /**
     * The fields are overwritten even for a null offer, which then returns without marking or
     * starting anything.
     */
    public void acceptPinata(long pinataId, PinataOffer offer) {
        mPinataId = pinataId;
        mOffer = offer;

        if (offer == null) return;

        setPendingRequest(ACCEPT_PINATA_REQUEST);
        start(ACCEPT_PINATA_REQUEST);
    }
}
