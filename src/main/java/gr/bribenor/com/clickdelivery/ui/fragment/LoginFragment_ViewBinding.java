/*
 * Connects LoginFragment's annotated fields and click methods to views in its layout and undoes
 * that on unbind. The constructor looks up each required view by id, casts it to the field's type
 * and stores it in the fragment. It installs debouncing click listeners that call
 * onFacebookLoginClick, onGoogleLoginClick, onLoginClick and onForgotPasswordClick. The views
 * given listeners are kept here so unbind can detach them; unbind then nulls the fragment's fields
 * and may run only once.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Views carrying click listeners, kept only so unbind can remove those listeners.
   */
  private View view7f09014f;

  private View view7f09016c;

  private View view7f090194;

  private View view7f090163;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout has no view with the id, naming the quoted field in
    // the error, so a missing view stops binding at once.
    target.mEmailLayout = Utils.castView(Utils.findRequiredView(source,
        R.id.email_layout, "field 'mEmailLayout'"), R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mPasswordLayout = Utils.castView(Utils.findRequiredView(source,
        R.id.password_layout, "field 'mPasswordLayout'"), R.id.password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mEmail = Utils.castView(Utils.findRequiredView(source,
        R.id.email, "field 'mEmail'"), R.id.email, "field 'mEmail'", TextInputEditText.class);
    target.mPassword = Utils.castView(Utils.findRequiredView(source,
        R.id.password, "field 'mPassword'"), R.id.password, "field 'mPassword'", TextInputEditText.class);
    // One lookup serves both the field and the click listener for each social button.
    view = Utils.findRequiredView(source, R.id.facebook_login, "field 'mFacebookLogin' and method 'onFacebookLoginClick'");
    target.mFacebookLogin = Utils.castView(view, R.id.facebook_login, "field 'mFacebookLogin'", Button.class);
    view7f09014f = view;
    // The debouncing listener ignores further clicks in the same frame, so a double tap does not
    // start two Facebook logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_login, "field 'mGoogleLogin' and method 'onGoogleLoginClick'");
    target.mGoogleLogin = Utils.castView(view, R.id.google_login, "field 'mGoogleLogin'", Button.class);
    view7f09016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
    // The login and forgot-password views have no fields; they are looked up only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.log_in_button, "method 'onLoginClick'");
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'onForgotPasswordClick'");
    view7f090163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailLayout = null;
    target.mPasswordLayout = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mFacebookLogin = null;
    target.mGoogleLogin = null;

    // Removing the listeners drops their captured references to the fragment.
    view7f09014f.setOnClickListener(null);
    view7f09014f = null;
    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f090163.setOnClickListener(null);
    view7f090163 = null;
  }
}
