/*
 * Saves and restores the PayPal list presenter's account token and nonce in a Bundle, on top of
 * the base presenter's state.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PayPalAccountsListPresenter$$Icepick<T extends PayPalAccountsListPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PayPalAccountsListPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mToken = H.getString(state, "mToken");
    target.mNonce = H.getString(state, "mNonce");
    super.restore(target, state);
  }

  /**
   * Base state is written first here and read last in restore. Both fields use plain string puts,
   * so the bundler map stays empty.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mToken", target.mToken);
    H.putString(state, "mNonce", target.mNonce);
  }
}
