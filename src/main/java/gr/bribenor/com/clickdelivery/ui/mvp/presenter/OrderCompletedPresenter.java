/*
 * Fetches the exit poll shown after an order completes, as a single restartable request.
 * getExitPoll marks the request pending and starts it. The callbacks clear the pending flag and
 * always call onExitPoll, passing null whenever no poll could be obtained.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.OrderCompletedView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderCompletedPresenter extends BasePresenter<OrderCompletedView> {
    /**
     * This request id keys the restartable and its pending flag.
     */
    private static final int GET_EXIT_POLL_REQUEST = 1;

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        // The request takes no inputs, so no state needs saving for a restart.
        restartableFirst(GET_EXIT_POLL_REQUEST, () -> ApiClient.getInstance().getUserService()
                .getExitPoll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                (action, response) -> {
                    removePendingRequest(GET_EXIT_POLL_REQUEST);
                    if(response != null && response.isSuccess()){
                        action.onExitPoll(response.getExitPoll());
                    } else {
                        // Unsuccessful responses and errors both end in onExitPoll(null), so the
                        // view must accept null.
                        action.onExitPoll(null);
                    }
                }, (action, throwable) -> {
                    removePendingRequest(GET_EXIT_POLL_REQUEST);
                    action.onExitPoll(null);
                });
    }

    public void getExitPoll() {
        setPendingRequest(GET_EXIT_POLL_REQUEST);
        start(GET_EXIT_POLL_REQUEST);
    }
}
