/*
 * Persists UserOrderListPresenter's paging values mLimit and mOffset in a Bundle and reads them
 * back, so a restarted orders request asks for the same page. Inherited state goes through the
 * BasePresenter counterpart: after the own fields on restore and before them on save.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UserOrderListPresenter$$Icepick<T extends UserOrderListPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.UserOrderListPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mLimit = H.getInt(state, "mLimit");
    target.mOffset = H.getInt(state, "mOffset");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mLimit", target.mLimit);
    H.putInt(state, "mOffset", target.mOffset);
  }
}
