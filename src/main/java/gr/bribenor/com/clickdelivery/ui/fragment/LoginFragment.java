/*
 * Shows the sign-in screen and hands credentials to a LoginPresenter in one of three forms: email
 * and password from the form, a Facebook access token from the Facebook SDK callback, or a Google
 * ID token read from the sign-in activity result. The presenter answers through the LoginView
 * methods. These show or hide a progress dialog, post tracker and logged-in events on the default
 * EventBus on success, or show an alert and post a failure tracker event on error. The fragment is
 * subscribed to the bus only between onStart and onStop. The social buttons are hidden when
 * AppState's provisioning turns them off or the host is not a BaseActivity.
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
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.activity.BaseActivity;
import gr.bribenor.com.clickdelivery.ui.activity.helper.GoogleApiClientHelper;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.PasswordReminderDialogFragment;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.LoginPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;

import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The annotation names the presenter class that getPresenter() returns for this fragment.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginView {

	/**
	 * Tags under which each dialog is shown, so the fragment manager can tell them apart; the
	 * reminder tag is also handed to the reminder dialog itself.
	 */
	private static final String DIALOG_TAG_LOGIN_ERROR = "login_error_dialog";
	private static final String DIALOG_TAG_PASSWORD_REMINDER = "password_reminder_dialog";
	private static final String DIALOG_TAG_PASSWORD_REMINDER_SUCCESS = "password_reminder_success_dialog";
	private static final String DIALOG_TAG_GOOGLE_LOGIN_ERROR = "google_login_error";

	/**
	 * onActivityResult matches this code to pick out the Google sign-in result from other activity
	 * results.
	 */
	private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 100;
	@BindView(R.id.email_layout)
	TextInputLayout mEmailLayout;
	@BindView(R.id.password_layout)
	TextInputLayout mPasswordLayout;
	@BindView(R.id.email)
	TextInputEditText mEmail;
	@BindView(R.id.password)
	TextInputEditText mPassword;
	@BindView(R.id.facebook_login)
	Button mFacebookLogin;
	@BindView(R.id.google_login)
	Button mGoogleLogin;

	/**
	 * Set to false only when the Google API connection fails and never set back, so the Google
	 * button stays hidden for the rest of this fragment's life.
	 */
	private boolean mGoogleLoginEnabled = true;

	/**
	 * Registered with the activity's callback manager in onViewCreated; only a non-empty access
	 * token reaches the presenter, and cancel or error do nothing here.
	 */
	private FacebookCallback<LoginResult> mFbLoginCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
			String fbToken = loginResult.getAccessToken().getToken();
			// An empty token returns before the presenter is called, so no progress dialog or
			// error appears.
			if (TextUtils.isEmpty(fbToken)) {
				return;
			}
			getPresenter().requestLogin(fbToken, LoginType.FACEBOOK);
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(com.facebook.FacebookException error) {
		}
	};

	public static LoginFragment newInstance() {
		LoginFragment fragment = new LoginFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_login, container, false /* attachToRoot */);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Pressing Done in the password field runs the same path as the login button; returning
		// true consumes that action, and other actions fall through to default handling.
		mPassword.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				requestLogin();
				return true;
			}
			return false;
		});

		// isFacebookLoginEnabled has already checked that the host is a BaseActivity, so the cast
		// in the else branch holds.
		if (!isFacebookLoginEnabled()) {
			mFacebookLogin.setVisibility(View.GONE);
		} else {
			BaseActivity act = (BaseActivity) getActivity();
			LoginManager.getInstance().registerCallback(act.getFBCallbackManager(), mFbLoginCallback); // register Facebook callback
		}

		if (!isGoogleLoginEnabled()) {
			mGoogleLogin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration in onStart and removal in onStop limit the @Subscribe handlers below to the
		// time the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the Google sign-in request is handled; other codes get only the super call.
		if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// Success with an account sends its ID token. A user cancel shows nothing. Any other
			// status shows an alert, e.g. NETWORK_ERROR picks connection_error and
			// connection_error_desc, anything else failure and error_google_login_failure.
			if (result.isSuccess() && result.getSignInAccount() != null) { // on success
				GoogleSignInAccount acct = result.getSignInAccount();
				getPresenter().requestLogin(acct.getIdToken(), LoginType.GOOGLE);
			} else if (result.getStatus().getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
				int titleResId = R.string.failure;
				int messageResId = R.string.error_google_login_failure;
				if (result.getStatus().getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
					titleResId = R.string.connection_error;
					messageResId = R.string.connection_error_desc;
				}
				if (getActivity() != null) {
					DialogUtils.alert(getActivity(), titleResId, messageResId, DIALOG_TAG_GOOGLE_LOGIN_ERROR);
				}
			}
		}
	}

	// MvpView impl
	@Override
	public void onProgressChanged(boolean visible) {
		// Progress is an activity-level dialog, so nothing happens while the fragment has no
		// activity.
		if (getActivity() != null) {
			if (visible) {
				DialogUtils.showProgress(getActivity(), R.string.please_wait);
			} else {
				DialogUtils.hideProgress(getActivity());
			}
		}
	}

	@Override
	public void onLoginSuccess(User user, UserStatistics statistics, LoginType loginType) {
		// The tracker event is posted before UserLoggedInEvent, which carries the user to
		// subscribers on the default bus.
		EventBus.getDefault().post(new TrackerEvent.LoginEvent(statistics, loginType));
		EventBus.getDefault().post(new UserLoggedInEvent(user));
	}

	@Override
	public void onLoginError(Throwable t, LoginType loginType) {
		int messageResId;

		// The message depends on the login type. A Google failure also signs the connected Google
		// API client out, so the failed account is not kept for the next attempt.
		if (loginType == LoginType.FACEBOOK) {
			messageResId = R.string.error_fb_login_failure;
		} else if (loginType == LoginType.GOOGLE) {
			messageResId = R.string.error_google_login_failure;
			GoogleApiClient gac = ((BaseActivity) getActivity()).getGoogleApiClient();
			if (gac.isConnected()) {
				Auth.GoogleSignInApi.signOut(gac);
			}
		} else {
			messageResId = R.string.error_login_failure;
		}

		if (getActivity() != null) {
			DialogUtils.alert(getActivity(), R.string.failure, messageResId, DIALOG_TAG_LOGIN_ERROR);
		}
		// The tracker event carries the resolved message text, matching what the alert showed.
		EventBus.getDefault().post(new TrackerEvent.LoginFailedEvent(getString(messageResId), loginType));
	}

	@OnClick(R.id.log_in_button)
	void onLoginClick() {
		requestLogin();
	}

	@OnClick(R.id.facebook_login)
	void onFacebookLoginClick() {
		// Enabled state is checked again at click time, since provisioning may differ from when
		// the view was set up; a disabled button is hidden instead of starting login.
		if (!isFacebookLoginEnabled()) {
			mFacebookLogin.setVisibility(View.GONE);
			return;
		}
		// The outcome comes back through mFbLoginCallback, asking for the public profile and email
		// permissions.
		LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
	}

	@OnClick(R.id.google_login)
	void onGoogleLoginClick() {
		if (!isGoogleLoginEnabled()) {
			mGoogleLogin.setVisibility(View.GONE);
			return;
		}
		BaseActivity act = (BaseActivity) getActivity();
		// The intent comes from the activity's Google API client; its result returns to
		// onActivityResult under REQUEST_CODE_GOOGLE_SIGN_IN.
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(act.getGoogleApiClient());
		startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
	}

	@OnClick(R.id.forgot_password)
	protected void onForgotPasswordClick() {
		// Prefills the dialog with the current email text, untrimmed, and passes it the same tag
		// it is shown under.
		PasswordReminderDialogFragment dialog = PasswordReminderDialogFragment.newInstance(
				mEmail.getText().toString(),
				DIALOG_TAG_PASSWORD_REMINDER);
		dialog.show(getAppCompatActivity().getSupportFragmentManager(), DIALOG_TAG_PASSWORD_REMINDER);
	}

	@Subscribe
	public void onPasswordRemindedSentEvent(PasswordReminderDialogFragment.PasswordReminderSentEvent event) {
		if (getActivity() != null) {
			DialogUtils.alert(getActivity(),
					R.string.password_reminder_success_title,
					R.string.password_reminder_success,
					DIALOG_TAG_PASSWORD_REMINDER_SUCCESS);
		}
	}

	@Subscribe
	public void onGoogleApiConnectionFailedEvent(GoogleApiClientHelper.GoogleApiConnectionFailedEvent event) {
		// Clearing the flag makes isGoogleLoginEnabled false from now on, so later clicks hide the
		// button rather than start sign-in.
		mGoogleLoginEnabled = false;
		mGoogleLogin.setVisibility(View.GONE);
	}

	/**
	 * Needs loaded provisioning, the Facebook flag on, and a BaseActivity host, which supplies the
	 * callback manager; null provisioning disables it.
	 */
	private boolean isFacebookLoginEnabled() {
		Provisioning provisioning = AppState.getInstance().getProvisioning();
		return provisioning != null && provisioning.isFacebookEnabled() && getActivity() instanceof BaseActivity;
	}

	private boolean isGoogleLoginEnabled() {
		Provisioning provisioning = AppState.getInstance().getProvisioning();
		// Same checks as for Facebook plus mGoogleLoginEnabled; any one false hides the button.
		return mGoogleLoginEnabled && provisioning != null && provisioning.isGoogleEnabled() && getActivity() instanceof BaseActivity;
	}

	/**
	 * Validates the form
	 *
	 * @return true if form is valid, false otherwise
	 */
	private boolean validateForm() {
		// The trimmed email is written back into the field, so requestLogin later reads and sends
		// it without surrounding spaces.
		String email = mEmail.getText().toString().trim();
		mEmail.setText(email);

		// Old errors are cleared first so a field that is now valid loses its message.
		mEmailLayout.setErrorEnabled(false);
		mPasswordLayout.setErrorEnabled(false);

		// Email is checked before password and the first failure returns, so only one error shows:
		// a bad email with an empty password shows just the email error.
		if (!Utils.isValidEmail(mEmail.getText().toString().trim())) {
			mEmailLayout.setError(getString(R.string.form_error_invalid_email));
			return false;
		}

		// The password is not trimmed, so one made only of spaces passes this check.
		if (TextUtils.isEmpty(mPassword.getText().toString())) {
			mPasswordLayout.setError(getString(R.string.form_error_empty_password));
			return false;
		}

		return true;
	}

	private void requestLogin() {
		// validateForm runs, and rewrites the email, even while a login is in flight; isLoggingIn
		// then blocks a second request, e.g. a Done key press right after a button tap.
		if (validateForm() && !getPresenter().isLoggingIn()) {
			String email = mEmail.getText().toString();
			getPresenter().requestLogin(email, mPassword.getText().toString());
		}
	}


	/**
	 * Event that holds the logged in user data
	 */
	public static class UserLoggedInEvent {

		/**
		 * Set only by the package-private constructor, so only code in this package creates these
		 * events.
		 */
		private User mUser;

		UserLoggedInEvent(User user) {
			mUser = user;
		}

		public User getUser() {
			return mUser;
		}
	}
}
