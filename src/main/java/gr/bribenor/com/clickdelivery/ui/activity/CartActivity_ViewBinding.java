package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Binds CartActivity's views and the address click handler. unbind clears every bound field and
 * the listener, and may run only once.
 */
public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  private View mAddressView;

  @UiThread
  public CartActivity_ViewBinding(CartActivity target) {
    // Views are looked up from the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.address, "field 'mAddress' and method 'onAddressClick'");
    target.mAddress = Utils.castView(view, R.id.address, "field 'mAddress'", ViewGroup.class);
    // The clicked view is kept so unbind can detach its listener.
    mAddressView = view;
    // Rapid repeated taps are debounced, so onAddressClick does not fire several times from one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    target.mAddressDescription = Utils.findRequiredViewAsType(source, R.id.address_description, "field 'mAddressDescription'", TextView.class);
    target.mAddressDetails = Utils.findRequiredViewAsType(source, R.id.address_details, "field 'mAddressDetails'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mTimeLeft = Utils.findOptionalViewAsType(source, R.id.time_left, "field 'mTimeLeft'", TextView.class);
    target.mSendButton = Utils.findRequiredView(source, R.id.send_button, "field 'mSendButton'");
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mSubmitProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSubmitProgress'", ProgressWheel.class);
    target.mInitialPrice = Utils.findOptionalViewAsType(source, R.id.initial_price, "field 'mInitialPrice'", TextView.class);
    target.mAmountForMinimum = Utils.findRequiredViewAsType(source, R.id.amount_for_minimum, "field 'mAmountForMinimum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mAddress = null;
    target.mAddressDescription = null;
    target.mAddressDetails = null;
    target.mToolbar = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mTimeLeft = null;
    target.mSendButton = null;
    target.mPrice = null;
    target.mSubmitProgress = null;
    target.mInitialPrice = null;
    target.mAmountForMinimum = null;

    // The listener is removed after the fields are cleared and the target is released.
    mAddressView.setOnClickListener(null);
    mAddressView = null;
  }
}
