/*
 * Extends the base state saver so that it also stores the mCards list through a ParcelerBundler,
 * while the base class handles the window inset. Restore reads mCards before the base fields, and
 * save writes the base fields first.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditCardListFragment$$Icepick<T extends CreditCardListFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;
  static {
    // Registered in the static block so that the map already holds the mCards entry when H is
    // built from it.
    BUNDLERS.put("mCards", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.CreditCardListFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mCards = (List) H.getWithBundler(state, "mCards");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mCards", target.mCards);
  }
}
