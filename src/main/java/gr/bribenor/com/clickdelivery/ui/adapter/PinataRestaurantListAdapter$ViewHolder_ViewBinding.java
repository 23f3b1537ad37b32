/*
 * Connects a restaurant-row view holder to the views inside its inflated row. The constructor
 * looks up each view by ID in the given root and stores it in the holder's fields, and unbind
 * clears them again. The constructor must run before the holder reads any field. unbind can be
 * called only once per binding object.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.AutoResizeTextView;

public class PinataRestaurantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private PinataRestaurantListAdapter.ViewHolder target;

  public PinataRestaurantListAdapter$ViewHolder_ViewBinding(PinataRestaurantListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the row lacks the ID or the
    // view has a different class. A layout change therefore fails when the row is constructed, not
    // later when it is bound.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'mFavorite'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mNewLabel = Utils.findRequiredViewAsType(source, R.id.new_label, "field 'mNewLabel'", TextView.class);
    target.mClosedLabel = Utils.findRequiredViewAsType(source, R.id.closed_label, "field 'mClosedLabel'", TextView.class);
    target.mOfferLogo = Utils.findRequiredViewAsType(source, R.id.offer_logo, "field 'mOfferLogo'", ImageView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
    target.mRatingNum = Utils.findRequiredViewAsType(source, R.id.rating_num, "field 'mRatingNum'", TextView.class);
    target.mCuisine = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'mCuisine'", AutoResizeTextView.class);
    target.mMinOrderIcon = Utils.findRequiredViewAsType(source, R.id.min_order_icon, "field 'mMinOrderIcon'", ImageView.class);
    target.mMinOrder = Utils.findRequiredViewAsType(source, R.id.min_order, "field 'mMinOrder'", AutoResizeTextView.class);
    target.mEta = Utils.findRequiredViewAsType(source, R.id.eta, "field 'mEta'", AutoResizeTextView.class);
    target.mCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'mCredit'", ImageView.class);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'mWrapper'", LinearLayout.class);
    // This plain findViewById does no type check. mOwnDeliveryLogo stays null when the row has no
    // view with this ID, which is why bind checks it before hiding it.
    target.mOwnDeliveryLogo = source.findViewById(R.id.own_delivery_logo);
    // These three use Utils.findOptionalViewAsType rather than Utils.findRequiredViewAsType, and bind() null-checks each one before use.
    target.mDeliveryCostIcon = Utils.findOptionalViewAsType(source, R.id.delivery_cost_icon, "field 'mDeliveryCostIcon'", ImageView.class);
    target.mDeliveryCost = Utils.findOptionalViewAsType(source, R.id.delivery_cost, "field 'mDeliveryCost'", TextView.class);
    target.mHasVoucher = Utils.findOptionalViewAsType(source, R.id.voucher, "field 'mHasVoucher'", ImageView.class);
  }

  @Override
  public void unbind() {
    PinataRestaurantListAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once. The reference is dropped before the fields are cleared,
    // so any repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.mLogo = null;
    target.mFavorite = null;
    target.mTitle = null;
    target.mNewLabel = null;
    target.mClosedLabel = null;
    target.mOfferLogo = null;
    target.mRatingBar = null;
    target.mRating = null;
    target.mRatingNum = null;
    target.mCuisine = null;
    target.mMinOrderIcon = null;
    target.mMinOrder = null;
    target.mEta = null;
    target.mCredit = null;
    target.mWrapper = null;
    target.mOwnDeliveryLogo = null;
    target.mDeliveryCostIcon = null;
    target.mDeliveryCost = null;
    target.mHasVoucher = null;
  }
}
