/*
 * Feeds a RecyclerView listing restaurants, with optional loading placeholders and a horizontal
 * carousel of featured menu items. setRestaurants stores the data, counts promoted restaurants and
 * trims featured items to those of open restaurants; that count then fixes the carousel's adapter
 * position, and getRestaurantIndex maps later adapter positions back to list indices. While the
 * restaurant list is empty, placeholder rows stand in when enabled. Row taps go to an
 * OnRestaurantClickListener, while carousel taps are broadcast as FeaturedMenuItemSelectedEvent on
 * the default EventBus. Inner holders read the adapter's context, lists and Picasso instance
 * directly.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Discount;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;
import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class RestaurantListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Number of fake rows shown while the list is empty and placeholders are enabled.
     */
    private static final int PLACEHOLDER_COUNT = 8;

    /**
     * View type ids; RESTAURANT_VIEW_TYPE is also the fallback in onCreateItemViewHolder.
     */
    private static final int RESTAURANT_VIEW_TYPE = 1;
    private static final int PLACEHOLDER_HEADER_VIEW_TYPE = 2;
    private static final int PLACEHOLDER_VIEW_TYPE = 3;
    private static final int FEATURED_ITEMS_CAROUSEL_VIEW_TYPE = 4;

    private OnRestaurantClickListener mListener;

    /**
     * Holder for the loading rows; it binds nothing, so onBindItemViewHolder skips it.
     */
    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    public class FeaturedItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_featured_menu_items_carousel_recycler_view)
        RecyclerView mFeaturedItemsCarouselRecyclerView;

        public FeaturedItemViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }


        /**
         * Rebuilds the carousel's layout manager and adapter on every bind, so the carousel
         * reflects whatever featured-item list the adapter holds at that moment.
         */
        public void bind() {
            LinearLayoutManager featuredItemsManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mFeaturedItemsCarouselRecyclerView.setLayoutManager(featuredItemsManager);

            RestaurantFeaturedMenuItemsAdapter featuredMenuItemsAdapter = new RestaurantFeaturedMenuItemsAdapter(mContext,
                    mRestaurantFeaturedMenuItems);
            featuredMenuItemsAdapter.setFeaturedMenuItemClickListener((restaurantFeaturedMenuItem, position) -> {
                // Hides the keyboard from the carousel's root view, then posts the tapped item and
                // its carousel position for any EventBus subscriber; no direct listener is
                // involved.
                Utils.closeKeyboard(mFeaturedItemsCarouselRecyclerView.getRootView());

                // signal featured item view should be shown using EventBus
                EventBus.getDefault().post(new FeaturedMenuItemSelectedEvent(restaurantFeaturedMenuItem, position));
            });
            mFeaturedItemsCarouselRecyclerView.setAdapter(featuredMenuItemsAdapter);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.divider) View mDivider;
        @BindView(R.id.wrapper) ViewGroup mWrapper;
        @BindView(R.id.logo) AvatarView mLogo;
        @BindView(R.id.favorite) ImageView mFavorite;
        @BindView(R.id.title) TextView mTitle;
        @BindView(R.id.cuisine) TextView mCuisine;
        @BindView(R.id.min_order_icon) ImageView mMinOrderIcon;
        @BindView(R.id.min_order) TextView mMinOrder;
        @BindView(R.id.eta) TextView mEta;
        @BindView(R.id.credit) ImageView mCredit;
        @BindView(R.id.rating_bar) RatingBar mRatingBar;
        @BindView(R.id.rating) TextView mRating;
        @BindView(R.id.rating_num) TextView mRatingNum;
        @BindView(R.id.new_label) TextView mNewLabel;
        @BindView(R.id.closed_label) TextView mClosedLabel;
        @BindView(R.id.offer_logo) ImageView mOfferLogo;
        @BindView(R.id.delivery_cost) TextView mDeliveryCost;
        @BindView(R.id.voucher) ImageView mHasVoucher;
        @BindView(R.id.own_delivery_logo) View mOwnDeliveryLogo;

        /**
         * Set on each bind and read by onClick, so a tap reports the restaurant last bound to this
         * holder; mPosition is the list index, not the adapter position.
         */
        Restaurant mRestaurant;
        int mPosition;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        /**
         * position is an index into mRestaurants, already translated by getRestaurantIndex, not the
         * adapter position.
         */
        public void bind(int position) {
            mRestaurant = mRestaurants.get(position);
            this.mPosition = position;

            // A negative delivery cost, like a missing view, leaves the text unchanged; otherwise
            // a cost such as 1.5 is passed to Utils.formatNumber with pattern "0.0" and the result
            // is placed into R.string.price.
            if (mDeliveryCost != null && mRestaurant.getDeliveryCost() >= 0) {
                mDeliveryCost.setText(mContext.getString(R.string.price,
                        Utils.formatNumber(mRestaurant.getDeliveryCost(), "0.0")));
            }

            if (mHasVoucher != null && mRestaurant.hasCoupons()) {
                mHasVoucher.setVisibility(View.VISIBLE);
            } else if (mHasVoucher != null) {
                mHasVoucher.setVisibility(View.GONE);
            }

            if (mRestaurant.isFavorite()) {
                mFavorite.setVisibility(View.VISIBLE);
            } else {
                mFavorite.setVisibility(View.GONE);
            }

            mTitle.setText(mRestaurant.getTitle());
            mCuisine.setText(mRestaurant.getBasicCuisine());
            mEta.setText(mContext.getString(R.string.eta, String.valueOf(mRestaurant.getDeliveryEta())));

            if (mRestaurant.hasCredit()) {
                mCredit.setVisibility(View.VISIBLE);
            } else {
                mCredit.setVisibility(View.GONE);
            }

            // A business-mode discount with a logo takes priority over the offer logo; only the
            // offer path gets a placeholder drawable while Picasso loads, and with neither logo
            // the slot is hidden.
            if (mRestaurant.getDiscount() != null
                    && mRestaurant.getDiscount().getMode() != null
                    && mRestaurant.getDiscount().getMode().equals(Discount.Mode.BUSINESS)
                    && mRestaurant.getDiscount().getLogo() != null) {

                mPicasso.load(mRestaurant.getDiscount().getLogo())
                        .into(mOfferLogo);
                mOfferLogo.setVisibility(View.VISIBLE);
            } else if (mRestaurant.getOffer() != null && mRestaurant.getOffer().hasLogo()) {
                mPicasso.load(mRestaurant.getOffer().getLogo())
                        .placeholder(R.drawable.ic_offer_placeholder_32dp)
                        .into(mOfferLogo);
                mOfferLogo.setVisibility(View.VISIBLE);
            } else {
                mOfferLogo.setVisibility(View.GONE);
            }

            mRatingBar.setRating((float)mRestaurant.getAverageRating());
            mRating.setText(Utils.formatNumber(mRestaurant.getAverageRating(), "0.0"));
            mRatingNum.setText(mContext.getString(R.string.restaurant_rating_num, String.valueOf(mRestaurant.getNumRatings())));

            // A zero or negative minimum order hides both the amount and its icon.
            if (mRestaurant.getMinimumOrder() > 0) {
                mMinOrder.setText(mContext.getString(R.string.price,
                        Utils.formatNumber(mRestaurant.getMinimumOrder(), "0.0")));
                mMinOrderIcon.setVisibility(View.VISIBLE);
                mMinOrder.setVisibility(View.VISIBLE);
            } else {
                mMinOrderIcon.setVisibility(View.GONE);
                mMinOrder.setVisibility(View.GONE);
            }

            // Promoted open rows use their own background and drop the divider; closed rows show
            // the closed label, never the new label, and use the default background regardless of
            // promotion.
            boolean showDivider = true;
            if (mRestaurant.isOpen()) {
                mNewLabel.setVisibility(mRestaurant.isNew() ? View.VISIBLE : View.GONE);
                mClosedLabel.setVisibility(View.GONE);

                if (mRestaurant.isPromoted()) {
                    mWrapper.setBackgroundResource(R.drawable.list_item_restaurant_promoted_selector);
                    showDivider = false;
                } else {
                    mWrapper.setBackgroundResource(R.drawable.list_item_default_selector);
                }
            } else {
                mNewLabel.setVisibility(View.GONE);
                mClosedLabel.setVisibility(View.VISIBLE);
                mWrapper.setBackgroundResource(R.drawable.list_item_default_selector);
            }

            // Hides the divider on the final row: with five restaurants and no carousel the count
            // is 5, so index 4 meets 4 >= 4.
            if (mPosition >= getBaseItemCount() - 1) {
                showDivider = false;
            }
            ViewUtils.setVisibility(mDivider, showDivider ? View.VISIBLE : View.GONE);
            // Closed restaurants get a grayscale logo, and the flag is reset for open ones because
            // holders are reused.
            mLogo.setGrayScale(!mRestaurant.isOpen());
            mLogo.load(mRestaurant.getLogo(), mRestaurant.getTitle());

            if (mOwnDeliveryLogo != null) {
                mOwnDeliveryLogo.setVisibility(mRestaurant.hasOwnDelivery() ? View.VISIBLE : View.GONE);
            }

            // Padding is reapplied after setBackgroundResource, since assigning a background
            // drawable can replace a view's padding with the drawable's own.
            int padding = mWrapper.getResources().getDimensionPixelSize(R.dimen.default_list_item_padding);
            mWrapper.setPadding(padding, padding, padding, padding);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onRestaurantClicked(mRestaurant, mPosition);
            }
        }
    }

    private List<Restaurant> mRestaurants;

    /**
     * Featured items after filtering to open restaurants; an empty or null list means no carousel
     * row.
     */
    private List<RestaurantFeaturedMenuItem> mRestaurantFeaturedMenuItems;

    private Picasso mPicasso;

    private LayoutInflater mInflater;

    /**
     * Both placeholder flags only matter while mRestaurants is empty.
     */
    private boolean mVisiblePlaceHolders = false;

    private boolean mVisiblePlaceHolderHeader = false;

    /**
     * Number of promoted restaurants in mRestaurants, which is also the adapter position of the
     * carousel row when it exists.
     */
    private int mPromotedRestaurantsCount = 0;

    private Context mContext;

    public RestaurantListAdapter(Context context, List<Restaurant> restaurants, List<RestaurantFeaturedMenuItem> featuredMenuItems) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPicasso = Picasso.with(context);
        // Stable ids are taken from getBaseItemId, which returns restaurant ids for restaurant
        // rows.
        setHasStableIds(true);
        setRestaurants(restaurants, featuredMenuItems);
    }

    public RestaurantListAdapter(Context context, List<Restaurant> restaurants) {
        this(context, restaurants, null);
    }

    @Override
    public long getBaseItemId(int position) {
        // Placeholders and the carousel have no restaurant behind them, so both report -1; other
        // rows return the id of the restaurant at the translated index.
        if (Utils.isEmpty(mRestaurants)) {
            return -1;
        }

        if (getBaseItemViewType(position) == FEATURED_ITEMS_CAROUSEL_VIEW_TYPE) {
            return -1;
        }

        return mRestaurants.get(getRestaurantIndex(position)).getId();
    }

    @Override
    public int getBaseItemCount() {
        // Counts one row per restaurant plus one for the carousel; an empty list counts 8
        // placeholders if enabled, else 0. Example: 10 restaurants with featured items gives 11.
        if (Utils.isEmpty(mRestaurants)) {
            return mVisiblePlaceHolders ? PLACEHOLDER_COUNT : 0;
        } else {
            return mRestaurants.size() + (hasFeaturedItems() ? 1 : 0);
        }
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Placeholder types apply only when enabled and the list is empty; otherwise the row at
        // position mPromotedRestaurantsCount is the carousel and every other row is a restaurant.
        if (mVisiblePlaceHolders && Utils.isEmpty(mRestaurants)) {
            return position == 0 && mVisiblePlaceHolderHeader
                    ? PLACEHOLDER_HEADER_VIEW_TYPE : PLACEHOLDER_VIEW_TYPE;

        } else {
            return hasFeaturedItems() && position == mPromotedRestaurantsCount ? FEATURED_ITEMS_CAROUSEL_VIEW_TYPE : RESTAURANT_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PLACEHOLDER_HEADER_VIEW_TYPE:
                return new PlaceholderViewHolder(mInflater.inflate(R.layout.placeholder_list_item_restaurant_header, parent, false));

            case PLACEHOLDER_VIEW_TYPE:
                return new PlaceholderViewHolder(mInflater.inflate(R.layout.placeholder_list_item_restaurant, parent, false));

            case FEATURED_ITEMS_CAROUSEL_VIEW_TYPE:
                return new FeaturedItemViewHolder(mInflater.inflate(R.layout.list_item_featured_menu_items_carousel, parent, false));

            default:
                return new ViewHolder(mInflater.inflate(R.layout.list_item_restaurant, parent, false));
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Restaurant rows get their adapter position converted to a list index before bind;
        // placeholder holders are left as inflated.
        if (holder instanceof RestaurantListAdapter.ViewHolder) {
            ((RestaurantListAdapter.ViewHolder) holder).bind(getRestaurantIndex(position));
        } else if (holder instanceof RestaurantListAdapter.FeaturedItemViewHolder) {
            ((RestaurantListAdapter.FeaturedItemViewHolder) holder).bind();
        }
    }

    public void setRestaurants(List<Restaurant> restaurants, final List<RestaurantFeaturedMenuItem> restaurantFeaturedMenuItems) {
        // The old row count is taken before the fields change, since the remove notification must
        // describe the previous contents: 6 restaurants and a non-empty featured list give 7.
        int size = (Utils.isEmpty(mRestaurants) ? 0 : mRestaurants.size()) + (mRestaurantFeaturedMenuItems != null && mRestaurantFeaturedMenuItems.size() > 0 ? 1 : 0);
        mRestaurants = restaurants;
        mRestaurantFeaturedMenuItems = restaurantFeaturedMenuItems;

        mPromotedRestaurantsCount = 0;
        if (!Utils.isEmpty(mRestaurants)) {
            // Counts promoted restaurants; with no scheduler applied the subscription runs
            // synchronously, so the count is final before the next line.
            Observable.from(mRestaurants)
                    .filter(Restaurant::isPromoted)
                    .subscribe(restaurant -> mPromotedRestaurantsCount++);

            if (mRestaurantFeaturedMenuItems != null) {
                // Ids of open restaurants in the new list, used to drop featured items whose
                // restaurant is closed or absent.
                List<Long> restaurantIds = new ArrayList<>();

                for (int i=0; i<restaurants.size(); i++) {
                    Restaurant restaurant = restaurants.get(i);
                    if (restaurant.isOpen()) {
                        restaurantIds.add(restaurant.getId());
                    }
                }

                // keep only featured items of open restaurants
                Observable.from(mRestaurantFeaturedMenuItems)
                        .filter(item -> restaurantIds.contains(item.getRestaurantId()))
                        .toList()
                        .subscribe(filteredItems -> mRestaurantFeaturedMenuItems = filteredItems);

            }
        }
        // Every old row is announced as removed and every new row as inserted, rather than
        // computing a finer diff.
        if (size > 0) {
            notifyDataRangeRemoved(0, size);
        }
        // The insert range covers the restaurant count plus the carousel row when present.
        notifyDataRangeInserted(0, Utils.isEmpty(restaurants) ? 0 : restaurants.size() + (hasFeaturedItems() ? 1 : 0));
    }

    public void setVisiblePlaceHolders(boolean visiblePlaceHolders) {
        final boolean visibilityChanged = mVisiblePlaceHolders != visiblePlaceHolders;
        // oldCount is read before the flag changes, because getBaseItemCount depends on it: an
        // empty list going from hidden to shown placeholders removes 0 rows and inserts 8.
        final int oldCount = getBaseItemCount();
        mVisiblePlaceHolders = visiblePlaceHolders;

        if (visibilityChanged) {
            if (visiblePlaceHolders) {
                notifyDataRangeRemoved(0, oldCount);
                notifyDataRangeInserted(0, getBaseItemCount());
            } else {
                notifyDataRangeRemoved(0, oldCount);
                notifyDataRangeInserted(0, getBaseItemCount());
            }
        }
    }

    /**
     * Sends no change notification; the header type is picked up the next time view types are
     * queried.
     */
    public void setVisiblePlaceHolderHeader(boolean visibleHeader) {
        mVisiblePlaceHolderHeader = visibleHeader;
    }

    public void setOnRestaurantClickListener(OnRestaurantClickListener listener) {
        this.mListener = listener;
    }

    public interface OnRestaurantClickListener {
        void onRestaurantClicked(Restaurant restaurant, int position);
    }

    private boolean hasFeaturedItems() {
        return !Utils.isEmpty(mRestaurantFeaturedMenuItems);
    }

    // positions after the carousel are shifted by one
    private int getRestaurantIndex(int index) {
        // With 3 promoted restaurants and featured items present, adapter positions 0 to 2 map to
        // indices 0 to 2, position 3 is the carousel, and position 4 maps to index 3.
        return (hasFeaturedItems() && index > mPromotedRestaurantsCount) ? index - 1 : index;
    }

    /**
     * Payload posted to EventBus when a carousel item is tapped, carrying the item and the
     * position reported by the carousel adapter's click callback.
     */
    public static class FeaturedMenuItemSelectedEvent {

        private RestaurantFeaturedMenuItem mFeaturedMenuItem;
        private int mPosition;

        public FeaturedMenuItemSelectedEvent(RestaurantFeaturedMenuItem featuredMenuItem, int position) {
            mFeaturedMenuItem = featuredMenuItem;
            mPosition = position;
        }

        public RestaurantFeaturedMenuItem getFeaturedMenuItem() {
            return mFeaturedMenuItem;
        }

        public int getPosition() {
            return mPosition;
        }
    }

}
