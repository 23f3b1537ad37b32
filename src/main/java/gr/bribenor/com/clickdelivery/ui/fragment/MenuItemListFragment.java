/*
 * Shows a scrollable list of menu items: either one menu category's items or a given list of
 * popular items, both read from the fragment arguments that the two factories set. onViewCreated
 * sorts the chosen list and builds a MenuItemListAdapter with the restaurant's open flag. It
 * routes item taps through a gate that posts a MenuItemSelectedEvent on the default EventBus and
 * then blocks further posts until 550 ms after the latest tap. The gate flag and its Handler are
 * shared by onResume, onPause and the tap handler.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.ui.adapter.MenuItemListAdapter;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class MenuItemListFragment extends BaseFragment {

    /**
     * Argument keys. A fragment gets either ARG_MENU_CATEGORY or ARG_POPULAR_ITEMS, and
     * onViewCreated checks the category first.
     */
    private static final String ARG_MENU_CATEGORY = "arg_menu_category";
    private static final String ARG_RESTAURANT = "arg_restaurant";
    private static final String ARG_POPULAR_ITEMS = "arg_menu_popular_items";

    @BindView(R.id.progress)
    ProgressWheel mProgress;

    @BindView(R.id.list)
    RecyclerView mList;

    private MenuCategory mMenuCategory;
    private List<MenuCategory.Item> mPopularItems;
    private MenuItemListAdapter mMenuItemListAdapter;

    /**
     * Built on the thread that creates the fragment, this Handler runs the delayed callbacks that
     * reopen the tap gate.
     */
    private Handler mEventPostingHandler = new Handler();
    /**
     * Tap gate: while true, the next selection posts an event. It starts open and is reopened on
     * every resume.
     */
    private boolean mIsEventPosting = true;

    /**
     * Category variant: the MenuCategory and the Restaurant are wrapped with Parceler. The
     * popular-items key is left unset.
     */
    public static MenuItemListFragment newInstance(MenuCategory menuCategory, Restaurant restaurant) {
        MenuItemListFragment fragment = new MenuItemListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_CATEGORY, Parcels.wrap(menuCategory));
        args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Popular-items variant: wraps the item list instead of a category, so onViewCreated takes the
     * second branch and uses the popular-item adapter type.
     */
    public static MenuItemListFragment newInstance(List<MenuCategory.Item> list, Restaurant restaurant) {
        MenuItemListFragment fragment = new MenuItemListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_POPULAR_ITEMS, Parcels.wrap(list));
        args.putParcelable(ARG_RESTAURANT, Parcels.wrap(restaurant));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public void onResume() {
        // Reopen the gate before resuming. onPause cancels any pending reopen callback, so without
        // this line a gate that was closed at pause time would stay closed.
        mIsEventPosting = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Drops pending reopen callbacks so that none fires while the fragment is paused.
        removeEventPostingHandler();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress wheel is hidden at once, because everything shown comes from the arguments
        // with no loading step.
        mProgress.setVisibility(View.GONE);

        mMenuCategory = Parcels.unwrap(getArguments().getParcelable(ARG_MENU_CATEGORY));

        mPopularItems = Parcels.unwrap(getArguments().getParcelable(ARG_POPULAR_ITEMS));

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // padding clipping
        mList.setClipToPadding(false);
        // With splitting off, a second finger is not dispatched to a different row than the first.
        mList.setMotionEventSplittingEnabled(false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 60 dp to pixels, rounded to nearest. For example, density 2.0 gives 120.5,
        // which is cast to 120 px. With clipping off, rows scroll through this bottom padding
        // instead of stopping above it.
        final int spaceToClip = (int) (60 * metrics.density + 0.5f);
        mList.setPadding(mList.getPaddingLeft(), mList.getPaddingTop(), mList.getPaddingRight(), spaceToClip);

        mList.setBackgroundColor(getResources().getColor(R.color.lightGrey));

        if (mMenuCategory != null) {

            List<MenuCategory.Item> menuCategoryItemList = mMenuCategory.getItems();

            // Sorts in place the list that getItems returns. Items in shortage go after all
            // others, and within each group popular items come first. Collections.sort is stable,
            // so ties keep their order: [A in shortage, B plain, C popular] becomes [C, B, A].
            Collections.sort(menuCategoryItemList, (lhs, rhs) -> {
                if (lhs.isInShortage() && !rhs.isInShortage()) {
                    return 1;
                } else if (!lhs.isInShortage() && rhs.isInShortage()) {
                    return -1;
                } else {
                    if (lhs.isPopularItem() && !rhs.isPopularItem()) {
                        return -1;
                    } else if (!lhs.isPopularItem() && rhs.isPopularItem()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            // Both factories store a restaurant, and its open flag is handed to the adapter.
            Restaurant restaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));

            mMenuItemListAdapter = new MenuItemListAdapter(getContext(), menuCategoryItemList, restaurant.isOpen(), MenuItemListAdapter.TYPE_MENU_ITEM);

            // A header row with the category description is added only when the description is
            // non-empty.
            if (!TextUtils.isEmpty(mMenuCategory.getDescription())) {
                View listHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.list_header_menu_category, mList, false);
                listHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((TextView) listHeaderView.findViewById(R.id.text)).setText(mMenuCategory.getDescription());
                mMenuItemListAdapter.setHeaderView(listHeaderView);
            }

            // Taps pass through the gate rather than posting directly, so a burst of taps yields
            // one event.
            mMenuItemListAdapter.setOnMenuItemSelectedListener(item -> {
                handleMultyEventsPosting(item);
            });

        } else if (!Utils.isEmpty(mPopularItems)) {

            // Same ordering as in the category branch, applied in place to the unwrapped popular
            // list.
            Collections.sort(mPopularItems, (lhs, rhs) -> {
                if (lhs.isInShortage() && !rhs.isInShortage()) {
                    return 1;
                } else if (!lhs.isInShortage() && rhs.isInShortage()) {
                    return -1;
                } else {
                    if (lhs.isPopularItem() && !rhs.isPopularItem()) {
                        return -1;
                    } else if (!lhs.isPopularItem() && rhs.isPopularItem()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            Restaurant restaurant = Parcels.unwrap(getArguments().getParcelable(ARG_RESTAURANT));

            mMenuItemListAdapter = new MenuItemListAdapter(getContext(), mPopularItems, restaurant.isOpen(), MenuItemListAdapter.TYPE_MENU_POPULAR_ITEM);

            mMenuItemListAdapter.setOnMenuItemSelectedListener(item -> {
                handleMultyEventsPosting(item);
            });
        }

        // When neither a category nor a non-empty popular list was given, the adapter is still
        // null here and the list shows no rows.
        mList.setAdapter(mMenuItemListAdapter);
    }

    /**
     * A call that gets through closes the gate and clears the pending callbacks. Every call then
     * schedules a reopen after 550 ms, so a later selection gets through again.
     */
    private void handleMultyEventsPosting(MenuCategory.Item item) {
        if (mIsEventPosting) {
            mIsEventPosting = false;
            EventBus.getDefault().post(new MenuItemSelectedEvent(item));
            // Clearing here removes reopen callbacks queued by earlier blocked taps, so the gate
            // stays closed until 550 ms after this accepted tap.
            removeEventPostingHandler();
        }

        mEventPostingHandler.postDelayed(() -> mIsEventPosting = true, 550);
    }

    private void removeEventPostingHandler() {
        // Passing null removes every callback and message this Handler has queued.
        if (mEventPostingHandler != null) {
            mEventPostingHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Carries the tapped item to subscribers of the default EventBus.
     */
    @SuppressWarnings("unused")
    public static class MenuItemSelectedEvent {

        private MenuCategory.Item mItem;

        MenuItemSelectedEvent(MenuCategory.Item item) {
            mItem = item;
        }

        public MenuCategory.Item getItem() {
            return mItem;
        }
    }
}
