/*
 * Saves and restores the fragment's favorites flag, banner flag and order list in a Bundle, using
 * one helper whose keys share a class-name prefix. The order list passes through ParcelerBundler,
 * while the flags are stored as plain booleans. Restore sets these fields before handing off to
 * the parent, and save lets the parent write first.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOrderListFragment$$Icepick<T extends UserOrderListFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  static { BUNDLERS.put("mOrders", new ParcelerBundler()); }

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.UserOrderListFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so every field keeps its current value and the parent
    // restore is skipped too.
    if (state == null) {
      return;
    }
    target.mShowOnlyFavorites = H.getBoolean(state, "mShowOnlyFavorites");
    target.mTopInfoVisible = H.getBoolean(state, "mTopInfoVisible");
    target.mOrders = (List) H.getWithBundler(state, "mOrders");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mShowOnlyFavorites", target.mShowOnlyFavorites);
    H.putBoolean(state, "mTopInfoVisible", target.mTopInfoVisible);
    // Restore reads this key back with the same bundler, so both sides must stay paired.
    H.putWithBundler(state, "mOrders", target.mOrders);
  }
}
