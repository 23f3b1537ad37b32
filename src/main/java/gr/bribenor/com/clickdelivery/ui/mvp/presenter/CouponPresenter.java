/*
 * Validates a coupon code with the order service for a restaurant and payment method, then reports
 * the discount or an error to a CouponView. requestValidateCoupon stores its arguments in saved
 * fields, marks the request pending and starts it. The factory registered in onCreate reads those
 * fields when it runs. Both result callbacks clear the pending mark, so isValidatingCoupon and the
 * progress callback follow the request's life.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CouponView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponPresenter extends BasePresenter<CouponView> {

    private static final int VALIDATE_COUPON_REQUEST = 1;

    @State String mCoupon;

    @State long mRestaurantId;

    /**
     * The service receives the getKey() value of this object, and ParcelerBundler lets it survive
     * in a Bundle.
     */
    @State(ParcelerBundler.class) Cart.PaymentMethod mPaymentMethod;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // This callback may run with no view attached, so it checks for null before passing on the
        // progress flag.
        progress(VALIDATE_COUPON_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        // After recreation from saved state, a request that is still marked pending turns the
        // progress indicator back on.
        if (savedState != null && hasPendingRequests()) {
            progress(VALIDATE_COUPON_REQUEST, true);
        }

        restartableFirst(
                VALIDATE_COUPON_REQUEST,
                () -> ApiClient.getInstance().getOrderService()
                        .validateCoupon(mCoupon, mRestaurantId, mPaymentMethod.getKey())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, validateCouponResponse) -> {
                    removePendingRequest(VALIDATE_COUPON_REQUEST);

                    // A null response and a thrown error both reach the view as a null code with
                    // the message "Unknown". Only a non-null unsuccessful response passes on the
                    // server's code and message.
                    if (validateCouponResponse != null) {
                        if (validateCouponResponse.isSuccess()) {
                            view.onResponse(validateCouponResponse.getDiscount());
                        } else {
                            view.onError(validateCouponResponse.getErrorCode(), validateCouponResponse.getMessage());
                        }
                    } else {
                        view.onError(null, "Unknown");
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(VALIDATE_COUPON_REQUEST);

                    view.onError(null, "Unknown");
                }
        );
    }

    public void requestValidateCoupon(String coupon, long restaurantId, Cart.PaymentMethod paymentMethod) {
        // The fields must be set before start, because the factory reads them only when the
        // request runs.
        mCoupon = coupon;
        mRestaurantId = restaurantId;
        mPaymentMethod = paymentMethod;

        setPendingRequest(VALIDATE_COUPON_REQUEST);
        start(VALIDATE_COUPON_REQUEST);
    }

    public boolean isValidatingCoupon() {
        return isPendingRequest(VALIDATE_COUPON_REQUEST);
    }
}
