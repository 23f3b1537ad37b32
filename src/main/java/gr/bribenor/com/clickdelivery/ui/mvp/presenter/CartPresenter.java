/*
 * Drives the cart and checkout screen. It validates the cart and coupons, loads user statistics,
 * saved cards, PayPal accounts and order history, saves a delivery address and submits the order,
 * passing each outcome to a CartView. Most requests follow one pattern: a request method copies
 * its inputs into @State fields, marks the id pending and starts a Nucleus restartable registered
 * in onCreate, whose callbacks clear the flag and notify the view. Order submission instead caches
 * an Observable in memory and subscribes to it directly. Failures go to Crashlytics through two
 * logging helpers.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.response.OrderSubmitResponse;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CartView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CartPresenter extends BasePresenter<CartView> {

    /**
     * Each id keys three things for one request at once: its restartable, its pending flag and its
     * progress subject.
     */
    private static final int ORDER_VALIDATE_REQUEST = 1;
    private static final int ORDER_SUBMIT_REQUEST = 2;
    private static final int USER_STATISTICS_REQUEST = 3;
    private static final int VALIDATE_COUPON_REQUEST = 6;
    private static final int CREDIT_CARDS_REQUEST = 7;
    private static final int PAYPAL_ACCOUNTS_REQUEST = 8;
    private static final int ADDRESS_SAVE_REQUEST = 9;
    private static final int RECENT_ORDERS_REQUEST = 10;
    private static final int LAST_ORDER_REQUEST = 11;

    @State(ParcelerBundler.class)
    Cart mCart;

    @State
    String mCoupon;

    @State
    long mRestaurantId;

    @State(ParcelerBundler.class)
    Cart.PaymentMethod mPaymentMethod;

    @State(ParcelerBundler.class)
    Address mAddress;

    /**
     * Held only in memory and not saved. It is non-null from requestSubmitOrder until a result or
     * error is delivered, and isSubmittingOrder reports exactly that.
     */
    private Observable<OrderSubmitResponse> mSubmitOrderObservable;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registering a callback subscribes to that id's subject, so a value already pushed, such
        // as true replayed by the base onCreate after a restore, reaches the view once it
        // attaches.
        progress(ORDER_VALIDATE_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onValidateProgress(progress);
            }
        });

        progress(ORDER_SUBMIT_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onSubmitOrderProgress(progress);
            }
        });

        progress(USER_STATISTICS_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onUserStatisticsProgressChanged(progress);
            }
        });

        progress(VALIDATE_COUPON_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onCouponProgressChanged(progress);
            }
        });

        progress(CREDIT_CARDS_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onCreditCardsProgressChanged(progress);
            }
        });

        // PayPal progress goes to the same view callback as credit-card progress.
        progress(PAYPAL_ACCOUNTS_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onCreditCardsProgressChanged(progress);
            }
        });

        progress(ADDRESS_SAVE_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onAddressSaveProgressChanged(progress);
            }
        });

        // No callback is registered for RECENT_ORDERS_REQUEST, so its progress values reach no
        // view.
        progress(LAST_ORDER_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onLastOrderProgressChanged(progress);
            }
        });

        // The base onCreate has already pushed true for every pending id, and these calls push it
        // again for the listed ids. ORDER_SUBMIT_REQUEST is not among them, since the submit
        // observable is not saved.
        if (savedState != null) {
            if (isPendingRequest(ORDER_VALIDATE_REQUEST)) {
                progress(ORDER_VALIDATE_REQUEST, true);
            }

            if (isPendingRequest(USER_STATISTICS_REQUEST)) {
                progress(USER_STATISTICS_REQUEST, true);
            }

            if (isPendingRequest(VALIDATE_COUPON_REQUEST)) {
                progress(VALIDATE_COUPON_REQUEST, true);
            }

            if (isPendingRequest(CREDIT_CARDS_REQUEST)) {
                progress(CREDIT_CARDS_REQUEST, true);
            }

            if (isPendingRequest(PAYPAL_ACCOUNTS_REQUEST)) {
                progress(PAYPAL_ACCOUNTS_REQUEST, true);
            }

            if (isPendingRequest(ADDRESS_SAVE_REQUEST)) {
                progress(ADDRESS_SAVE_REQUEST, true);
            }

            if (isPendingRequest(LAST_ORDER_REQUEST)) {
                progress(LAST_ORDER_REQUEST, true);
            }
        }

        // This runs after super.onCreate has restored the @State fields. Nucleus restarts a
        // restartable that was running when state was saved as soon as it is registered again, so
        // the factory must find mCart already restored. restartableFirst delivers only the first
        // response, and only once a view is attached.
        restartableFirst(ORDER_VALIDATE_REQUEST,
                () -> ApiClient.getInstance()
                        .getOrderService()
                        .validateCart(mCart)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, orderValidateResponse) -> {
                    // Clearing the flag here keeps it set, and progress true, until a view
                    // actually receives the result.
                    removePendingRequest(ORDER_VALIDATE_REQUEST);

                    if (orderValidateResponse != null && orderValidateResponse.isSuccess()) {
                        view.onValidatedCart(orderValidateResponse.getValidatedCart());
                    } else {
                        // With no response, the report reads "ORDER_VALIDATE_REQUEST errorCode:
                        // N/A" while the view gets a null code.
                        logErrorResponse("ORDER_VALIDATE_REQUEST", orderValidateResponse != null ? orderValidateResponse.getErrorCode() : "N/A");
                        view.onValidateError(orderValidateResponse != null ? orderValidateResponse.getErrorCode() : null, null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(ORDER_VALIDATE_REQUEST);
                    logException("ORDER_VALIDATE_REQUEST", throwable);
                    // A thrown error reaches the view with an empty code and the throwable. A
                    // failed or missing response instead passes its code or null, with no
                    // throwable.
                    view.onValidateError("", throwable);
                });

        restartableFirst(USER_STATISTICS_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .statistics()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, userStatisticsResponse) -> {
                    removePendingRequest(USER_STATISTICS_REQUEST);
                    // There is no separate error callback: a missing response and a thrown error
                    // both end in onUserStatisticsCompleted(null).
                    view.onUserStatisticsCompleted(userStatisticsResponse != null ? userStatisticsResponse.getUserStatistics() : null);
                },
                (view, throwable) -> {
                    removePendingRequest(USER_STATISTICS_REQUEST);
                    logException("USER_STATISTICS_REQUEST", throwable);
                    view.onUserStatisticsCompleted(null);
                });

        // getKey is called on mPaymentMethod when the request starts, so it must be set first.
        // requestCouponValidate stores all three inputs before starting.
        restartableFirst(VALIDATE_COUPON_REQUEST,
                () -> ApiClient.getInstance()
                        .getOrderService()
                        .validateCoupon(mCoupon, mRestaurantId, mPaymentMethod.getKey())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, validateCouponResponse) -> {
                    removePendingRequest(VALIDATE_COUPON_REQUEST);

                    // There are three outcomes. Success delivers the discount. A refused coupon
                    // forwards the server's code and message. No response sends a null code with
                    // the message "Unknown", the same as a thrown error.
                    if (validateCouponResponse != null) {
                        if (validateCouponResponse.isSuccess()) {
                            view.onCouponSuccess(validateCouponResponse.getDiscount());
                        } else {
                            logErrorResponse("VALIDATE_COUPON_REQUEST", validateCouponResponse.getErrorCode());
                            view.onCouponError(validateCouponResponse.getErrorCode(), validateCouponResponse.getMessage());
                        }
                    } else {
                        logErrorResponse("VALIDATE_COUPON_REQUEST", "N/A");
                        view.onCouponError(null, "Unknown");
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(VALIDATE_COUPON_REQUEST);
                    logException("VALIDATE_COUPON_REQUEST", throwable);
                    view.onCouponError(null, "Unknown");
                });

        restartableFirst(CREDIT_CARDS_REQUEST,
                () -> ApiClient.getInstance()
                        .getPaymentService()
                        .getCreditCards()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, creditCardListResponse) -> {
                    removePendingRequest(CREDIT_CARDS_REQUEST);

                    if (creditCardListResponse != null && creditCardListResponse.isSuccess()) {
                        view.onCreditCards(creditCardListResponse.getCreditCards());
                    } else {
                        logErrorResponse("CREDIT_CARDS_REQUEST", creditCardListResponse != null ? creditCardListResponse.getErrorCode() : "N/A");
                        // The view gets null for a refused or missing response and the throwable
                        // only for a thrown error. The PayPal, address-save and recent-orders
                        // requests follow the same split.
                        view.onCreditCardsError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(CREDIT_CARDS_REQUEST);
                    logException("CREDIT_CARDS_REQUEST", throwable);
                    view.onCreditCardsError(throwable);
                });

        restartableFirst(PAYPAL_ACCOUNTS_REQUEST,
                () -> ApiClient.getInstance()
                        .getPaymentService()
                        .getPayPalAccounts()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, payPalAccountFetchResponse) -> {
                    removePendingRequest(PAYPAL_ACCOUNTS_REQUEST);

                    if (payPalAccountFetchResponse != null && payPalAccountFetchResponse.isSuccess()) {
                        // Every returned account is flagged as a vault account before the list
                        // reaches the view. No scheduler is applied to this chain, so from, map
                        // and toList run on the calling thread and the list is delivered inside
                        // this callback.
                        Observable.from(payPalAccountFetchResponse.getPayPalAccounts())
                                .map(payPalAccount -> {
                                    payPalAccount.setIsVault(true);
                                    return payPalAccount;
                                })
                                .toList()
                                .subscribe(payPalAccounts -> {
                                    view.onPayPalAccounts(payPalAccounts);
                                });
                    } else {
                        logErrorResponse("PAYPAL_ACCOUNTS_REQUEST", payPalAccountFetchResponse != null ? payPalAccountFetchResponse.getErrorCode() : "N/A");
                        view.onPayPalAccountsError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(PAYPAL_ACCOUNTS_REQUEST);
                    logException("PAYPAL_ACCOUNTS_REQUEST", throwable);
                    view.onPayPalAccountsError(throwable);
                });

        restartableFirst(ADDRESS_SAVE_REQUEST,
                () -> ApiClient.getInstance()
                        .getAddressService()
                        .saveAddress(mAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, addressResponse) -> {
                    // A successful response with no address still calls onAddressSaveSuccess,
                    // passing null.
                    removePendingRequest(ADDRESS_SAVE_REQUEST);

                    if (addressResponse != null && addressResponse.isSuccess()) {
                        Address address = addressResponse.getAddress();
                        // mAddress holds the address passed to requestAddressSave. Because it is
                        // saved state, a save restarted after a restore still has it for this
                        // fallback.
                        if (address != null && address.getAreaObj() == null) {
                            // Take the area from the address that was sent when the saved one lacks it
                            address.setAreaObj(mAddress.getAreaObj());
                        }

                        view.onAddressSaveSuccess(addressResponse.getAddress());
                    } else {
                        logErrorResponse("ADDRESS_SAVE_REQUEST", addressResponse != null ? addressResponse.getErrorCode() : "N/A");
                        view.onAddressSaveError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(ADDRESS_SAVE_REQUEST);
                    logException("ADDRESS_SAVE_REQUEST", throwable);
                    view.onAddressSaveError(throwable);
                });

        // Unlike most requests here, this one is not rechecked on restore, has no progress
        // callback and is not counted by hasPendingRequests.
        restartableFirst(RECENT_ORDERS_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .getRecentOrders()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, recentOrderListResponse) -> {
                    removePendingRequest(RECENT_ORDERS_REQUEST);

                    if (recentOrderListResponse != null && recentOrderListResponse.isSuccess()) {
                        view.onRecentOrdersSuccess(recentOrderListResponse.getRecentOrders());
                    } else {
                        logErrorResponse("RECENT_ORDERS_REQUEST", recentOrderListResponse != null ? recentOrderListResponse.getErrorCode() : "N/A");
                        view.onRecentOrdersError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(RECENT_ORDERS_REQUEST);
                    logException("RECENT_ORDERS_REQUEST", throwable);
                    view.onRecentOrdersError(throwable);
                });

        // The restaurant id comes from CartManager's selected restaurant at start time and is not
        // stored here. A restart after a restore therefore reads whatever CartManager holds then.
        restartableFirst(LAST_ORDER_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .getLastOrder(CartManager.getInstance().getSelectedRestaurant().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, recentOrderListResponse) -> {
                    removePendingRequest(LAST_ORDER_REQUEST);

                    if (recentOrderListResponse != null && recentOrderListResponse.isSuccess()) {
                        view.onLastOrderSuccess(recentOrderListResponse.getRecentOrders());
                    } else {
                        logErrorResponse("LAST_ORDER_REQUEST", recentOrderListResponse != null ? recentOrderListResponse.getErrorCode() : "N/A");
                        // The view's error callback takes no argument, so a refused response, a
                        // missing one and a thrown error all look the same to it.
                        view.onLastOrderError();
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(LAST_ORDER_REQUEST);
                    logException("LAST_ORDER_REQUEST", throwable);
                    view.onLastOrderError();
                });
    }

    /**
     * Clears CartManager's needs-validate flag as soon as validation is requested, before any
     * result arrives.
     */
    public void requestOrderValidate(Cart cart) {
        mCart = cart;

        CartManager.getInstance().setNeedsOrderValidate(false);

        setPendingRequest(ORDER_VALIDATE_REQUEST);
        start(ORDER_VALIDATE_REQUEST);
    }

    public void requestSubmitOrder(Cart cart) {

        // Only the first call builds the observable. While one is cached, a later call ignores its
        // cart and subscribes to the cached observable again.
        if (mSubmitOrderObservable == null) {
            mSubmitOrderObservable = ApiClient.getInstance()
                    .getNonRetryOrderService()
                    .submitOrder(cart)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        subscribeSubmitOrder();
    }

    public void requestAddressSave(Address address) {
        mAddress = address;

        setPendingRequest(ADDRESS_SAVE_REQUEST);
        start(ADDRESS_SAVE_REQUEST);
    }

    public void requestUserStatistics() {
        setPendingRequest(USER_STATISTICS_REQUEST);
        start(USER_STATISTICS_REQUEST);
    }

    public void requestCouponValidate(String coupon, long restaurantId, Cart.PaymentMethod paymentMethod) {
        // The coupon inputs are stored as saved state before starting, so the factory reads them
        // now and again after a restart.
        mCoupon = coupon;
        mRestaurantId = restaurantId;
        mPaymentMethod = paymentMethod;

        setPendingRequest(VALIDATE_COUPON_REQUEST);
        start(VALIDATE_COUPON_REQUEST);
    }

    public void requestCreditCards() {
        setPendingRequest(CREDIT_CARDS_REQUEST);
        start(CREDIT_CARDS_REQUEST);
    }

    public void requestPayPalAccounts() {
        setPendingRequest(PAYPAL_ACCOUNTS_REQUEST);
        start(PAYPAL_ACCOUNTS_REQUEST);
    }

    public void requestRecentOrders() {
        setPendingRequest(RECENT_ORDERS_REQUEST);
        start(RECENT_ORDERS_REQUEST);
    }

    public void requestLastOrder() {
        setPendingRequest(LAST_ORDER_REQUEST);
        start(LAST_ORDER_REQUEST);
    }

    private void subscribeSubmitOrder() {
        // Returns without marking anything pending when no submission is cached.
        if (mSubmitOrderObservable == null) {
            return;
        }

        setPendingRequest(ORDER_SUBMIT_REQUEST);
        // deliverFirst passes only the first emission to a view and waits until one is attached.
        // Both callbacks drop the cached observable first, so isSubmittingOrder turns false and
        // the next submit builds a fresh request.
        mSubmitOrderObservable.compose(deliverFirst())
                .subscribe(split((view, orderSubmitResponse) -> {
                            mSubmitOrderObservable = null;
                            removePendingRequest(ORDER_SUBMIT_REQUEST);

                            if (orderSubmitResponse != null && orderSubmitResponse.isSuccess()) {
                                view.onSubmitOrderFinished(orderSubmitResponse.getOrderId(), orderSubmitResponse.getInformation());
                            } else {
                                logErrorResponse("ORDER_SUBMIT_REQUEST", orderSubmitResponse != null ? orderSubmitResponse.getErrorCode() : "N/A");
                                // For a missing response, the code and message become empty
                                // strings. The final false separates an unsuccessful or missing
                                // response from the thrown-error path below, which passes true.
                                view.onSubmitOrderError(orderSubmitResponse != null ? orderSubmitResponse.getErrorCode() : "", orderSubmitResponse != null ? orderSubmitResponse.getMessage() : "", false);
                            }
                        },
                        (view, throwable) -> {
                            mSubmitOrderObservable = null;
                            removePendingRequest(ORDER_SUBMIT_REQUEST);
                            logException("ORDER_SUBMIT_REQUEST No Response", throwable);
                            view.onSubmitOrderError("", "", true);
                        }));
    }

    public boolean isValidatingCart() {
        return isPendingRequest(ORDER_VALIDATE_REQUEST);
    }

    /**
     * This reads the cached observable rather than the pending flag. It is therefore false once
     * the presenter is recreated from saved state, even if a submission was running.
     */
    public boolean isSubmittingOrder() {
        return mSubmitOrderObservable != null;
    }

    public boolean isLoadingUserStatistics() {
        return isPendingRequest(USER_STATISTICS_REQUEST);
    }

    public boolean isValidatingCoupon() {
        return isPendingRequest(VALIDATE_COUPON_REQUEST);
    }

    public boolean isLoadingCreditCards() {
        return isPendingRequest(CREDIT_CARDS_REQUEST);
    }

    public boolean isLoadingPayPalAccounts() {
        return isPendingRequest(PAYPAL_ACCOUNTS_REQUEST);
    }

    public boolean isSavingAddress() {
        return isPendingRequest(ADDRESS_SAVE_REQUEST);
    }

    /**
     * Narrower than the base check. It counts validation, submission, statistics, coupon and
     * address save, and leaves out cards, PayPal, recent orders and last order. For example, with
     * only CREDIT_CARDS_REQUEST pending this returns false, while the base method would return
     * true.
     */
    @Override
    public boolean hasPendingRequests() {
        return isValidatingCart() || isSubmittingOrder() || isLoadingUserStatistics() || isValidatingCoupon() || isSavingAddress();
    }

    /**
     * Records a non-fatal report. For example, ("CREDIT_CARDS_REQUEST", "N/A") becomes an
     * Exception with the message "CREDIT_CARDS_REQUEST errorCode: N/A".
     */
    private void logErrorResponse(String requestName, String errorCode) {
        Crashlytics.logException(new Exception(requestName + " errorCode: " + errorCode));
    }

    /**
     * Sends two reports: first an Exception whose message is the request name, then the throwable
     * itself.
     */
    private void logException(String requestName, Throwable e) {
        Crashlytics.logException(new Exception(requestName));
        Crashlytics.logException(e);
    }

}
