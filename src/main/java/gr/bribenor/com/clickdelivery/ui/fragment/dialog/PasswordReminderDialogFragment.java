/*
 * Dialog that takes an email address and asks its presenter to send a password reset. The email
 * field is pre-filled from the arguments. Blank input is rejected locally, and taps are ignored
 * while a request is in flight. The presenter reports progress, which enables or disables the send
 * button, and then success or failure. Success posts a PasswordReminderSentEvent and closes the
 * dialog. Failure shows an alert whose message depends on whether the failing field is
 * "invalid_email".
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.global.DialogUtils;
import gr.bribenor.com.clickdelivery.ui.mvp.presenter.PasswordReminderPresenter;
import gr.bribenor.com.clickdelivery.ui.mvp.view.PasswordReminderView;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(PasswordReminderPresenter.class)
public class PasswordReminderDialogFragment
    extends NucleusBaseDialogFragment<PasswordReminderPresenter> implements PasswordReminderView {
  private static final String ARG_EMAIL = "arg_email";

  private static final String DIALOG_TAG_PASSWORD_REMINDER_ERROR = "password_reminder_error_dialog";

  @BindView(R.id.email) TextInputEditText mEmail;
  @BindView(R.id.email_layout) TextInputLayout mEmailLayout;
  @BindView(R.id.send_button) Button mSendButton;

  /**
   * The email may be null; putString stores it as given, and onViewCreated then sets it as the
   * field's text.
   */
  public static PasswordReminderDialogFragment newInstance(String email, String dialogTag) {
    Bundle args = new Bundle(1);
    args.putString(ARG_EMAIL, email);
    PasswordReminderDialogFragment f = new PasswordReminderDialogFragment();
    f.setArguments(args);
    f.setDialogTag(dialogTag);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_dialog_password_reminder, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = getArguments();
    // The key check lets the dialog be created without arguments; the field then starts empty.
    if (args != null && args.containsKey(ARG_EMAIL)) {
      mEmail.setText(args.getString(ARG_EMAIL));
    }
  }

  @Override
  public void onPasswordReminderProgress(boolean inProgress) {
    // Disabling during progress, together with the isSendingReminder check on click, blocks a
    // second request.
    mSendButton.setEnabled(!inProgress);
  }

  @Override
  public void onPasswordReminderSuccess() {
    EventBus.getDefault().post(new PasswordReminderSentEvent());
    dismiss();
  }

  @Override
  public void onPasswordReminderError(String field, Throwable e) {
    // The literal is compared first, so a null field falls through to the generic error message
    // instead of throwing.
    boolean isInvalidEmail = "invalid_email".equals(field);
    int msgRes = isInvalidEmail ? R.string.password_reminder_invalid_email
        : R.string.password_reminder_error;

    DialogUtils.alert(getActivity(), R.string.failure, msgRes, DIALOG_TAG_PASSWORD_REMINDER_ERROR);
  }

  @OnClick(R.id.send_button) public void onSendButtonClick() {
    if (getPresenter().isSendingReminder()) {
      return;
    }

    // Trimming makes input of only spaces count as empty; the trimmed address is what gets sent.
    String email = mEmail.getText().toString().trim();
    if (TextUtils.isEmpty(email)) {
      mEmailLayout.setError(getString(R.string.form_error_empty_email));
    } else {
      getPresenter().requestResetPassword(email);
    }
  }

  /**
   * The event has no data; subscribers match it by type.
   */
  public class PasswordReminderSentEvent {

  }
}
