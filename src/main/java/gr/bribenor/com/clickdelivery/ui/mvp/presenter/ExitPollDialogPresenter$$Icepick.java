/*
 * Saves ExitPollDialogPresenter's order id and choice to a Bundle and restores them, on top of the
 * BasePresenter handler. Because the order id is a boxed Long, the boxed put and get are used for
 * it. save calls the parent first, and restore skips a null Bundle.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ExitPollDialogPresenter$$Icepick<T extends ExitPollDialogPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.ExitPollDialogPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mOrderId = H.getBoxedLong(state, "mOrderId");
    target.mChoice = H.getString(state, "mChoice");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mOrderId", target.mOrderId);
    H.putString(state, "mChoice", target.mChoice);
  }
}
