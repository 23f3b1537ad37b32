/*
 * Binds PasswordResetFragment's five view fields by id and attaches listeners. Focus changes on
 * both password fields go to onFocusChanged, and clicks on the reset button go to onPasswordReset
 * through a debouncing listener. The three views with listeners are also kept here, so unbind()
 * can detach them after nulling the fragment's fields. unbind() may run only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordResetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind(), and used there to reject a second call.
     */
    private PasswordResetFragment target;

    /**
     * Kept apart from the fragment's fields because those are nulled before the listeners are
     * removed.
     */
    private View newPasswordView;
    private View newPasswordRepeatView;
    private View resetPasswordButtonView;

    public PasswordResetFragment_ViewBinding(PasswordResetFragment target, View source) {
        this.target = target;

        View view;
        // The view is looked up as a plain View to attach the listener, then cast separately for
        // the typed field. Either step throws if the id is missing or the type differs.
        view = Utils.findRequiredView(source, R.id.new_password, "field 'mNewPassword' and method 'onFocusChanged'");
        target.mNewPassword = Utils.castView(view, R.id.new_password, "field 'mNewPassword'", TextInputEditText.class);
        newPasswordView = view;
        // The focus flag is dropped; onFocusChanged reads view.hasFocus() instead.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChanged(p0);
            }
        });
        target.mNewPasswordLayout = Utils.findRequiredViewAsType(source, R.id.new_password_layout, "field 'mNewPasswordLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.new_password_repeat, "field 'mNewPasswordRepeat' and method 'onFocusChanged'");
        target.mNewPasswordRepeat = Utils.castView(view, R.id.new_password_repeat, "field 'mNewPasswordRepeat'", TextInputEditText.class);
        newPasswordRepeatView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChanged(p0);
            }
        });
        target.mNewPasswordRepeatLayout = Utils.findRequiredViewAsType(source, R.id.new_password_repeat_layout, "field 'mNewPasswordRepeatLayout'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.reset_password_button, "field 'mResetPasswordButton' and method 'onPasswordReset'");
        target.mResetPasswordButton = Utils.castView(view, R.id.reset_password_button, "field 'mResetPasswordButton'", Button.class);
        resetPasswordButtonView = view;
        // Clicks that arrive before the listener re-enables itself on the main thread are ignored,
        // so a quick double tap calls onPasswordReset once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordReset();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordResetFragment target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewPassword = null;
        target.mNewPasswordLayout = null;
        target.mNewPasswordRepeat = null;
        target.mNewPasswordRepeatLayout = null;
        target.mResetPasswordButton = null;

        // Detaching the listeners stops these views from calling back into the fragment after its
        // fields are null.
        newPasswordView.setOnFocusChangeListener(null);
        newPasswordView = null;
        newPasswordRepeatView.setOnFocusChangeListener(null);
        newPasswordRepeatView = null;
        resetPasswordButtonView.setOnClickListener(null);
        resetPasswordButtonView = null;
    }
}
