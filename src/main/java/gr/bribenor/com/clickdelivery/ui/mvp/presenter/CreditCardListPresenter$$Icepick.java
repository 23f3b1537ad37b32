/*
 * Saves CreditCardListPresenter's card token into a Bundle and restores it, with the BasePresenter
 * handler covering inherited fields. save runs the parent first and restore runs it last. A null
 * Bundle restores nothing.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CreditCardListPresenter$$Icepick<T extends CreditCardListPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.CreditCardListPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mToken = H.getString(state, "mToken");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mToken", target.mToken);
  }
}
