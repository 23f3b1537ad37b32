/*
 * Wires a CartInfoPanelView to its layout. The constructor looks up each child view by id under
 * the source view, casts it to the field's type and stores it in the target. It also attaches
 * debounced click listeners to four containers that call back into the target's handlers; the cart
 * and pinata cart containers both forward to onCartContainerClick. unbind reverses all of this by
 * clearing the target's fields and detaching the listeners, and it may run only once per binding
 * because a second call throws.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CartInfoPanelView_ViewBinding implements Unbinder {
  /**
   * Reference to the bound view, kept until unbind; a null here is what marks the binding as
   * already cleared.
   */
  private CartInfoPanelView target;

  /**
   * The raw views of the four clickable containers are kept separately so unbind can still detach
   * their listeners after the target's fields have been nulled.
   */
  private View viewCartContainer;

  private View viewRestaurantNotServedContainer;

  private View viewSelectAddressContainer;

  private View viewPinataCartContainer;

  public CartInfoPanelView_ViewBinding(CartInfoPanelView target) {
    // Uses the target as its own view root, so every id is searched inside the target's own
    // hierarchy.
    this(target, target);
  }

  public CartInfoPanelView_ViewBinding(final CartInfoPanelView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mCartItemCount = Utils.findRequiredViewAsType(source, R.id.cart_item_count, "field 'mCartItemCount'", TextView.class);
    target.mCartPrice = Utils.findRequiredViewAsType(source, R.id.cart_price, "field 'mCartPrice'", TextView.class);
    target.mCartInitialPrice = Utils.findRequiredViewAsType(source, R.id.cart_initial_price, "field 'mCartInitialPrice'", TextView.class);
    target.mPricesContainer = Utils.findRequiredViewAsType(source, R.id.prices_container, "field 'mPricesContainer'", ViewGroup.class);
    // Clickable views are fetched once as a plain View and then cast, so the field and the
    // listener share the very same instance.
    view = Utils.findRequiredView(source, R.id.cart_container, "field 'mCartContainer' and method 'onCartContainerClick'");
    target.mCartContainer = Utils.castView(view, R.id.cart_container, "field 'mCartContainer'", ViewGroup.class);
    viewCartContainer = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap calls onCartContainerClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCartContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.restaurant_not_served_container, "field 'mRestaurantNotServedContainer' and method 'onRestaurantNotServedClick'");
    target.mRestaurantNotServedContainer = Utils.castView(view, R.id.restaurant_not_served_container, "field 'mRestaurantNotServedContainer'", ViewGroup.class);
    viewRestaurantNotServedContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestaurantNotServedClick();
      }
    });
    target.mRestaurantClosedContainer = Utils.findRequiredViewAsType(source, R.id.restaurant_closed_container, "field 'mRestaurantClosedContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.select_address_container, "field 'mSelectAddressContainer' and method 'onSelectAddressClick'");
    target.mSelectAddressContainer = Utils.castView(view, R.id.select_address_container, "field 'mSelectAddressContainer'", ViewGroup.class);
    viewSelectAddressContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAddressClick();
      }
    });
    target.mValidateProgress = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mValidateProgress'", ProgressWheel.class);
    // Shares onCartContainerClick with the regular cart container, so tapping either container
    // triggers the same action.
    view = Utils.findRequiredView(source, R.id.pinata_cart_container, "field 'mPinataCartContainer' and method 'onCartContainerClick'");
    target.mPinataCartContainer = Utils.castView(view, R.id.pinata_cart_container, "field 'mPinataCartContainer'", ViewGroup.class);
    viewPinataCartContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCartContainerClick();
      }
    });
    target.mPinataDiscountContainer = Utils.findRequiredViewAsType(source, R.id.pinata_discount_container, "field 'mPinataDiscountContainer'", ViewGroup.class);
    target.mPinataDiscount = Utils.findRequiredViewAsType(source, R.id.pinata_discount, "field 'mPinataDiscount'", TextView.class);
    target.mPinataInitialPrice = Utils.findRequiredViewAsType(source, R.id.pinata_initial_price, "field 'mPinataInitialPrice'", TextView.class);
    target.mPinataPrice = Utils.findRequiredViewAsType(source, R.id.pinata_price, "field 'mPinataPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    CartInfoPanelView target = this.target;
    // Guards against a second unbind, which would otherwise dereference the container views
    // already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCartItemCount = null;
    target.mCartPrice = null;
    target.mCartInitialPrice = null;
    target.mPricesContainer = null;
    target.mCartContainer = null;
    target.mRestaurantNotServedContainer = null;
    target.mRestaurantClosedContainer = null;
    target.mSelectAddressContainer = null;
    target.mValidateProgress = null;
    target.mPinataCartContainer = null;
    target.mPinataDiscountContainer = null;
    target.mPinataDiscount = null;
    target.mPinataInitialPrice = null;
    target.mPinataPrice = null;

    // Each anonymous listener captures target, so a listener left attached would keep the cleared
    // view reachable from its child view.
    viewCartContainer.setOnClickListener(null);
    viewCartContainer = null;
    viewRestaurantNotServedContainer.setOnClickListener(null);
    viewRestaurantNotServedContainer = null;
    viewSelectAddressContainer.setOnClickListener(null);
    viewSelectAddressContainer = null;
    viewPinataCartContainer.setOnClickListener(null);
    viewPinataCartContainer = null;
  }
}
