/*
 * Drives a single password-reset call for a PasswordResetView. requestPasswordReset stores the key
 * and new password, marks request 1 pending and starts it, and the factory registered in onCreate
 * builds the call from those stored fields. Results arrive on the main thread, and each handler
 * clears the pending mark before the view hears of success or an error.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PasswordResetView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordResetPresenter extends BasePresenter<PasswordResetView> {

    private static final int PASSWORD_RESET_REQUEST = 1;

    @State
    String mKey;
    @State
    String mNewPassword;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(PASSWORD_RESET_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        // Only one request exists here, so any pending request after recreation means the reset
        // was still running, and the progress indicator is shown again.
        if (savedState != null && hasPendingRequests()) {
            progress(PASSWORD_RESET_REQUEST, true);
        }

        restartableFirst(PASSWORD_RESET_REQUEST, () ->
                ApiClient.getInstance().getUserService().resetPassword(mKey, mNewPassword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        , (view, response) -> {
            removePendingRequest(PASSWORD_RESET_REQUEST);

            if(response != null && response.isSuccess()) {
                view.onPasswordResetSuccess();
            } else {
                // A null response yields an empty error code, the same value the transport-error
                // handler below passes.
                String errorCode = "";

                if(response != null) {
                    errorCode = response.getErrorCode();
                }

                view.onPasswordResetError(errorCode, null);
            }
        }, (view, error) -> {
            removePendingRequest(PASSWORD_RESET_REQUEST);
            view.onPasswordResetError("", error);
        });

    }

    public void requestPasswordReset(String key, String newPassword) {
        mKey = key;
        mNewPassword = newPassword;

        // The key and password are assigned before start because the factory reads the fields, not
        // arguments, when it runs.
        setPendingRequest(PASSWORD_RESET_REQUEST);
        start(PASSWORD_RESET_REQUEST);
    }

}
