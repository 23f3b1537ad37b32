/*
 * Binds the twelve views that CancelOrderView reads, looking each up by id in the inflated layout
 * and assigning it to the view's package-private field. CancelOrderView reaches this binding
 * through ButterKnife.bind. unbind nulls every field again and can be called only once. The
 * required lookups fail with an exception naming the field when a view is missing or has the wrong
 * type.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CancelOrderView_ViewBinding implements Unbinder {
  private CancelOrderView target;

  public CancelOrderView_ViewBinding(CancelOrderView target) {
    // Uses the target itself as the root in which views are searched.
    this(target, target);
  }

  public CancelOrderView_ViewBinding(CancelOrderView target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredView(source, R.id.cancel_order__icon, "field 'mIcon'");
    target.mTime = Utils.findRequiredViewAsType(source, R.id.cancel_order__time, "field 'mTime'", TextView.class);
    target.mFirstStep = Utils.findRequiredViewAsType(source, R.id.cancel_order__first_step, "field 'mFirstStep'", ViewGroup.class);
    target.mStartSubtext = Utils.findRequiredViewAsType(source, R.id.cancel_order__subtext, "field 'mStartSubtext'", TextView.class);
    target.mStartButton = Utils.findRequiredViewAsType(source, R.id.cancel_order__button, "field 'mStartButton'", Button.class);
    target.mSecondStep = Utils.findRequiredViewAsType(source, R.id.cancel_order__second_step, "field 'mSecondStep'", ViewGroup.class);
    target.mConfirmSubtext = Utils.findRequiredViewAsType(source, R.id.cancel_order__confirm_subtext, "field 'mConfirmSubtext'", TextView.class);
    target.mRejectButton = Utils.findRequiredViewAsType(source, R.id.cancel_order__reject_button, "field 'mRejectButton'", Button.class);
    target.mAcceptButton = Utils.findRequiredViewAsType(source, R.id.cancel_order__accept_button, "field 'mAcceptButton'", Button.class);
    target.mThirdStep = Utils.findRequiredViewAsType(source, R.id.cancel_order__third_step, "field 'mThirdStep'", ViewGroup.class);
    target.mSuccessSubtext = Utils.findRequiredViewAsType(source, R.id.cancel_order__success_subtext, "field 'mSuccessSubtext'", TextView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.cancel_order__loading, "field 'mProgressView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CancelOrderView target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTime = null;
    target.mFirstStep = null;
    target.mStartSubtext = null;
    target.mStartButton = null;
    target.mSecondStep = null;
    target.mConfirmSubtext = null;
    target.mRejectButton = null;
    target.mAcceptButton = null;
    target.mThirdStep = null;
    target.mSuccessSubtext = null;
    target.mProgressView = null;
  }
}
