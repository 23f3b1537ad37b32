/*
 * Callbacks reporting coupon progress, the discount amount, or an error code and message.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

public interface CouponView {

    void onProgressChanged(boolean inProgress);

    void onResponse(double discount);

    void onError(String errorCode, String errorMessage);
}
