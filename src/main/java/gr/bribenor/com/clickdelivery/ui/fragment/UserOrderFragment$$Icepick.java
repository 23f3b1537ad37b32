/*
 * Saves and restores UserOrderFragment's mOrder field across recreation. The order goes through
 * ParcelerBundler, and the work is chained to the BaseFragment state handler.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserOrderFragment$$Icepick<T extends UserOrderFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.UserOrderFragment$$Icepick.", BUNDLERS);
  static {
    // Maps the "mOrder" field to ParcelerBundler so the UserOrder is written to the Bundle through
    // that bundler rather than as a plain Bundle value.
    BUNDLERS.put("mOrder", new ParcelerBundler());
  }

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so neither this field nor the base fields
    // are touched.
    if (state == null) {
      return;
    }
    target.mOrder = (UserOrder) H.getWithBundler(state, "mOrder");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mOrder", target.mOrder);
  }
}
