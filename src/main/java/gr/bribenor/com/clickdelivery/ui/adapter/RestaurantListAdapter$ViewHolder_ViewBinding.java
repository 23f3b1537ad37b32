/*
 * Wires each view field of the restaurant row holder to the view with the matching id inside the
 * row layout, and unbind later sets every one of those fields back to null so the holder stops
 * referencing the views. Lookups come in three strengths: required ones throw when the id is
 * missing or the view has the wrong type, optional ones leave the field null, and plain
 * findViewById calls also leave null when absent. The binder keeps target only between
 * construction and the first unbind.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

public class RestaurantListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RestaurantListAdapter.ViewHolder target;

  public RestaurantListAdapter$ViewHolder_ViewBinding(RestaurantListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Plain lookup with no type check; the field stays null when the layout has no divider, so
    // code using mDivider has to tolerate null.
    target.mDivider = source.findViewById(R.id.divider);
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.wrapper, "field 'mWrapper'", ViewGroup.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", AvatarView.class);
    target.mFavorite = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'mFavorite'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mCuisine = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'mCuisine'", TextView.class);
    target.mMinOrderIcon = Utils.findRequiredViewAsType(source, R.id.min_order_icon, "field 'mMinOrderIcon'", ImageView.class);
    target.mMinOrder = Utils.findRequiredViewAsType(source, R.id.min_order, "field 'mMinOrder'", TextView.class);
    target.mEta = Utils.findRequiredViewAsType(source, R.id.eta, "field 'mEta'", TextView.class);
    target.mCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'mCredit'", ImageView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
    target.mRatingNum = Utils.findRequiredViewAsType(source, R.id.rating_num, "field 'mRatingNum'", TextView.class);
    target.mNewLabel = Utils.findRequiredViewAsType(source, R.id.new_label, "field 'mNewLabel'", TextView.class);
    target.mClosedLabel = Utils.findRequiredViewAsType(source, R.id.closed_label, "field 'mClosedLabel'", TextView.class);
    target.mOfferLogo = Utils.findRequiredViewAsType(source, R.id.offer_logo, "field 'mOfferLogo'", ImageView.class);
    // Optional lookups: a layout without these ids yields null fields, which is why the row's bind
    // checks both for null before use.
    target.mDeliveryCost = Utils.findOptionalViewAsType(source, R.id.delivery_cost, "field 'mDeliveryCost'", TextView.class);
    target.mHasVoucher = Utils.findOptionalViewAsType(source, R.id.voucher, "field 'mHasVoucher'", ImageView.class);
    // Also nullable; bind guards the own-delivery badge with a null check.
    target.mOwnDeliveryLogo = source.findViewById(R.id.own_delivery_logo);
  }

  @Override
  public void unbind() {
    RestaurantListAdapter.ViewHolder target = this.target;
    // Clearing twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mWrapper = null;
    target.mLogo = null;
    target.mFavorite = null;
    target.mTitle = null;
    target.mCuisine = null;
    target.mMinOrderIcon = null;
    target.mMinOrder = null;
    target.mEta = null;
    target.mCredit = null;
    target.mRatingBar = null;
    target.mRating = null;
    target.mRatingNum = null;
    target.mNewLabel = null;
    target.mClosedLabel = null;
    target.mOfferLogo = null;
    target.mDeliveryCost = null;
    target.mHasVoucher = null;
    target.mOwnDeliveryLogo = null;
  }
}
