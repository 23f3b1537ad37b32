/*
 * Copies HomeFragmentPresenter's four saved fields into a Bundle and back, chaining to the
 * BasePresenter helper so inherited state is handled as well. save writes the parent's state
 * first. restore reads these fields before delegating, and a null Bundle leaves the target
 * untouched. mAddresses goes through the ParcelerBundler registered under its key, while
 * mRestaurantId is stored boxed so that a null id survives the round trip.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.List;

public class HomeFragmentPresenter$$Icepick<T extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.HomeFragmentPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.HomeFragmentPresenter$$Icepick.", BUNDLERS);
  static {
    BUNDLERS.put("mAddresses", new ParcelerBundler());
  }

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mRestaurantId = (Long) H.getBoxedLong(state, "mRestaurantId");
    target.mLocation = H.getParcelable(state, "mLocation");
    target.mAddresses = (List<gr.bribenor.com.clickdelivery.api.model.Address>) H.getWithBundler(state, "mAddresses");
    // mReorderId is a primitive long, so it is read unboxed, unlike mRestaurantId above.
    target.mReorderId = H.getLong(state, "mReorderId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mRestaurantId", target.mRestaurantId);
    H.putParcelable(state, "mLocation", target.mLocation);
    H.putWithBundler(state, "mAddresses", target.mAddresses);
    H.putLong(state, "mReorderId", target.mReorderId);
  }
}
