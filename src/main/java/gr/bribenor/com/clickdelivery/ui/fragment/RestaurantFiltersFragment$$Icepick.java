/*
 * Saves and restores the filter screen's selections in a Bundle through Icepick. Save calls the
 * parent's save first, then writes both selection maps through the Parceler bundler registered for
 * their keys and writes the sort as a plain string. Restore reads the same keys back, then calls
 * the parent.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RestaurantFiltersFragment$$Icepick<T extends RestaurantFiltersFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFiltersFragment$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mSelectedFilters", new ParcelerBundler());
    BUNDLERS.put("mSelectedMultiFilters", new ParcelerBundler());
  }
  @Override public void restore(T target, Bundle state) {
    // On a null bundle nothing is touched: the fields keep their initial values and the parent's
    // restore is skipped too.
    if (state == null) return;
    target.mSelectedFilters = (Map) H.getWithBundler(state, "mSelectedFilters");
    target.mSelectedMultiFilters = (Map) H.getWithBundler(state, "mSelectedMultiFilters");
    target.mSelectedSort = H.getString(state, "mSelectedSort");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mSelectedFilters", target.mSelectedFilters);
    H.putWithBundler(state, "mSelectedMultiFilters", target.mSelectedMultiFilters);
    H.putString(state, "mSelectedSort", target.mSelectedSort);
  }
}
