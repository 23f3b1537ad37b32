/*
 * Sends a first name, last name and cellphone update through the user service in the background
 * and reports success or an error code to the attached view. requestProfileSave stores the three
 * strings, marks request 1 pending and starts it, and the factory registered in onCreate reads
 * those fields when it runs. The strings are kept in the saved bundle so that a restored request
 * sends the same values.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserProfileView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserProfilePresenter extends BasePresenter<UserProfileView> {

    private static final int SAVE_PROFILE_REQUEST = 1;

    private static final String STATE_FIRST_NAME = "first_name";
    private static final String STATE_LAST_NAME = "last_name";
    private static final String STATE_CELLPHONE = "cellphone";

    private String mFirstName;
    private String mLastName;
    private String mCellphone;

    public UserProfilePresenter() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Setup view progress
        progress(SAVE_PROFILE_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        if (savedState != null) {
            // Restore request parameters
            mFirstName = savedState.getString(STATE_FIRST_NAME);
            mLastName = savedState.getString(STATE_LAST_NAME);
            mCellphone = savedState.getString(STATE_CELLPHONE);
            // Restore pending requests
            if (hasPendingRequests()) {
                progress(SAVE_PROFILE_REQUEST, true);
            }
        }

        restartableFirst(SAVE_PROFILE_REQUEST,
                () -> ApiClient.getInstance().getUserService().updateUser(mFirstName, mLastName, mCellphone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, r) -> {
                    // On success the view receives the values that were sent, not data from the
                    // response. A failed response passes its error code with a null throwable, and
                    // a transport error passes a null code with the exception.
                    removePendingRequest(SAVE_PROFILE_REQUEST);
                    if (r != null && r.isSuccess()) {
                        view.onProfileSaved(mFirstName, mLastName, mCellphone);
                    } else {
                        view.onError((r != null) ? r.getErrorCode() : null, null);
                    }
                },
                (view, e) -> {
                    removePendingRequest(SAVE_PROFILE_REQUEST);
                    view.onError(null, e);
                });
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        state.putString(STATE_FIRST_NAME, mFirstName);
        state.putString(STATE_LAST_NAME, mLastName);
        state.putString(STATE_CELLPHONE, mCellphone);
    }


    // requests

    public void requestProfileSave(String firstName, String lastName, String cellphone) {
        mFirstName = firstName;
        mLastName = lastName;
        mCellphone = cellphone;

        setPendingRequest(SAVE_PROFILE_REQUEST);
        start(SAVE_PROFILE_REQUEST);
    }

    /**
     * Returns true from requestProfileSave until either callback clears the mark.
     */
    public boolean isSavingProfile() {
        return isPendingRequest(SAVE_PROFILE_REQUEST);
    }
}
