/*
 * Builds a restaurant menu list from one list of Entry objects mixing offers, popular items,
 * category headers and menu items. Each Entry subclass wraps its data and reports a view type. The
 * adapter returns that type for each position, inflates the matching layout and holder for it, and
 * on bind passes the entry's data, position and selection listener to the holder. The enabled flag
 * is fixed at construction and given to every holder kind except category headers.
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.ui.adapter.BaseRecyclerViewAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.CategoryViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.ItemViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.OfferViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.PopularViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.ViewHolder;

import java.util.List;

public class RestaurantMenuAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    /**
     * Kept as the same list the caller passed in and returned as-is by getEntries. A null list
     * counts as zero rows.
     */
    private List<Entry> mEntries;
    private OnListItemSelectedListener mOnListItemSelectedListener;

    /**
     * Given to offer, popular and item holders when they are created.
     */
    private final boolean mIsEnabled ;

    public RestaurantMenuAdapter(Context context, List<Entry> entries, boolean isEnabled) {
        mContext = context;
        mEntries = entries;

        mIsEnabled = isEnabled;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // The entry decides its row type, and onCreateItemViewHolder builds the holder from that
        // type.
        return mEntries.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case Entry.OFFER:
                return new OfferViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_menu_offer, parent, false), mIsEnabled);
            case Entry.POPULAR_ITEM:
                return new PopularViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_menu_popular_item, parent, false), mIsEnabled);
            case Entry.CATEGORY:
                return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_menu_category_header, parent, false));
            // Covers CATEGORY_ITEM (3) and any unknown type, all built as plain item rows.
            default:
                return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_menu_item, parent, false), mIsEnabled);
        }
    }

    /**
     * Every holder created above must extend the shared ViewHolder for this cast to work. The
     * listener is read at bind time, so one set later reaches rows bound afterwards.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(mEntries.get(position).getData(), position, mOnListItemSelectedListener);
    }

    @Override
    public int getBaseItemCount() {
        // Returns 0 when the list is null.
        return mEntries != null ? mEntries.size() : 0;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public void setOnListItemSelectedListener(OnListItemSelectedListener listener) {
        mOnListItemSelectedListener = listener;
    }

    public interface OnListItemSelectedListener {
        void onCategorySelected(MenuCategory category);

        void onMenuItemSelected(MenuCategory.Item item);

        void onOfferSelected(Offer offer);
    }

    public static class CategoryEntry extends Entry<MenuCategory> {

        public CategoryEntry(MenuCategory data) {
            super(data);
        }

        @Override
        public int getType() {
            return CATEGORY;
        }
    }

    public static class ItemEntry extends Entry<MenuCategory.Item> {

        public ItemEntry(MenuCategory.Item data) {
            super(data);
        }

        @Override
        public int getType() {
            return CATEGORY_ITEM;
        }
    }

    public static class OfferEntry extends Entry<Offer> {

        public OfferEntry(Offer data) {
            super(data);
        }

        @Override
        public int getType() {
            return OFFER;
        }
    }

    public static class PopularItemEntry extends Entry<MenuCategory.Item> {

        public PopularItemEntry(MenuCategory.Item data) {
            super(data);
        }

        @Override
        public int getType() {
            return POPULAR_ITEM;
        }
    }

    /**
     * Wraps one row's data; each subclass fixes its view type through getType.
     */
    public static abstract class Entry<T> {
        /**
         * Distinct values used both as RecyclerView view types and as the cases of
         * onCreateItemViewHolder.
         */
        static final int POPULAR_ITEM = 1;
        static final int OFFER = 2;
        static final int CATEGORY_ITEM = 3;
        static final int CATEGORY = 4;

        /**
         * Set once in the constructor; bind receives it as an untyped object.
         */
        private T mData;

        Entry(T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }

        public abstract int getType();
    }
}
