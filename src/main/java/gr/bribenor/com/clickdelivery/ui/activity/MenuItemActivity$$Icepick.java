/*
 * Saves and restores MenuItemActivity's four @State fields (action, cart index, quick-add flag and
 * popular flag) through a Bundle, and chains to the BaseActivity handler so the parent's fields
 * are kept as well. The static helper H reads and writes each value under its field name, using
 * the shared key prefix.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MenuItemActivity$$Icepick<T extends MenuItemActivity> extends BaseActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity$$Icepick.", BUNDLERS);

  /**
   * Own fields are read before delegating to the parent, which is the reverse of the order that
   * save uses.
   */
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fields keep their initial values and the parent
    // restore is skipped too.
    if (state == null) {
      return;
    }
    target.mAction = H.getInt(state, "mAction");
    target.mCartIndex = H.getInt(state, "mCartIndex");
    target.mIsQuickAddItem = H.getBoolean(state, "mIsQuickAddItem");
    target.mIsPopularItem = H.getBoolean(state, "mIsPopularItem");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mAction", target.mAction);
    H.putInt(state, "mCartIndex", target.mCartIndex);
    H.putBoolean(state, "mIsQuickAddItem", target.mIsQuickAddItem);
    H.putBoolean(state, "mIsPopularItem", target.mIsPopularItem);
  }
}
