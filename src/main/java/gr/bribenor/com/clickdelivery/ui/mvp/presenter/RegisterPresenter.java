/*
 * Runs either an email sign-up or a Google or Facebook token login, then fetches the user's
 * statistics, and reports one combined result to the view. requestRegister and requestLogin set
 * the mode and the request body or token, mark REGISTER_REQUEST as pending and start the
 * restartable declared in onCreate. That restartable builds its observable through request() only
 * when it runs, so these fields must be set before start. They are @State fields, so a restartable
 * resumed after recreation rebuilds the same call. On success the credentials or token are stored
 * and the user is set in UserManager; on failure the user is cleared.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.api.model.response.LoginResponse;
import gr.bribenor.com.clickdelivery.api.model.response.UserStatisticsResponse;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RegisterView;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Restartable id shared by the progress callback, the pending flag and the restartable itself.
 */
public class RegisterPresenter<V extends RegisterView> extends BasePresenter<V> {

    private static final int REGISTER_REQUEST = 1;

    @State(ParcelerBundler.class)
    RegisterRequest mRegisterRequest;

    @State
    RegisterView.RegisterType mRegisterType;

    @State
    String mToken;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Turns the view's progress indicator on and off; v is null when no view is attached.
        progress(REGISTER_REQUEST, (v, active) -> {
            if (v != null) v.onProgressChanged(active);
        });

        // After recreation with a request still pending, the indicator is switched back on so the
        // view matches the in-flight call.
        if (savedState != null && hasPendingRequests()) {
            progress(REGISTER_REQUEST, true);
        }

        UserService userService = ApiClient.getInstance().getUserService();
        // The login call and the statistics call are chained; Pair::new joins the login response
        // and the statistics response, so the success handler reads them as first and second.
        restartableFirst(REGISTER_REQUEST,
                () -> request()
                        .flatMap(loginResponse -> {
                            // A null login response becomes an error, which skips the statistics
                            // call and reaches the error handler below.
                            if (loginResponse == null) return Observable.error(new Exception());
                            return userService.statistics()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }, Pair::new)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()), (v, result) -> {
            // Cleared before the view is told anything, so isRegistering already returns false
            // inside onRegisterSuccess or onRegisterError.
            removePendingRequest(REGISTER_REQUEST);
            LoginResponse loginResponse = result.first;
            UserStatistics userStatistics = null;
            if (loginResponse != null && loginResponse.isSuccess()) {
                // An email sign-up stores the email and password; Google and Facebook logins store
                // only their token.
                if (mRegisterType == RegisterView.RegisterType.NORMAL) {
                    saveUserCredentials();
                } else {
                    saveToken();
                }
                UserManager.getInstance().setUser(loginResponse.getUser());
                UserStatisticsResponse statisticsResponse = result.second;
                // Statistics are optional: an unsuccessful statistics response still reports
                // success, with null statistics. If the statistics call throws, the whole chain
                // fails and the error handler runs instead.
                if (statisticsResponse != null && statisticsResponse.isSuccess()) {
                    userStatistics = statisticsResponse.getUserStatistics();
                }
                v.onRegisterSuccess(loginResponse.getUser(), userStatistics, mRegisterType);
            } else {
                UserManager.getInstance().setUser(null);
                // An unsuccessful login response passes its error code and message, with no
                // throwable.
                v.onRegisterError(mRegisterRequest, loginResponse != null ? loginResponse.getErrorCode() : "",
                        loginResponse != null ? loginResponse.getMessage() : "", null, mRegisterType);
            }

        }, (v, error) -> {
            removePendingRequest(REGISTER_REQUEST);
            // Thrown failures pass empty code and message strings and hand over the throwable
            // itself.
            v.onRegisterError(mRegisterRequest, "", "", error, mRegisterType);
        });
    }

    public void requestRegister(RegisterRequest registerRequest) {
        // Stored credentials are wiped before every attempt, so a failed attempt leaves none
        // behind.
        clearUserCredentials();

        mRegisterType = RegisterView.RegisterType.NORMAL;
        mRegisterRequest = registerRequest;
        // The token is cleared so the saved state only describes the email sign-up.
        mToken = null;

        startRegisterRequest();
    }

    public void requestLogin(String token, RegisterView.RegisterType registerType) {
        clearUserCredentials();

        mRegisterType = registerType;
        mToken = token;

        mRegisterRequest = null;

        startRegisterRequest();
    }

    private void startRegisterRequest() {
        // Marked pending before starting, so isRegistering is already true once start is called.
        setPendingRequest(REGISTER_REQUEST);
        start(REGISTER_REQUEST);
    }

    private Observable<? extends LoginResponse> request() {
        UserService userService = ApiClient.getInstance().getUserService();
        // mRegisterType must be set first, because a switch on a null enum throws
        // NullPointerException; any value other than NORMAL or GOOGLE calls facebookLogin.
        switch (mRegisterType) {
            case NORMAL:
                return userService.register(mRegisterRequest);
            case GOOGLE:
                return userService.googleLogin(mToken);
            case FACEBOOK:
            default:
                return userService.facebookLogin(mToken);
        }
    }

    public boolean isRegistering() {
        return isPendingRequest(REGISTER_REQUEST);
    }

    private void saveUserCredentials() {
        if (TextUtils.isEmpty(mRegisterRequest.getEmail().trim()) || TextUtils.isEmpty(mRegisterRequest.getPassword())) {
            clearUserCredentials();
        } else {
            Storage.getInstance().saveData("pref_key_user_email", mRegisterRequest.getEmail().trim());
            Storage.getInstance().saveData("pref_key_user_password", mRegisterRequest.getPassword());
        }
    }

    private void saveToken() {
        // An empty token clears the stored credentials instead of saving anything; a type other
        // than GOOGLE or FACEBOOK saves nothing.
        if (TextUtils.isEmpty(mToken)) {
            clearUserCredentials();
            return;
        }
        switch (mRegisterType) {
            case GOOGLE:
                Storage.getInstance().saveData("pref_key_google_token", mToken);
                break;
            case FACEBOOK:
                Storage.getInstance().saveData("pref_key_fb_token", mToken);
                break;
        }
    }

    private void clearUserCredentials() {
        Storage.getInstance().clearUserCredentials();
    }
}
