/*
 * Feeds a RecyclerView with one restaurant row per offer. The item count comes from the offer
 * list, each row inflates list_item_restaurant, and bind fills the row from the offer's
 * restaurant. Each row shows logo, title, first cuisine, delivery time and rating, and the other
 * parts of the row layout are hidden. A tap on a row passes the offer last bound to that row to
 * the listener registered through setOnOfferSelectedListener.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.ui.transform.CropCircleTransformation;
import gr.bribenor.com.clickdelivery.ui.view.AutoResizeTextView;

import java.util.List;

/**
 * Adapter used to display the pinata restaurants
 */

public class PinataRestaurantListAdapter extends BaseRecyclerViewAdapter {

    /**
     * The list is held by reference, not copied. A null list gives zero items.
     */
    private List<PinataOffer> mOffers;
    private OnOfferSelectedListener mListener;

    public PinataRestaurantListAdapter(final List<PinataOffer> offers) {
        mOffers = offers;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Every row uses the same view type, so onCreateItemViewHolder ignores viewType.
        return 1;
    }

    @Override
    public int getBaseItemCount() {
        return (mOffers != null) ? mOffers.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_restaurant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the offer list are skipped, and the holder keeps whatever it showed
        // before.
        if (position >= 0 && position < getBaseItemCount()) {
            ((ViewHolder) holder).bind(mOffers.get(position), position);
        }
    }

    /**
     * Non-static so that onClick can read the adapter's current mListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The offer last bound to this row. It is null until bind runs, so a click before that
         * reports null.
         */
        private PinataOffer mOffer;

        @BindView(R.id.logo)
        ImageView mLogo;
        @BindView(R.id.favorite)
        ImageView mFavorite;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.new_label)
        TextView mNewLabel;
        @BindView(R.id.closed_label)
        TextView mClosedLabel;
        @BindView(R.id.offer_logo)
        ImageView mOfferLogo;
        @BindView(R.id.rating_bar)
        RatingBar mRatingBar;
        @BindView(R.id.rating)
        TextView mRating;
        @BindView(R.id.rating_num)
        TextView mRatingNum;
        @BindView(R.id.cuisine)
        AutoResizeTextView mCuisine;
        @BindView(R.id.min_order_icon)
        ImageView mMinOrderIcon;
        @BindView(R.id.min_order)
        AutoResizeTextView mMinOrder;
        @BindView(R.id.eta)
        AutoResizeTextView mEta;
        @BindView(R.id.credit)
        ImageView mCredit;
        @BindView(R.id.wrapper)
        LinearLayout mWrapper;
        @BindView(R.id.own_delivery_logo)
        View mOwnDeliveryLogo;
        @BindView(R.id.delivery_cost_icon)
        ImageView mDeliveryCostIcon;
        @BindView(R.id.delivery_cost)
        TextView mDeliveryCost;
        @BindView(R.id.voucher)
        ImageView mHasVoucher;

        public ViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields, so no field may be read before this
            // line.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        void bind(final PinataOffer offer, final int position) {
            mOffer = offer;
            // getRestaurant must not return null, because its fields are read without a check.
            final PinataOffer.Restaurant res = mOffer.getRestaurant();

            final Context context = mLogo.getContext();
            // The logo is cropped to a circle. no_image is shown while loading and when loading
            // fails.
            Picasso
                    .with(context)
                    .load(res.getLogo())
                    .transform(CropCircleTransformation.getInstance())
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(mLogo);

            mFavorite.setVisibility(View.GONE);
            mTitle.setText(res.getTitle());
            // Only the first cuisine is shown: ["Pizza", "Burger"] shows Pizza. A null or empty
            // list shows an empty string.
            final String cuisine = (res.getCuisines() != null && !res.getCuisines().isEmpty()) ?
                    res.getCuisines().get(0) : "";
            mCuisine.setText(cuisine);
            // The delivery time is turned into a string and passed as the argument of the eta
            // format string.
            mEta.setText(context.getString(R.string.eta, String.valueOf(res.getDeliveryTime())));

            mCredit.setVisibility(View.GONE);
            mOfferLogo.setVisibility(View.GONE);

            // The bar takes the rating as a float, while the text is formatted with the pattern
            // 0.0.
            mRatingBar.setRating((float) res.getRating());
            mRating.setText(Utils.formatNumber(res.getRating(), "0.0"));
            mRatingNum.setText(context.getString(R.string.restaurant_rating_num, String.valueOf(res.getRatingTotal())));

            mMinOrderIcon.setVisibility(View.GONE);
            mMinOrder.setVisibility(View.GONE);

            mNewLabel.setVisibility(View.GONE);
            mClosedLabel.setVisibility(View.GONE);

            // These four views may be missing from the row, so each is hidden only when it was
            // found.
            if(mOwnDeliveryLogo != null) {
                mOwnDeliveryLogo.setVisibility(View.GONE);
            }

            if(mDeliveryCostIcon != null) {
                mDeliveryCostIcon.setVisibility(View.GONE);
            }

            if(mDeliveryCost != null) {
                mDeliveryCost.setVisibility(View.GONE);
            }

            if(mHasVoucher != null) {
                mHasVoucher.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored.
            if (mListener != null) {
                mListener.onOfferSelected(mOffer);
            }
        }
    }

    public interface OnOfferSelectedListener {
        void onOfferSelected(PinataOffer offer);
    }

    /**
     * Holders read this field at click time, so a new listener also applies to rows already on
     * screen.
     */
    public void setOnOfferSelectedListener(OnOfferSelectedListener mListener) {
        this.mListener = mListener;
    }
}
