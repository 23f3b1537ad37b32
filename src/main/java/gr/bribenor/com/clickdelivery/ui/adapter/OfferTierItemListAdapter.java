/*
 * Lists the items of one offer tier as rows with a name and a radio button, tracking a single
 * selected index. setSelectedItem resolves a code to an index, and setSelectedIndex stores it and
 * refreshes only the old and new rows; each bind checks the radio button of the row whose position
 * equals that index. Clicks are reported to the listener with the item and the position it was
 * bound at.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.OfferTier;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;

import java.util.List;

import rx.Observable;

public class OfferTierItemListAdapter extends RecyclerView.Adapter<OfferTierItemListAdapter.Holder> {

    private List<OfferTier.Item>           mItems;
    private OnOfferTierItemSelectedListener mListener;
    /**
     * -1 means no row is selected.
     */
    private int                            mSelectedIndex = -1;

    public OfferTierItemListAdapter(final List<OfferTier.Item> items) {
        mItems = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_offer_tier_item, parent,
                                                                           false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Guards against a null list or a position outside the list, leaving the row unbound.
        if (mItems != null && position >= 0 && position < mItems.size()) {
            holder.bind(mItems.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public List<OfferTier.Item> getItems() {
        return mItems;
    }

    public void setItems(final List<OfferTier.Item> items) {
        // No notify call is made, so rows already shown keep their old data, and mSelectedIndex is
        // kept as it was.
        mItems = items;
    }

    public void setOnOfferTierItemSelectedListener(final OnOfferTierItemSelectedListener listener) {
        mListener = listener;
    }

    // Selects the index of the first item with the given code, or -1 if none matches.
    public void setSelectedItem(final String code) {
        // takeFirst stops at the first match, so when several items share a code the lowest index
        // wins; a -1 result clears the selection.
        Observable.from(mItems)
                  .compose(MapWithIndex.instance())
                  .takeFirst((indexed) -> indexed.value().getCode().equals(code))
                  .map(MapWithIndex.Indexed::index)
                  .defaultIfEmpty(Integer.valueOf(-1))
                  .subscribe(this::setSelectedIndex);
    }

    public void setSelectedIndex(final int index) {
        final int oldIndex = mSelectedIndex;
        mSelectedIndex = index;
        // Only the previous and new rows are rebound; moving from 2 to 5 refreshes rows 2 and 5,
        // and bind then unchecks 2 and checks 5.
        if (oldIndex > -1) {
            notifyItemChanged(oldIndex);
        }
        if (mSelectedIndex > -1) {
            notifyItemChanged(mSelectedIndex);
        }
    }

    public interface OnOfferTierItemSelectedListener {

        void onItemSelected(OfferTier.Item item, int position);

    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.name)
        TextView mName;

        @BindView(R.id.radio)
        RadioButton mRadio;

        private OfferTier.Item mItem;
        private int            mPosition;

        Holder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(final OfferTier.Item item, final int position) {
            mItem = item;
            mPosition = position;
            mName.setText(item.getName());
            // The radio button reflects mSelectedIndex at bind time; a click does not change it
            // until setSelectedIndex or setSelectedItem runs.
            mRadio.setChecked(mSelectedIndex == position);
        }

        @Override
        public void onClick(final View v) {
            if (mListener != null) {
                // mPosition is the position stored at the last bind, not a fresh adapter position.
                mListener.onItemSelected(mItem, mPosition);
            }
        }

    }

}
