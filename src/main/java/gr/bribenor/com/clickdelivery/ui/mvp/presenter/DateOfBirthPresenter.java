/*
 * Sends the profile fields from the date-of-birth step to the user service and reports the saved
 * user or an error to a DateOfBirthView. requestProfileSave stores the four values in saved
 * fields, marks the request pending and starts it. The factory registered in onCreate reads those
 * values when it runs, and both result paths clear the pending mark.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.DateOfBirthView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DateOfBirthPresenter extends RegisterPresenter<DateOfBirthView> {

    /**
     * This id must differ from any other id registered on this presenter, including any registered
     * by RegisterPresenter's onCreate, which runs first through super.
     */
    private static final int SAVE_PROFILE_REQUEST = 101;

    @State String mFirstName;

    @State String mLastName;

    @State String mCellphone;

    @State String mDateOfBirth;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        progress(SAVE_PROFILE_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        if (savedState != null && hasPendingRequests()) {
            progress(SAVE_PROFILE_REQUEST, true);
        }

        restartableFirst(
                SAVE_PROFILE_REQUEST,
                () -> ApiClient.getInstance().getUserService()
                        .updateUser(mFirstName, mLastName, mCellphone, mDateOfBirth, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, userResponse) -> {
                    removePendingRequest(SAVE_PROFILE_REQUEST);

                    // A failed response passes its error code with no throwable, a null response
                    // passes neither, and a thrown error passes only the throwable. This lets the
                    // view tell the three cases apart.
                    if (userResponse != null && userResponse.isSuccess()) {
                        view.onProfileSaved(userResponse.getUser());
                    } else {
                        view.onProfileSaveError(
                                userResponse != null ? userResponse.getErrorCode() : null,
                                null
                        );
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(SAVE_PROFILE_REQUEST);

                    view.onProfileSaveError(null, throwable);
                }
        );
    }

    public void requestProfileSave(String firstName, String lastName, String phone, String dob) {
        mFirstName = firstName;
        mLastName = lastName;
        mCellphone = phone;
        mDateOfBirth = dob;

        setPendingRequest(SAVE_PROFILE_REQUEST);
        start(SAVE_PROFILE_REQUEST);
    }
}
