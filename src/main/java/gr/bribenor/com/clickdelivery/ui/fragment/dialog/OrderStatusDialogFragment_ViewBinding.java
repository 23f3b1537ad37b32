/*
 * Looks up the order-progress image in the dialog's view and assigns it to the fragment; unbind
 * clears the reference, and calling unbind a second time throws IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class OrderStatusDialogFragment_ViewBinding implements Unbinder {
  private OrderStatusDialogFragment target;

  public OrderStatusDialogFragment_ViewBinding(OrderStatusDialogFragment target, View source) {
    this.target = target;

    // This fails if the layout lacks R.id.order_progress or if that view is not an ImageView.
    target.mOrderProgress = Utils.findRequiredViewAsType(source, R.id.order_progress, "field 'mOrderProgress'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderStatusDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderProgress = null;
  }
}
