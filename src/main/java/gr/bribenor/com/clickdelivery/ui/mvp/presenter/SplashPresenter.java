/*
 * Runs the start-up requests of a SplashView: an address lookup, provisioning, parsing of a link
 * path, and fetching the current user. Each public request method stores its argument in @State
 * where it has one, sets the shared PROGRESS_ID pending marker and starts its restartable request.
 * Each callback clears that marker and reports to the view. onCreate calls LoginPresenter's
 * onCreate first and then registers these requests.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.mvp.view.SplashView;

import icepick.State;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends LoginPresenter<SplashView>{
    private static final int PROGRESS_ID = 4;
    private static final int ADDRESS_REQUEST = 2;
    private static final int PROVISIONING_REQUEST = 3;
    private static final int UDL_REQUEST = 4;
    private static final int USER_REQUEST = 5;
    @State
    Long mAddressId;
    @State
    String mUDLPath;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // A single progress hook covers every request, because all of them mark PROGRESS_ID rather
        // than their own ids.
        progress(PROGRESS_ID, (view, isStarted) -> {
            if (view != null) view.onProgressChanged(isStarted);
        });

        // Any request still pending after recreation turns the shared progress indicator back on.
        if (savedState != null && hasPendingRequests()) {
            progress(PROGRESS_ID, true);
        }

        restartableFirst(ADDRESS_REQUEST,
                () -> ApiClient.getInstance().getAddressService().getAddress(mAddressId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(PROGRESS_ID);
                    // Both kinds of address failure reach the view as onAddressLoad(null), so a
                    // rejected lookup looks the same to the view as a failed one.
                    if (response != null && response.isSuccess()) {
                        view.onAddressLoad(response.getAddress());
                    } else {
                        view.onAddressLoad(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(PROGRESS_ID);
                    view.onAddressLoad(null);
                }
        );

        restartableFirst(PROVISIONING_REQUEST,
                () -> ApiClient.getInstance().getMiscService().getProvisioning()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    // The provisioning response content is ignored, and completion is reported on
                    // success and on failure alike.
                    removePendingRequest(PROGRESS_ID);
                    view.onProvisioningCompleted();
                },
                (view, throwable) -> {
                    removePendingRequest(PROGRESS_ID);
                    view.onProvisioningCompleted();
                }

        );

        restartableFirst(UDL_REQUEST,
                () -> ApiClient.getInstance().getMiscService().parseUDL(mUDLPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(PROGRESS_ID);
                    if (response != null && response.isSuccess()) {
                        view.onParseUDLSuccess(response.getPath());
                    } else {
                        // A failed parse is logged with the path that failed, then reported to the
                        // view without a throwable.
                        Crashlytics.logException(new Exception("parseUDL failed for mUDLPath: " + mUDLPath));
                        view.onParseUDLError(null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(PROGRESS_ID);
                    Crashlytics.logException(throwable);
                    view.onParseUDLError(throwable);
                }

        );

        restartableFirst(USER_REQUEST,
                () -> ApiClient.getInstance().getUserService().getUser()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                (view, response) -> {
                    removePendingRequest(PROGRESS_ID);
                    if (response != null && response.isSuccess()) {
                        view.onUser(response.getUser());
                    } else {
                        // A server rejection passes the error code, or null when there is no
                        // response, and no throwable. The failure handler below passes a null code
                        // with the throwable.
                        view.onUserError((response != null ? response.getErrorCode() : null), null);
                    }
                },
                (view, throwable) -> {
                    removePendingRequest(PROGRESS_ID);
                    view.onUserError(null, throwable);
                }

        );

    }

    /**
     * mAddressId is set before start because the address factory reads it when the request begins.
     */
    public void requestAddress(Long addressId) {
        mAddressId = addressId;
        setPendingRequest(PROGRESS_ID);
        start(ADDRESS_REQUEST);
    }

    public void requestUser() {
        setPendingRequest(PROGRESS_ID);
        start(USER_REQUEST);
    }

    public void requestProvisioning() {
        setPendingRequest(PROGRESS_ID);
        start(PROVISIONING_REQUEST);
    }

    /**
     * mUDLPath is stored first because the parse factory and its failure log both read it.
     */
    public void requestUDL(String path) {
        mUDLPath = path;
        setPendingRequest(PROGRESS_ID);
        start(UDL_REQUEST);
    }
}
