/*
 * Saves and restores the address list fragment's address list, restaurant id and loaded-once flag
 * in a Bundle, on top of the parent's state handling. save writes the parent's state before the
 * three keys, and restore reads the three keys before handing off to the parent.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListFragment$$Icepick<T extends AddressListFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The helper gets this class's prefix and the BUNDLERS map, so "mAddresses" goes through
   * ParcelerBundler while the long and boolean use plain Bundle calls.
   */
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.AddressListFragment$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mAddresses", new ParcelerBundler());
  }
  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the fields keep their current values and the parent
    // restore is skipped as well.
    if (state == null) {
      return;
    }
    target.mAddresses = (List) H.getWithBundler(state, "mAddresses");
    target.mRestaurantId = H.getLong(state, "mRestaurantId");
    target.mDataLoadedOnce = H.getBoolean(state, "mDataLoadedOnce");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mAddresses", target.mAddresses);
    H.putLong(state, "mRestaurantId", target.mRestaurantId);
    H.putBoolean(state, "mDataLoadedOnce", target.mDataLoadedOnce);
  }

}
