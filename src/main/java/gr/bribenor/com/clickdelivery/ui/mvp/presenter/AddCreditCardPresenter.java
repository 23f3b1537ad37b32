/*
 * Fetches a credit-card payment ticket URL for the view through a single restartable request.
 * requestPaymentTicket marks the request pending and starts it. Either outcome clears the pending
 * mark first, then reports to the view as a ticket URL or an error. A progress callback forwards
 * the loading state to the view, and after recreation with a pending request the indicator is
 * shown again.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.AddCreditCardView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class AddCreditCardPresenter extends BasePresenter<AddCreditCardView> {

    private static final int PAYMENT_TICKET_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(PAYMENT_TICKET_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        // With only one request id here, any pending request is the ticket request.
        if (savedState != null && hasPendingRequests()) {
            progress(PAYMENT_TICKET_REQUEST, true);
        }

        restartableFirst(
                PAYMENT_TICKET_REQUEST,
                () -> ApiClient.getInstance().getPaymentService().getCreditCardTicket()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(PAYMENT_TICKET_REQUEST);
                    // A null body or an isSuccess of false is reported through onError with no
                    // throwable, the same callback used for thrown errors.
                    if (response == null || !response.isSuccess()) {
                        view.onError(null);

                        return;
                    }

                    view.onTicket(response.getTicketUrl());
                },
                (view, error) -> {
                    removePendingRequest(PAYMENT_TICKET_REQUEST);
                    view.onError(error);
                }
        );
    }

    public void requestPaymentTicket() {
        setPendingRequest(PAYMENT_TICKET_REQUEST);
        start(PAYMENT_TICKET_REQUEST);
    }

    public boolean isLoadingPaymentTicket() {
        return isPendingRequest(PAYMENT_TICKET_REQUEST);
    }

}
