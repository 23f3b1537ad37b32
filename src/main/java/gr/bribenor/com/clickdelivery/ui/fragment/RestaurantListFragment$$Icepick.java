/*
 * Saves and restores the fragment's @State fields to and from a Bundle through Icepick's
 * Injector.Helper, and passes the fields of the base class to BaseFragment$$Icepick. The Area and
 * SearchOptions fields go through the ParcelerBundler registered under their key in the static
 * map, while the three booleans use plain boolean accessors. The keys used in save and restore
 * must match one for one, or a field is restored from a key that was never written.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RestaurantListFragment$$Icepick<T extends RestaurantListFragment> extends gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment$$Icepick<T>{
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.RestaurantListFragment$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mArea", new ParcelerBundler());
    BUNDLERS.put("mSearchOptions", new ParcelerBundler());
  }
  public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the target keeps its current field values
    // and the base class restore is skipped too.
    if (state == null) return;
    target.mArea = H.getWithBundler(state, "mArea");
    target.mSearchOptions = H.getWithBundler(state, "mSearchOptions");
    target.mHasLoadError = H.getBoolean(state, "mHasLoadError");
    target.isEnableFeaturedItems = H.getBoolean(state, "isEnableFeaturedItems");
    target.shouldShowLoadingSpinner = H.getBoolean(state, "shouldShowLoadingSpinner");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mArea", target.mArea);
    H.putWithBundler(state, "mSearchOptions", target.mSearchOptions);
    H.putBoolean(state, "mHasLoadError", target.mHasLoadError);
    H.putBoolean(state, "isEnableFeaturedItems", target.isEnableFeaturedItems);
    H.putBoolean(state, "shouldShowLoadingSpinner", target.shouldShowLoadingSpinner);
  }
}
