package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity$$Icepick<T extends BaseActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.BaseActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state restores nothing and leaves mWindowInsetTop unchanged.
    if (state == null) {
      return;
    }
    // This key must match the one written in save.
    target.mWindowInsetTop = H.getInt(state, "mWindowInsetTop");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mWindowInsetTop", target.mWindowInsetTop);
  }
}
