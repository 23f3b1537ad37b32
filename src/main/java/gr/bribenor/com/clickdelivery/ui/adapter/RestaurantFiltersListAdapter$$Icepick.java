/*
 * Copies the adapter's three selection fields into a Bundle and back. save runs the parent
 * Injector.Object first and then writes the fields; restore reads them into the target and then
 * runs the parent. The two maps pass through ParcelerBundler, found via the BUNDLERS table, and
 * the sort key is stored as a plain string.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantFiltersListAdapter$$Icepick<T extends RestaurantFiltersListAdapter> extends Injector.Object<T> { 
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  static {
    BUNDLERS.put("mSelectedBinaryFilters", new ParcelerBundler());
    BUNDLERS.put("mSelectedMultiFilters", new ParcelerBundler());
  }

  /**
   * Bundlers are looked up by field name in BUNDLERS, so those names must match the keys used in
   * save and restore.
   */
  private static final Injector.Helper HELPER = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.adapter.RestaurantFiltersListAdapter$$Icepick.", BUNDLERS);

  @Override @SuppressWarnings("unchecked")
  public void restore(T target, Bundle state) {
    // A null Bundle leaves the target's current selections untouched.
    if (state == null) return;
    target.mSelectedBinaryFilters = (Map<String,Boolean>) HELPER.getWithBundler(state, "mSelectedBinaryFilters");
    target.mSelectedMultiFilters = (Map<String,List<String>>) HELPER.getWithBundler(state, "mSelectedMultiFilters");
    target.mSelectedSort = HELPER.getString(state, "mSelectedSort");
    super.restore((T) target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putWithBundler(state, "mSelectedBinaryFilters", target.mSelectedBinaryFilters);
    HELPER.putWithBundler(state, "mSelectedMultiFilters", target.mSelectedMultiFilters);
    HELPER.putString(state, "mSelectedSort", target.mSelectedSort);
  }
}
