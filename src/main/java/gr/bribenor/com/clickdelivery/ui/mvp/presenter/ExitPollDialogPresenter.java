/*
 * Sends the user's exit-poll choice for an order and tells the ExitPollDialogView when it is done.
 * The request is not registered in onCreate. Instead, sendExitPollChoice builds an observable and
 * subscribeObservable attaches it with deliverFirst. The request stays marked pending until a
 * callback clears both the mark and the observable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.ui.mvp.view.ExitPollDialogView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExitPollDialogPresenter extends BasePresenter<ExitPollDialogView> {

    private static final int SEND_EXIT_POLL_CHOICE = 1;

    @State Long mOrderId;

    @State String mChoice;

    /**
     * This is not a saved field, so after recreation it is null and subscribeObservable returns
     * without subscribing.
     */
    private Observable<BasicResponse> mObservable;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(SEND_EXIT_POLL_CHOICE, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        if (savedState != null && hasPendingRequests()) {
            progress(SEND_EXIT_POLL_CHOICE, true);
        }
    }

    public void sendExitPollChoice(Long orderId, String choice) {
        mOrderId = orderId;
        mChoice = choice;

        // While an earlier send is unfinished, the existing observable, built with the earlier
        // order id and choice, is subscribed again instead of a new one being built.
        if (mObservable == null) {
            mObservable = ApiClient.getInstance().getUserService()
                    .sendExitPollResponse(orderId, choice)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        subscribeObservable();
    }

    private void subscribeObservable() {
        if (mObservable == null) {
            return;
        }

        setPendingRequest(SEND_EXIT_POLL_CHOICE);

        mObservable.compose(deliverFirst()).subscribe(split(
                (view, basicResponse) -> {
                    mObservable = null;

                    removePendingRequest(SEND_EXIT_POLL_CHOICE);

                    view.onCompleted();
                },
                (view, throwable) -> {
                    mObservable = null;

                    removePendingRequest(SEND_EXIT_POLL_CHOICE);

                    view.onCompleted();
                }
        ));
    }

}
