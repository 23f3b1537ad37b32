/*
 * Callbacks for the cart screen, grouped by operation: user statistics, coupon, credit cards,
 * PayPal accounts, address save, cart validation, order submission, recent orders and last order.
 * Most groups pair a progress callback with success and error callbacks, so each operation can
 * show its own spinner independently.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.api.model.UserRecentOrder;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;

import java.util.List;

public interface CartView {

    void onUserStatisticsProgressChanged(boolean inProgress);

    void onUserStatisticsCompleted(UserStatistics userStatistics);

    void onCouponProgressChanged(boolean inProgress);

    void onCouponSuccess(double discount);

    void onCouponError(String errorCode, String errorMessage);

    void onCreditCardsProgressChanged(boolean inProgress);

    void onCreditCards(List<CreditCard> creditCards);

    void onCreditCardsError(Throwable e);

    void onPayPalAccountsProgressChanged(boolean inProgress);

    void onPayPalAccounts(List<PayPalAccount> payPalAccounts);

    void onPayPalAccountsError(Throwable e);

    void onAddressSaveProgressChanged(boolean inProgress);

    void onAddressSaveSuccess(Address address);

    void onAddressSaveError(Throwable e);

    void onValidateProgress(boolean inProgress);

    void onValidatedCart(ValidatedCart validatedCart);

    void onValidateError(String errorCode, Throwable e);

    void onSubmitOrderProgress(boolean inProgress);

    /**
     * Receives the order id together with the validated cart that was submitted.
     */
    void onSubmitOrderFinished(Long orderId, ValidatedCart validatedCart);

    /**
     * The isNonRetryable flag travels with the error code and message, so the screen can tell
     * which failures not to offer again.
     */
    void onSubmitOrderError(String errorCode, String message, boolean isNonRetryable);

    /**
     * Recent orders have no progress callback of their own, unlike the other groups.
     */
    void onRecentOrdersSuccess(List<UserRecentOrder> recentOrders);

    void onRecentOrdersError(Throwable e);

    void onLastOrderProgressChanged(boolean show);

    void onLastOrderSuccess(List<UserRecentOrder> orders);

    /**
     * Takes no argument, so the cause of the failure is not passed to the view.
     */
    void onLastOrderError();
}
