/*
 * Drives paged loading as the user scrolls down a RecyclerView. On each non-upward scroll it finds
 * the last visible adapter position. When that position is near the item count and the subclass
 * reports it is not loading, it calls onLoadMore with the current count. setFinished(true) stops
 * all further checks, and the subclass supplies isLoading. If isLoading stays false after
 * onLoadMore, each later scroll event near the end calls onLoadMore again.
 */
package gr.bribenor.com.clickdelivery.ui.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Measured in items; the grid constructors multiply it by the span count to cover five rows,
     * e.g. 3 spans gives 15.
     */
    private int mVisibleThreshold = 5;
    private boolean mFinished;

    RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        mVisibleThreshold = mVisibleThreshold * layoutManager.getSpanCount();
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        mVisibleThreshold = mVisibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest of the per-span last positions, or 0 for an empty array.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Upward scrolls are ignored, but dy == 0 still runs the check.
        if(mFinished || dy < 0) {
            return;
        }

        int lastVisibleItemPosition = 0;
        int totalItemCount = mLayoutManager.getItemCount();

        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // With 20 items and a threshold of 5, a last visible position of 16 gives 21 > 20 and
        // loads, while 15 gives 20 and does not. An empty list reports -1, so -1 + 5 > 0 fires
        // onLoadMore(0).
        if (!isLoading() && lastVisibleItemPosition + mVisibleThreshold > totalItemCount) {

            // Load more only when not already loading
            // and the last visible item is within the threshold of the end of the list

            onLoadMore(totalItemCount);
        }
    }

    /**
     * Passing false resumes the checks.
     */
    public void setFinished(final boolean isFinished) {
        this.mFinished = isFinished;
    }

    /**
     * Receives the item count at trigger time, which can serve as the next page offset.
     */
    public abstract void onLoadMore(int totalItemsCount);
    public abstract boolean isLoading();
}
