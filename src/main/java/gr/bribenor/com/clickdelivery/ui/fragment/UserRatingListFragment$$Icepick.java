/*
 * Saves and restores UserRatingListFragment's loaded ratings and top-banner flag in a Bundle, and
 * chains to BaseFragment$$Icepick so the superclass state travels with them. mRatings is written
 * through the ParcelerBundler registered under its field name, and the boolean is stored directly.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRatingListFragment$$Icepick<T extends UserRatingListFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<java.lang.String, Bundler<?>> BUNDLERS = new HashMap<java.lang.String, Bundler<?>>();
  static {
    BUNDLERS.put("mRatings", new ParcelerBundler());
  }
  /**
   * Keys are prefixed with this class name, so they do not collide with other classes' entries in
   * the same Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.UserRatingListFragment$$Icepick.", BUNDLERS);
  public void restore(T target, Bundle state) {
    // A null state leaves the fields at their declared defaults and also skips the superclass
    // restore.
    if (state == null) {
      return;
    }
    target.mRatings = (List) H.getWithBundler(state, "mRatings");
    target.mTopInfoVisible = H.getBoolean(state, "mTopInfoVisible");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mRatings", target.mRatings);
    H.putBoolean(state, "mTopInfoVisible", target.mTopInfoVisible);
  }
}
