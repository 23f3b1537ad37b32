/*
 * Saves and restores the mHadElevatedActionbar flag of a PinataExpiredFragment in a Bundle,
 * chaining to the BaseFragment helper so inherited state goes through the same bundle.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PinataExpiredFragment$$Icepick<T extends PinataExpiredFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.PinataExpiredFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // With no saved bundle, restore returns at once, so the field keeps its default of true and
    // the parent state is not restored either.
    if (state == null) return;
    target.mHadElevatedActionbar = HELPER.getBoolean(state, "mHadElevatedActionbar");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putBoolean(state, "mHadElevatedActionbar", target.mHadElevatedActionbar);
  }
}
