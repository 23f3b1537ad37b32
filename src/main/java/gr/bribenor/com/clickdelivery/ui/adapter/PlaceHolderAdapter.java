/*
 * Fills a list with six blank rows of a layout chosen by the caller. The rows are inflated but
 * never bound, so they show only the layout's own content.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter used while loading/no info
 */
public class PlaceHolderAdapter extends BaseRecyclerViewAdapter {

    private final int PLACEHOLDER_COUNT = 6;
    private static final int PLACEHOLDER_VIEW_TYPE = 1;

    /**
     * The layout resource inflated for every placeholder row.
     */
    private final int mItemLayoutRes;

    public PlaceHolderAdapter(final int itemLayoutRes) {
        mItemLayoutRes = itemLayoutRes;
    }

    /**
     * There is nothing to fill: the row's appearance comes entirely from mItemLayoutRes.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // no-op
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutRes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getBaseItemCount() {
        // The count does not depend on any data, so the list always shows six rows.
        return PLACEHOLDER_COUNT;
    }

    @Override
    public int getBaseItemViewType(int position) {
        return PLACEHOLDER_VIEW_TYPE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View itemView) {
            super(itemView);
        }

    }
}
