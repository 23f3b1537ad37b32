/*
 * Saves the five @State fields of OfferFragment into a Bundle and restores them, under keys made
 * of this class name plus the field name. The offer and the cart-product SparseArray pass through
 * ParcelerBundler, while the number and flag fields use plain Bundle getters and putters. The
 * BaseFragment helper handles the parent's own state: save calls it first and restore calls it
 * last.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

public class OfferFragment$$Icepick<T extends gr.bribenor.com.clickdelivery.ui.fragment.OfferFragment> extends gr.bribenor.com.clickdelivery.ui.fragment.BaseFragment$$Icepick<T> {
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<String, Bundler<?>>();
  private static final Injector.Helper H;
  static {
    BUNDLERS.put("mOffer", new gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler());
    BUNDLERS.put("mCartProducts", new gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler());
    H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.fragment.OfferFragment$$Icepick.", BUNDLERS);
  }

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle, nothing is restored and the fragment's fields keep their current
    // values.
    if (state == null) return;
    target.mOffer = H.getWithBundler(state, "mOffer");
    target.mCartIndex = H.getInt(state, "mCartIndex");
    target.mPrice = H.getDouble(state, "mPrice");
    target.mHasPriceError = H.getBoolean(state, "mHasPriceError");
    target.mCartProducts = (android.util.SparseArray<gr.bribenor.com.clickdelivery.api.model.CartProduct>) H.getWithBundler(state, "mCartProducts");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putWithBundler(state, "mOffer", target.mOffer);
    H.putInt(state, "mCartIndex", target.mCartIndex);
    H.putDouble(state, "mPrice", target.mPrice);
    H.putBoolean(state, "mHasPriceError", target.mHasPriceError);
    H.putWithBundler(state, "mCartProducts", target.mCartProducts);
  }
}
