/*
 * Copies HomeActivity's @State fields into a Bundle and back for Icepick, with each key carrying a
 * class-specific prefix held by the Injector.Helper. save writes the parent class's fields first
 * and then these five. restore reads these five and then the parent's.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity$$Icepick<T extends HomeActivity> extends BaseActivity$$Icepick<T> {
  /**
   * Only the two keys registered here go through a custom Bundler. The int and the booleans use
   * the helper's typed getters and putters directly.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  static {
    BUNDLERS.put("mReorder", new ParcelerBundler());
    BUNDLERS.put("mMenuItems", new ParcelerBundler());
  }

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.HomeActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so every field keeps its initial value.
    if (state == null) {
      return;
    }
    target.mLastSelectedDrawerTag = H.getInt(state, "mLastSelectedDrawerTag");
    target.mReorder = H.getWithBundler(state, "mReorder");
    target.mMenuItems = H.getWithBundler(state, "mMenuItems");
    target.mShouldShowEditDismissDialog = H.getBoolean(state, "mShouldShowEditDismissDialog");
    target.mShouldShowBackButton = H.getBoolean(state, "mShouldShowBackButton");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mLastSelectedDrawerTag", target.mLastSelectedDrawerTag);
    H.putWithBundler(state, "mReorder", target.mReorder);
    H.putWithBundler(state, "mMenuItems", target.mMenuItems);
    H.putBoolean(state, "mShouldShowEditDismissDialog", target.mShouldShowEditDismissDialog);
    H.putBoolean(state, "mShouldShowBackButton", target.mShouldShowBackButton);
  }
}
