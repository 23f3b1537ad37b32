/*
 * Callbacks reporting progress, a failure, or a returned ticket string.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface AddCreditCardView {

    void onProgressChanged(boolean inProgress);

    void onError(Throwable error);

    void onTicket(String ticket);
}
