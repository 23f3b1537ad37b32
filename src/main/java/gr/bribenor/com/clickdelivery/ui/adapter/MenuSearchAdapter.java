/*
 * Shows search results that mix restaurant offers and menu items in one RecyclerView, each wrapped
 * in an Item that also carries a lowercase filter string. All items live in a SortedList whose
 * callback is tied to this adapter, so add, remove, clear and replaceAll reorder the rows and send
 * the matching change notifications without any notify call here. The view type and holder are
 * chosen from the class of the wrapped data, and each holder receives the current listener when it
 * binds. Item.equals, built on the Equal helpers, decides both which rows replaceAll keeps and
 * whether a kept row is rebound.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.OfferTier;
import gr.bribenor.com.clickdelivery.api.model.PopularItem;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.RestaurantMenuAdapter;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.ItemViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.OfferViewHolder;
import gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder.ViewHolder;

import java.util.List;

public class MenuSearchAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final int MENU_ITEM  = 1;
    private static final int OFFER_ITEM = 2;

    /**
     * Owns the order and contents of the rows; every change goes through it and it notifies this
     * adapter itself.
     */
    private final SortedList<Item>        mSortedList;
    private final Context                 mContext;
    private final LayoutInflater          mInflater;
    private final TextAppearanceSpan      mHighlightSpan;
    private final boolean                 mIsEnabled;
    /**
     * Read only when a row binds, so a listener set later reaches rows already on screen only
     * after they bind again.
     */
    private       RestaurantMenuAdapter.OnListItemSelectedListener mListener;
    private       String                  mFilterText = "";

    public MenuSearchAdapter(final Context context, final List<Item> items, final boolean isEnabled) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mIsEnabled = isEnabled;
        // The SortedListAdapterCallback forwards each insert, remove, move and change to this
        // adapter as notifyItem calls.
        mSortedList = new SortedList<>(Item.class, new SortedListAdapterCallback<Item>(this) {
            // Offers are listed before menu items; within each kind, ordered by id.
            @Override
            public int compare(final Item o1, final Item o2) {
                // Mixed kinds are settled by class alone; offer first returns -1, menu item first
                // returns 1.
                if (o1.getData().getClass() != o2.getData().getClass()) {
                    return (o1.getData() instanceof Offer) ? -1 : 1;
                } else if (o1.getData() instanceof Offer) {
                    // signum turns the id difference into -1, 0 or 1; for ids 7 and 3 the
                    // difference 4 gives 1, so id 3 sorts first.
                    return (int) Math.signum(((Offer) o1.getData()).getId() - ((Offer) o2.getData()).getId());
                } else {
                    // Any data that is not an Offer is cast to MenuCategory.Item, so other data
                    // types throw ClassCastException here.
                    return (int) Math.signum(((MenuCategory.Item) o1.getData()).getId() - ((MenuCategory.Item) o2.getData()).getId());
                }
            }

            @Override
            public boolean areContentsTheSame(final Item oldItem, final Item newItem) {
                // Item.equals compares every field shown and the filter string, so a change in any
                // of them makes SortedList report the row as changed and rebind it.
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(final Item item1, final Item item2) {
                // Rows match by data class plus id only, so adding an item whose id already exists
                // replaces that row rather than adding a second one.
                if (item1.getData().getClass() != item2.getData().getClass()) {
                    return false;
                } else if (item1.getData().getClass() == Offer.class) {
                    return ((Offer) item1.getData()).getId() == ((Offer) item2.getData()).getId();
                } else {
                    return ((MenuCategory.Item) item1.getData()).getId() == ((MenuCategory.Item) item2.getData()).getId();
                }
            }
        });
        // A single empty state set matches every view state, so the one color applies always.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}},
                                                           new int[]{
                                                                       ContextCompat.getColor(context, R.color.primaryText700)
                                                           });
        // Null family keeps the current font, -1 keeps the current text size, and a null link
        // color leaves links as they are; only bold and the color change.
        mHighlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null);
        // Runs after mSortedList is built, because add goes through it.
        add(items);
    }

    @Override
    public int getItemViewType(final int position) {
        // Exact class equality: only data whose class is Offer itself gets OFFER_ITEM, and
        // everything else is drawn as a menu item.
        return mSortedList.get(position).getData().getClass() == Offer.class ? OFFER_ITEM : MENU_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        if (viewType != OFFER_ITEM) {
            return new ItemViewHolder(mInflater.inflate(R.layout.list_item_menu_item, parent, false), mIsEnabled);
        } else {
            return new OfferViewHolder(mInflater.inflate(R.layout.list_item_menu_offer, parent, false), mIsEnabled);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position is the current index in the sorted list, which may differ from the index the
        // item had in the list it was added from.
        holder.bind(mSortedList.get(position).getData(), position, mListener);
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public void setOnListItemSelectedListener(final RestaurantMenuAdapter.OnListItemSelectedListener listener) {
        mListener = listener;
    }

    public void setFilterText(final String text) {
        // A null text throws from toLowerCase; otherwise the stored value is lowercased, trimmed
        // and stripped of diacritical marks by Utils.removeDiacriticalMarks.
        mFilterText = Utils.removeDiacriticalMarks(text.toLowerCase().trim());
    }

    public void add(final Item item) {
        mSortedList.add(item);
    }

    public void remove(final Item item) {
        // SortedList finds the row with compare and areItemsTheSame, so removal matches by class
        // and id, not by full equality.
        mSortedList.remove(item);
    }

    public void add(final List<Item> items) {
        mSortedList.addAll(items);
    }

    public void remove(final List<Item> items) {
        // Batching folds the removals into as few notifications as SortedList can merge.
        mSortedList.beginBatchedUpdates();
        for (final Item item : items) {
            mSortedList.remove(item);
        }
        mSortedList.endBatchedUpdates();
    }

    public void clear() {
        mSortedList.clear();
    }

    public void replaceAll(final List<Item> items) {
        mSortedList.beginBatchedUpdates();
        // Walks from the end so removing the row at i never shifts rows not yet visited.
        for (int i = mSortedList.size() - 1; i >= 0; i--) {
            final Item item = mSortedList.get(i);
            // contains uses Item.equals, so a row whose price or filter changed is removed here
            // and re-added by addAll; from [A, B] with new list [B', C], A and B go and B' and C
            // come in.
            if (!items.contains(item)) {
                mSortedList.remove(item);
            }
        }
        mSortedList.addAll(items);
        mSortedList.endBatchedUpdates();
    }

    /**
     * Field-by-field equality for the model types, used only by Item.equals.
     */
    private static class Equal {

        static boolean check(final Offer o1, final Offer o2) {
            if (o1 == o2) {
                return true;
            } else if (o1 == null || o2 == null || o1.getClass() != o2.getClass()) {
                return false;
            }
            if (o1.getId() != o2.getId()) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
            if (Double.compare(o1.getPrice(), o2.getPrice()) != 0) {
                return false;
            }
            // Title is required: a null title on o1 throws NullPointerException.
            if (!o1.getTitle().equals(o2.getTitle())) {
                return false;
            }
            // A null description equals only another null description.
            if (o1.getDescription() != null ? !o1.getDescription().equals(o2.getDescription())
                                            : o2.getDescription() != null)
            {
                return false;
            }
            if (o1.getTag() != null ? !o1.getTag().equals(o2.getTag()) : o2.getTag() != null) {
                return false;
            }
            // Tiers must match in the same order.
            return check(o1.getTiers(), o2.getTiers());
        }

        static boolean check(final List<OfferTier> list1, final List<OfferTier> list2) {
            if (list1 == list2) {
                return true;
            } else if (list1 == null || list2 == null || list1.getClass() != list2.getClass()) {
                return false;
            }
            if (list1.size() != list2.size()) {
                return false;
            }
            for (int i = 0; i < list1.size(); i++) {
                if (!check(list1.get(i), list2.get(i))) {
                    return false;
                }
            }
            return true;
        }

        static boolean check(final OfferTier o1, final OfferTier o2) {
            if (o1 == o2) {
                return true;
            } else if (o1 == null || o2 == null || o1.getClass() != o2.getClass()) {
                return false;
            }
            if (o1.getOfferLine() != o2.getOfferLine()) {
                return false;
            }
            if (o1.getQuantity() != o2.getQuantity()) {
                return false;
            }
            if (!o1.getTitle().equals(o2.getTitle())) {
                return false;
            }
            final List<OfferTier.Item> items1 = o1.getItems();
            final List<OfferTier.Item> items2 = o2.getItems();
            // Only reached after offer line, quantity and title have matched, so identical item
            // lists mean the tiers are equal.
            if (items1 == items2) {
                return true;
            } else if (items1 == null || items2 == null || items1.getClass() != items2.getClass()) {
                return false;
            }
            if (items1.size() != items2.size()) {
                return false;
            }
            for (int i = 0; i < items1.size(); i++) {
                if (!check(items1.get(i), items2.get(i))) {
                    return false;
                }
            }
            return true;
        }

        static boolean check(final OfferTier.Item o1, final OfferTier.Item o2) {
            if (o1 == o2) {
                return true;
            } else if (o1 == null || o2 == null || o1.getClass() != o2.getClass()) {
                return false;
            }
            if (!o1.getCode().equals(o2.getCode())) {
                return false;
            }
            return o1.getName().equals(o2.getName());
        }

        static boolean check(final MenuCategory.Item o1, final MenuCategory.Item o2) {
            if (o1 == o2) {
                return true;
            } else if (o1 == null || o2 == null || o1.getClass() != o2.getClass()) {
                return false;
            }
            if (o1.getId() != o2.getId()) {
                return false;
            }
            if (Double.compare(o1.getPrice(), o2.getPrice()) != 0) {
                return false;
            }
            if (o1.getOrder() != o2.getOrder()) {
                return false;
            }
            if (o1.isInShortage() != o2.isInShortage()) {
                return false;
            }
            if (!o1.getCode().equals(o2.getCode())) {
                return false;
            }
            if (!o1.getName().equals(o2.getName())) {
                return false;
            }
            if (o1.getDescription() != null ? !o1.getDescription().equals(o2.getDescription())
                                            : o2.getDescription() != null)
            {
                return false;
            }
            if (o1.getImage() != null ? !o1.getImage().equals(o2.getImage()) : o2.getImage() != null) {
                return false;
            }
            if (o1.getTags() != null ? !o1.getTags().equals(o2.getTags()) : o2.getTags() != null) {
                return false;
            }
            // Both null is equal, only one null is unequal; when o1 has one, the check below
            // handles a null o2.
            return (o1.getPopularItem() == null && o2.getPopularItem() == null)
                   || (o1.getPopularItem() != null && check(o1.getPopularItem(), o2.getPopularItem()));
        }

        static boolean check(final PopularItem o1, final PopularItem o2) {
            if (o1 == o2) {
                return true;
            } else if (o1 == null || o2 == null || o1.getClass() != o2.getClass()) {
                return false;
            }
            if (!o1.getCode().equals(o2.getCode())) {
                return false;
            }
            return o1.getUrl().equals(o2.getUrl());
        }

    }

    /**
     * Wraps one Offer or MenuCategory.Item together with the lowercase text it is matched against.
     */
    public static class Item<T> {

        private       String mFilter = "";
        private final T      mData;

        public Item(final T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }

        public String getFilter() {
            return mFilter;
        }

        public void setFilter(final String filter) {
            // Null becomes empty; "  Pizza " becomes "pizza".
            mFilter = (filter == null ? "" : filter).trim().toLowerCase().trim();
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            } else if (obj == null || this.getClass() != obj.getClass()) {
                return false;
            }
            final Item item = (Item) obj;
            // A null mData throws here; data of different classes are never equal.
            if (mData.getClass() != item.mData.getClass()) {
                return false;
            } else if (mData instanceof Offer && !Equal.check((Offer) mData, (Offer) item.mData)) {
                return false;
            } else if (mData instanceof MenuCategory.Item && !Equal.check((MenuCategory.Item) mData,
                                                                          (MenuCategory.Item) item.mData))
            {
                return false;
            }
            // Data equality alone is not enough: the filter strings must also match.
            return mFilter.equals(item.mFilter);
        }

    }

}
