/*
 * Binds RestaurantInfoPanelView's fields and click handlers by id when it is constructed, and
 * unbind undoes all of it. Required lookups fail when the id is missing from the layout. Optional
 * lookups can leave a field null, which is why the panel checks those fields. Both click targets
 * use DebouncingOnClickListener, so a quick double tap runs the handler once.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantInfoPanelView_ViewBinding implements Unbinder {
  /**
   * The view being bound; it is set to null in unbind, which makes a second unbind fail.
   */
  private RestaurantInfoPanelView target;

  /**
   * Kept, together with viewRatingContainer, so unbind can remove the click listeners it set.
   */
  private View viewViewOthers;

  private View viewRatingContainer;

  public RestaurantInfoPanelView_ViewBinding(RestaurantInfoPanelView target) {
    // Uses the panel as both the target and the view tree to search, which matches
    // ButterKnife.bind(this, this) in the panel.
    this(target, target);
  }

  public RestaurantInfoPanelView_ViewBinding(final RestaurantInfoPanelView target, View source) {
    this.target = target;

    View view;
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
    target.mCoverOverlay = Utils.findRequiredView(source, R.id.cover_overlay, "field 'mCoverOverlay'");
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", AvatarView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
    target.mRatingNum = Utils.findRequiredViewAsType(source, R.id.rating_num, "field 'mRatingNum'", TextView.class);
    // Optional lookup: the field is left null when the layout has no go_to_ratings_arrow.
    target.mGoToRatingsArrow = Utils.findOptionalViewAsType(source, R.id.go_to_ratings_arrow, "field 'mGoToRatingsArrow'", ImageView.class);
    target.mNoRatingsText = Utils.findRequiredViewAsType(source, R.id.no_ratings_text, "field 'mNoRatingsText'", TextView.class);
    target.mCuisine = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'mCuisine'", AutoResizeTextView.class);
    target.mMinOrder = Utils.findRequiredViewAsType(source, R.id.min_order, "field 'mMinOrder'", AutoResizeTextView.class);
    target.mEta = Utils.findRequiredViewAsType(source, R.id.eta, "field 'mEta'", AutoResizeTextView.class);
    target.mCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'mCredit'", ImageView.class);
    target.mInfoPanel = Utils.findRequiredViewAsType(source, R.id.info_panel, "field 'mInfoPanel'", LinearLayout.class);
    target.mSuggestedLogos = Utils.findRequiredViewAsType(source, R.id.suggested_logos, "field 'mSuggestedLogos'", LinearLayout.class);
    target.mClosedContainer = Utils.findRequiredViewAsType(source, R.id.closed_container, "field 'mClosedContainer'", LinearLayout.class);
    // The business and own-delivery views are all optional lookups, for layouts that leave those
    // banners out.
    target.mBusinessContainer = Utils.findOptionalViewAsType(source, R.id.business_container, "field 'mBusinessContainer'", ViewGroup.class);
    target.mBusinessIcon = Utils.findOptionalViewAsType(source, R.id.address_list_item_icon, "field 'mBusinessIcon'", ImageView.class);
    target.mBusinessDescription = Utils.findOptionalViewAsType(source, R.id.business_description, "field 'mBusinessDescription'", TextView.class);
    target.mOwnDeliveryContainer = Utils.findOptionalViewAsType(source, R.id.own_delivery_container, "field 'mOwnDeliveryContainer'", ViewGroup.class);
    target.mOwnDeliveryDescription = Utils.findOptionalViewAsType(source, R.id.own_delivery_description, "field 'mOwnDeliveryDescription'", TextView.class);
    // view_others is required; its taps go to onViewOthersClick, which sends VIEW_RESTAURANTS.
    view = Utils.findRequiredView(source, R.id.view_others, "method 'onViewOthersClick'");
    viewViewOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewOthersClick();
      }
    });
    // rating_container is required; its taps go to onRatingContainerClick, which also checks
    // hasRatings.
    view = Utils.findRequiredView(source, R.id.rating_container, "method 'onRatingContainerClick'");
    viewRatingContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    RestaurantInfoPanelView target = this.target;
    // A second unbind throws IllegalStateException because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the panel no longer holds these views after unbinding.
    target.mCover = null;
    target.mCoverOverlay = null;
    target.mLogo = null;
    target.mTitle = null;
    target.mRatingBar = null;
    target.mRating = null;
    target.mRatingNum = null;
    target.mGoToRatingsArrow = null;
    target.mNoRatingsText = null;
    target.mCuisine = null;
    target.mMinOrder = null;
    target.mEta = null;
    target.mCredit = null;
    target.mInfoPanel = null;
    target.mSuggestedLogos = null;
    target.mClosedContainer = null;
    target.mBusinessContainer = null;
    target.mBusinessIcon = null;
    target.mBusinessDescription = null;
    target.mOwnDeliveryContainer = null;
    target.mOwnDeliveryDescription = null;

    // Removing the listeners means the two click targets stop calling into the panel.
    viewViewOthers.setOnClickListener(null);
    viewViewOthers = null;
    viewRatingContainer.setOnClickListener(null);
    viewRatingContainer = null;
  }
}
