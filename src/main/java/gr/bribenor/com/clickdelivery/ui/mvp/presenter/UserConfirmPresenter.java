/*
 * Drives a single user-authentication call for a UserConfirmView. requestAuthenticateUser stores
 * the code, marks the request pending and starts the restartable registered in onCreate. That
 * restartable sends the code to the user service on the io scheduler and delivers the outcome on
 * the main thread. Both the result path and the error path clear the pending mark, which is what
 * isAuthenticatingUser reports. When the presenter is recreated with pending work, progress is
 * turned back on.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserConfirmView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model for the user confirmation.
 */
public class UserConfirmPresenter extends BasePresenter<UserConfirmView> {
    private static final int AUTHENTICATE_USER_REQUEST = 100;

    /**
     * Read by the request factory when the request starts. It is kept in the saved Bundle, so a
     * request restarted after recreation reuses the same code.
     */
    @State String mCode;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(
                AUTHENTICATE_USER_REQUEST,
                (view, progress) -> {
                    if (view != null) {
                        view.onProgressChanged(progress);
                    }
                }
        );

        if (savedState != null && hasPendingRequests()) {
            progress(AUTHENTICATE_USER_REQUEST, true);
        }


        restartableFirst(
                AUTHENTICATE_USER_REQUEST,
                () -> ApiClient.getInstance()
                        .getUserService()
                        .authenticateUser(mCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, authenticateResponse) -> {
                    removePendingRequest(AUTHENTICATE_USER_REQUEST);

                    // A server error code of "already_authenticated" counts as success, so
                    // confirming a user who is already confirmed still reaches onAuthenticated.
                    if (authenticateResponse != null &&
                            (authenticateResponse.isSuccess() ||
                                    "already_authenticated".equals(authenticateResponse.getErrorCode())
                            )) {

                        view.onAuthenticated();
                    } else {
                        view.onError(
                                (authenticateResponse != null ? authenticateResponse.getErrorCode() : null),
                                null
                        );
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(AUTHENTICATE_USER_REQUEST);

                    view.onError(null, null);
                }
        );
    }

    public void requestAuthenticateUser(String code) {
        mCode = code;
        setPendingRequest(AUTHENTICATE_USER_REQUEST);
        start(AUTHENTICATE_USER_REQUEST);
    }

    public boolean isAuthenticatingUser() {
        return isPendingRequest(AUTHENTICATE_USER_REQUEST);
    }
}
