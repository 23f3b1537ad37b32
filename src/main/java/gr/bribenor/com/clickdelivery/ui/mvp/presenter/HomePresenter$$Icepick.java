/*
 * Saves HomePresenter's mRestaurantId into a Bundle as a primitive long after the BasePresenter
 * state, and on restore reads it back before delegating to the parent. A null Bundle leaves the
 * target unchanged.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

public class HomePresenter$$Icepick<T extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.HomePresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.HomePresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mRestaurantId = H.getLong(state, "mRestaurantId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mRestaurantId", target.mRestaurantId);
  }
}
