/*
 * Saves and restores CancelOrderPresenter's order id in a Bundle, then defers to
 * BasePresenter$$Icepick for the pending-request flags.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderPresenter$$Icepick<T extends CancelOrderPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;

  static {
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.CancelOrderPresenter$$Icepick.", BUNDLERS);
  }

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The boxed getter and putter let a null order id round-trip as null instead of a primitive
    // zero.
    target.mOrderId = H.getBoxedLong(state, "mOrderId");
    super.restore(target,state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target,state);
    H.putBoxedLong(state, "mOrderId", target.mOrderId);
  }
}
