/*
 * Saves the add-address fragment's instance state into a Bundle and reads it back: the first-run
 * flag, the location request, the last device location and the selected address. Keys carry the
 * helper's prefix, and the address is stored through the Parceler bundler registered in the static
 * block.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationRequest;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddressAddFragment$$Icepick<T extends AddressAddFragment> extends BaseFragment$$Icepick<T> {
  /**
   * Maps a field name to the custom bundler used for it; only mAddress needs one.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("mAddress", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.AddressAddFragment$$Icepick.", BUNDLERS);
  }
  @Override public void restore(T target, Bundle state) {
    if (state == null) return; // No state is being stored.
    target.firstRun = H.getBoolean(state, "firstRun");
    target.mLocationRequest = (LocationRequest) H.getParcelable(state, "mLocationRequest");
    target.mLocation = (Location) H.getParcelable(state, "mLocation");
    target.mAddress = (Address) H.getWithBundler(state, "mAddress");
    // The parent class's state is restored after these fields, but saved before them.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "firstRun", target.firstRun);
    H.putParcelable(state, "mLocationRequest", target.mLocationRequest);
    H.putParcelable(state, "mLocation", target.mLocation);
    H.putWithBundler(state, "mAddress", target.mAddress);
  }
}
