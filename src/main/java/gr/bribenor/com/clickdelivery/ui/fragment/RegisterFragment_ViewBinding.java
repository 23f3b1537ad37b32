/*
 * Wires RegisterFragment to its inflated layout. The constructor looks up each widget by resource
 * id, casts it into the matching fragment field, and attaches debounced click listeners that call
 * the fragment's three button handlers. The three clickable views are kept in fields so that
 * unbind can detach their listeners after clearing every fragment view field. A binding is
 * single-use: a second unbind throws.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view7f09014f;

  private View view7f09016c;

  private View view7f090240;

  /**
   * Required lookups throw if the id is missing or the view has the wrong type. The message
   * strings name the field, and any method, for that error.
   */
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", TextInputEditText.class);
    target.mFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'mFirstNameLayout'", TextInputLayout.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastName'", TextInputEditText.class);
    target.mLastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'mLastNameLayout'", TextInputLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextInputEditText.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", TextInputEditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.password_repeat, "field 'mPasswordRepeat'", TextInputEditText.class);
    target.mPasswordRepeatLayout = Utils.findRequiredViewAsType(source, R.id.password_repeat_layout, "field 'mPasswordRepeatLayout'", TextInputLayout.class);
    // Optional lookups, so a layout without the user-name views leaves both fields null instead of
    // failing.
    target.mUserName = Utils.findOptionalViewAsType(source, R.id.user_name, "field 'mUserName'", TextInputEditText.class);
    target.mUserNameLayout = Utils.findOptionalViewAsType(source, R.id.user_name_layout, "field 'mUserNameLayout'", TextInputLayout.class);
    // Looked up first as a plain View so the same instance can be cast into the field, stored for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.facebook_login, "field 'mFacebookLogin' and method 'onFacebookLoginClick'");
    target.mFacebookLogin = Utils.castView(view, R.id.facebook_login, "field 'mFacebookLogin'", Button.class);
    view7f09014f = view;
    // The debouncing listener ignores quick repeated taps, so a double tap calls
    // onFacebookLoginClick once.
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
    view = Utils.findRequiredView(source, R.id.register_button, "field 'mSubmitButton' and method 'onRegisterClick'");
    target.mSubmitButton = Utils.castView(view, R.id.register_button, "field 'mSubmitButton'", Button.class);
    view7f090240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstName = null;
    target.mFirstNameLayout = null;
    target.mLastName = null;
    target.mLastNameLayout = null;
    target.mEmail = null;
    target.mEmailLayout = null;
    target.mPassword = null;
    target.mPasswordLayout = null;
    target.mPasswordRepeat = null;
    target.mPasswordRepeatLayout = null;
    target.mUserName = null;
    target.mUserNameLayout = null;
    target.mFacebookLogin = null;
    target.mGoogleLogin = null;
    target.mSubmitButton = null;

    view7f09014f.setOnClickListener(null);
    view7f09014f = null;
    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
    view7f090240.setOnClickListener(null);
    view7f090240 = null;
  }
}
