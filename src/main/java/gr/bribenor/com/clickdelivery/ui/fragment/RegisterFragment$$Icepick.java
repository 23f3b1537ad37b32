/*
 * Saves and restores the @State flag mHasUserNameInteraction through a Bundle, layered on the
 * parent helper so the base fragment's state travels in the same bundle.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment$$Icepick<T extends RegisterFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.RegisterFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the flag keeps its initial false and the parent
    // restore is skipped too.
    if (state == null) return;
    target.mHasUserNameInteraction = H.getBoolean(state, "mHasUserNameInteraction");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mHasUserNameInteraction", target.mHasUserNameInteraction);
  }
}
