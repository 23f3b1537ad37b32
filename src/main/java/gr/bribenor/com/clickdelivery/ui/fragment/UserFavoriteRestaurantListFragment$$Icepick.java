/*
 * Saves and restores the mRestaurants list of UserFavoriteRestaurantListFragment in a Bundle
 * through ParcelerBundler. The Bundle key is prefixed with the name passed to helper H. It then
 * chains to the BaseFragment handler for inherited state.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFavoriteRestaurantListFragment$$Icepick<T extends UserFavoriteRestaurantListFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("mRestaurants", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.UserFavoriteRestaurantListFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // With no saved state nothing is restored and the list stays null, which the fragment reads as
    // "not loaded yet".
    if (state == null) {
      return;
    }
    target.mRestaurants = (List) H.getWithBundler(state, "mRestaurants");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mRestaurants", target.mRestaurants);
  }
}
