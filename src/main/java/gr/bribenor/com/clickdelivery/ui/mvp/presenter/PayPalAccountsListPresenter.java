/*
 * Runs five PayPal account requests for a PayPalAccountListView: listing accounts, deleting one,
 * fetching a one-time token, fetching a vault ticket URL and adding an account from a nonce. Each
 * public request method stores any argument in a saved field, marks its id pending and starts it.
 * onCreate registers the matching factory and result handlers, which clear the pending mark before
 * calling the view. After recreation, progress is shown again for whichever requests were still
 * pending.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PayPalAccountListView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayPalAccountsListPresenter extends BasePresenter<PayPalAccountListView> {

    /**
     * These ids key the progress callbacks, the pending marks and the registered requests, so each
     * must stay distinct within this presenter.
     */
    private final static int FETCH_PAYPAL_ACCOUNTS = 1;
    private final static int DELETE_PAYPAL_ACCOUNT = 2;
    private final static int PAYPAL_VAULT_TOKEN_REQUEST = 3;
    private final static int PAYPAL_ONE_TIME_TOKEN_REQUEST = 4;
    private final static int PAYPAL_ADD_ACCOUNT_REQUEST = 5;

    /**
     * Token of the account to delete. The delete factory reads it when the request starts, not
     * when deletion was asked for.
     */
    @State String mToken;
    /**
     * Nonce of the account to add. The add factory reads it at start time.
     */
    @State String mNonce;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Four of the five ids report progress. Deletion has no progress callback, so the view
        // gets no progress updates while an account is removed.
        progress(FETCH_PAYPAL_ACCOUNTS, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        progress(PAYPAL_VAULT_TOKEN_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        progress(PAYPAL_ONE_TIME_TOKEN_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        progress(PAYPAL_ADD_ACCOUNT_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        // Each request's progress is restored separately because several may be in flight at once.
        // Deletion is left out here too.
        if (savedState != null) {

            if (isPendingRequest(FETCH_PAYPAL_ACCOUNTS)) {
                progress(FETCH_PAYPAL_ACCOUNTS, true);
            }

            if (isPendingRequest(PAYPAL_ONE_TIME_TOKEN_REQUEST)) {
                progress(PAYPAL_ONE_TIME_TOKEN_REQUEST, true);
            }

            if (isPendingRequest(PAYPAL_VAULT_TOKEN_REQUEST)) {
                progress(PAYPAL_VAULT_TOKEN_REQUEST, true);
            }

            if (isPendingRequest(PAYPAL_ADD_ACCOUNT_REQUEST)) {
                progress(PAYPAL_ADD_ACCOUNT_REQUEST, true);
            }

        }

        restartableFirst(FETCH_PAYPAL_ACCOUNTS,
                () -> ApiClient.getInstance().getPaymentService().getPayPalAccounts()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , (view, result) -> {
                    // The pending mark is cleared first, so isLoadingPayPalAccounts already
                    // reports false by the time the view receives the list.
                    removePendingRequest(FETCH_PAYPAL_ACCOUNTS);

                    if (result != null && result.isSuccess()) {

                        // Accounts returned by the server are stored in the vault
                        Observable.from(result.getPayPalAccounts())
                                .map(account -> {
                                    // Each account object is changed in place and passed through.
                                    // toList then delivers all of them in one call, and an empty
                                    // server list reaches the view as an empty list.
                                    account.setIsVault(true);
                                    return account;
                                })
                                .toList().subscribe(view::onPayPalAccountsFetch);

                    } else {
                        // A null throwable tells the view that the server answered but reported
                        // failure. The error handler below passes the actual exception instead.
                        view.onPayPalAccountsFetchError(null);
                    }
                }
                , (view, error) -> {
                    removePendingRequest(FETCH_PAYPAL_ACCOUNTS);
                    view.onPayPalAccountsFetchError(error);
                }
        );

        restartableFirst(DELETE_PAYPAL_ACCOUNT,
                () -> ApiClient.getInstance().getPaymentService().deletePayPalAccount(mToken)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                , (view, result) -> {
                    removePendingRequest(DELETE_PAYPAL_ACCOUNT);

                    if (result != null && result.isSuccess()) {
                        // Success carries no account data, so the view only gets a notification.
                        view.onPayPalAccountDeleted();
                    } else {
                        view.onPayPalAccountDeleteError(null);
                    }
                }
                , (view, error) -> {
                    removePendingRequest(DELETE_PAYPAL_ACCOUNT);
                    view.onPayPalAccountDeleteError(error);
                }
        );


        restartableFirst(PAYPAL_ONE_TIME_TOKEN_REQUEST,
                () -> ApiClient.getInstance().getPaymentService().getPayPalTokenForOneTimePayment()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                , (view, res) -> {
                    removePendingRequest(PAYPAL_ONE_TIME_TOKEN_REQUEST);

                    if (res != null && res.isSuccess()) {
                        view.onPayPalOneTimeToken(res.getToken());
                    } else {
                        // The one-time and vault requests share onPayPalTokenError, so from this
                        // callback the view cannot tell which of the two failed.
                        view.onPayPalTokenError(null);
                    }

                }, (view, error) -> {
                    removePendingRequest(PAYPAL_ONE_TIME_TOKEN_REQUEST);
                    view.onPayPalTokenError(error);
                });

        restartableFirst(PAYPAL_VAULT_TOKEN_REQUEST,
                () -> ApiClient.getInstance().getPaymentService().getPayPalTicketURLForVault()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                , (view, res) -> {
                    removePendingRequest(PAYPAL_VAULT_TOKEN_REQUEST);

                    if (res != null && res.isSuccess()) {
                        // The vault request delivers the response's ticket URL through
                        // onPayPalVaultToken.
                        view.onPayPalVaultToken(res.getTicketUrl());
                    } else {
                        view.onPayPalTokenError(null);
                    }
                }, (view, error) -> {
                    removePendingRequest(PAYPAL_VAULT_TOKEN_REQUEST);
                    view.onPayPalTokenError(error);
                });


        this.restartableFirst(PAYPAL_ADD_ACCOUNT_REQUEST,
                () -> ApiClient.getInstance().getPaymentService().addPayPalAccountWithNonce(mNonce)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                , (view, res) -> {
                    removePendingRequest(PAYPAL_ADD_ACCOUNT_REQUEST);

                    if (res != null && res.isSuccess()) {
                        // Adding, like deleting, does not refresh the account list itself.
                        view.onPayPalAccountAdd();
                    } else {
                        view.onPayPalAccountAddError(null);
                    }
                }, (view, error) -> {
                    removePendingRequest(PAYPAL_ADD_ACCOUNT_REQUEST);
                    view.onPayPalAccountAddError(error);
                });

    }

    public void requestPayPalAccounts() {

        setPendingRequest(FETCH_PAYPAL_ACCOUNTS);
        // The fetch takes no argument. The pending mark it sets is what isLoadingPayPalAccounts
        // reads.
        start(FETCH_PAYPAL_ACCOUNTS);

    }

    public void requestDeletePayPalAccount(String token) {
        // The token is stored before start because the factory reads mToken when it runs. Saving
        // it as state also keeps it available after recreation.
        this.mToken = token;

        setPendingRequest(DELETE_PAYPAL_ACCOUNT);
        start(DELETE_PAYPAL_ACCOUNT);
    }

    public void requestPayPalVaultToken() {

        setPendingRequest(PAYPAL_VAULT_TOKEN_REQUEST);
        start(PAYPAL_VAULT_TOKEN_REQUEST);

    }

    public void requestPayPalOneTimeToken() {

        setPendingRequest(PAYPAL_ONE_TIME_TOKEN_REQUEST);
        start(PAYPAL_ONE_TIME_TOKEN_REQUEST);

    }

    public void requestPayPalAccountAdd(String nonce) {

        // As with deletion, mNonce is set before start so the add factory sees this nonce.
        this.mNonce = nonce;
        setPendingRequest(PAYPAL_ADD_ACCOUNT_REQUEST);
        start(PAYPAL_ADD_ACCOUNT_REQUEST);

    }

    /**
     * Returns true from the moment requestPayPalAccounts marks the fetch pending until either its
     * result handler or its error handler clears the mark.
     */
    public boolean isLoadingPayPalAccounts() {
        return isPendingRequest(FETCH_PAYPAL_ACCOUNTS);
    }

}
