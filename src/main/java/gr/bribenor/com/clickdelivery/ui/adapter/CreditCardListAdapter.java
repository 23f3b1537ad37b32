/*
 * Lists saved credit cards through SimpleRecyclerViewAdapter, which uses list_item_credit_card and
 * builds holders via getItemViewHolder. Each holder shows a brand logo and name for Visa and
 * MasterCard, a plain card icon for anything else, and the number and expiry date. A tap on a row
 * is passed to one listener and a long tap to another, each receiving the card at that position.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.CreditCard;

import java.util.List;

public class CreditCardListAdapter extends SimpleRecyclerViewAdapter<CreditCard, CreditCardListAdapter.ViewHolder> {
    private OnCardSelectedListener mListener;
    /**
     * Created on first use by getPicasso and then shared by all holders.
     */
    private Picasso mPicasso;
    private OnCardLongClickedListener mLongListener;

    public CreditCardListAdapter(List<CreditCard> items) {
        super(items, R.layout.list_item_credit_card);
    }

    @Override
    protected ViewHolder getItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setOnCardSelectedListener(OnCardSelectedListener listener) {
        mListener = listener;
    }

    public void setOnCardLongClickedListener(OnCardLongClickedListener listener) {
        mLongListener = listener;
    }

    private Picasso getPicasso(Context context) {
        if (mPicasso == null) {
            mPicasso = Picasso.with(context);
        }
        return mPicasso;
    }

    public interface OnCardSelectedListener {
        void onSelected(CreditCard card);
    }

    class ViewHolder extends SimpleRecyclerViewAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.logo) ImageView mLogo;
        @BindView(R.id.card_number) TextView mCardNumber;
        @BindView(R.id.card_type) TextView mCardType;
        @BindView(R.id.exp_date) TextView mExpDate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row takes the taps, so the click and long-click handlers below fire for
            // any part of it.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void bind(int position) {
            CreditCard card = getItems().get(position);

            // Visa is checked before MasterCard, so a card for which both return true shows as
            // Visa.
            if (card.isVisa()) {
                getPicasso(mLogo.getContext())
                        .load(R.drawable.ic_visa_48dp)
                        .into(mLogo);
                mCardType.setText(R.string.credit_card_visa);
                mCardType.setVisibility(View.VISIBLE);
            } else if (card.isMasterCard()) {
                getPicasso(mLogo.getContext())
                        .load(R.drawable.ic_mastercard_48dp)
                        .into(mLogo);
                mCardType.setText(R.string.credit_card_master_card);
                mCardType.setVisibility(View.VISIBLE);
            } else {
                // Set directly rather than through Picasso. The type label is hidden because no
                // brand is known.
                mLogo.setImageResource(R.drawable.ic_credit_card_24dp);
                mCardType.setVisibility(View.GONE);
            }

            mCardNumber.setText(card.getCardNumber());
            mExpDate.setText(card.getExpirationDate());
        }

        @Override
        public void onClick(View v) {
            // Negative when the holder is no longer tied to an item, in which case the click is
            // dropped.
            int position = getAdapterPosition();
            if (mListener != null && position >= 0) {
                mListener.onSelected(getItems().get(position));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true after notifying the listener, and also when no listener is set.
            int position = getAdapterPosition();
            if (mLongListener != null && position >= 0) {
                mLongListener.onLongClicked(getItems().get(position));
                return true;
            }
            return true;
        }
    }

    public interface OnCardLongClickedListener {
        void onLongClicked(CreditCard card);
    }
}
