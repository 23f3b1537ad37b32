/*
 * Lists menu offers as rows, each with a logo loaded through Picasso, a title and a price shown
 * only when it is positive. A single flag fixed at construction decides whether every row is drawn
 * normally or greyed out, with a grayscale logo and secondary text colour. Clicks go through a
 * SingleClickHandler and are passed to the listener with the offer at the clicked position. Item
 * counts and view types are given to the BaseRecyclerViewAdapter base through its getBase and
 * onItem hooks.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.ui.listener.SingleClickListener;
import gr.bribenor.com.clickdelivery.ui.transform.GrayscaleTransformation;
import gr.bribenor.com.clickdelivery.ui.util.SingleClickHandler;

import java.util.List;

public class MenuOfferListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Every row reports this single view type.
     */
    private static final int OFFER_TYPE = 1;

    private Context mContext;
    private Picasso mPicasso;
    private LayoutInflater mInflater;
    private List<Offer> mOffers;

    /**
     * Applies to all rows at once; a single offer cannot be disabled on its own.
     */
    private final boolean mIsEnabled;

    private OnOfferSelectedListener mListener;

    /**
     * Shared by the adapter, and each new ViewHolder replaces it, so it holds only the handler of
     * the most recently created holder.
     */
    private SingleClickHandler mSingleClick;

    public interface OnOfferSelectedListener {
        void onOfferSelected(Offer offer);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements SingleClickListener {

        @BindView(R.id.offer_logo)
        ImageView mOfferLogo;

        @BindView(R.id.name)
        TextView mNameView;

        @BindView(R.id.price)
        TextView mPriceView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSingleClick = new SingleClickHandler(this, itemView);
        }

        void bind(int position) {
            final Offer offer = getOfferAt(position);
            if (offer == null) { return; }

            RequestCreator requestCreator;
            // A null or blank logo URL loads the local placeholder drawable instead; a real URL
            // shows no_image while it loads.
            if (offer.getLogo() != null && !TextUtils.isEmpty(offer.getLogo().trim())) {
                requestCreator = mPicasso.load(offer.getLogo())
                        .placeholder(R.drawable.no_image);
            } else {
                requestCreator = mPicasso.load(R.drawable.ic_offer_placeholder_32dp);
            }

            int colorId;
            // The grayscale transform must be added before into() starts the request, or it would
            // not apply.
            if (!mIsEnabled) {
                requestCreator.transform(GrayscaleTransformation.getInstance());
                colorId = R.color.secondaryText;
            } else {
                colorId = R.color.primaryText700;
            }
            requestCreator.into(mOfferLogo);

            mNameView.setTextColor(ContextCompat.getColor(mContext, colorId));
            mPriceView.setTextColor(ContextCompat.getColor(mContext, colorId));

            mNameView.setText(offer.getTitle());
            // A price of zero or less hides the price view, so free offers show only a title.
            if (offer.getPrice() > 0.0d) {
                mPriceView.setText(mPriceView.getResources()
                        .getString(R.string.price, Utils.formatNumber(offer.getPrice(), "0.00")));
                mPriceView.setVisibility(View.VISIBLE);
            } else {
                mPriceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSingleClick(View v) {
            if (mListener != null) {
                // If the adapter position is out of range, getOfferAt returns null and the
                // listener receives null.
                mListener.onOfferSelected(getOfferAt(getAdapterPosition()));
            }
        }
    }

    public MenuOfferListAdapter(Context context, List<Offer> data, boolean enabled) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPicasso = Picasso.with(context);
        setOffers(data);
        mIsEnabled = enabled;
    }

    @Override
    public int getBaseItemCount() {
        // Returns 0 when no list was set, so a null list shows an empty adapter.
        return mOffers != null ? mOffers.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_menu_offer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    /**
     * Only replaces the reference and does not notify; callers must refresh the list themselves.
     */
    public void setOffers(List<Offer> offers) {
        mOffers = offers;
    }

    /**
     * Returns null for a null list or an out-of-range position, including the negative value used
     * for an unknown position.
     */
    public Offer getOfferAt(int position) {
        if (mOffers == null || position < 0 || position >= mOffers.size()) { return null; }

        return mOffers.get(position);
    }

    public void setOnOfferSelectedListener(OnOfferSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Acts only on the handler of the most recently created holder, and does nothing when no
     * holder has been created.
     */
    public void removeSingleClickHandler() {
        if (mSingleClick != null) {
            mSingleClick.removeSingleClickHandler();
        }
    }

    @Override
    public int getBaseItemViewType(int position) {
        return OFFER_TYPE;
    }

}
