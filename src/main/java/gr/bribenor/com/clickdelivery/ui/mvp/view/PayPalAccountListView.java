/*
 * Callbacks for managing PayPal accounts: adding, deleting and fetching each have their own error
 * callback, while one-time and vault token results share a single token error. One progress
 * callback covers all of these operations.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;

import java.util.List;

public interface PayPalAccountListView {

    void onProgressChanged(boolean inProgress);

    void onPayPalAccountAdd();

    void onPayPalAccountAddError(Throwable e);

    void onPayPalAccountDeleted();

    void onPayPalAccountDeleteError(Throwable error);

    void onPayPalAccountsFetch(List<PayPalAccount> payPalAccounts);

    void onPayPalAccountsFetchError(Throwable e);

    void onPayPalOneTimeToken(String paypalToken);

    void onPayPalVaultToken(String paypalToken);

    void onPayPalTokenError(Throwable error);
}
