/*
 * Looks up the status of one order by its id. requestOrderStatus stores the id in a @State field,
 * marks the request pending and starts it. The factory reads the id, so a restored presenter
 * queries the same order.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.OrderStatusView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderStatusPresenter extends BasePresenter<OrderStatusView> {
    private static final int ORDER_STATUS_REQUEST = 1;

    /**
     * The request factory reads this when the request runs, so it must be set before start.
     */
    @State
    long mOrderId;

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        restartableFirst(ORDER_STATUS_REQUEST, () -> ApiClient.getInstance().getOrderService().getOrderStatus(mOrderId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (action, response) -> {
                    removePendingRequest(ORDER_STATUS_REQUEST);
                    // The view hears only about success or an auth error. A null response or any
                    // other failure just clears the pending flag.
                    if (response != null) {
                        if (response.isSuccess()) {
                            action.onStatus(response.getOrderStatus());

                        } else if (response.isAuthError()) {
                            action.onAuthError();
                        }
                    }
                }, (action, throwable) -> {
                    // Errors are not passed to the view, and only the pending flag is cleared.
                    removePendingRequest(ORDER_STATUS_REQUEST);
                });
    }

    public void requestOrderStatus(long orderId) {
        mOrderId = orderId;
        setPendingRequest(ORDER_STATUS_REQUEST);
        start(ORDER_STATUS_REQUEST);
    }

    public boolean isPendingOrderStatus() {
        return isPendingRequest(ORDER_STATUS_REQUEST);
    }
}
