/*
 * Copies AddressDetailsFragment's saved-state fields into and out of a Bundle. mAddress goes
 * through ParcelerBundler and mIsAddMode is stored as a boolean. H builds each key by prefixing
 * the field name with its class-name string. save writes the base fragment's state first, and
 * restore reads it last.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddressDetailsFragment$$Icepick<T extends AddressDetailsFragment> extends BaseFragment$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  static {
    // This registration makes H route mAddress through ParcelerBundler rather than a direct Bundle
    // put.
    BUNDLERS.put("mAddress", new ParcelerBundler());
  }

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.AddressDetailsFragment$$Icepick.", BUNDLERS);

  @SuppressWarnings("unchecked")
  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing saved, so the fields keep their current values.
    if (state == null) {
      return;
    }
    target.mAddress = (Address) H.getWithBundler(state, "mAddress");
    target.mIsAddMode = H.getBoolean(state, "mIsAddMode");
    super.restore(target, state);
  }

  @SuppressWarnings("unchecked")
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mAddress", target.mAddress);
    H.putBoolean(state, "mIsAddMode", target.mIsAddMode);
  }

}
