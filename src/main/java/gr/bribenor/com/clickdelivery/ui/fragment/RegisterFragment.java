/*
 * A registration screen that checks a name, email and password form and hands a RegisterRequest to
 * RegisterPresenter. It can also start Facebook or Google sign-in and pass the resulting token to
 * the same presenter's requestLogin. The presenter answers through onProgressChanged,
 * onRegisterSuccess and onRegisterError. These toggle a progress dialog, post tracking events and
 * a UserRegisteredEvent on the default EventBus, or show an error alert. Social buttons stay
 * visible only when AppState provisioning enables them and the host is a BaseActivity, which
 * supplies the Facebook callback manager and the GoogleApiClient. A Google API connection failure
 * event hides the Google button for the rest of this fragment instance's life.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserData;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.BaseActivity;
import gr.bribenor.com.clickdelivery.ui.activity.helper.GoogleApiClientHelper;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.DialogOptions;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.RegisterPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RegisterView;

import icepick.State;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Nucleus reads this annotation to create the RegisterPresenter that getPresenter() calls reach.
 */
@RequiresPresenter(RegisterPresenter.class)
public class RegisterFragment extends BaseFragment<RegisterPresenter> implements RegisterView {

    /**
     * Matches the Google sign-in result in onActivityResult; results with any other request code
     * are ignored there.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 100;

    private static final String DIALOG_TAG_REGISTER_ERROR = "register_error_dialog";
    private static final String DIALOG_TAG_GOOGLE_LOGIN_ERROR = "google_login_error_dialog";

    @BindView(R.id.first_name)
    TextInputEditText mFirstName;
    @BindView(R.id.first_name_layout)
    TextInputLayout mFirstNameLayout;
    @BindView(R.id.last_name)
    TextInputEditText mLastName;
    @BindView(R.id.last_name_layout)
    TextInputLayout mLastNameLayout;
    @BindView(R.id.email)
    TextInputEditText mEmail;
    @BindView(R.id.email_layout)
    TextInputLayout mEmailLayout;
    @BindView(R.id.password)
    TextInputEditText mPassword;
    @BindView(R.id.password_layout)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.password_repeat)
    TextInputEditText mPasswordRepeat;
    @BindView(R.id.password_repeat_layout)
    TextInputLayout mPasswordRepeatLayout;
    /**
     * The binding class looks these two up as optional, so they are null when the inflated layout
     * has no user-name views.
     */
    @BindView(R.id.user_name)
    TextInputEditText mUserName;
    @BindView(R.id.user_name_layout)
    TextInputLayout mUserNameLayout;
    @BindView(R.id.facebook_login)
    Button mFacebookLogin;
    @BindView(R.id.google_login)
    Button mGoogleLogin;
    @BindView(R.id.register_button)
    Button mSubmitButton;

    /**
     * Written to and read from the instance-state bundle by RegisterFragment$$Icepick, so it
     * survives recreation.
     */
    @State
    boolean mHasUserNameInteraction = false;
    /**
     * Cleared by onGoogleApiConnectionFailedEvent and never set back in this class; as a plain
     * field it is not part of the saved state.
     */
    private boolean mGoogleLoginEnabled = true;
    /**
     * Registered in onViewCreated only when Facebook login is enabled. A non-empty access token
     * goes to the presenter as a FACEBOOK login, a cancel does nothing, and an error clears the
     * SDK's current access token.
     */
    private FacebookCallback<LoginResult> mFbLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            String token = loginResult.getAccessToken().getToken();
            if (!TextUtils.isEmpty(token)) {
                getPresenter().requestLogin(token, RegisterType.FACEBOOK);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException e) {
            AccessToken.setCurrentAccessToken(null);
        }
    };

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pressing Done on the repeat-password keyboard submits the form just like the register
        // button. Returning true consumes that action; other actions fall through to default
        // handling.
        mPasswordRepeat.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onSubmit();
                return true;
            }
            return false;
        });

        if (!isFacebookLoginEnabled()) {
            mFacebookLogin.setVisibility(View.GONE);
        } else {
            if (getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                // Facebook results reach mFbLoginCallback through the host activity's callback
                // manager.
                LoginManager.getInstance().registerCallback(activity.getFBCallbackManager(), mFbLoginCallback);
            }
        }

        // Hidden when provisioning disables Google, the host is not a BaseActivity, or a
        // connection failure event has already arrived.
        if (!isGoogleLoginEnabled()) {
            mGoogleLogin.setVisibility(View.GONE);
        }
    }

    private void onUserNameSourceChanged(CharSequence fromHint) {
        if (!mHasUserNameInteraction) {
            mUserName.setText(fromHint.toString().split("@")[0]);
        }
    }

    private void onEmailChanged(CharSequence toHint) {
        if (TextUtils.isEmpty(toHint)) {
            return;
        }
        if (!mEmail.hasFocus() && !mUserName.getText().equals(mEmail.getText())) {
            mHasUserNameInteraction = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google sign-in request is handled here; other request codes are left to super.
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // On success the account's ID token goes to the presenter as a GOOGLE login.
            if (result.isSuccess() && result.getSignInAccount() != null) {
                GoogleSignInAccount account = result.getSignInAccount();
                getPresenter().requestLogin(account.getIdToken(), RegisterType.GOOGLE);
            } else {
                // A user cancel shows nothing. A network error gets the connection-error title and
                // text, and any other failure gets the generic Google login failure text.
                if (result.getStatus().getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    int titleRes = R.string.failure;
                    int msgRes = R.string.error_google_login_failure;
                    if (result.getStatus().getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                        titleRes = R.string.connection_error;
                        msgRes = R.string.connection_error_desc;
                    }
                    DialogUtils.alert(getActivity(), titleRes, msgRes, DIALOG_TAG_GOOGLE_LOGIN_ERROR);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(boolean active) {
        if (active) {
            DialogUtils.showProgress(getActivity(), com.clickdelivery.R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    @Override
    public void onRegisterSuccess(User user, UserStatistics userStatistics, RegisterType registerType) {
        if (registerType == RegisterType.NORMAL) {
            EventBus.getDefault().post(new TrackerEvent.RegisterEvent(userStatistics));
        } else {
            LoginView.LoginType loginType = LoginView.LoginType.FACEBOOK;
            if (registerType == RegisterType.GOOGLE) {
                loginType = LoginView.LoginType.GOOGLE;
            }
            EventBus.getDefault().post(new TrackerEvent.LoginEvent(userStatistics, loginType));
        }
        EventBus.getDefault().post(new UserRegisteredEvent(user));
    }

    @Override
    public void onRegisterError(RegisterRequest request, String code, String message, Throwable t,
                                RegisterType registerType) {

        int msgRes = R.string.error_register_failure;
        if (registerType == RegisterType.NORMAL) {
            switch (code) {
                case "email_already_used":
                    msgRes = R.string.error_register_email_used;
                    break;
                case "password_not_identical":
                    msgRes = R.string.error_register_password_miss_match;
                    break;
                case "password_too_short":
                    msgRes = R.string.error_register_password_short;
                    break;
            }
            EventBus.getDefault().post(new TrackerEvent.RegisterFailedEvent(request.getEmail(), getString(msgRes)));
        } else {
            LoginView.LoginType loginType = LoginView.LoginType.FACEBOOK;
            if (registerType == RegisterType.FACEBOOK) {
                msgRes = R.string.error_fb_login_failure;
            } else if (registerType == RegisterType.GOOGLE) {
                msgRes = R.string.error_google_login_failure;
                loginType = LoginView.LoginType.GOOGLE;

                // After a failed Google login the connected client is signed out, so the next
                // sign-in does not silently reuse the same account.
                GoogleApiClient googleApiClient = ((BaseActivity) getActivity()).getGoogleApiClient();
                if (googleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(googleApiClient);
                }
            }
            EventBus.getDefault().post(new TrackerEvent.LoginFailedEvent(getString(msgRes), loginType));
        }

        if (TextUtils.isEmpty(message)) {
            message = getString(msgRes);
        }

        DialogUtils.alert(getActivity(), new DialogOptions.Builder()
                .title(R.string.failure)
                .message(message)
                .tag(DIALOG_TAG_REGISTER_ERROR)
                .build());
    }

    @OnClick(R.id.register_button)
    void onRegisterClick() {
        onSubmit();
    }

    @OnClick(R.id.facebook_login)
    void onFacebookLoginClick() {
        // The enabled test reads AppState again at click time; if it now fails, the button is
        // hidden and no login starts.
        if (!isFacebookLoginEnabled()) {
            mFacebookLogin.setVisibility(View.GONE);
            return;
        }

        // Asks for the public profile and email read permissions; the outcome arrives in
        // mFbLoginCallback.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
    }

    @OnClick(R.id.google_login)
    void onGoogleLoginClick() {
        if (!isGoogleLoginEnabled()) {
            mGoogleLogin.setVisibility(View.GONE);
            return;
        }

        // The cast holds because isGoogleLoginEnabled has just required a BaseActivity host.
        BaseActivity activity = (BaseActivity) getActivity();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(activity.getGoogleApiClient());
        // Started from the fragment, so this fragment's onActivityResult receives the result under
        // REQUEST_CODE_GOOGLE_SIGN_IN.
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    @Subscribe
    public void onGoogleApiConnectionFailedEvent(GoogleApiClientHelper.GoogleApiConnectionFailedEvent event) {
        mGoogleLoginEnabled = false;
        mGoogleLogin.setVisibility(View.GONE);
    }

    private boolean isFacebookLoginEnabled() {
        Provisioning p = AppState.getInstance().getProvisioning();
        // Null provisioning counts as disabled.
        return p != null && p.isFacebookEnabled() && getActivity() instanceof BaseActivity;
    }

    private boolean isGoogleLoginEnabled() {
        Provisioning p = AppState.getInstance().getProvisioning();
        return mGoogleLoginEnabled && p != null && p.isGoogleEnabled() && getActivity() instanceof BaseActivity;
    }

    protected void onSubmit() {
        // Registers only when every field passes and no registration is already in flight, so
        // repeated Done presses or clicks send one request.
        if (validateForm() && !getPresenter().isRegistering()) {
            executeRegister();
        }
    }

    /**
     * Checks fields in form order and stops at the first failure, which gets its layout's error
     * text and the focus; it returns true only when all pass. Example: password "abc12" has length
     * 5, below the minimum of 6, so it fails with the short-password error and the repeat field is
     * never checked.
     */
    private boolean validateForm() {
        String email = mEmail.getText().toString().trim();
        // Writing the trimmed email back means the validity check and the later request both use
        // the trimmed text.
        mEmail.setText(email);
        // Clears errors from a previous attempt before new ones are set. The user-name layout is
        // not among those cleared.
        removeErrors();

        if (TextUtils.isEmpty(mFirstName.getText().toString())) {
            mFirstNameLayout.setError(getString(R.string.form_error_empty_first_name));
            mFirstName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(mLastName.getText().toString())) {
            mLastNameLayout.setError(getString(R.string.form_error_empty_last_name));
            mLastName.requestFocus();
            return false;
        }

        if (!Utils.isValidEmail(mEmail.getText().toString().trim())) {
            mEmailLayout.setError(getString(R.string.form_error_invalid_email));
            mEmail.requestFocus();
            return false;
        }

        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mPasswordLayout.setError(getString(R.string.form_error_empty_password));
            mPassword.requestFocus();
            return false;
        }

        if (password.length() < 6) {
            mPasswordLayout.setError(getString(R.string.form_error_password_short));
            mPassword.requestFocus();
            return false;
        }

        String repeatPassword = mPasswordRepeat.getText().toString();
        if (TextUtils.isEmpty(repeatPassword)) {
            mPasswordRepeatLayout.setError(getString(R.string.form_error_empty_password_repeat));
            mPasswordRepeat.requestFocus();
            return false;
        }

        // Compared exactly with no trimming, so a trailing space makes the passwords differ.
        if (!repeatPassword.equals(password)) {
            mPasswordRepeatLayout.setError(getString(R.string.form_error_password_miss_match));
            mPasswordRepeat.requestFocus();
            return false;
        }

        return true;
    }

    private void removeErrors() {
        mEmailLayout.setErrorEnabled(false);
        mPasswordLayout.setErrorEnabled(false);
        mPasswordRepeatLayout.setErrorEnabled(false);
        mFirstNameLayout.setErrorEnabled(false);
        mLastNameLayout.setErrorEnabled(false);
    }

    /**
     * Builds the request from the current field texts. The email fills email, emailRepeat and
     * userName, and both password fields are sent as typed. The request goes to the presenter
     * before the start tracking event is posted.
     */
    private void executeRegister() {
        Utils.closeKeyboard(getActivity());

        String email = mEmail.getText().toString();
        RegisterRequest userRequest = new RegisterRequest.Builder()
                .email(email)
                .emailRepeat(email)
                .password(mPassword.getText().toString())
                .passwordRepeat(mPasswordRepeat.getText().toString())
                .userName(email)
                .firstName(mFirstName.getText().toString())
                .lastName(mLastName.getText().toString())
                .build();

        getPresenter().requestRegister(userRequest);
        EventBus.getDefault().post(new TrackerEvent.RegisterStartEvent(email));
    }

    /**
     * Posted on the default EventBus after every successful registration or social login, carrying
     * the user the presenter returned.
     */
    public static final class UserRegisteredEvent {

        private User mUser;

        UserRegisteredEvent(User user) {
            mUser = user;
        }

        public User getUser() {
            return mUser;
        }
    }

    public static final class OpenDateOfBirthFragmentEvent {

        private UserData mUserData;

        OpenDateOfBirthFragmentEvent(UserData userData) {
            mUserData = userData;
        }

        public UserData getUserData() {
            return mUserData;
        }
    }
}
