/*
 * Saves and restores the mQuantity count of a QuickAddMenuItemFragment as an int in a Bundle. Its
 * own field is saved after the BaseFragment state and restored before it.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class QuickAddMenuItemFragment$$Icepick<T extends QuickAddMenuItemFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.QuickAddMenuItemFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no bundle, nothing is restored and the quantity stays at its default of 1.
    if (state == null) return;
    target.mQuantity = HELPER.getInt(state, "mQuantity");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putInt(state, "mQuantity", target.mQuantity);
  }
}
