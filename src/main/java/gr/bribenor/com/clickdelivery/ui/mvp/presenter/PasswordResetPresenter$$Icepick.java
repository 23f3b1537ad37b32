/*
 * Copies the presenter's reset key and new password into a Bundle and back, layering them over the
 * base presenter's saved state so both fields survive recreation.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PasswordResetPresenter$$Icepick<T extends PasswordResetPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PasswordResetPresenter$$Icepick.", BUNDLERS);

  /**
   * A null Bundle means nothing was saved, so neither these fields nor the base fields are
   * touched.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mKey = H.getString(state, "mKey");
    target.mNewPassword = H.getString(state, "mNewPassword");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mKey", target.mKey);
    H.putString(state, "mNewPassword", target.mNewPassword);
  }
}
