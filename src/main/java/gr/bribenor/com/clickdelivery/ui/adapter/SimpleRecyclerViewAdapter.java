/*
 * A generic adapter base that shows a list of items, inflating the same layout resource for every
 * row. Subclasses supply the view holder through getItemViewHolder, and binding is passed to that
 * holder's bind(position). The list is kept by reference and changed in place by the add, remove
 * and update methods. Each of these methods then sends the notify call that matches the rows it
 * touched.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerViewAdapter<T, VH extends SimpleRecyclerViewAdapter.ViewHolder> extends BaseRecyclerViewAdapter {
    private List<T> mItems;
    private int mItemLayoutRes;

    public SimpleRecyclerViewAdapter(List<T> items, int itemLayoutRes) {
        mItems = items;
        mItemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getBaseItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(mItemLayoutRes, parent, false);
        return getItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    protected abstract VH getItemViewHolder(View view);

    public List<T> getItems() {
        return mItems;
    }

    public void setItems(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items == null) return;

        if (mItems == null) {
            setItems(items);
        } else {
            // The old size is taken before appending, so the inserted range starts at the old end:
            // 5 items plus 3 new gives an insert at offset 5 with count 3.
            int offset = getBaseItemCount();
            mItems.addAll(items);
            notifyDataRangeInserted(offset, items.size());
        }
    }

    public void addItem(int position, T item) {
        if (mItems == null) mItems = new ArrayList<>();

        // A position equal to the size appends at the end. A position out of range, such as -1 or
        // size + 1, also appends, and the notify call then uses the last index.
        if (position >= 0 && position <= getBaseItemCount()) {
            mItems.add(position, item);
            notifyDataInserted(position);
        } else {
            mItems.add(item);
            notifyDataInserted(mItems.size() - 1);
        }
    }

    public T removeItem(int position) {
        // An invalid position, or a list that was never set, returns null and sends no
        // notification.
        if (mItems == null || position < 0 || position >= getBaseItemCount()) return null;

        T item = mItems.remove(position);
        notifyDataRemoved(position);
        return item;
    }

    public void updateItem(int position, T item) {
        // A null item is ignored rather than stored.
        if (item == null) return;

        // An in-range position is replaced by a remove and an add at the same index, which reports
        // one changed row. Any other position falls through to addItem, which appends the item.
        if (mItems != null && position >= 0 && position < getBaseItemCount()) {
            mItems.remove(position);
            mItems.add(position, item);
            notifyDataChanged(position);
        } else {
            addItem(position, item);
        }
    }

    /**
     * This is an inner class, so subclass holders can read the enclosing adapter's items by the
     * position given to bind.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
