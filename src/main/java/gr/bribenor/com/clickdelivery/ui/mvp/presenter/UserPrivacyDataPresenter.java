/*
 * Runs two background calls against the privacy service and routes each outcome to the attached
 * view: a fetch of the user's privacy profile and a save of three opt-in flags. onCreate wires the
 * shared progress callback, restores saved flags and spinner state, then registers both requests
 * under ids 1 and 2. The public request methods later mark an id pending and start it. The three
 * boolean fields are the only parameters of the save call, and onSave persists them so that a
 * re-run after restoration sends the same values.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.request.UserPrivacyDataRequest;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserPrivacyDataView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPrivacyDataPresenter extends BasePresenter<UserPrivacyDataView> {

    /**
     * These ids are local to this presenter. The same number keys progress, pending state and the
     * registered request, so the two ids must stay distinct.
     */
    private static final int USER_PRIVACY_DATA_FETCH_REQUEST = 1;
    private static final int USER_PRIVACY_DATA_SAVE_REQUEST = 2;

    private static final String STATE_MARKETING_OPTIN = "marketing_optin";
    private static final String STATE_NEWSLETTER_OPTIN = "newsletter_optin";
    private static final String STATE_BAN_DELETION = "ban_deletion";

    // Request parameters
    private boolean mMarketingOptin;
    private boolean mNewsletterOptin;
    private boolean mBanDeletion;

    public UserPrivacyDataPresenter() {
        super();
    }

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Setup view progress
        progress(USER_PRIVACY_DATA_FETCH_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });
        progress(USER_PRIVACY_DATA_SAVE_REQUEST, (view, progress) -> {
            if (view != null) {
                view.onProgressChanged(progress);
            }
        });

        // Bundle.getBoolean yields false for a missing key, so a bundle written without these keys
        // restores all three flags as false.
        if (savedState != null) {
            // Restore request parameters
            mMarketingOptin = savedState.getBoolean(STATE_MARKETING_OPTIN);
            mNewsletterOptin = savedState.getBoolean(STATE_NEWSLETTER_OPTIN);
            mBanDeletion = savedState.getBoolean(STATE_BAN_DELETION);
            // Restore pending requests
            if (isPendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST)) {
                progress(USER_PRIVACY_DATA_FETCH_REQUEST, true);
            }
            if (isPendingRequest(USER_PRIVACY_DATA_SAVE_REQUEST)) {
                progress(USER_PRIVACY_DATA_SAVE_REQUEST, true);
            }
        }

        // The factory lambda builds the call only when it runs, subscribing on the io scheduler
        // and delivering results on the main thread.
        restartableFirst(USER_PRIVACY_DATA_FETCH_REQUEST,
                () -> ApiClient.getInstance().getPrivacyService().getPrivacyProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, r) -> {
                    // The pending mark is cleared first on every outcome. A null or unsuccessful
                    // response reaches the view as an error with a null throwable, which sets it
                    // apart from a transport failure that carries the exception.
                    removePendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST);
                    if (r != null && r.isSuccess()) {
                        view.onUserPrivacyDataFetched(r);
                    } else {
                        view.onUserPrivacyDataFetchError(null);
                    }
                },
                (view, e) -> {
                    removePendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST);
                    view.onUserPrivacyDataFetchError(e);
                });

        // privacyDataRequest() is called inside the factory, so the request body uses whatever the
        // fields hold when the call starts, including restored values.
        restartableFirst(USER_PRIVACY_DATA_SAVE_REQUEST,
                () -> ApiClient.getInstance().getPrivacyService().setPrivacyProfile(privacyDataRequest())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, r) -> {
                    removePendingRequest(USER_PRIVACY_DATA_SAVE_REQUEST);
                    if (r != null && r.isSuccess()) {
                        view.onUserPrivacyDataSaved();
                    } else {
                        view.onUserPrivacyDataSaveError(null);
                    }
                },
                (view, e) -> {
                    removePendingRequest(USER_PRIVACY_DATA_SAVE_REQUEST);
                    view.onUserPrivacyDataSaveError(e);
                });
    }

    /**
     * Writes the flags under the same keys that onCreate reads, so the save request can be rebuilt
     * after restoration.
     */
    @Override protected void onSave(Bundle state) {
        super.onSave(state);
        state.putBoolean(STATE_MARKETING_OPTIN, mMarketingOptin);
        state.putBoolean(STATE_NEWSLETTER_OPTIN, mNewsletterOptin);
        state.putBoolean(STATE_BAN_DELETION, mBanDeletion);
    }

    // requests

    public void requestPrivacyDataFetch() {
        setPendingRequest(USER_PRIVACY_DATA_FETCH_REQUEST);
        start(USER_PRIVACY_DATA_FETCH_REQUEST);
    }

    /**
     * Stores the flags before starting because the registered factory reads them instead of taking
     * arguments. For example, (true, false, false) sends marketing on, newsletter off and
     * ban-deletion off.
     */
    public void requestPrivacyDataSave(boolean marketingOptin, boolean newsletterOptin, boolean banDeletion) {
        mMarketingOptin = marketingOptin;
        mNewsletterOptin = newsletterOptin;
        mBanDeletion = banDeletion;
        setPendingRequest(USER_PRIVACY_DATA_SAVE_REQUEST);
        start(USER_PRIVACY_DATA_SAVE_REQUEST);
    }

    private UserPrivacyDataRequest privacyDataRequest() {
        return new UserPrivacyDataRequest(mMarketingOptin, mNewsletterOptin, mBanDeletion);
    }
}
