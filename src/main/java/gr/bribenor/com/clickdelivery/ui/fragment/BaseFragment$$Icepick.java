/*
 * Saves and restores a BaseFragment's mWindowInsetTop value in a state Bundle through an
 * Injector.Helper, which keys entries with a class-name prefix. Subclass state savers chain to
 * these two methods.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment$$Icepick<T extends BaseFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the field keeps its current value and the
    // superclass restore is skipped as well.
    if (state == null) return;
    target.mWindowInsetTop = H.getInt(state, "mWindowInsetTop");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mWindowInsetTop", target.mWindowInsetTop);
  }
}
