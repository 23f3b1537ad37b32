/*
 * Lets the user type an SMS confirmation code and sends it to UserConfirmPresenter for
 * authentication. On a fresh start it opens the SMS confirmation dialog. After that, every text
 * change and every progress change re-runs canSubmit, which shows or hides the submit menu. The
 * code is submitted from the menu or the keyboard's done action through submitCode. The presenter
 * answers through onProgressChanged, onAuthenticated or onError, and on success the stored user is
 * marked verified, saved, and UserConfirmed is posted on the default EventBus.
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.fragment.dialog.SMSConfirmDialogFragment;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserConfirmPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.UserConfirmView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

@RequiresPresenter(UserConfirmPresenter.class)
public class UserConfirmFragment extends BaseFragment<UserConfirmPresenter> implements UserConfirmView {

    // events
    public static class UserConfirmed {
    }

    private static final String DIALOG_TAG_SMS_CONFIRM = "sms_confirm_dialog";
    private static final String DIALOG_TAG_AUTHENTICATION_ERROR = "authentication_error_dialog";

    @BindView(R.id.code_layout)
    TextInputLayout mCodeLayout;
    @BindView(R.id.code)
    EditText mCode;

    private Subscription mSubscription;

    public static UserConfirmFragment newInstance() {
        return new UserConfirmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh start: after recreation the child fragment manager restores the dialog
        // under the same tag, so showing it again would stack a second copy.
        if (savedInstanceState == null) {
            SMSConfirmDialogFragment.newInstance(false, DIALOG_TAG_SMS_CONFIRM)
                    .show(getChildFragmentManager(), DIALOG_TAG_SMS_CONFIRM);
        }
        // Each change to the text re-checks canSubmit, so submit appears once the trimmed code has
        // a character and hides again when it is cleared.
        mSubscription = RxTextView.textChanges(mCode)
                .subscribe(sequence -> setMenuVisibility(canSubmit()));
        mCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitCode();
                return true;
            }
            return false;
        });
        setMenuVisibility(canSubmit());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new subscription is made in every onViewCreated, so the old one is released here to
        // stop it acting on a destroyed view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(R.string.sms_confirm_title);
        setActionbarColor(R.color.colorPrimary);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_form, menu);
        // The shared form menu also holds a reset item, which this screen keeps hidden.
        menu.findItem(R.id.menu_reset).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_submit) {
            submitCode();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onProgressChanged(boolean progress) {
        if (progress) {
            DialogUtils.showProgress(getActivity(), R.string.please_wait);
        } else {
            DialogUtils.hideProgress(getActivity());
        }
        // The busy flag is part of canSubmit, so submit hides while a request runs and comes back
        // when it ends.
        setMenuVisibility(canSubmit());
    }

    @Override
    public void onAuthenticated() {
        // The user held by UserManager is changed and persisted before the event tells listeners
        // about it.
        UserManager.getInstance().getUser().setVerified(true);
        UserManager.getInstance().saveUser();
        EventBus.getDefault().post(new UserConfirmed());
    }

    @Override
    public void onError(String challenge, Throwable throwable) {
        int titleResId = R.string.failure;
        // Only the challenge "invalid_challenge" picks the wrong-code message; any other value,
        // null included, gets the generic error.
        int messageResId = "invalid_challenge".equals(challenge) ?
                R.string.user_confirm_invalid_code : R.string.user_confirm_error;
        DialogUtils.alert(getActivity(), titleResId, messageResId, DIALOG_TAG_AUTHENTICATION_ERROR);
    }

    /**
     * The code is trimmed first, so "  " counts as empty and puts an error on the input layout
     * instead of calling the presenter; " 1234 " is sent as "1234".
     */
    private void submitCode() {
        String code = mCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            getPresenter().requestAuthenticateUser(code);
        } else {
            mCodeLayout.setError(getString(R.string.user_confirm_empty_code));
        }
    }

    /**
     * True only when no authentication request is running and the trimmed code is non-empty.
     */
    private boolean canSubmit() {
        String code = mCode.getText().toString().trim();
        return !getPresenter().isAuthenticatingUser() && !TextUtils.isEmpty(code);
    }

    @OnClick(R.id.reconfirm_button)
    void onReconfirmButtonClick() {
        SMSConfirmDialogFragment.newInstance(true, DIALOG_TAG_SMS_CONFIRM)
                .show(getChildFragmentManager(), DIALOG_TAG_SMS_CONFIRM);
    }
}
