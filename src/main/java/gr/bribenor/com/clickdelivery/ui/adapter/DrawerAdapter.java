/*
 * Fills the navigation drawer from a flat list of entries, where groups expand and collapse and
 * items can be selected by an integer tag. The base adapter keeps the visible flat list; expanding
 * a group inserts its children right after it, so item rows and their positions change as groups
 * open and close. Item rows compare their tag with the adapter's single selected tag on every
 * bind. Clicking a row reports its tag to the listener, or posts a close-drawer event if that row
 * is already selected. The click does not move the selection, so the caller must then call
 * setSelectedTag to redraw the old and new rows.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Left pane drawer expandable adapter
 */
public class DrawerAdapter extends ExpandableAdapter<DrawerAdapter.GroupViewHolder, DrawerAdapter.ItemViewHolder> {
    //region fields

    /**
     * Currently selected tag
     */
    private int mSelectedTag = -1;
    /**
     * Click listener
     */
    private OnItemClickedListener mListener;

    //endregion

    /**
     * Creates the adapter with the given entries
     * @param items Items to display
     */
    public DrawerAdapter(List<? extends Entry> items) {
        // The base constructor copies the entries into its own list, so expanding and collapsing
        // later never changes the caller's list.
        super(items);
    }

    //region ExpandableAdapter implementation

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated with attachToRoot false because the RecyclerView attaches the view
        // itself; each row type has its own layout.
        View root = inflater.inflate(R.layout.list_item_drawer_group, parent, false);
        return new GroupViewHolder(root);
    }

    @Override
    public ItemViewHolder onCreateSimpleViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.list_item_drawer_item, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    protected View onCreateDividerView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.list_item_drawer_divider, parent, false);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int position, GroupItem item) {
        // The cast holds because the base adapter routes only GroupItem entries here, and the only
        // GroupItem subclass shown is Group.
        holder.bind((Group) item);
    }

    @Override
    public void onBindSimpleViewHolder(ItemViewHolder holder, int position, Object item) {
        // Dividers never reach this method, so the remaining entries are expected to be Items.
        holder.bind((Item) item);
    }

    //endregion

    //region Public methods

    /**
     * Sets the adapter's listener
     * @param listener Item click/select listener
     */
    public void setOnItemClickedListener(OnItemClickedListener listener){
        mListener = listener;
    }

    /**
     * Selects the requested tag item
     * @param tag Tag to be selected
     */
    public void setSelectedTag(int tag){
        // Returns before storing the tag, so a selection made while the adapter is empty is not
        // remembered.
        if (getBaseItemCount() <= 0){
            return;
        }
        // The old tag is kept so that both rows get redrawn. The stream walks the visible flat
        // list with indexes, keeps Items whose tag equals the old or new tag, and refreshes those
        // indexes. Example: switching from tag 1 to tag 3 refreshes only the rows tagged 1 and 3.
        // Children of collapsed groups are not in the flat list and pick up the state when their
        // group expands.
        int prevTag = mSelectedTag;
        mSelectedTag = tag;
        // Refresh only the previously and the newly selected items
        Observable.from(getItems())
                .compose(MapWithIndex.instance())
                .filter((indexed) -> indexed.value() instanceof Item)
                .filter((item) -> ((Item)item.value()).getTag() == prevTag || ((Item) item.value()).getTag() == mSelectedTag)
                .map(MapWithIndex.Indexed::index)
                .subscribe(this::notifyDataChanged);
    }

    //endregion

    //region ViewHolders

    /**
     * Drawer Group ViewHolder representation
     */
    class GroupViewHolder extends ExpandableAdapter.GroupViewHolder {
        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.arrow)
        ImageView mArrow;

        GroupViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        void bind(Group item){
            mText.setText(item.getLabel());
        }

        @Override
        protected void onExpansionChanged(boolean isExpanded) {
            // Expanding turns the arrow from 0 to 180 degrees and collapsing turns it back, so the
            // arrow flips on each toggle.
            float fromDegrees = 0;
            float toDegrees = 180;

            if (!isExpanded){
                fromDegrees = 180;
                toDegrees = 0;
            }

            // Both pivots are 0.5 relative to the view itself, so the arrow spins about its own
            // centre.
            RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Fill-after keeps the arrow at its end angle after the 250 ms animation, since the
            // view's rotation property is never changed.
            rotate.setFillAfter(true);
            rotate.setDuration(250);
            rotate.setInterpolator(mArrow.getContext(), android.R.anim.accelerate_decelerate_interpolator);
            // Cancels a rotation still running, so a quick second tap starts from a clean
            // animation.
            mArrow.clearAnimation();
            mArrow.startAnimation(rotate);
        }
    }

    /**
     * Drawer simple Item ViewHolder representation
     */
    class ItemViewHolder extends ExpandableAdapter.ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.text)
        TextView mText;

        ItemViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            root.setOnClickListener(this);
        }

        void bind(Item item){
            // An icon id of 0 means no icon. INVISIBLE keeps the icon's space, so labels stay
            // aligned with rows that do have icons.
            if (item.getIcon() != 0) {
                mIcon.setImageResource(item.getIcon());
                mIcon.setVisibility(View.VISIBLE);
            } else {
                mIcon.setVisibility(View.INVISIBLE);
            }
            mText.setText(item.getLabel());
            Context context = mText.getContext();

            // Both the row and its label take the selected state, so selector drawables and text
            // colours on either view react.
            itemView.setSelected(item.getTag() == mSelectedTag);
            mText.setSelected(mSelectedTag == item.getTag());

            // Items not in selection mode get a transparent filter, which leaves the icon's own
            // colours. Items in selection mode are tinted with the label's current colour, which
            // may already reflect the selected state set above.
            if (!item.isInSelectionMode()) {
                mIcon.setColorFilter(ContextCompat.getColor(context, android.R.color.transparent));
            } else {
                mIcon.setColorFilter(mText.getCurrentTextColor());
            }

            // A text colour of 0 means the item sets none and the label keeps the colour it
            // already has.
            if (item.getTextColor() != 0) {
                mText.setTextColor(item.getTextColor());
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null){
                // The header row, if there is one, sits before the entries, so one is subtracted
                // to get the entry index. An index out of range yields null, and the instanceof
                // check then drops the click.
                Entry item = getItemAt(getAdapterPosition()
                        - (hasHeaderView() ? 1 : 0));
                if (item instanceof Item) {
                    Item drawerItem = (Item) item;

                    // Clicking the row that is already selected only asks, through the default
                    // EventBus, for the drawer to close; the listener is not called.
                    if (mSelectedTag == drawerItem.getTag()) {
                        EventBus.getDefault().post(new CloseDrawerEvent());
                        return;
                    }

                    // The tag is passed alone so the listener can switch on it without casting the
                    // entry.
                    mListener.onItemClick(drawerItem.getTag(), item);
                }
            }
        }
    }


    //endregion

    //region Drawer Item

    /**
     * Drawer item definition
     */
    public static class Item implements Entry {
        //region Fields
        private int mTag;
        private CharSequence mLabel;
        private int mIcon;
        private int mTextColor;

        private boolean mIsInSelectionMode;

        //endregion

        public Item(int tag, CharSequence label) {
            // Defaults to no icon (0) and, through the next constructor, to selection mode.
            this(tag, label, 0);
        }

        public Item(int tag, CharSequence label, int icon) {
            this(tag, label, icon, true);
        }

        /**
         * The text colour stays 0 until setTextColor, so the layout's colour is used by default.
         */
        public Item(int tag, CharSequence label, int icon, boolean isInSelectionMode) {
            mLabel = label;
            mIcon = icon;
            mTag = tag;
            mIsInSelectionMode = isInSelectionMode;
        }

        //region Getters & Setters

        public int getTag() {
            return mTag;
        }

        public CharSequence getLabel() {
            return mLabel;
        }

        public int getIcon() {
            return mIcon;
        }

        public boolean isInSelectionMode() {
            return mIsInSelectionMode;
        }

        public void setInSelectionMode(boolean isInSelectionMode) {
            mIsInSelectionMode = isInSelectionMode;
        }

        public int getTextColor() {
            return mTextColor;
        }

        public void setTextColor(int textColor) {
            mTextColor = textColor;
        }

        //endregion
    }

    //endregion

    //region Group Item

    /**
     * Drawer group that can be expanded/collapsed to show its child items
     */
    public static class Group extends ExpandableAdapter.GroupItem {

        private int mTag;
        private CharSequence mLabel;
        private List<Item> mChildList;


        /**
         * The child list is kept as given and inserted into the adapter's flat list on expand. If
         * it is null, expanding and collapsing only flip the expanded flag.
         */
        public Group(int tag, CharSequence label, List<Item> childList) {
            mTag = tag;
            mLabel = label;
            mChildList = childList;
        }

        public int getTag() {
            return mTag;
        }

        public CharSequence getLabel() {
            return mLabel;
        }

        @Override
        public List<Item> getItems() {
            return mChildList;
        }
    }

    //endregion

    //region Listener

    /**
     * Interface definition for an item click listener
     */
    public interface OnItemClickedListener {

        /**
         * Called when an item is clicked
         * @param tag Item tag
         * @param item Item clicked
         */
        void onItemClick(int tag, Entry item);
    }

    /**
     * Event posted when the already selected item is clicked, so the drawer can be closed
     */
    public static final class CloseDrawerEvent{}

    //endregion
}
