/*
 * Saves the order-status dialog's order id and polling start time into a Bundle and reads them
 * back, so a recreated dialog keeps its original ten-minute deadline instead of starting a new
 * one.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusDialogFragment$$Icepick<T extends OrderStatusDialogFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.dialog.OrderStatusDialogFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the fields keep whatever onCreate and onViewCreated
    // assign.
    if (state == null) {
      return;
    }
    target.mOrderId = H.getLong(state, "mOrderId");
    target.mStartMillis = H.getLong(state, "mStartMillis");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putLong(state, "mOrderId", target.mOrderId);
    H.putLong(state, "mStartMillis", target.mStartMillis);
  }
}
