/*
 * A form for setting a new password with an email and a key passed in as arguments;
 * PasswordResetPresenter is asked to reset it using the key and the new password. It has a button
 * that stays disabled until canSubmit() holds. Fields are checked while the user types and when
 * focus leaves them, not only on submit. A combined text-change stream re-checks whichever field
 * has focus and then updates the button. Focus callbacks validate the field being left, and
 * validateForm() runs both validators before the presenter is called. Success posts this class's
 * own PasswordChangedEvent; failure shows an alert chosen by error code.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.PasswordResetPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PasswordResetView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

@RequiresPresenter(PasswordResetPresenter.class)
public class PasswordResetFragment extends BaseFragment<PasswordResetPresenter> implements PasswordResetView {

    private static final String DIALOG_TAG_ERROR = "error_dialog_tag";

    private static final String ARG_EMAIL = "arg_email";

    private static final String ARG_KEY = "arg_key";

    /**
     * One minimum shared by validatePassword, validatePassWordRepeat, the live check and
     * canSubmit, so changing it here changes all of them together.
     */
    private static final int MINIMUM_PASSWORD_LENGTH = 6;

    @BindView(R.id.new_password)
    TextInputEditText mNewPassword;

    @BindView(R.id.new_password_layout)
    TextInputLayout mNewPasswordLayout;

    @BindView(R.id.new_password_repeat)
    TextInputEditText mNewPasswordRepeat;

    @BindView(R.id.new_password_repeat_layout)
    TextInputLayout mNewPasswordRepeatLayout;

    @BindView(R.id.reset_password_button)
    Button mResetPasswordButton;

    private String mEmail;

    /**
     * Passed to the presenter together with the new password when the reset is requested.
     */
    private String mKey;

    private Subscription mSubscription;

    /**
     * Both values go into the arguments bundle, so they come back with the fragment when it is
     * recreated.
     */
    public static PasswordResetFragment newInstance(final String email, final String key) {
        final Bundle arguments = new Bundle(2);
        arguments.putString(ARG_EMAIL, email);
        arguments.putString(ARG_KEY, key);
        final PasswordResetFragment fragment = new PasswordResetFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have been built through newInstance; without arguments,
        // getArguments() returns null and this line throws.
        mEmail = getArguments().getString(ARG_EMAIL);
        mKey = getArguments().getString(ARG_KEY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_reset, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts disabled. The subscription below emits once at once with the current text and
        // sets the real state.
        mResetPasswordButton.setEnabled(false);

        //Check if submit button is enabled
        mSubscription = Observable
                .combineLatest(
                        RxTextView.textChanges(mNewPassword),
                        RxTextView.textChanges(mNewPasswordRepeat),
                        (newPw, newPwRep) -> true
                )
                .subscribe(aBoolean -> {
                    // Live errors apply only to the focused field. When the fragment is detached
                    // this block is skipped, but the button is still updated below.
                    if (getActivity() != null) {
                        final Window window = getActivity().getWindow();
                        if (window.getCurrentFocus() != null) {
                            final String passwordTxt = mNewPassword.getText().toString();
                            final String repeatPasswordTxt = mNewPasswordRepeat.getText().toString();
                            // While the new password is typed, its error clears once it reaches 6
                            // characters. If the repeat already holds text, the match is checked
                            // again, so an old "not identical" error updates. Below 6 characters
                            // nothing new is shown until focus leaves.
                            if (window.getCurrentFocus().getId() == R.id.new_password) {
                                if (passwordTxt.length() >= PasswordResetFragment.MINIMUM_PASSWORD_LENGTH) {
                                    mNewPasswordLayout.setErrorEnabled(false);
                                    if (!TextUtils.isEmpty(repeatPasswordTxt)) {
                                        validatePassWordRepeat();
                                    }
                                }
                            } else if (window.getCurrentFocus().getId() == R.id.new_password_repeat) {
                                // In the repeat field, errors appear only from 6 characters on;
                                // for example, repeat "abcdef" against new "abcdeg" shows "not
                                // identical". Emptying the field clears its error, and 1 to 5
                                // characters leave any current error as it is.
                                if (repeatPasswordTxt.length() >= PasswordResetFragment.MINIMUM_PASSWORD_LENGTH) {
                                    validatePassWordRepeat();
                                } else if (TextUtils.isEmpty(repeatPasswordTxt)) {
                                    mNewPasswordRepeatLayout.setErrorEnabled(false);
                                }
                            }
                        }
                    }
                    // Runs on every emission, whether or not the focus checks above ran.
                    mResetPasswordButton.setEnabled(canSubmit());
                });

        // Done on the repeat field submits through the same path as the button.
        mNewPasswordRepeat.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requestPasswordReset();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubscription.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.password_reset_create_new_password);
        setActionbarColor(R.color.colorPrimary);
        hasElevatedActionbar(true);
    }


    @Override
    public void onProgressChanged(final boolean progressState) {
        // The button is not re-checked here; only the text-change subscription refreshes it.
        if (progressState) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
    }

    @Override
    public void onPasswordResetSuccess() {
        EventBus.getDefault().post(new PasswordChangedEvent());
    }

    @Override
    public void onPasswordResetError(String errorCode, Throwable error) {
        int errorMessageResourceId;
        // Same mapping as the change form, except that the fallback is the reset-specific message.
        if ("password_too_short".equals(errorCode)) {
            errorMessageResourceId = R.string.password_change_password_too_short;
        } else if ("password_not_identical".equals(errorCode)) {
            errorMessageResourceId = R.string.password_change_password_not_identical;
        } else {
            errorMessageResourceId = R.string.password_reset_error;
        }
        DialogUtils.alert(getActivity(), R.string.failure, errorMessageResourceId, DIALOG_TAG_ERROR);
    }

    /**
     * Wired through the binding class's debouncing click listener.
     */
    @OnClick(R.id.reset_password_button)
    public void onPasswordReset() {
        requestPasswordReset();
    }

    /**
     * Called both when a field gains focus and when it loses it; validation runs only on loss.
     * Leaving an empty new-password field first sets the length error, then the check below clears
     * it, so an empty field shows nothing.
     */
    @OnFocusChange({R.id.new_password, R.id.new_password_repeat})
    void onFocusChanged(final View view) {
        if (view.getId() == R.id.new_password) {
            if (!view.hasFocus()) {
                validatePassword();
            }
            if (TextUtils.isEmpty(mNewPassword.getText())) {
                mNewPasswordLayout.setErrorEnabled(false);
            }
        } else if (view.getId() == R.id.new_password_repeat) {
            // Leaving the repeat field runs the full repeat check even when it is empty, so an
            // empty repeat shows the "too short" error.
            if (!view.hasFocus()) {
                validatePassWordRepeat();
            }
        }
    }

    /**
     * Clears both errors, then gives an empty field its own "empty" message and otherwise runs the
     * field's validator, new password first. It returns at the first failure and, unlike the
     * change form, does not move focus.
     */
    private boolean validateForm() {

        mNewPasswordLayout.setErrorEnabled(false);
        mNewPasswordRepeatLayout.setErrorEnabled(false);

        String newPassword = mNewPassword.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            mNewPasswordLayout.setError(getString(R.string.form_error_empty_new_password));
            return false;
        } else {
            if (!validatePassword()) {
                return false;
            }
        }

        String newPasswordRepeat = mNewPasswordRepeat.getText().toString();
        if (TextUtils.isEmpty(newPasswordRepeat)) {
            mNewPasswordRepeatLayout.setError(getString(R.string.form_error_empty_new_password_repeat));
            return false;
        } else {
            if (!validatePassWordRepeat()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true for 6 or more characters; otherwise it sets the "too short" error and returns
     * false.
     */
    private boolean validatePassword() {
        mNewPasswordLayout.setErrorEnabled(false);
        String newPassword = mNewPassword.getText().toString();
        if (newPassword.length() < MINIMUM_PASSWORD_LENGTH) {
            mNewPasswordLayout.setError(getString(R.string.form_error_password_short));
            return false;
        }
        return true;
    }

    /**
     * Length is checked before equality: new "abcdef" with repeat "abcdeg" passes the length check
     * and fails the match.
     */
    private boolean validatePassWordRepeat() {
        mNewPasswordRepeatLayout.setErrorEnabled(false);
        String newPassword = mNewPassword.getText().toString();
        String newPasswordRepeat = mNewPasswordRepeat.getText().toString();
        if (newPasswordRepeat.length() < MINIMUM_PASSWORD_LENGTH) {
            mNewPasswordRepeatLayout.setError(getString(R.string.form_error_password_short));
            return false;
        }
        if (!newPasswordRepeat.equals(newPassword)) {
            mNewPasswordRepeatLayout.setError(getString(R.string.password_change_password_not_identical));
            return false;
        }

        return true;
    }

    private void requestPasswordReset() {
        if (validateForm()) {

            // The repeat is not sent, since validateForm() has already shown it equals the new
            // password.
            getPresenter().requestPasswordReset(mKey, mNewPassword.getText().toString());
        }
    }

    /**
     * Mirrors the validator rules and also needs no pending request: "abcdef"/"abcdef" enables the
     * button, "abcde"/"abcde" does not.
     */
    private boolean canSubmit() {
        if (mNewPassword == null || mNewPasswordRepeat == null) {
            return false;
        } else {
            return !getPresenter().hasPendingRequests() &&
                    mNewPassword.getText().length() >= MINIMUM_PASSWORD_LENGTH &&
                    mNewPasswordRepeat.getText().length() >= MINIMUM_PASSWORD_LENGTH &&
                    mNewPassword.getText().toString().equals(mNewPasswordRepeat.getText().toString());
        }
    }

    /**
     * A separate type from PasswordChangeFragment.PasswordChangedEvent.
     */
    public static class PasswordChangedEvent {

    }

}
