/*
 * Reacts to the restaurant screen's menu search view by switching between the menu list and the
 * search results list and by running a search whenever the query changes. It reads and writes the
 * fragment's package-visible views and search adapter directly. It hands the actual search to the
 * fragment's menuSearch and puts the results into the adapter when they arrive.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.ui.fragment.helper.MenuSearchViewHelper;

class RestaurantMenuSearchListener implements MenuSearchViewHelper.OnSearchListener {

    final RestaurantFragment fragment;

    RestaurantMenuSearchListener(RestaurantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        // Opening the search clears earlier results, so each new search starts from an empty list.
        if (visible && fragment.mMenuSearchAdapter != null) {
            fragment.mMenuSearchAdapter.clear();
        }
        fragment.mMenuSearchResultsList.setVisibility(visible ? View.VISIBLE : View.GONE);
        fragment.mRestaurantMenuItemsList.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onQueryTextChange(CharSequence query, boolean submit) {
        if (submit) {
            Utils.closeKeyboard(fragment.mRestaurantInfoPanel);
        }
        // Leading and trailing spaces are dropped, so a query made only of spaces counts as empty
        // and clears the results instead of searching.
        String trimmedQuery = query.toString().trim();
        if (fragment.mMenuSearchAdapter != null) {
            fragment.mMenuSearchAdapter.setFilterText(trimmedQuery);
        }
        if (TextUtils.isEmpty(trimmedQuery)) {
            if (fragment.mMenuSearchAdapter != null) {
                fragment.mMenuSearchAdapter.clear();
            }
        } else {
            fragment.menuSearch(trimmedQuery)
                    .subscribe(menuItems -> {
                        // The results replace the adapter's contents, and the list scrolls back to
                        // the top.
                        fragment.mMenuSearchAdapter.replaceAll(menuItems);
                        fragment.mMenuSearchResultsList.scrollToPosition(0);
                    });
        }
    }
}
