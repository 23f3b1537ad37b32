/*
 * Callbacks for progress, a PayPal vault ticket URL or its error, and adding a PayPal account.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface PaymentView {

    void onProgressChanged(boolean inProgress);

    void onPayPalTicketURLForVault(String url);

    void onPayPalTicketURLForVaultError(Throwable error);

    void onPayPalAccountAdd();

    void onPayPalAccountAddError(Throwable error);
}
