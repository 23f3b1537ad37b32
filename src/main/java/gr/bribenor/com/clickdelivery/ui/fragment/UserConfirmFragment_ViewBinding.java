/*
 * Connects UserConfirmFragment to its inflated layout. The constructor looks up the code input and
 * its layout by id and stores them in the fragment's fields, then wires the reconfirm button to
 * onReconfirmButtonClick. unbind reverses all of this.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputLayout;

public class UserConfirmFragment_ViewBinding implements Unbinder {
  private UserConfirmFragment target;

  private View reconfirmButton;

  public UserConfirmFragment_ViewBinding(final UserConfirmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or has
    // another type.
    target.mCodeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'mCodeLayout'", TextInputLayout.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reconfirm_button, "method 'onReconfirmButtonClick'");
    reconfirmButton = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReconfirmButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserConfirmFragment target = this.target;
    // The first call nulls target, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeLayout = null;
    target.mCode = null;

    reconfirmButton.setOnClickListener(null);
    reconfirmButton = null;
  }
}
