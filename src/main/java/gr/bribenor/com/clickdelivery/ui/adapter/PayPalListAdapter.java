/*
 * Lists PayPal accounts, one row each with a fixed PayPal icon and the account email, on top of
 * SimpleRecyclerViewAdapter, which holds the list and the row layout. Each ViewHolder listens for
 * its own row's clicks and long clicks and passes the account at its current adapter position to
 * the matching listener. Both listeners are optional; a click with no listener does nothing.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;
import com.squareup.picasso.Picasso;

import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;

import java.util.List;

public class PayPalListAdapter extends SimpleRecyclerViewAdapter<PayPalAccount, PayPalListAdapter.ViewHolder> {

    private OnPayPalSelectedListener     mListener;
    private OnPayPalLongClickedListener  mLongListener;
    private Picasso                      mPicasso;

    public PayPalListAdapter(@NonNull final List<PayPalAccount> list) {
        super(list, R.layout.list_item_paypal);
    }

    @NonNull
    @Override
    protected ViewHolder getItemViewHolder(@NonNull final View itemView) {
        return new ViewHolder(itemView);
    }

    public void setOnPayPalAccountSelectedListener(final OnPayPalSelectedListener listener) {
        mListener = listener;
    }

    public void setOnPayPalLongClickedListener(final OnPayPalLongClickedListener listener) {
        mLongListener = listener;
    }

    private Picasso getPicasso(final Context context) {
        if (mPicasso == null) {
            mPicasso = Picasso.with(context);
        }
        return mPicasso;
    }

    public interface OnPayPalSelectedListener {

        void onSelected(PayPalAccount item);

    }

    public interface OnPayPalLongClickedListener {

        void onLongClicked(PayPalAccount item);

    }

    class ViewHolder extends SimpleRecyclerViewAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.paypal_logo)
        ImageView mLogo;

        @BindView(R.id.user_mail)
        TextView mPayPalMail;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void bind(final int position) {
            // Reads from the list held by SimpleRecyclerViewAdapter at the position being bound.
            final PayPalAccount item = getItems().get(position);
            // Every row shows the same icon; only the email differs.
            mLogo.setImageResource(R.drawable.ic_paypal_24dp);
            mPayPalMail.setText(item.getEmail());
        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition is -1 while the row is being removed or not yet laid out, so such
            // clicks are ignored rather than indexing the list.
            final int position = getAdapterPosition();
            if (mListener != null && position >= 0) {
                mListener.onSelected(getItems().get(position));
            }
        }

        /**
         * Returns true after notifying the listener, so the long click is consumed and no click
         * follows; with no listener it also returns true.
         */
        @Override
        public boolean onLongClick(final View v) {
            final int position = getAdapterPosition();
            if (mLongListener != null && position >= 0) {
                mLongListener.onLongClicked(getItems().get(position));
                return true;
            }
            return true;
        }

    }

}
