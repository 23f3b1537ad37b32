/*
 * Binds UserOrderFragment's view fields to views looked up by ID in the source view, and routes
 * clicks on add_to_cart and refresh_button to the fragment's click handlers. The two clicked views
 * are kept in fields so unbind can detach their listeners. Unbind nulls the fragment's bound
 * fields and works once: a second call throws IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class UserOrderFragment_ViewBinding implements Unbinder {
  private UserOrderFragment target;

  private View view7f090027;

  private View view7f09023f;

  public UserOrderFragment_ViewBinding(final UserOrderFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised if the view is missing or has the
    // wrong type.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.connection_error_container, "field 'mErrorContainer'", ViewGroup.class);
    // The add_to_cart view is looked up once and serves both as the mAddToCart field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.add_to_cart, "field 'mAddToCart' and method 'onAddToCartClicked'");
    target.mAddToCart = Utils.castView(view, R.id.add_to_cart, "field 'mAddToCart'", Button.class);
    view7f090027 = view;
    // The debouncing listener drops rapid repeated clicks, so one tap does not start several
    // reorder requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCartClicked();
      }
    });
    target.mRestaurantClosed = Utils.findRequiredViewAsType(source, R.id.restaurant_closed, "field 'mRestaurantClosed'", TextView.class);
    // The refresh button is not stored on the fragment; it is only kept here so its listener can
    // be removed.
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'onRefreshClicked'");
    view7f09023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the guard above instead of
    // touching released views.
    this.target = null;

    target.mProgress = null;
    target.mList = null;
    target.mErrorContainer = null;
    target.mAddToCart = null;
    target.mRestaurantClosed = null;

    view7f090027.setOnClickListener(null);
    view7f090027 = null;
    view7f09023f.setOnClickListener(null);
    view7f09023f = null;
  }
}
