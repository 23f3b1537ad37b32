/*
 * Connects the email field, its input layout and the send button to the password-reminder dialog,
 * and sends taps on the button to onSendButtonClick through a debouncing listener. unbind clears
 * the field references and detaches that listener.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordReminderDialogFragment_ViewBinding implements Unbinder {
  private PasswordReminderDialogFragment target;

  /**
   * The button is kept separately so unbind can still remove its listener after the fragment's
   * field has been nulled.
   */
  private View sendButtonClickView;

  public PasswordReminderDialogFragment_ViewBinding(final PasswordReminderDialogFragment target,
      View source) {
    this.target = target;

    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextInputEditText.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);

    View view;
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendButton' and method 'onSendButtonClick'");
    target.mSendButton = Utils.castView(view, R.id.send_button, "field 'mSendButton'", Button.class);
    sendButtonClickView = view;
    // The debouncing listener ignores a burst of rapid repeated taps, which adds to the fragment's
    // own in-flight check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordReminderDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail fast rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mEmailLayout = null;
    target.mSendButton = null;

    sendButtonClickView.setOnClickListener(null);
    sendButtonClickView = null;
  }
}
