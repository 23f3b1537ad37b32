/*
 * A form where the user enters the old password and the new password twice, then asks
 * PasswordChangePresenter to change it. The submit item sits in the options menu, and its
 * visibility follows canSubmit(). That check is re-run on every keystroke and on every progress
 * change the presenter reports. Submitting, from the menu or from the keyboard's done key on the
 * repeat field, first runs validateForm(). It stops at the first bad field, shows that field's
 * error and focuses it. On success the fragment posts a PasswordChangedEvent on the default
 * EventBus; on failure it maps the error code to an alert.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.PasswordChangePresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PasswordChangeView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

@RequiresPresenter(PasswordChangePresenter.class)
public class PasswordChangeFragment extends BaseFragment<PasswordChangePresenter> implements PasswordChangeView {

    /**
     * Every failure alert from this fragment uses this one tag.
     */
    private static final String DIALOG_TAG_ERROR = "error_dialog";

    @BindView(R.id.old_password)
    TextInputEditText mOldPassword;

    @BindView(R.id.old_password_layout)
    TextInputLayout mOldPasswordLayout;

    @BindView(R.id.new_password)
    TextInputEditText mNewPassword;

    @BindView(R.id.new_password_layout)
    TextInputLayout mNewPasswordLayout;

    @BindView(R.id.new_password_repeat)
    TextInputEditText mNewPasswordRepeat;

    @BindView(R.id.new_password_repeat_layout)
    TextInputLayout mNewPasswordRepeatLayout;

    /**
     * Set in onViewCreated and unsubscribed in onDestroyView, so canSubmit() is not re-run by text
     * events after the view is gone.
     */
    private Subscription mSubscription;

    public static PasswordChangeFragment newInstance() {
        return new PasswordChangeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment, so the submit item
        // would never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_change, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both the text-change subscription and the IME listener below call back into this
        // fragment. RxTextView.textChanges emits the current text on subscribe, so combineLatest
        // fires once right away and sets the menu visibility before any typing. Every later
        // keystroke in any of the three fields re-checks canSubmit().
        //Check if submit button is enabled
        mSubscription = Observable
                .combineLatest(
                        RxTextView.textChanges(mOldPassword),
                        RxTextView.textChanges(mNewPassword),
                        RxTextView.textChanges(mNewPasswordRepeat),
                        (oldPw, newPw, newPwRep) -> true
                )
                .subscribe(aBoolean -> setMenuVisibility(canSubmit()));

        // Done on the last field submits in the same way as the menu item. Returning true consumes
        // only that action; any other action gets the default handling.
        mNewPasswordRepeat.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requestPasswordChange();
                return true;
            }
            return false;
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.closeKeyboard(getActivity());
        // mSubscription is assigned in onViewCreated, so this relies on that call having run for
        // the same view.
        mSubscription.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.password_change);
        setActionbarColor(R.color.colorPrimary);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_form, menu);
        // The shared form menu also holds a reset item, which this screen does not use.
        menu.findItem(R.id.menu_reset).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Only the submit item is handled here; every other item goes to the superclass.
        if (item.getItemId() != R.id.menu_submit) {
            return super.onOptionsItemSelected(item);
        }

        requestPasswordChange();

        return true;
    }


    @Override
    public void onProgressChanged(final boolean progressState) {
        if (progressState) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
        // canSubmit() also reads presenter.isChangingPassword(). So the submit item hides while a
        // request runs and comes back when progress ends, as long as all three fields still hold
        // text.
        setMenuVisibility(canSubmit());
    }

    @Override
    public void onPasswordChangeSuccess() {
        // The fragment does nothing more on success; whoever subscribes to this event reacts.
        EventBus.getDefault().post(new PasswordChangedEvent());
    }

    @Override
    public void onPasswordChangeError(String errorCode, Throwable error) {
        int errorMessageResourceId;
        // The code is compared with equals on the literal, so a null errorCode falls through to
        // the generic message.
        if ("password_too_short".equals(errorCode)) {
            errorMessageResourceId = R.string.password_change_password_too_short;
        } else if ("password_not_identical".equals(errorCode)) {
            errorMessageResourceId = R.string.password_change_password_not_identical;
        } else {
            errorMessageResourceId = R.string.password_change_error;
        }
        DialogUtils.alert(getActivity(), R.string.failure, errorMessageResourceId, DIALOG_TAG_ERROR);
    }

    /**
     * Clears all three errors first, then checks in a fixed order: old password present, new
     * password present, new password at least 6 characters, repeat present, repeat at least 6
     * characters, repeat equal to new. It returns false at the first failure. For example, new
     * "abc12" (5 characters) fails the new-password length check before the repeat field is looked
     * at.
     */
    private boolean validateForm() {

        mOldPasswordLayout.setErrorEnabled(false);
        mNewPasswordLayout.setErrorEnabled(false);
        mNewPasswordRepeatLayout.setErrorEnabled(false);

        String oldPassword = mOldPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            mOldPasswordLayout.setError(getString(R.string.form_error_empty_old_password));
            mOldPassword.requestFocus();
            return false;
        }

        String newPassword = mNewPassword.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            mNewPasswordLayout.setError(getString(R.string.form_error_empty_new_password));
            mNewPassword.requestFocus();
            return false;
        }

        if (newPassword.length() < 6) {
            mNewPasswordLayout.setError(getString(R.string.form_error_password_short));
            mNewPassword.requestFocus();
            return false;
        }

        String newPasswordRepeat = mNewPasswordRepeat.getText().toString();
        if (TextUtils.isEmpty(newPasswordRepeat)) {
            mNewPasswordRepeatLayout.setError(getString(R.string.form_error_empty_new_password_repeat));
            mNewPasswordRepeat.requestFocus();
            return false;
        }

        if (newPasswordRepeat.length() < 6) {
            mNewPasswordRepeatLayout.setError(getString(R.string.form_error_password_short));
            mNewPasswordRepeat.requestFocus();
            return false;
        }

        // String.equals, so case and spaces must match exactly.
        if (!newPasswordRepeat.equals(newPassword)) {
            mNewPasswordRepeatLayout.setError(getString(R.string.password_change_password_not_identical));
            mNewPasswordRepeat.requestFocus();
            return false;
        }

        return true;
    }

    private void requestPasswordChange() {
        if (validateForm()) {
            // Trimming happens only here, after validateForm() has checked the untrimmed text.
            getPresenter().requestPasswordChange(
                    mOldPassword.getText().toString().trim(),
                    mNewPassword.getText().toString().trim(),
                    mNewPasswordRepeat.getText().toString().trim());
        }
    }

    /**
     * The bound fields are null before binding and after unbind(), and this method is also reached
     * from onProgressChanged, so a missing view means no submit.
     */
    private boolean canSubmit() {

        if (mOldPassword == null || mNewPassword == null || mNewPasswordRepeat == null) {
            return false;
        }

        // Checks only that each field holds text. Length and match rules wait for validateForm()
        // at submit time: new "abc" with repeat "abd" shows the submit item, but submitting stops
        // at the length error.
        return !getPresenter().isChangingPassword() &&
                !TextUtils.isEmpty(mOldPassword.getText()) &&
                !TextUtils.isEmpty(mNewPassword.getText()) &&
                !TextUtils.isEmpty(mNewPasswordRepeat.getText());
    }

    /**
     * A marker event with no data. It is a different type from
     * PasswordResetFragment.PasswordChangedEvent even though the simple name is the same, so
     * subscribers must name the right one.
     */
    public static class PasswordChangedEvent {

    }

}
