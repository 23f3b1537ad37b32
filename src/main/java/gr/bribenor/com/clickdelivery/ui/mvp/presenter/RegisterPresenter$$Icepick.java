/*
 * Saves RegisterPresenter's three @State fields into an Android Bundle and restores them, keyed by
 * field name, so a registration can be rebuilt after the presenter is recreated. The base
 * presenter state is also handled: it is saved first and restored last. mRegisterRequest goes
 * through ParcelerBundler, the token is stored as a String and the register type as a
 * Serializable.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;
import gr.bribenor.com.clickdelivery.ui.mvp.view.RegisterView;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter$$Icepick<T extends RegisterPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.RegisterPresenter$$Icepick.", BUNDLERS);
  static {
    // Only mRegisterRequest needs a custom bundler, registered under the same key that
    // getWithBundler and putWithBundler use below.
    BUNDLERS.put("mRegisterRequest", new ParcelerBundler());
  }
  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so every field, including the base class ones, keeps
    // its current value.
    if (state == null) {
      return;
    }
    target.mRegisterRequest = (RegisterRequest) helper.getWithBundler(state, "mRegisterRequest");
    target.mToken = helper.getString(state, "mToken");
    target.mRegisterType = (RegisterView.RegisterType) helper.getSerializable(state, "mRegisterType");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putWithBundler(state, "mRegisterRequest", target.mRegisterRequest);
    helper.putString(state, "mToken", target.mToken);
    helper.putSerializable(state, "mRegisterType", target.mRegisterType);
  }
}
