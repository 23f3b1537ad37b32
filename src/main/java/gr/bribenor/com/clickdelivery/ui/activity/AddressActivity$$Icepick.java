/*
 * Saves and restores AddressActivity's mAction integer in a Bundle, chaining to the BaseActivity
 * state helper for inherited fields.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddressActivity$$Icepick<T extends gr.bribenor.com.clickdelivery.ui.activity.AddressActivity> extends gr.bribenor.com.clickdelivery.ui.activity.BaseActivity$$Icepick<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.AddressActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is nothing to restore, so mAction keeps its current value.
    if (state == null) {
      return;
    }
    target.mAction = H.getInt(state, "mAction");
    // The own field is read before the superclass fields, while save writes the superclass fields
    // first.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mAction", target.mAction);
  }
}
