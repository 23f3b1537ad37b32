/*
 * Saves and restores CartPresenter's cart, coupon, restaurant id, payment method and address in a
 * Bundle, then hands off to BasePresenter$$Icepick for the pending-request flags. Restore copies
 * each value from the Bundle into the presenter, and save writes them the other way.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CartPresenter$$Icepick<T extends CartPresenter> extends BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H;

  static {
    // The three model types go through ParcelerBundler, while the coupon string and the restaurant
    // id are stored directly.
    BUNDLERS.put("mCart", new ParcelerBundler());
    BUNDLERS.put("mPaymentMethod", new ParcelerBundler());
    BUNDLERS.put("mAddress", new ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.CartPresenter$$Icepick.", BUNDLERS);
  }

  @Override
  public void restore(T target, Bundle state) {
    // With no Bundle nothing is restored, so every field, including the base class's flags, keeps
    // its initial value.
    if (state == null) {
      return;
    }
    target.mCart = (Cart) H.getWithBundler(state, "mCart");
    target.mCoupon = H.getString(state, "mCoupon");
    target.mRestaurantId = H.getLong(state, "mRestaurantId");
    target.mPaymentMethod = (Cart.PaymentMethod) H.getWithBundler(state, "mPaymentMethod");
    target.mAddress = (Address) H.getWithBundler(state, "mAddress");
    super.restore(target,state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target,state);
    H.putWithBundler(state, "mCart", target.mCart);
    H.putString(state, "mCoupon", target.mCoupon);
    H.putLong(state, "mRestaurantId", target.mRestaurantId);
    H.putWithBundler(state, "mPaymentMethod", target.mPaymentMethod);
    H.putWithBundler(state, "mAddress", target.mAddress);
  }
}
