/*
 * Callbacks for order cancellation: progress, the basic response, or an error code and throwable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.view;

import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;

public interface CancelOrderView {

    void onProgressChange(boolean inProgress);

    void onSuccess(BasicResponse basicResponse);

    void onError(String errorCode, Throwable error);
}
