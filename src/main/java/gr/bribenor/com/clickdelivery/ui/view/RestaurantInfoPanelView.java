/*
 * Fills a restaurant header panel and keeps it current. The panel shows a cover image, logo,
 * title, rating row, cuisine, minimum order, ETA and credit badge, plus banners for closed,
 * business-discount and own-delivery states. setRestaurant and setSuggestedRestaurants store their
 * input and call refresh. refresh reads the CartManager and PinataManager singletons and updates
 * the views from mRestaurant. setScrollPercentage moves the cover for a parallax effect, and taps
 * on the "view others" and rating areas reach an OnActionListener as Action values.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.ui.transform.GrayscaleTransformation;
import gr.bribenor.com.clickdelivery.ui.transform.LinearGradientTransform;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.List;

import rx.Observable;

public class RestaurantInfoPanelView extends RelativeLayout {

    /**
     * Receives the Action for a tapped area; it is set through setOnActionListener and cleared in
     * onDetachedFromWindow.
     */
    public interface OnActionListener {
        void onAction(Action action);
    }

    /**
     * VIEW_RESTAURANTS comes from the view_others click, and VIEW_RATINGS comes from the rating
     * container, only when the restaurant has ratings.
     */
    public enum Action {
        VIEW_RESTAURANTS,
        VIEW_RATINGS
    }

    private OnActionListener mActionListener;
    private Restaurant mRestaurant;
    /**
     * Drawn as logos, at most the first three, and only while the restaurant is closed and
     * CartManager has a selected address.
     */
    private List<SuggestedRestaurant> mSuggestedRestaurants;
    /**
     * Last value passed to setScrollPercentage; updateScrollingViews moves the cover up by half of
     * it.
     */
    private int mScrollOffset = 0;

    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.cover_overlay)
    View mCoverOverlay;
    @BindView(R.id.logo)
    AvatarView mLogo;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;
    @BindView(R.id.rating)
    TextView mRating;
    @BindView(R.id.rating_num)
    TextView mRatingNum;
    /**
     * Bound as optional, so it can be null in a layout without this id; every use checks for null
     * first.
     */
    @BindView(R.id.go_to_ratings_arrow)
    ImageView mGoToRatingsArrow;
    @BindView(R.id.no_ratings_text)
    TextView mNoRatingsText;
    @BindView(R.id.cuisine)
    AutoResizeTextView mCuisine;
    @BindView(R.id.min_order)
    AutoResizeTextView mMinOrder;
    @BindView(R.id.eta)
    AutoResizeTextView mEta;
    @BindView(R.id.credit)
    ImageView mCredit;
    @BindView(R.id.info_panel)
    LinearLayout mInfoPanel;
    @BindView(R.id.suggested_logos)
    LinearLayout mSuggestedLogos;
    @BindView(R.id.closed_container)
    LinearLayout mClosedContainer;
    /**
     * This field and the four after it are optional bindings; the business and own-delivery
     * methods check them for null.
     */
    @BindView(R.id.business_container)
    ViewGroup mBusinessContainer;
    @BindView(R.id.address_list_item_icon)
    ImageView mBusinessIcon;
    @BindView(R.id.business_description)
    TextView mBusinessDescription;
    @BindView(R.id.own_delivery_container)
    ViewGroup mOwnDeliveryContainer;
    @BindView(R.id.own_delivery_description)
    TextView mOwnDeliveryDescription;

    /**
     * The layout is inflated and bound before refresh because refresh writes to the bound views.
     * In the layout editor refresh is skipped, so only the business container visibility is set
     * there.
     */
    public RestaurantInfoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_restaurant_info_panel, this);
        ButterKnife.bind(this, this);

        if (!isInEditMode()) {
            refresh();
        }

        setBusinessContainerVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach, taps do nothing until setOnActionListener is called again, even if the
        // view is attached again.
        mActionListener = null;
    }

    public void setRestaurant(Restaurant restaurant) {
        mRestaurant = restaurant;
        refresh();
    }

    /**
     * Only percentage is stored; for example, 40 moves the cover 20 pixels up.
     */
    public void setScrollPercentage(int percentage, int maxScroll) {
        mScrollOffset = percentage;
        updateScrollingViews();
    }

    public void refresh() {
        // With a pinata active the cover gets the pinata_primary overlay; otherwise the overlay is
        // transparent.
        if (PinataManager.getInstance().hasPinata()) {
            mCoverOverlay.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pinata_primary));
        } else {
            mCoverOverlay.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }

        // The banners are updated before the null check, so with no restaurant both of them hide.
        setBusinessContainerVisibility();
        setOwnDeliveryContainerVisibility();

        // INVISIBLE hides the panel but keeps its space in the layout; the cover image and the
        // texts are left unchanged.
        if (mRestaurant == null) {
            mInfoPanel.setVisibility(View.INVISIBLE);
            return;
        }

        // Cover Image. If the restaurant is closed, apply a grayscale filter
        RequestCreator creator = Picasso.with(getActivity())
                .load(mRestaurant.getCover());
        // A closed restaurant gets a grayscale cover. The closed container, with the suggested
        // logos rebuilt, is shown only when an address is selected.
        if (!mRestaurant.isOpen()) {
            creator.transform(GrayscaleTransformation.getInstance());
            if (CartManager.getInstance().hasSelectedAddress()) {
                setupSuggestedLogos();
                mClosedContainer.setVisibility(View.VISIBLE);
            } else {
                mClosedContainer.setVisibility(View.GONE);
            }
        } else {
            // An open restaurant gets a gradient overlay built from the two linearGradient colors.
            creator.transform(new LinearGradientTransform(
                    ContextCompat.getColor(getActivity(), R.color.linearGradientStartColor),
                    ContextCompat.getColor(getActivity(), R.color.linearGradientEndColor)));
            mClosedContainer.setVisibility(View.GONE);
        }
        // fit() waits until mCover has a size before it loads; centerCrop then fills that size.
        creator
                .fit()
                .centerCrop()
                .into(mCover);

        // Logo
        mLogo.setGrayScale(!mRestaurant.isOpen());
        mLogo.load(mRestaurant.getLogo(), mRestaurant.getTitle());

        mTitle.setText(mRestaurant.getTitle());

        Resources res = getResources();
        // The average is a double and is cast to float for the RatingBar; the label shows the same
        // value with the "0.0" pattern.
        mRatingBar.setRating((float) mRestaurant.getAverageRating());
        mRating.setText(Utils.formatNumber(mRestaurant.getAverageRating(), "0.0"));
        mRatingNum.setText(res.getString(R.string.restaurant_rating_num, String.valueOf(mRestaurant.getNumRatings())));

        // No Ratings
        if (!mRestaurant.hasRatings()) {
            // With no ratings, the short text takes the place of the bar, the score, the count and
            // the optional arrow.
            mNoRatingsText.setText(R.string.restaurant_no_ratings_short);
            mNoRatingsText.setVisibility(View.VISIBLE);
            mRatingBar.setVisibility(View.GONE);
            mRating.setVisibility(View.GONE);
            mRatingNum.setVisibility(View.GONE);
            if (mGoToRatingsArrow != null) {
                mGoToRatingsArrow.setVisibility(View.GONE);
            }
        }

        mCuisine.setText(mRestaurant.getBasicCuisine());

        // The minimum order is formatted with "0.0" and put into the price string; the ETA is
        // passed as a plain number string.
        mMinOrder.setText(res.getString(R.string.price, Utils.formatNumber(mRestaurant.getMinimumOrder(), "0.0")));
        mEta.setText(res.getString(R.string.eta, String.valueOf(mRestaurant.getDeliveryEta())));

        if (mRestaurant.hasCredit()) {
            mCredit.setVisibility(VISIBLE);
        } else {
            mCredit.setVisibility(GONE);
        }

        mInfoPanel.setVisibility(View.VISIBLE);
    }

    public void setSuggestedRestaurants(List<SuggestedRestaurant> suggestedRestaurants) {
        mSuggestedRestaurants = suggestedRestaurants;
        // New suggestions start a full refresh, so the closed container rebuilds its logos at
        // once.
        refresh();
    }

    public void setOnActionListener(OnActionListener listener) {
        mActionListener = listener;
    }

    @OnClick(R.id.view_others)
    void onViewOthersClick() {
        if (mActionListener != null) {
            mActionListener.onAction(Action.VIEW_RESTAURANTS);
        }
    }

    @OnClick(R.id.rating_container)
    void onRatingContainerClick() {
        // Taps on an empty rating row are ignored because hasRatings must be true; this
        // dereferences mRestaurant.
        if (mActionListener != null && mRestaurant.hasRatings()) {
            mActionListener.onAction(Action.VIEW_RATINGS);
        }
    }

    private void setupSuggestedLogos() {
        // Remove all views
        mSuggestedLogos.removeAllViews();

        // If there are suggested restaurant objects, add their logos in the view (at most 3)
        if (mSuggestedRestaurants != null && !mSuggestedRestaurants.isEmpty()) {
            // One LayoutParams instance is shared by every logo. It sets a square of
            // suggested_restaurant_logo size and a negative left margin, so the logos overlap by
            // the small horizontal spacing.
            final int size = getContext().getResources().getDimensionPixelSize(R.dimen.suggested_restaurant_logo);
            int spacing = -getContext().getResources().getDimensionPixelSize(R.dimen.generic_small_horizontal_spacing);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(spacing, 0, 0, 0);

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // With no scheduler set, Observable.from emits synchronously during subscribe, so the
            // logos are added in list order before this method returns.
            Observable.from(mSuggestedRestaurants)
                    .take(3)
                    .map(suggestedRestaurant -> {
                        // Passing the parent with attachToRoot false gives the correct layout type
                        // without adding the view; addView in subscribe adds it.
                        AvatarView logo = (AvatarView) inflater.inflate(R.layout.layout_avatar_view_logo, mSuggestedLogos, false);
                        logo.setLayoutParams(params);
                        logo.load(suggestedRestaurant.getLogo(), suggestedRestaurant.getName());
                        return logo;
                    })
                    .subscribe((logo) -> {
                        mSuggestedLogos.addView(logo);
                    });

            // Make sure it is visible
            mSuggestedLogos.setVisibility(VISIBLE);
        } else {
            // A null or empty list hides the logo row; the old logos were already removed above.
            mSuggestedLogos.setVisibility(GONE);
        }
    }

    private void updateScrollingViews() {
        // Parallax: the cover moves at half the scroll speed, upward for positive offsets.
        mCover.setTranslationY(-mScrollOffset * 0.5f);
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found. It returns null when the chain
     * ends at a context that is not an Activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setBusinessContainerVisibility() {
        Address address = CartManager.getInstance().getSelectedAddress();
        // Show business discounts if:
        // 1. Restaurant supports discount
        // 2. Address is business
        // 3. Not in a pinata mode
        if (mRestaurant != null && mRestaurant.hasBusinessDiscount() && address != null && address.isBusiness()
                && !PinataManager.getInstance().hasPinata()) {

            if (mBusinessIcon != null) {
                // The placeholder shows while the logo loads and also when the load fails.
                Picasso.with(getContext())
                        .load(mRestaurant.getBusinessDiscountLogo())
                        .error(R.drawable.ic_offer_placeholder_32dp)
                        .placeholder(R.drawable.ic_offer_placeholder_32dp)
                        .into(mBusinessIcon);
            }

            if (mBusinessDescription != null) {
                mBusinessDescription.setText(Utils.fromHtml(mRestaurant.getBusinessDiscountDescription()));
            }

            ViewUtils.setVisibility(mBusinessContainer, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mBusinessContainer, View.GONE);
        }
    }

    private void setOwnDeliveryContainerVisibility() {
        // Both own-delivery views are optional, so a layout without them skips this banner
        // entirely.
        if (mOwnDeliveryContainer == null || mOwnDeliveryDescription == null) {
            return;
        }

        // Shown only for open restaurants with their own delivery; the description has the
        // restaurant title put into it.
        if (mRestaurant != null && mRestaurant.isOpen() && mRestaurant.hasOwnDelivery()) {
            mOwnDeliveryDescription.setText(
                    Utils.getText(getContext(), R.string.efoodgo_description, mRestaurant.getTitle()));
            mOwnDeliveryContainer.setVisibility(View.VISIBLE);
        } else {
            mOwnDeliveryContainer.setVisibility(View.GONE);
        }
    }
}
