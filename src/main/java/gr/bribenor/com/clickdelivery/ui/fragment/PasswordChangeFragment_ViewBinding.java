/*
 * Connects PasswordChangeFragment's six view fields to views found by id under the given root and
 * clears them again in unbind(). Each lookup checks both that the id exists and the view's type,
 * and unbind() may be called only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordChangeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); it also serves as the "already unbound" flag.
     */
    private PasswordChangeFragment target;

    public PasswordChangeFragment_ViewBinding(PasswordChangeFragment target, View source) {
        this.target = target;

        // Fails with an exception naming the field, using the description string, if the id is
        // absent or the view is of another type.
        target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", TextInputEditText.class);
        target.mOldPasswordLayout = Utils.findRequiredViewAsType(source, R.id.old_password_layout, "field 'mOldPasswordLayout'", TextInputLayout.class);
        target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", TextInputEditText.class);
        target.mNewPasswordLayout = Utils.findRequiredViewAsType(source, R.id.new_password_layout, "field 'mNewPasswordLayout'", TextInputLayout.class);
        target.mNewPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.new_password_repeat, "field 'mNewPasswordRepeat'", TextInputEditText.class);
        target.mNewPasswordRepeatLayout = Utils.findRequiredViewAsType(source, R.id.new_password_repeat_layout, "field 'mNewPasswordRepeatLayout'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        PasswordChangeFragment target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these is what lets the fragment's canSubmit() null checks detect unbound views.
        target.mOldPassword = null;
        target.mOldPasswordLayout = null;
        target.mNewPassword = null;
        target.mNewPasswordLayout = null;
        target.mNewPasswordRepeat = null;
        target.mNewPasswordRepeatLayout = null;
    }
}
