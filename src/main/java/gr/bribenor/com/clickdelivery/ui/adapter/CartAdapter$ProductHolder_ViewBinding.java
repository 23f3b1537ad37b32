/*
 * Connects a CartAdapter.ProductHolder to its row layout by finding the quantity, name, options,
 * price and divider views and storing them in the holder's fields. Debouncing click listeners on
 * the edit and delete views both forward to onActionClick. unbind clears those fields and removes
 * both listeners, and a second call to unbind throws.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CartAdapter$ProductHolder_ViewBinding implements Unbinder {
  private CartAdapter.ProductHolder target;

  private View view7f090142;

  /**
   * Holds the delete view so that unbind can remove its listener after the constructor's local
   * variable is gone.
   */
  private View view7f090127;

  public CartAdapter$ProductHolder_ViewBinding(final CartAdapter.ProductHolder target,
      View source) {
    this.target = target;

    View view;
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantity'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The view is required, so a layout with no edit view makes this lookup throw, and the message
    // names onActionClick.
    view = Utils.findRequiredView(source, R.id.edit, "method 'onActionClick'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onActionClick'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CartAdapter.ProductHolder target = this.target;
    // target becomes null on the first unbind, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuantity = null;
    target.mName = null;
    target.mOptions = null;
    target.mPrice = null;
    target.mDivider = null;

    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
