/*
 * Cancels an order through the order service and reports progress, success or failure to the
 * attached CancelOrderView. requestCancelOrder stores the id, marks request 1 pending and starts
 * the restartable set up in onCreate. That restartable's callbacks clear the pending flag before
 * they notify the view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.CancelOrderView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelOrderPresenter extends BasePresenter<CancelOrderView> {

    private static final int CANCEL_ORDER_REQUEST = 1;

    @State
    Long mOrderId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(CANCEL_ORDER_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChange(progress);
            }
        });

        if (savedState != null) {
            if (isPendingRequest(CANCEL_ORDER_REQUEST)) {
                progress(CANCEL_ORDER_REQUEST, true);
            }
        }

        // The factory reads mOrderId only when the request starts. Because the id is saved state,
        // a request that Nucleus restarts after a restore uses the restored id.
        restartableFirst(CANCEL_ORDER_REQUEST, () -> ApiClient.getInstance()
                .getOrderService()
                .cancelOrder(mOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (view, cancelOrderResponse) -> {
                    // The flag is cleared only when the result is delivered to a view, so progress
                    // stays true until a view is attached.
                    removePendingRequest(CANCEL_ORDER_REQUEST);

                    if (cancelOrderResponse != null && cancelOrderResponse.isSuccess()) {
                        view.onSuccess(cancelOrderResponse);
                    } else {
                        // A null response and an unsuccessful one both end in onError. The error
                        // code is null when there is no response.
                        view.onError(cancelOrderResponse != null ? cancelOrderResponse.getErrorCode() : null, null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(CANCEL_ORDER_REQUEST);
                    view.onError(null, throwable);
                });
    }

    public void requestCancelOrder(Long orderId) {
        mOrderId = orderId;
        setPendingRequest(CANCEL_ORDER_REQUEST);
        start(CANCEL_ORDER_REQUEST);
    }

}
