/*
 * Copies CouponPresenter's coupon code, restaurant id and payment method into a Bundle and back,
 * chaining to the BasePresenter handler so inherited fields travel too. save writes the parent's
 * entries before its own, and restore reads its own entries and then the parent's. A null Bundle
 * leaves the target untouched.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CouponPresenter$$Icepick<T extends CouponPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.CouponPresenter$$Icepick.", BUNDLERS);
  static {
    // The payment method is stored through ParcelerBundler rather than a plain put. putWithBundler
    // and getWithBundler look it up by this field-name key.
    BUNDLERS.put("mPaymentMethod", new ParcelerBundler());
  }
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCoupon = H.getString(state, "mCoupon");
    target.mRestaurantId = H.getLong(state, "mRestaurantId");
    target.mPaymentMethod = (Cart.PaymentMethod) H.getWithBundler(state, "mPaymentMethod");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mCoupon", target.mCoupon);
    H.putLong(state, "mRestaurantId", target.mRestaurantId);
    H.putWithBundler(state, "mPaymentMethod", target.mPaymentMethod);
  }
}
