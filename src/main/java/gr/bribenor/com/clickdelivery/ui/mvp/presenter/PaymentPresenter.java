/*
 * Lets a PaymentView fetch a PayPal vault ticket URL and add an account from a nonce. Each request
 * method marks its id pending and starts the factory registered in onCreate. The handlers clear
 * the mark and report to the view on the main thread, and requests that were still pending have
 * their progress shown again after recreation.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PaymentView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaymentPresenter extends BasePresenter<PaymentView> {

    /**
     * These ids are local to this presenter and reuse values that other presenters use for
     * different calls.
     */
    private final static int PAYPAL_TICKET_URL_FOR_VAULT_REQUEST = 1;
    private final static int ADD_PAYPAL_ACCOUNT_REQUEST = 2;

    /**
     * Stored so the add factory can read it when the request starts.
     */
    @State String mNonce;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        progress(ADD_PAYPAL_ACCOUNT_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        // Each id is checked separately because both requests can be pending together.
        if (savedState != null) {

            if (isPendingRequest(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST)) {
                progress(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST, true);
            }

            if (isPendingRequest(ADD_PAYPAL_ACCOUNT_REQUEST)) {
                progress(ADD_PAYPAL_ACCOUNT_REQUEST, true);
            }

        }

        restartableFirst(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST,
                () -> ApiClient.getInstance().getPaymentService().getPayPalTicketURLForVault()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                , (view, res) -> {
                    // The mark is cleared on every outcome, so a finished request is not treated
                    // as pending after recreation.
                    removePendingRequest(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST);

                    if (res != null && res.isSuccess()) {
                        view.onPayPalTicketURLForVault(res.getTicketUrl());
                    } else {
                        // A null throwable marks a response that arrived but was missing or
                        // unsuccessful.
                        view.onPayPalTicketURLForVaultError(null);
                    }
                }, (view, error) -> {
                    removePendingRequest(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST);
                    view.onPayPalTicketURLForVaultError(error);
                });


        this.restartableFirst(ADD_PAYPAL_ACCOUNT_REQUEST,
                () -> ApiClient.getInstance().getPaymentService().addPayPalAccountWithNonce(mNonce)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                , (view, res) -> {
                    removePendingRequest(ADD_PAYPAL_ACCOUNT_REQUEST);

                    if (res != null && res.isSuccess()) {
                        // Success carries no account data, so the view only learns that the add
                        // worked.
                        view.onPayPalAccountAdd();
                    } else {
                        view.onPayPalAccountAddError(null);
                    }
                }, (view, error) -> {
                    removePendingRequest(ADD_PAYPAL_ACCOUNT_REQUEST);
                    view.onPayPalAccountAddError(error);
                });

    }

    public void requestPayPalTicketURLForVault() {

        setPendingRequest(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST);
        start(PAYPAL_TICKET_URL_FOR_VAULT_REQUEST);

    }

    public void requestPayPalAccountAdd(String nonce) {

        // Set before start because the factory takes the nonce from this field.
        this.mNonce = nonce;
        setPendingRequest(ADD_PAYPAL_ACCOUNT_REQUEST);
        start(ADD_PAYPAL_ACCOUNT_REQUEST);

    }

}
