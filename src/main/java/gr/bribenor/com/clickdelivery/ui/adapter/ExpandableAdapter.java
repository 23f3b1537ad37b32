package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Base expandable recycler view adapter
 * Implements a Two dimensional adapter with expandable parents and simple children
 */
public abstract class ExpandableAdapter<GVH extends ExpandableAdapter.GroupViewHolder, VH extends ExpandableAdapter.ItemViewHolder>
        extends BaseRecyclerViewAdapter {

    //region fields

    /**
     * Grouped item type
     */
    private static final int TYPE_GROUP = -4;
    /**
     * Simple item type
     */
    private static final int TYPE_ITEM = -5;
    /**
     * Divider item type
     */
    private static final int TYPE_DIVIDER = -6;
    /**
     * Grouped items
     */
    private List<Entry> mItems;

    //endregion

    //region Class body

    /**
     * Copies the given entries into the adapter's own list
     * @param items Items to display
     */
    public ExpandableAdapter(List<? extends Entry> items) {
        // A null list leaves mItems null and the adapter empty. Entries go into a new list because
        // expand and collapse insert and remove rows in it.
        if (items != null) {
            mItems = new ArrayList<>();

            Observable.from(items)
                    .subscribe((entry) -> mItems.add(entry));
        }
    }

    /**
     * Creates the needed group view holder implementation
     * @param parent Parent container reference
     * @return Concrete implementation of group view holder representation
     */
    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    /**
     * Creates the needed simple view holder implementation
     * @param parent Parent container reference
     * @return Concrete implementation of simple view holder representation
     */
    protected abstract VH onCreateSimpleViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds the needed view holder group implementation to the adapter
     * @param holder Group view holder implementation
     * @param position Adapter position of the item
     * @param groupItem Item linked to the adapter position
     */
    protected abstract void onBindGroupViewHolder(GVH holder, int position, GroupItem groupItem);

    /**
     * Binds the needed view holder simple implementation to the adapter
     * @param holder Simple view holder implementation
     * @param position Adapter position of the item
     * @param item Item linked to the adapter position
     */
    protected abstract void onBindSimpleViewHolder(VH holder, int position, Object item);

    /**
     * Creates the view shown for a divider entry
     * @param parent Parent container reference
     */
    protected abstract View onCreateDividerView(ViewGroup parent);

    @Override
    public int getBaseItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Out-of-range positions, and anything that is neither a group nor a divider, report
        // TYPE_ITEM.
        if (position >= 0 && position < getItemCount()) {
            if (mItems.get(position) instanceof GroupItem) {
                return TYPE_GROUP;
            } else if (mItems.get(position) instanceof Divider){

                return TYPE_DIVIDER;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP){
            return onCreateGroupViewHolder(parent);
        } else if (viewType == TYPE_DIVIDER) {
            return new DividerViewHolder(onCreateDividerView(parent));
        }

        // Any other view type, including TYPE_ITEM, is passed through to the subclass.
        return onCreateSimpleViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || mItems == null || position >= mItems.size()) {
            return;
        }
        Object item = mItems.get(position);

        if (item instanceof GroupItem){
            onBindGroupViewHolder((GVH) holder, position, (GroupItem) item);
        } else {

            // Divider rows have nothing to bind.
            if (holder instanceof  DividerViewHolder) {
                return;
            }
            onBindSimpleViewHolder((VH) holder, position, item);
        }
    }

    //endregion

    //region Public methods

    /**
     * Sets the adapters item list.
     * Subsequent calls should follow notifyDataSetChanged equivalent
     * @param items Items to display
     */
    public void setItems(List<Entry> items){
        // The list is kept, not copied, and is later expanded or collapsed in place. It must
        // already hold the children of any group marked expanded. No change is notified here.
        mItems = items;
    }

    public List<Entry> getItems() {
        return mItems;
    }

    //endregion

    //region Protected methods

    /**
     * Protected method to be called by subclasses
     * @param position Position in the list
     * @return List entry at position
     */
    protected Entry getItemAt(int position){
        // Returns null outside the range instead of throwing.
        if (position < 0 || position >= getItemCount()){
            return null;
        }
        return mItems.get(position);
    }

    //endregion

    //region View Holder subclasses

    /**
     * Base group ViewHolder implemented onClick interface which handles expand/collapse the GroupItem
     */
    public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GroupViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Subtracts the header row so that the position indexes mItems.
            int position = getAdapterPosition() - (hasHeaderView() ? 1 : 0);
            if (position < 0 || mItems == null || position >= mItems.size()){
                return;
            }

            if ((mItems.get(position) instanceof GroupItem)) {
                GroupItem groupItem = (GroupItem) mItems.get(position);
                if (groupItem.isExpanded()) {
                    collapse(groupItem, position);
                } else {
                    expand(groupItem, position);
                }
                // Called after the flag flips, so it receives the new state.
                onExpansionChanged(groupItem.isExpanded());
            }
        }

        /**
         * Rule: an expanded group's children sit directly after it in mItems, in order. Only the
         * count of direct children is removed.
         */
        private void collapse(GroupItem groupItem, int position) {
            List<? extends Entry> children = groupItem.getItems();

            if (children != null) {
                int itemListSize = children.size();
                // Removing from the last child backwards keeps the lower indices from shifting. A
                // group at 2 with 3 children removes 5, then 4, then 3, and reports the range (3,
                // 3).
                for (int i = itemListSize - 1; i >= 0; --i) {
                    mItems.remove(position + i + 1);
                }

                notifyDataRangeRemoved(position + 1, itemListSize);
            }
            // With null children, only the flag changes.
            groupItem.setExpanded(false);
        }

        private void expand(GroupItem groupItem, int position) {
            List<? extends Entry> children = groupItem.getItems();

            if (children != null) {
                int itemListSize = children.size();

                for (int i = 0; i < itemListSize; ++i) {
                    // Inserts from position + 1 onward. A group at 2 with 3 children fills 3, 4
                    // and 5.
                    mItems.add(position + i + 1, children.get(i));
                }

                notifyDataRangeInserted(position + 1, itemListSize);
            }
            groupItem.setExpanded(true);
        }

        /**
         * Called when GroupItem expansion changes
         * @param isExpanded True if expanded, false otherwise
         */
        protected abstract void onExpansionChanged(boolean isExpanded);
    }
    /**
     * Divider rows are created from onCreateDividerView and are never bound.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Base item view holder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    //endregion

    //region Entry & GroupItem & Divider

    /**
     * Interface definition for Entry retrieved from list
     */
    public interface Entry{ }

    /**
     * Simple class implementation that supports children
     */
    public static abstract class GroupItem implements Entry {

        /**
         * Expanded state of item
         */
        private boolean mIsExpanded = false;

        /**
         * Returns children items
         * @return List of children or null if no children exists
         */
        public abstract List<? extends Entry> getItems();

        /**
         * Starts collapsed. The flag must agree with whether the group's children are in the list.
         */
        public boolean isExpanded() {
            return mIsExpanded;
        }

        public void setExpanded(boolean isExpanded) {
            mIsExpanded = isExpanded;
        }
    }

    /**
     * Marker entry with no data; it gets TYPE_DIVIDER.
     */
    public static class Divider implements Entry {

    }

    //endregion
}
