/*
 * Asks the server to send a password reset email to one address. requestResetPassword stores the
 * address in a @State field, marks the request pending and starts it, and the factory reads the
 * field when the request runs. Both callbacks clear the pending flag, then report success or an
 * error, and a listener passes progress changes on to the view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PasswordReminderView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordReminderPresenter extends BasePresenter<PasswordReminderView> {
    private static final int RESET_PASSWORD_REQUEST = 1;

    @State
    String mResetPasswordEmail;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(RESET_PASSWORD_REQUEST, ((view, pending) -> {
            if(view != null) view.onPasswordReminderProgress(pending);
        }));

        // If a request is still pending after recreation, its progress is shown again.
        if(savedState != null && hasPendingRequests()){
            progress(RESET_PASSWORD_REQUEST, true);
        }

        restartableFirst(RESET_PASSWORD_REQUEST, () ->
                        ApiClient.getInstance().getUserService()
                                .sendResetPasswordEmail(mResetPasswordEmail)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()), ((view, response) -> {
                    removePendingRequest(RESET_PASSWORD_REQUEST);
                    if(response != null && response.isSuccess()){
                        view.onPasswordReminderSuccess();

                    } else {
                        // A missing response gives a null error code here, whereas the password
                        // change presenter uses an empty string.
                        view.onPasswordReminderError(response != null ? response.getErrorCode() : null, null);
                    }
                }), ((view, throwable) -> {
                    removePendingRequest(RESET_PASSWORD_REQUEST);
                    // Thrown errors pass a null code together with the throwable.
                    view.onPasswordReminderError(null, throwable);
                }));
    }

    public void requestResetPassword(String accountEmail) {
        mResetPasswordEmail = accountEmail;
        setPendingRequest(RESET_PASSWORD_REQUEST);
        start(RESET_PASSWORD_REQUEST);
    }

    public boolean isSendingReminder() {
        return isPendingRequest(RESET_PASSWORD_REQUEST);
    }
}
