/*
 * Wires RestaurantDetailsFragment to its layout for ButterKnife. The constructor looks up each
 * view by id in the source view and stores it in the matching fragment field, and unbind clears
 * those fields. The payment views and the voucher text are optional lookups that may leave a field
 * null. Every other view, including all fourteen schedule views, is required, so a layout missing
 * one fails at bind time rather than at first use. The fragment's fields are valid only between
 * construction and unbind, and unbind may run only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind to mark the bindings as cleared.
   */
  private RestaurantDetailsFragment target;

  @UiThread
  public RestaurantDetailsFragment_ViewBinding(RestaurantDetailsFragment target, View source) {
    this.target = target;

    // Optional lookups return null when the id is absent, which is why onViewCreated checks
    // mPaymentMethodsContainer before using the payment views.
    target.mPaymentMethodsContainer = Utils.findOptionalViewAsType(source, R.id.payment_methods_container, "field 'mPaymentMethodsContainer'", ViewGroup.class);
    target.mCashImage = Utils.findOptionalViewAsType(source, R.id.cash_image, "field 'mCashImage'", ImageView.class);
    target.mCash = Utils.findOptionalViewAsType(source, R.id.cash, "field 'mCash'", TextView.class);
    target.mCreditCardImage = Utils.findOptionalViewAsType(source, R.id.credit_card_image, "field 'mCreditCardImage'", ImageView.class);
    target.mCreditCard = Utils.findOptionalViewAsType(source, R.id.credit_card, "field 'mCreditCard'", TextView.class);
    target.mPaypalImage = Utils.findOptionalViewAsType(source, R.id.paypal_image, "field 'mPaypalImage'", ImageView.class);
    target.mPaypal = Utils.findOptionalViewAsType(source, R.id.paypal, "field 'mPaypal'", TextView.class);
    target.mVouchers = Utils.findOptionalViewAsType(source, R.id.vouchers, "field 'mVouchers'", TextView.class);
    // Required lookups throw when the id is missing or the view has another type; the string names
    // the field in that error.
    target.mMessageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'mMessageContainer'", ViewGroup.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mAddressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'mAddressContainer'", ViewGroup.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    // An untyped lookup, because mMapOverlay is declared as a plain View and only needs a touch
    // listener.
    target.mMapOverlay = Utils.findRequiredView(source, R.id.map_overlay, "field 'mMapOverlay'");
    target.mScheduleContainer = Utils.findRequiredViewAsType(source, R.id.schedule_container, "field 'mScheduleContainer'", ViewGroup.class);
    target.mAboutContainer = Utils.findRequiredViewAsType(source, R.id.about_container, "field 'mAboutContainer'", ViewGroup.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbout'", TextView.class);
    target.mDeliveryFeeContainer = Utils.findRequiredViewAsType(source, R.id.delivery_cost_container, "field 'mDeliveryFeeContainer'", FrameLayout.class);
    target.mDeliveryCost = Utils.findRequiredViewAsType(source, R.id.delivery_cost, "field 'mDeliveryCost'", TextView.class);
    // listFilteringNull drops null entries, but all seven lookups are required, so the list always
    // holds seven views in first-to-seventh order, matching the timetable index used in
    // onViewCreated.
    target.mDayNameViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.first_day_name, "field 'mDayNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_day_name, "field 'mDayNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.third_day_name, "field 'mDayNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.forth_day_name, "field 'mDayNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.fifth_day_name, "field 'mDayNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sixth_day_name, "field 'mDayNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.seventh_day_name, "field 'mDayNameViews'", TextView.class));
    target.mDayTimesViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.first_day_times, "field 'mDayTimesViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.second_day_times, "field 'mDayTimesViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.third_day_times, "field 'mDayTimesViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.forth_day_times, "field 'mDayTimesViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.fifth_day_times, "field 'mDayTimesViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sixth_day_times, "field 'mDayTimesViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.seventh_day_times, "field 'mDayTimesViews'", TextView.class));
  }

  /**
   * Callers should invoke this once, when the fragment's view goes away, so the fragment stops
   * holding that view hierarchy.
   */
  @Override
  @CallSuper
  public void unbind() {
    RestaurantDetailsFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a later call fails at the check above even if a field
    // assignment below were interrupted.
    this.target = null;

    // Every bound field, optional or required, is set back to null, so code that reads a view
    // after unbind gets null rather than a stale view.
    target.mPaymentMethodsContainer = null;
    target.mCashImage = null;
    target.mCash = null;
    target.mCreditCardImage = null;
    target.mCreditCard = null;
    target.mPaypalImage = null;
    target.mPaypal = null;
    target.mVouchers = null;
    target.mMessageContainer = null;
    target.mMessage = null;
    target.mAddressContainer = null;
    target.mAddress = null;
    target.mMapContainer = null;
    target.mMapOverlay = null;
    target.mScheduleContainer = null;
    target.mAboutContainer = null;
    target.mAbout = null;
    target.mDeliveryFeeContainer = null;
    target.mDeliveryCost = null;
    target.mDayNameViews = null;
    target.mDayTimesViews = null;
  }
}
