/*
 * Saves and restores the accept presenter's pinata id and offer in a Bundle, on top of the base
 * presenter's state.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PinataAcceptPresenter$$Icepick<T extends PinataAcceptPresenter> extends gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  static {
    // Registering ParcelerBundler under mOffer sends the offer through that bundler rather than a
    // plain Bundle put.
    BUNDLERS.put("mOffer", new ParcelerBundler());
  }

  private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.PinataAcceptPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    // The id is a boxed Long, so it may be restored as null.
    target.mPinataId = H.getBoxedLong(state, "mPinataId");
    // The bundler returns an untyped value, so it is cast back to the offer type.
    target.mOffer = (PinataOffer) H.getWithBundler(state, "mOffer");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mPinataId", target.mPinataId);
    H.putWithBundler(state, "mOffer", target.mOffer);
  }
}
