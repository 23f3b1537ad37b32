/*
 * Binds the order-completed screen's sixteen views by id into the fragment's fields and attaches
 * debouncing click listeners that call the fragment's call-restaurant and back handlers. Each view
 * is looked up in the given root view and, where a type is given, cast to it, and a missing id
 * raises an error that names the field. unbind nulls every bound field, detaches both listeners
 * through the views kept in the two private fields, and may run only once; a second call throws
 * IllegalStateException. The fragment therefore loses its view references after unbind and must
 * not use them again until it is bound anew.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.AvatarView;
import gr.bribenor.com.clickdelivery.ui.view.CancelOrderView;

public class OrderCompletedFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; a null here tells unbind that it already ran.
   */
  private OrderCompletedFragment target;

  /**
   * The call-restaurant button, kept so its listener can be removed on unbind.
   */
  private View view2131361970;

  /**
   * The back button, kept for the same reason.
   */
  private View view2131361802;

  public OrderCompletedFragment_ViewBinding(final OrderCompletedFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    // Found as a plain View so one instance serves both the typed field and the listener; the
    // message names the field and the click method.
    view = Utils.findRequiredView(source, R.id.call_restaurant, "field 'mCallRestaurant' and method 'onCallRestaurantClick'");
    target.mCallRestaurant = Utils.castView(view, R.id.call_restaurant, "field 'mCallRestaurant'", Button.class);
    view2131361970 = view;
    // The debouncing listener suppresses rapid repeat clicks and then calls the fragment's dialer
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallRestaurantClick();
      }
    });
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", AvatarView.class);
    target.mAcceptedContainer = Utils.findRequiredViewAsType(source, R.id.accepted_container, "field 'mAcceptedContainer'", ViewGroup.class);
    target.mRestaurantName = Utils.findRequiredViewAsType(source, R.id.restaurant_name, "field 'mRestaurantName'", TextView.class);
    target.mRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.restaurant_address, "field 'mRestaurantAddress'", TextView.class);
    target.mAcceptTime = Utils.findRequiredViewAsType(source, R.id.accept_time, "field 'mAcceptTime'", TextView.class);
    target.mNotAcceptedContainer = Utils.findRequiredViewAsType(source, R.id.not_accepted_container, "field 'mNotAcceptedContainer'", ViewGroup.class);
    // The spacer is bound as a plain View, so no cast is needed.
    target.mNotAcceptedSpacer = Utils.findRequiredView(source, R.id.not_accepted_spacer, "field 'mNotAcceptedSpacer'");
    target.mCCPhone = Utils.findRequiredViewAsType(source, R.id.cc_phone, "field 'mCCPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_to_home, "field 'mGoBackButton' and method 'onBackToHomeClick'");
    target.mGoBackButton = Utils.castView(view, R.id.back_to_home, "field 'mGoBackButton'", Button.class);
    view2131361802 = view;
    // Forwards back-button clicks to the fragment, which decides between the home and
    // restaurant-list events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToHomeClick();
      }
    });
    target.mRestaurantResponseContainer = Utils.findRequiredViewAsType(source, R.id.restaurant_response_container, "field 'mRestaurantResponseContainer'", ViewGroup.class);
    target.mCancelOrderView = Utils.findRequiredViewAsType(source, R.id.cancel_order_view, "field 'mCancelOrderView'", CancelOrderView.class);
  }

  @Override
  public void unbind() {
    OrderCompletedFragment target = this.target;
    // Copied to a local so the fields can be cleared through it after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mStatusIcon = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mCallRestaurant = null;
    target.mLogo = null;
    target.mAcceptedContainer = null;
    target.mRestaurantName = null;
    target.mRestaurantAddress = null;
    target.mAcceptTime = null;
    target.mNotAcceptedContainer = null;
    target.mNotAcceptedSpacer = null;
    target.mCCPhone = null;
    target.mGoBackButton = null;
    target.mRestaurantResponseContainer = null;
    target.mCancelOrderView = null;

    // Detached through the stored views because the fragment's own button fields were cleared
    // above.
    view2131361970.setOnClickListener(null);
    view2131361970 = null;
    view2131361802.setOnClickListener(null);
    view2131361802 = null;
  }
}
