/*
 * Saves and restores BasePresenter's pending-request flags to and from a Bundle for Icepick,
 * passing the SparseBooleanArray through ParcelerBundler. Subclass injectors extend this class and
 * call into it for the shared field.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BasePresenter$$Icepick<T extends BasePresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;

  static {
    // Registering the bundler under the field name makes the put and get with-bundler calls below
    // use ParcelerBundler for this key.
    BUNDLERS.put("mPendingRequests", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick.", BUNDLERS);
  }

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mPendingRequests = (SparseBooleanArray) H.getWithBundler(state, "mPendingRequests");
    super.restore(target,state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target,state);
    H.putWithBundler(state, "mPendingRequests", target.mPendingRequests);
  }
}
