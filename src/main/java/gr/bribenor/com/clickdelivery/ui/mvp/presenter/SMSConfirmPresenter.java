/*
 * Sends an SMS confirmation for a logged-in user whose account is not yet verified, first updating
 * the user's cellphone on the server when a different number was entered. requestSMSSend stores
 * the trimmed phone in @State and starts a restartable request. request() builds the chain that
 * calls the update endpoint and then the confirm endpoint, and the callbacks answer with onSMSSent
 * or onError.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.response.BasicResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserResponse;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.mvp.view.SMSConfirmView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SMSConfirmPresenter extends BasePresenter<SMSConfirmView> {
    private static final int SMS_SEND_REQUEST = 1;
    @State
    String mPhone;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(SMS_SEND_REQUEST, (view, isStarted) -> {
            if (view != null) view.onProgressChanged(isStarted);
        });

        // Only one request type exists here, so any pending request after recreation must be the
        // SMS send, and its progress is restored.
        if (savedState != null && hasPendingRequests()) {
            progress(SMS_SEND_REQUEST, true);
        }

        restartableFirst(SMS_SEND_REQUEST, this::request,
                (view, response) -> {
                    removePendingRequest(SMS_SEND_REQUEST);
                    if (response != null && response.isSuccess()) {
                        view.onSMSSent();
                    } else {
                        view.onError();
                    }
                },
                (view, error) -> {
                    removePendingRequest(SMS_SEND_REQUEST);
                    view.onError();
                });

    }

    public void requestSMSSend(String phone) {
        // For guests or already-verified users nothing is sent and no view callback fires.
        if (UserManager.getInstance().isLoggedIn() && !UserManager.getInstance().getUser().isVerified()) {
            mPhone = phone.trim();
            setPendingRequest(SMS_SEND_REQUEST);
            start(SMS_SEND_REQUEST);
        }
    }

    private Observable<BasicResponse> request() {
        final Observable<BasicResponse> response;

        UserService userService = ApiClient.getInstance().getUserService();
        response = userService.confirmUser();

        // Compares the cached cellphone with the entered number. When they differ, the update must
        // succeed before confirmUser is subscribed, because the flatMap switches to the confirm
        // call only on a non-error update and otherwise emits an error that ends in onError.
        if (!UserManager.getInstance().getUser().getCellphone().equals(mPhone)) {
            return userService.updateUser(mPhone)
                    //Cache the new cellphone locally
                    .doOnNext(userResponse -> {
                        // The local copy is changed and persisted only when the server accepted
                        // the update.
                        if (userResponse != null && !userResponse.isError()) {
                            UserManager.getInstance().getUser().setCellphone(mPhone);
                            UserManager.getInstance().saveUser();
                        }
                    })
                    .flatMap(userResponse -> (userResponse != null && !userResponse.isError()) ?
                            response :
                            Observable.error(new Exception("Could not save cellphone")))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            // The number is unchanged, so the confirmation request is sent on its own.
            return response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
