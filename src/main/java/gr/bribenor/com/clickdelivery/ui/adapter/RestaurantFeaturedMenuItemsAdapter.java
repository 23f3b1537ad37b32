/*
 * Shows featured menu items as cards, each with a cover image loaded by Picasso, the item name,
 * the restaurant name and a formatted price. The context passed in at construction is used for
 * inflating, image loading and string lookup alike. Each ViewHolder keeps the item and position it
 * was last bound to, and hands them to the click listener when the card is tapped.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;

import java.util.List;

public class RestaurantFeaturedMenuItemsAdapter extends BaseRecyclerViewAdapter {

    private static final int FEATURED_ITEM_VIEW_TYPE = 1;
    /**
     * Width and height, in pixels, of the placeholder image that is shown when a cover fails to
     * load.
     */
    private static final int FEATURE_ITEM_DIMENSION = 150;
    private Context mContext;
    private List<RestaurantFeaturedMenuItem> mRestaurantFeaturedMenuItems;
    private OnFeaturedMenuItemClickListener mListener;
    private Picasso mPicasso;

    public RestaurantFeaturedMenuItemsAdapter(Context context, List<RestaurantFeaturedMenuItem> restaurantFeaturedMenuItems) {
        mContext = context;
        // A single Picasso instance is created here and reused for every row and every fallback
        // load.
        mPicasso = Picasso.with(mContext);
        mRestaurantFeaturedMenuItems = restaurantFeaturedMenuItems;
    }

    @Override
    public int getBaseItemCount() {
        // A null or empty list gives zero rows, so no position is ever bound for it.
        return Utils.isEmpty(mRestaurantFeaturedMenuItems) ? 0 : mRestaurantFeaturedMenuItems.size();
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Positions outside the list get -1 instead of the card type.
        if (position < 0 || position >= mRestaurantFeaturedMenuItems.size()) {
            return -1;
        }

        return FEATURED_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the stored context rather than the parent's context means the card is
        // styled by whatever context the caller passed in.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_featured_menu_item,
                parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type, which BaseRecyclerViewAdapter may create, are skipped.
        if (!(holder instanceof ViewHolder)) {
            return;
        }

        ((ViewHolder) holder).bind(position);
    }

    public void setFeaturedMenuItemClickListener(OnFeaturedMenuItemClickListener featuredMenuItemClickListener) {
        mListener = featuredMenuItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.list_item_featured_menu_item_cover_image)
        ImageView mCoverImage;
        @BindView(R.id.list_item_featured_menu_item_name)
        TextView mName;
        @BindView(R.id.list_item_featured_menu_item_restaurant_name)
        TextView mRestaurantName;
        @BindView(R.id.list_item_featured_menu_item_price)
        TextView mPrice;

        RestaurantFeaturedMenuItem mRestaurantFeaturedMenuItem;
        /**
         * Stored at bind time, so a click reports the position the card was bound at, not its
         * current adapter position.
         */
        int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            mRestaurantFeaturedMenuItem = mRestaurantFeaturedMenuItems.get(position);
            mPosition = position;

            // fit() resizes the image to the ImageView's measured size, and centerCrop fills the
            // view without distortion, cropping any overflow.
            mPicasso.load(mRestaurantFeaturedMenuItem.getCover())
                    .fit()
                    .centerCrop()
                    .into(mCoverImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            // implement nothing
                        }

                        @Override
                        public void onError() {
                            // Fall back to the placeholder when the cover fails to load
                            mPicasso.load(R.drawable.featured_items_placeholder)
                                .centerInside()
                                .resize(FEATURE_ITEM_DIMENSION, FEATURE_ITEM_DIMENSION)
                                .into(mCoverImage);
                        }
                    });

            mName.setText(mRestaurantFeaturedMenuItem.getName());
            mRestaurantName.setText(mRestaurantFeaturedMenuItem.getRestaurantName());
            // The price is formatted with the "0.00" pattern and then inserted into the price
            // string resource.
            mPrice.setText(mContext.getString(R.string.price, Utils.formatNumber(mRestaurantFeaturedMenuItem.getPrice(), "0.00")));
        }

        @Override
        public void onClick(View view) {
            // A tap before any listener is set does nothing. Otherwise the listener gets the last
            // bound item, which is null if the card has never been bound.
            if (mListener != null) {
                mListener.onFeaturedMenuItemClicked(mRestaurantFeaturedMenuItem, mPosition);
            }
        }
    }

    public interface OnFeaturedMenuItemClickListener {
        void onFeaturedMenuItemClicked(RestaurantFeaturedMenuItem restaurantFeaturedMenuItem, int position);
    }
}
