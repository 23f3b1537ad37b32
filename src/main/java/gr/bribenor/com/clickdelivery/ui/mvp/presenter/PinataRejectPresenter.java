/*
 * Sends a pinata rejection. rejectPinata stores the id and starts request 1, whose factory builds
 * the call from that id on an IO thread.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PinataRejectView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PinataRejectPresenter extends BasePresenter<PinataRejectView> {

    private static final int REJECT_PINATA_REQUEST = 1;

    @State Long mPinataId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The outcome of a rejection is not reported to the view
        restartableFirst(REJECT_PINATA_REQUEST, () -> ApiClient.getInstance().getPinataService()
                .rejectPinata(mPinataId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {

                }, (view, error) -> {

                });

    }

    public void rejectPinata(long pinataId) {
        mPinataId = pinataId;

        // Unlike the accept flow, no pending mark or progress is set, so nothing is shown again
        // after recreation.
        start(REJECT_PINATA_REQUEST);
    }
}
