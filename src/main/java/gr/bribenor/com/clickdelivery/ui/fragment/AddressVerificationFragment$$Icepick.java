/*
 * Saves and restores the fragment's mAddress field in a Bundle, encoding it through
 * ParcelerBundler under a key prefixed with this class's full name. It chains to the BaseFragment
 * counterpart, so the parent's state is handled as well.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddressVerificationFragment$$Icepick<T extends AddressVerificationFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.AddressVerificationFragment$$Icepick.", BUNDLERS);

  static {
    BUNDLERS.put("mAddress", new ParcelerBundler());
  }

  @Override public void restore(T target, Bundle state) {
    // A null state means there is nothing to restore, so mAddress keeps its current value and the
    // parent restore is skipped too.
    if (state == null) return;
    target.mAddress = H.getWithBundler(state, "mAddress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mAddress", target.mAddress);
  }
}
