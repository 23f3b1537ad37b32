package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * @generated
 */
@SuppressWarnings("ALL")
public class SplashPresenter$$Icepick<T extends SplashPresenter> extends LoginPresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.SplashPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mAddressId = H.getBoxedLong(state, "mAddressId");
    target.mUDLPath = H.getString(state, "mUDLPath");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mAddressId", target.mAddressId);
    H.putString(state, "mUDLPath", target.mUDLPath);
  }
}
