/*
 * Saves and restores the presenter's mCode field in an Android Bundle, chaining to the
 * BasePresenter counterpart so inherited state travels with it. restore does nothing on a null
 * Bundle, so on a fresh start mCode is left as it was.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserConfirmPresenter$$Icepick<T extends UserConfirmPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserConfirmPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCode = H.getString(state, "mCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mCode", target.mCode);
  }
}
