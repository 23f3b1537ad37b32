/*
 * Base for RecyclerView adapters that adds an optional header, an optional footer and an
 * empty-message row around the subclass's data. Subclasses supply the data count, view types, ids,
 * holders and binding, all in data positions. The base converts adapter positions by subtracting
 * one when a header is set. The rows run header at 0, then data or the single empty row, then the
 * footer last. The notifyData methods add the header offset, so subclasses can report changes in
 * data positions.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clickdelivery.R;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types; any type returned by getBaseItemViewType must avoid these three values.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_EMPTY = -2;
    protected static final int TYPE_FOOTER = -3;

    /**
     * Null means no empty row is shown when the data count is zero.
     */
    private String mEmptyText;

    private View mHeaderView;
    private View mFooterView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == TYPE_HEADER) {
            // The same header and footer View instances are handed to every holder created for
            // them.
            return new HeaderViewHolder(mHeaderView);
        } else if(type == TYPE_FOOTER) {
            return new FooterViewHolder(mFooterView);
        } else if (type == TYPE_EMPTY) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_empty, viewGroup, false);
            return new EmptyViewHolder(view);
        }

        return onCreateItemViewHolder(viewGroup, type);
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            // The empty row is bound only when text is set; otherwise the layout keeps its own
            // text.
            if (mEmptyText != null) {
                ((EmptyViewHolder) holder).bindViewHolder(mEmptyText);
            }
        } else if (!(holder instanceof HeaderViewHolder || holder instanceof FooterViewHolder)) {
            // With a header, adapter position 1 is data position 0.
            int realPosition = position;

            if (hasHeaderView()) {
                realPosition--;
            }

            onBindItemViewHolder(holder, realPosition);
        }
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        int itemCount = getBaseItemCount();

        // Order matters: header first, then footer, then empty. With no data, empty text, a header
        // and a footer, positions 0, 1 and 2 resolve to header, empty and footer.
        if (hasHeaderView() && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooterView() && position == getItemCount() - 1) {
            // The footer is always the last row, also after the empty row
            return TYPE_FOOTER;
        } else if (itemCount == 0 && mEmptyText != null) {
            return TYPE_EMPTY;
        } else {
            int realPosition = position;

            if (mHeaderView != null) {
                realPosition--;
            }

            return getBaseItemViewType(realPosition);
        }
    }

    public abstract int getBaseItemViewType(int position);

    @Override
    public int getItemCount() {
        int itemCount = 0;

        // For example, 5 items with a header and a footer give 7 rows; 0 items with empty text and
        // a header give 2; 0 items with nothing set give 0.
        if (getBaseItemCount() > 0) {
            itemCount += getBaseItemCount();

            if (hasHeaderView()) {
                itemCount++;
            }

            if (hasFooterView()) {
                itemCount++;
            }
        } else {

            if (mEmptyText != null) {
                itemCount++;
            }

            if (hasHeaderView()) {
                itemCount++;
            }

            if (hasFooterView()) {
                itemCount++;
            }
        }

        return itemCount;
    }

    @Override
    public final long getItemId(int position) {
        if (position == 0 && hasHeaderView()) {
            // Header and footer get fixed ids -2 and -3; every other row takes its id from
            // getBaseItemId after the header shift.
            return -2;
        } else if (position == getItemCount() - 1 && hasFooterView()) {
            return -3;
        }

        return getBaseItemId((hasHeaderView()) ? position - 1 : position);
    }

    public abstract int getBaseItemCount();
    public long getBaseItemId(int position) {
        // The default gives every data row the same id, -1, so subclasses that need distinct ids
        // override this.
        return -1;
    }

    public final void notifyDataChanged(int position) {
        // With a header, data position 2 is reported as adapter position 3.
        notifyItemChanged(position + ((hasHeaderView()) ? 1 : 0));
    }

    public final void notifyDataRangeChanged(int fromPosition, int itemCount) {
        notifyItemRangeChanged(fromPosition + ((hasHeaderView()) ? 1 : 0), itemCount);
    }

    public final void notifyDataInserted(int position) {
        notifyItemInserted(position + ((hasHeaderView()) ? 1 : 0));
    }

    public final void notifyDataMoved(int fromPosition, int toPosition) {
        // Both ends are shifted by the same header offset.
        notifyItemMoved(fromPosition + ((hasHeaderView()) ? 1 : 0), toPosition + ((hasHeaderView()) ? 1 : 0));
    }

    public final void notifyDataRangeInserted(int fromPosition, int itemCount) {
        notifyItemRangeInserted(fromPosition + ((hasHeaderView()) ? 1 : 0), itemCount);
    }

    public final void notifyDataRemoved(int position) {
        notifyItemRemoved(position + ((hasHeaderView()) ? 1 : 0));
    }

    public final void notifyDataRangeRemoved(int fromPosition, int itemCount) {
        notifyItemRangeRemoved(fromPosition + ((hasHeaderView()) ? 1 : 0), itemCount);
    }

    public void setHeaderView(View headerView) {
        // Swapping one header for another sends a removal at 0, then an insertion at 0.
        boolean hadHeaderView = mHeaderView != null;

        mHeaderView = headerView;

        if (hadHeaderView) {
            notifyItemRemoved(0);
        }
        if (mHeaderView != null) {
            notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public boolean hasHeaderView() {
        return mHeaderView != null;
    }

    public void setFooterView(View footerView) {
        boolean hadFooterView = mFooterView != null;
        // oldIndex is read before the field changes because getItemCount depends on hasFooterView.
        // With 5 items and a header, adding a footer moves the count from 6 to 7 and inserts at 6;
        // replacing a footer removes 6 and then inserts 6.
        int oldIndex = getItemCount() - 1;

        mFooterView = footerView;

        int index = getItemCount() - 1;
        if (hadFooterView) {
            notifyItemRemoved(oldIndex);
        }
        if (mFooterView != null) {
            notifyItemInserted(index);
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    public boolean hasFooterView() {
        return mFooterView != null;
    }

    public void setEmptyText(String emptyText) {
        // No change notice is sent here; the empty row appears only when the adapter is next
        // refreshed.
        mEmptyText = emptyText;
    }

    public String getEmptyText() {
        return mEmptyText;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;

        EmptyViewHolder(View itemView) {
            super(itemView);

            // The root of list_item_empty must be a TextView, since it is cast directly.
            mTextView = (TextView) itemView;
        }

        void bindViewHolder(String text) {
            mTextView.setText(text);
        }
    }
}
