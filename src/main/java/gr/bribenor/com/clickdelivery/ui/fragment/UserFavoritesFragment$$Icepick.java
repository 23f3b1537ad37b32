/*
 * Saves and restores the mActionBarElevation float of UserFavoritesFragment in a Bundle, under a
 * key prefixed with this class's name, and chains to the BaseFragment handler. A null Bundle
 * returns early and leaves the field as it was.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserFavoritesFragment$$Icepick<T extends UserFavoritesFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.UserFavoritesFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mActionBarElevation = H.getFloat(state, "mActionBarElevation");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putFloat(state, "mActionBarElevation", target.mActionBarElevation);
  }
}
