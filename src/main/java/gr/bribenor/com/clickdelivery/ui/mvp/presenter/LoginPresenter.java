/*
 * Logs the user in by email and password or by a magic-link, Google or Facebook token, then
 * fetches the user's statistics and reports both to a LoginView. The request methods set the
 * @State credential fields and the login type, mark LOGIN_REQUEST pending and start it. The
 * restartableFirst factory picks the service call from mLoginType, and on success it sets the
 * current user before chaining the statistics call. The success handler stores the credentials or
 * token for that login type, and every failure clears the current user.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.util.Pair;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.response.LoginResponse;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView.LoginType;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {

    private static final int LOGIN_REQUEST = 1;

    /**
     * Only one kind of credential is set at a time, because each requestLogin variant nulls the
     * fields the other variant uses.
     */
    @State
    String mEmail;
    @State
    String mPassword;
    @State
    String mToken;
    @State
    LoginType mLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progress(LOGIN_REQUEST, (view, progressing) -> {
            if (view != null) {
                view.onProgressChanged(progressing);
            }
        });

        // Show progress again if the login request is still pending after recreation
        if (savedInstanceState != null && hasPendingRequests()) {
            progress(LOGIN_REQUEST, true);
        }

        final UserService userService = ApiClient.getInstance().getUserService();
        restartableFirst(LOGIN_REQUEST, () -> {
            // The login response is paired with the statistics response. An error or missing login
            // response becomes a plain Exception and reaches the error handler. The user is set
            // inside the chain, before statistics are requested.
            return loginRequest().flatMap(loginResponse -> {
                if (loginResponse != null && !loginResponse.isError()) {
                    UserManager.getInstance().setUser(loginResponse.getUser());
                    return userService.statistics()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                } else {
                    return Observable.error(new Exception());
                }
            }, Pair::new)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }, (view, pair) -> {
            removePendingRequest(LOGIN_REQUEST);
            // A failed statistics call does not fail the login. userStatistics simply stays null.
            if (pair.first != null && pair.first.isSuccess()) {
                if (mLoginType == LoginType.NORMAL) {
                    saveUserCredentials();
                } else {
                    saveToken();
                }

                UserStatistics userStatistics = null;
                if (pair.second != null && pair.second.isSuccess()) {
                    userStatistics = pair.second.getUserStatistics();
                }
                view.onLoginSuccess(pair.first.getUser(), userStatistics, mLoginType);
            } else {
                UserManager.getInstance().setUser(null);
                view.onLoginError(null, mLoginType);
            }
        }, (view, throwable) -> {
            removePendingRequest(LOGIN_REQUEST);
            UserManager.getInstance().setUser(null);
            view.onLoginError(throwable, mLoginType);
        });
    }

    public void requestLogin(String email, String password) {
        mEmail = email;
        mPassword = password;
        mToken = null;
        mLoginType = LoginType.NORMAL;
        startLoginRequest();
    }

    /**
     * NORMAL is ignored here because it needs an email and password, which this variant lacks.
     */
    public void requestLogin(String token, LoginType loginType) {
        if (loginType == LoginType.NORMAL) {
            return;
        }
        mToken = token;
        mEmail = null;
        mPassword = null;
        mLoginType = loginType;
        startLoginRequest();
    }

    private void startLoginRequest() {
        setPendingRequest(LOGIN_REQUEST);
        start(LOGIN_REQUEST);
    }

    public boolean isLoggingIn() {
        return isPendingRequest(LOGIN_REQUEST);
    }

    private Observable<LoginResponse> loginRequest() {
        final UserService userService = ApiClient.getInstance().getUserService();
        // mLoginType is always set by requestLogin before start. A null value would make this
        // switch throw NullPointerException, and any unlisted type falls through to the Facebook
        // login.
        switch (mLoginType) {
            case NORMAL:
                return userService.login(mEmail, mPassword);

            case MAGIC_LINK:
                return userService.magicLinkLogin(mToken);

            case GOOGLE:
                return userService.googleLogin(mToken);

            default:
            case FACEBOOK:
                return userService.facebookLogin(mToken);
        }
    }

    /**
     * Previously stored credentials of any kind are removed before the email and password are
     * written, so only one login method stays saved.
     */
    private void saveUserCredentials() {
        Storage.getInstance().clearUserCredentials();
        Storage.getInstance().saveData("pref_key_user_email", mEmail);
        Storage.getInstance().saveData("pref_key_user_password", mPassword);
    }

    /**
     * Clears every stored credential, then keeps only the token under the key for its login type.
     * NORMAL stores nothing here.
     */
    private void saveToken() {
        Storage.getInstance().clearUserCredentials();
        switch (mLoginType) {
            case MAGIC_LINK:
                Storage.getInstance().saveData("pref_key_magic_link_token", mToken);
                break;

            case GOOGLE:
                Storage.getInstance().saveData("pref_key_google_token", mToken);
                break;

            case FACEBOOK:
                Storage.getInstance().saveData("pref_key_fb_token", mToken);
                break;

            default:
                break;
        }
    }
}
