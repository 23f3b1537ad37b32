/*
 * Submits a password change with the old password and the new password entered twice.
 * requestPasswordChange keeps the three strings in @State fields, marks the request pending and
 * starts it, and the factory reads the fields when the request runs. The callbacks clear the
 * pending flag before reporting success or an error code to the view, and progress changes are
 * passed on to it.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PasswordChangeView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class PasswordChangePresenter extends BasePresenter<PasswordChangeView> {
    private static final int PASSWORD_CHANGE_REQUEST = 1;

    @State
    String mOldPassword;

    @State
    String mNewPassword;

    @State
    String mNewPasswordRepeat;

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        // The null check covers a view that is not attached.
        progress(PASSWORD_CHANGE_REQUEST, ((view, pending) -> {
            if(view != null) view.onProgressChanged(pending);
        }));

        // On recreation with a request still pending, the progress indicator is shown again.
        if(args != null && hasPendingRequests()){
            progress(PASSWORD_CHANGE_REQUEST, true);
        }

        restartableFirst(PASSWORD_CHANGE_REQUEST, () ->
                ApiClient.getInstance().getUserService()
                        .changePassword(mOldPassword, mNewPassword, mNewPasswordRepeat)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                ((view, response) -> {
                    removePendingRequest(PASSWORD_CHANGE_REQUEST);
                    if(response != null && response.isSuccess()){
                        view.onPasswordChangeSuccess();

                    } else {
                        // The server error code is passed when a response exists, and an empty
                        // string is used when there is no response.
                        view.onPasswordChangeError(response != null ? response.getErrorCode() : "", null);
                    }
                }),((view, throwable) -> {
                    removePendingRequest(PASSWORD_CHANGE_REQUEST);
                    // Thrown errors also carry an empty code, passed together with the throwable.
                    view.onPasswordChangeError("", throwable);
                }));

    }

    public void requestPasswordChange(String oldPass, String newPass, String repeatNewPass){
        mOldPassword = oldPass;
        mNewPassword = newPass;
        mNewPasswordRepeat = repeatNewPass;

        setPendingRequest(PASSWORD_CHANGE_REQUEST);
        start(PASSWORD_CHANGE_REQUEST);
    }

    public boolean isChangingPassword() {
        return isPendingRequest(PASSWORD_CHANGE_REQUEST);
    }
}
