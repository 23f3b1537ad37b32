/*
 * Callbacks for a credit card list: progress, the fetched cards and a completed deletion, with
 * separate errors for deletion and for other failures.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.CreditCard;

import java.util.List;

public interface CreditCardListView {

    void onProgressChanged(boolean inProgress);

    void onCreditCardDeleted();

    void onCreditCards(List<CreditCard> creditCards);

    void onDeleteError(Throwable error);

    void onError(Throwable error);
}
