/*
 * Renders an offer row with a logo loaded through Picasso, a title and an optional price. Logo and
 * text are greyed when the holder is created disabled. A plain click listener reports the offer
 * from the latest bind() to the base class's listener.
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.ui.transform.GrayscaleTransformation;

public class OfferViewHolder extends ViewHolder<Offer> {

    @BindView(R.id.restaurant_menu_offer_logo)
    ImageView mLogoView;

    @BindView(R.id.restaurant_menu_offer_title)
    TextView mTitleView;

    @BindView(R.id.restaurant_menu_offer_price)
    TextView mPriceView;

    private final boolean mIsEnabled;
    private Offer mOffer;

    public OfferViewHolder(View itemView, boolean isEnabled) {
        super(itemView);

        mIsEnabled = isEnabled;

        itemView.setOnClickListener(v -> {
            if (mSelectedListener != null) {
                mSelectedListener.onOfferSelected(mOffer);
            }
        });
    }

    @Override
    public void bind(Offer offer, int position) {
        mOffer = offer;
        final Context context = mLogoView.getContext();

        Picasso p = Picasso.with(context);
        // A null or whitespace-only logo string loads the local offer placeholder. Otherwise the
        // URL is loaded, with no_image shown while it loads.
        RequestCreator requestCreator =
                mOffer.getLogo() != null && !TextUtils.isEmpty(mOffer.getLogo().trim())
                        ? p.load(mOffer.getLogo()).placeholder(R.drawable.no_image)
                        : p.load(R.drawable.ic_offer_placeholder_32dp);

        int textColorRes = R.color.primaryText700;
        if (!mIsEnabled) {
            // The transformation must be added before into() below, because into() starts the
            // request with whatever has been configured so far.
            requestCreator.transform(GrayscaleTransformation.getInstance());
            textColorRes = R.color.secondaryText;
        }

        requestCreator.into(mLogoView);
        mTitleView.setTextColor(ContextCompat.getColor(context, textColorRes));
        mTitleView.setText(mOffer.getTitle());
        mPriceView.setTextColor(ContextCompat.getColor(context, textColorRes));

        // Hide/show tags according to data
        if (mOffer.getPrice() > 0) {
            // Reached only for a positive price; an offer priced 0 takes the else branch and the
            // view is hidden.
            mPriceView.setText(context.getString(R.string.price, Utils.formatNumber(mOffer.getPrice(), "0.00")));
            mPriceView.setVisibility(View.VISIBLE);
        } else {
            mPriceView.setVisibility(View.GONE);
        }
    }


}
