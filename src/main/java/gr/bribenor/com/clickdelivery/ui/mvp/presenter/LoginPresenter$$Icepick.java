/*
 * Saves and restores LoginPresenter's email, password, token and login type in a Bundle, chaining
 * to the BasePresenter helper. save writes the inherited state first, restore reads these fields
 * before delegating, and a null Bundle leaves the target unchanged. The login type travels as a
 * Serializable and is cast back to LoginView.LoginType.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;

import icepick.Bundler;
import icepick.Injector;

public class LoginPresenter$$Icepick<T extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.LoginPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.LoginPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mEmail = H.getString(state, "mEmail");
    target.mPassword = H.getString(state, "mPassword");
    target.mToken = H.getString(state, "mToken");
    target.mLoginType = (LoginView.LoginType) H.getSerializable(state, "mLoginType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mEmail", target.mEmail);
    H.putString(state, "mPassword", target.mPassword);
    H.putString(state, "mToken", target.mToken);
    H.putSerializable(state, "mLoginType", target.mLoginType);
  }
}
