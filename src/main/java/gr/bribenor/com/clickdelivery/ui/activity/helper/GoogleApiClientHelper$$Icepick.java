/*
 * Saves and restores GoogleApiClientHelper's mLocation field in a Bundle, using a key helper built
 * with this class's qualified name, for Icepick's state saving. restore does nothing on a null
 * bundle, and both methods also run the superclass injector so that its state is handled as well.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClientHelper$$Icepick<T extends GoogleApiClientHelper> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.helper.GoogleApiClientHelper$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mLocation = H.getParcelable(state, "mLocation");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mLocation", target.mLocation);
  }
}
