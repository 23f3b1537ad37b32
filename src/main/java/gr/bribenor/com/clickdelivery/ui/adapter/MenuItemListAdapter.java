/*
 * Lists a category's menu items, each with the same row layout and view holder. The row kind
 * passed at construction becomes the view type of every row. Binding passes the item, its position
 * and the listener to the holder, which draws the row and forwards selections. setItems swaps the
 * list without notifying, so callers must refresh the view.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.RestaurantMenuAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.ItemViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.ViewHolder;

import java.util.List;

public class MenuItemListAdapter extends BaseRecyclerViewAdapter {

    public static final int TYPE_MENU_ITEM = 0;
    public static final int TYPE_MENU_POPULAR_ITEM = 1;


    private List<MenuCategory.Item> mItems;

    private OnMenuItemSelectedListener mListener;

    private Context mContext;
    private LayoutInflater mInflater;
    private boolean mIsEnabled;
    private int mMenuType;


    public MenuItemListAdapter(Context context, List<MenuCategory.Item> items, boolean enabled, int type) {
        mContext = context;
        // A single inflater is built from the constructor context and reused for every row.
        mInflater = LayoutInflater.from(context);
        setItems(items);
        mIsEnabled = enabled;

        // Any unknown type falls back to the plain menu item type; for example, passing 7 stores
        // 0.
        if (type != TYPE_MENU_ITEM && type != TYPE_MENU_POPULAR_ITEM) {
            type = TYPE_MENU_ITEM;
        }
        mMenuType = type;
    }

    @Override
    public int getBaseItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Every row has the same view type, so the RecyclerView can reuse any holder for any row.
        return mMenuType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored here; both row kinds use the same layout and holder, which takes
        // the enabled flag.
        View root = mInflater.inflate(R.layout.list_item_menu_item, parent, false);

        return new ItemViewHolder(root, mIsEnabled);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against stale or out-of-range positions, for example after the list was swapped
        // without a refresh.
        if (mItems == null || position < 0 || position >= mItems.size()) {
            return;
        }

        ((ViewHolder) holder).bind(mItems.get(position), position, mListener);
    }

    public List<MenuCategory.Item> getItems() {
        return mItems;
    }

    public void setItems(List<MenuCategory.Item> items) {
        mItems = items;
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Category and offer callbacks default to no-ops, so a listener only needs the methods not
     * defaulted here.
     */
    public interface OnMenuItemSelectedListener extends RestaurantMenuAdapter.OnListItemSelectedListener {

        @Override
        default void onCategorySelected(MenuCategory category) {

        }

        @Override
        default void onOfferSelected(Offer offer) {

        }
    }
}
