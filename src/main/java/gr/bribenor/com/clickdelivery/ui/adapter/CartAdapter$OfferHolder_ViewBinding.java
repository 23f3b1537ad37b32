/*
 * Connects a CartAdapter.OfferHolder to its row layout. The constructor finds each required child
 * view in source and stores it in the holder's fields. It then puts debouncing click listeners on
 * the edit and delete views, and both listeners forward to the holder's onActionClick. unbind
 * undoes this by clearing the holder's fields and removing both listeners, and it works only once.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CartAdapter$OfferHolder_ViewBinding implements Unbinder {
  private CartAdapter.OfferHolder target;

  /**
   * Kept so that unbind can remove the listener that was set on the edit view.
   */
  private View view7f090142;

  private View view7f090127;

  public CartAdapter$OfferHolder_ViewBinding(final CartAdapter.OfferHolder target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOfferLogo = Utils.findRequiredViewAsType(source, R.id.offer_logo, "field 'mOfferLogo'", ImageView.class);
    target.mProducts = Utils.findRequiredViewAsType(source, R.id.products, "field 'mProducts'", ViewGroup.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // Edit and delete both call the same onActionClick, which tells them apart by the clicked
    // view's id.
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
    CartAdapter.OfferHolder target = this.target;
    // On the first call target is set to null, so a repeated unbind throws here instead of nulling
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPrice = null;
    target.mOfferLogo = null;
    target.mProducts = null;
    target.mDivider = null;

    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
