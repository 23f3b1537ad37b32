/*
 * Saves and restores OrderStatusPresenter's order id in a Bundle alongside the base presenter's
 * state.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusPresenter$$Icepick<T extends OrderStatusPresenter> extends BasePresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.OrderStatusPresenter$$Icepick.", BUNDLERS);
    @Override public void restore(T target, Bundle state) {
        // A null bundle leaves the id unchanged and skips the base restore.
        if (state == null) return;
        target.mOrderId = H.getLong(state, "mOrderId");
        super.restore(target, state);
    }
    @Override public void save(T target, Bundle state) {
        // Base state is saved first, and restore runs in the opposite order.
        super.save(target, state);
        H.putLong(state, "mOrderId", target.mOrderId);
    }
}
