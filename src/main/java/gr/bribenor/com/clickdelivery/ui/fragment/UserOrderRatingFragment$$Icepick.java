/*
 * Saves and restores the rating fragment's order and tag list across state loss, storing both in a
 * Bundle through ParcelerBundler. save runs the parent's save first and then writes both fields.
 * restore returns at once on a null Bundle, reads both fields back, and then lets the parent
 * restore its own fields.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.UserOrder;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOrderRatingFragment$$Icepick<T extends gr.bribenor.com.clickdelivery.ui.fragment.UserOrderRatingFragment> extends gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  static { BUNDLERS.put("mOrder", new ParcelerBundler()); }
  static { BUNDLERS.put("mTags", new ParcelerBundler()); }
  /**
   * Keys are prefixed with this class name, so "mOrder" here cannot clash with same-named keys
   * from other classes in the same Bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.UserOrderRatingFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mOrder = (UserOrder) H.getWithBundler(state, "mOrder");
    target.mTags = (List<String>) H.getWithBundler(state, "mTags");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mOrder", target.mOrder);
    H.putWithBundler(state, "mTags", target.mTags);
  }
}
