/*
 * Shows areas as an expandable list: Group rows carry a name and a child list of Item rows, and
 * Item rows wrap an Area. The ExpandableAdapter base calls the create and bind hooks here for each
 * row kind. Tapping an item row passes its Area to the listener registered on the adapter. Group
 * holders rotate their arrow when expansion changes, and item holders indent rows flagged as
 * children.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.Area;

import java.util.List;

public class RegionListAdapter extends ExpandableAdapter<RegionListAdapter.GroupViewHolder, RegionListAdapter.ItemViewHolder> {

    /**
     * Read by every ItemViewHolder at click time, so a listener set after rows are bound still
     * takes effect; while it is null, clicks are ignored.
     */
    private RegionListAdapter.OnAreaClickedListener mListener;

    public RegionListAdapter(List<? extends Entry> entries) {
        super(entries);
    }

    @Override
    protected View onCreateDividerView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_divider, parent, false);
    }

    @Override
    protected RegionListAdapter.GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_region_group, parent, false));
    }

    @Override
    protected ItemViewHolder onCreateSimpleViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_region, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(RegionListAdapter.GroupViewHolder holder, int position, GroupItem item) {
        // The cast assumes every group entry handed to the adapter is a RegionListAdapter.Group;
        // any other GroupItem subclass throws ClassCastException here.
        holder.bind((Group) item);
    }

    @Override
    public void onBindSimpleViewHolder(ItemViewHolder holder, int position, Object item) {
        // Likewise, each simple entry must be an Item, or the cast throws.
        holder.bind((Item) item);
    }

    public void setOnAreaClickedListener(RegionListAdapter.OnAreaClickedListener listener) {
        mListener = listener;
    }

    public interface OnAreaClickedListener {
        void onClick(Area area);
    }

    /**
     * The child list is returned as given and not copied, so changes the caller makes to it show
     * through getItems.
     */
    public static class Group extends ExpandableAdapter.GroupItem {

        private String mName;
        private List<Item> mChildList;

        public Group(String name, List<Item> childList) {
            mName = name;
            mChildList = childList;
        }

        public String getName() {
            return mName;
        }

        @Override
        public List<Item> getItems() {
            return mChildList;
        }
    }

    /**
     * mIsChild only affects layout: child rows are indented and lose their divider, while
     * top-level rows keep both.
     */
    public static class Item implements Entry {

        private Area mRegion;
        private boolean mIsChild;

        /**
         * Items created without a flag count as children and are drawn indented.
         */
        public Item(Area region) {
            this(region, true);
        }

        public Item(Area region, boolean isChild) {
            mRegion = region;
            mIsChild = isChild;
        }

        Area getRegion() {
            return mRegion;
        }

        public boolean isChild() {
            return mIsChild;
        }

        public void setIsChild(boolean isChild) {
            mIsChild = isChild;
        }
    }

    class GroupViewHolder extends ExpandableAdapter.GroupViewHolder {

        @BindView(R.id.text)
        TextView mTextView;
        @BindView(com.clickdelivery.R.id.arrow)
        ImageView mArrow;
        @BindView(com.clickdelivery.R.id.divider)
        View mDivider;

        GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onExpansionChanged(boolean expanded) {
            // Expanding turns the arrow from 0 to 180 degrees and collapsing turns it from 180
            // back to 0. Both turns pivot on the arrow's centre (0.5 relative to itself).
            int from = 0;
            int to = 180;
            if (!expanded) {
                from = 180;
                to = 0;
            }
            RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Fill-after keeps the arrow at its end angle once the 250 ms animation finishes;
            // without it the arrow would snap back to 0 degrees.
            animation.setFillAfter(true);
            animation.setDuration(250L);
            animation.setInterpolator(mArrow.getContext(), android.R.anim.accelerate_decelerate_interpolator);

            // Clearing any running rotation first means a fast second tap restarts from the new
            // start angle instead of stacking on the old animation.
            mArrow.clearAnimation();
            mArrow.startAnimation(animation);
        }

        public void bind(Group group) {
            mTextView.setText(group.getName());
            // The first row in the adapter hides its divider, so no line is drawn above the top of
            // the list.
            mDivider.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Remembers the Item it was last bound to, so that a click reports the right Area even after
     * the row has been recycled.
     */
    class ItemViewHolder extends ExpandableAdapter.ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.text)
        TextView mTextView;
        @BindView(com.clickdelivery.R.id.divider)
        View mDivider;

        private Item mItem;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click before the first bind, or with no listener registered, does nothing.
            if (mItem != null && mListener != null) {
                mListener.onClick(mItem.getRegion());
            }
        }

        public void bind(Item item) {
            mItem = item;
            mTextView.setText(item.getRegion().getName());

            // Child rows get 1.5 times the base padding on the start side only, and the result is
            // truncated to an int. For example, a padding of 15 px gives (int) 22.5 = 22 px.
            int padding =
                    mTextView.getResources().getDimensionPixelSize(R.dimen.default_list_item_padding);
            if (item.isChild()) {
                int startPadding = (int) (padding * 1.5);
                mTextView.setPadding(startPadding, padding, padding, padding);
                mDivider.setVisibility(View.GONE);
            } else {
                mTextView.setPadding(padding, padding, padding, padding);
                mDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
