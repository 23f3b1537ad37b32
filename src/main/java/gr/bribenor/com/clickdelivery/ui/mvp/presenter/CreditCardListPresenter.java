/*
 * Loads the user's saved credit cards and deletes one by token through the payment service,
 * reporting to a CreditCardListView. Each request is registered once in onCreate and started by
 * its public method. Both requests share PROGRESS_ID as their pending and progress key, so one
 * indicator covers whichever is running. Every callback clears that key before it tells the view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CreditCardListView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreditCardListPresenter extends BasePresenter<CreditCardListView> {

    private static final int GET_CREDIT_CARDS_REQUEST = 1;

    private static final int DELETE_CREDIT_CARD_REQUEST = 2;

    /**
     * Progress and pending state are tracked under this id rather than the request ids. As a
     * result, isLoadingCreditCards is true while a delete is in flight as well.
     */
    private static final int PROGRESS_ID = 3;

    @State
    String mToken;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(PROGRESS_ID, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        if (savedState != null && hasPendingRequests()) {
            progress(PROGRESS_ID, true);
        }

        restartableFirst(
                GET_CREDIT_CARDS_REQUEST,
                () -> ApiClient.getInstance().getPaymentService()
                        .getCreditCards()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, creditCardListResponse) -> {
                    removePendingRequest(PROGRESS_ID);

                    // A null response and an unsuccessful one are treated alike: the view gets
                    // onError with no throwable. This separates them from network failures, which
                    // pass the throwable.
                    if (creditCardListResponse != null && creditCardListResponse.isSuccess()) {
                        view.onCreditCards(creditCardListResponse.getCreditCards());
                    } else {
                        view.onError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(PROGRESS_ID);

                    view.onError(throwable);
                }
        );

        // The delete factory reads mToken when the request runs, which is why deleteCreditCard
        // stores it first. Because it is a saved field, it is still set after recreation.
        restartableFirst(
                DELETE_CREDIT_CARD_REQUEST,
                () -> ApiClient.getInstance().getPaymentService()
                        .deleteCreditCard(mToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, basicResponse) -> {
                    removePendingRequest(PROGRESS_ID);

                    if (basicResponse != null && basicResponse.isSuccess()) {
                        view.onCreditCardDeleted();
                    } else {
                        view.onDeleteError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(PROGRESS_ID);

                    view.onDeleteError(throwable);
                }
        );
    }

    public void requestCreditCards() {
        setPendingRequest(PROGRESS_ID);
        start(GET_CREDIT_CARDS_REQUEST);
    }

    public void deleteCreditCard(String token) {
        mToken = token;

        setPendingRequest(PROGRESS_ID);
        start(DELETE_CREDIT_CARD_REQUEST);
    }

    public boolean isLoadingCreditCards() {
        return isPendingRequest(PROGRESS_ID);
    }
}
