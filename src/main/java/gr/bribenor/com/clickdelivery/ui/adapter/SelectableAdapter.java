/*
 * Base RecyclerView adapter that tracks selected item positions in a list of integers, with an
 * optional cap on how many may be selected, where -1 means no cap. Selecting past the cap is
 * silently refused, and each accepted change notifies the affected rows.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int NO_MAX_SELECTIONS = -1;

    private int mMaxSelections = NO_MAX_SELECTIONS;

    private List<Integer> mSelectedItems;
    
    public SelectableAdapter(List<Integer> selectedItems) {
        super();

        // The cap is still unlimited here, so the initial list is not trimmed.
        setSelectedItems(selectedItems);
    }
    
    public SelectableAdapter() {
        this(new ArrayList<>());
    }
    
    public void toggleSelection(int position) {
        setSelection(position, !isSelected(position));
    }

    public void setSelection(int position, boolean selected) {
        if (selected && !mSelectedItems.contains(position)) {
            // At the cap, a new selection is dropped and no row is notified; selecting an
            // already-selected position changes nothing but still notifies.
            if (maxSelectionsReached()) {
                return;
            }

            mSelectedItems.add(position);
        } else if (!selected) {
            // Integer.valueOf makes remove match by value; an int argument would remove by index.
            mSelectedItems.remove(Integer.valueOf(position));
        }
        notifyItemChanged(position);
    }

    public boolean isSelected(int position) {
        return mSelectedItems.contains(position);
    }
    
    public int getSelectedItemCount() {
        return mSelectedItems != null ? mSelectedItems.size() : 0;
    }

    public List<Integer> getSelectedItems() {
        return mSelectedItems;
    }

    public void setSelectedItems(List<Integer> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;

        // Trims a list that meets or exceeds the cap: cap 2 with [4, 7, 9] keeps [4, 7] as a
        // subList view of the given list, while cap 0 replaces it with an empty list.
        if (maxSelectionsReached()) {
            // In case no selections are allowed, unselect all items
            if (mMaxSelections == 0) {
                this.mSelectedItems = new ArrayList<>();
            } else {
                this.mSelectedItems = this.mSelectedItems.subList(0, mMaxSelections);
            }
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearSelections() {
        if (mSelectedItems != null) {
            mSelectedItems.clear();
        }

        notifyItemRangeChanged(0, getItemCount());
    }

    public int getMaxSelections() {
        return mMaxSelections;
    }

    public void setMaxSelections(int maxSelections) {
        if (maxSelections < 0) {
            mMaxSelections = NO_MAX_SELECTIONS;
        } else {
            mMaxSelections = maxSelections;
        }
    }

    private boolean maxSelectionsReached() {
        return mMaxSelections > NO_MAX_SELECTIONS && mSelectedItems.size() >= mMaxSelections;
    }

}
