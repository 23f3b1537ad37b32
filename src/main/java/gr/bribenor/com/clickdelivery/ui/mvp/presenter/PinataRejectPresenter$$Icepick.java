/*
 * Saves and restores the reject presenter's boxed pinata id in a Bundle, writing it after the base
 * state and reading it before the base state.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PinataRejectPresenter$$Icepick<T extends PinataRejectPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PinataRejectPresenter$$Icepick.", BUNDLERS);

  /**
   * A null Bundle leaves the id and the base state as they are.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mPinataId = H.getBoxedLong(state, "mPinataId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mPinataId", target.mPinataId);
  }
}
