/*
 * Saves and restores the payment presenter's nonce in a Bundle, around the base presenter's saved
 * state.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PaymentPresenter$$Icepick<T extends PaymentPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PaymentPresenter$$Icepick.", BUNDLERS);

  /**
   * With no Bundle, nothing is restored. Otherwise the nonce is read before the base state, the
   * reverse of the order in save.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mNonce = H.getString(state, "mNonce");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mNonce", target.mNonce);
  }
}
