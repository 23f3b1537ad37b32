/*
 * Looks up the offer screen's views by id in the given root view, stores them in the fragment's
 * fields, and connects two buttons to fragment callbacks through ButterKnife's debouncing click
 * listener. The constructor does all the binding in one pass. unbind then clears every bound field
 * and detaches both listeners, and it may run only once: a second call throws
 * IllegalStateException. The two private view fields hold the clickable views so their listeners
 * can still be removed after the fragment's own references are nulled.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;

public class OfferFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null and uses that null to detect a repeated call.
   */
  private OfferFragment target;

  /**
   * The retry button, kept only so unbind can remove its click listener.
   */
  private View view2131361823;

  /**
   * The add button, kept for the same reason as the retry button.
   */
  private View view2131361832;

  public OfferFragment_ViewBinding(final OfferFragment target, View source) {
    this.target = target;

    View view;
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mPriceContainer = Utils.findRequiredViewAsType(source, R.id.price_container, "field 'mPriceContainer'", ViewGroup.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
    target.mPriceProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mPriceProgress'", ProgressWheel.class);
    // Looked up as a plain View first so the same instance can be cast into the field and also
    // given the listener; the description string names both the field and the method in the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.price_request_retry, "field 'mPriceRequestRetry' and method 'onPriceRequestRetryClick'");
    target.mPriceRequestRetry = Utils.castView(view, R.id.price_request_retry, "field 'mPriceRequestRetry'", Button.class);
    view2131361823 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before forwarding a click
    // to the fragment's retry handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceRequestRetryClick();
      }
    });
    target.mTiersWrapper = Utils.findRequiredViewAsType(source, R.id.tiers_wrapper, "field 'mTiersWrapper'", LinearLayout.class);
    target.mCartInfoPanelView = Utils.findRequiredViewAsType(source, R.id.cart_info_panel, "field 'mCartInfoPanelView'", CartInfoPanelView.class);
    view = Utils.findRequiredView(source, R.id.add_fab, "field 'mAddFab' and method 'onAddToCartClick'");
    target.mAddFab = Utils.castView(view, R.id.add_fab, "field 'mAddFab'", FloatingActionButton.class);
    view2131361832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCartClick();
      }
    });
  }

  @Override
  public void unbind() {
    OfferFragment target = this.target;
    // Copied to a local so the fields can still be cleared through it after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mPriceContainer = null;
    target.mPriceView = null;
    target.mPriceProgress = null;
    target.mPriceRequestRetry = null;
    target.mTiersWrapper = null;
    target.mCartInfoPanelView = null;
    target.mAddFab = null;

    // Listeners are detached through the stored views because the fragment's own button fields
    // were nulled just above.
    view2131361823.setOnClickListener(null);
    view2131361823 = null;
    view2131361832.setOnClickListener(null);
    view2131361832 = null;
  }
}
