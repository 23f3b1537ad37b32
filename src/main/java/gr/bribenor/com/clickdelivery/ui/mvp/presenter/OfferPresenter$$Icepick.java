/*
 * Saves and restores OfferPresenter's restaurant id and product list in a Bundle on top of the
 * base presenter's state, so a restarted price request gets its inputs back.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persists mRestaurantId, and mProducts through ParcelerBundler, on top of the base class state.
 */
public class OfferPresenter$$Icepick<T extends OfferPresenter> extends BasePresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * Keys carry this class prefix, and BUNDLERS maps field names to custom bundlers.
     */
    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.OfferPresenter$$Icepick.", BUNDLERS);
    static {
        // The bundler is registered once in static initialization and matches the bundler named on
        // the mProducts @State.
        OfferPresenter$$Icepick.BUNDLERS.put("mProducts", new ParcelerBundler());
    }
    @Override public void restore(T target, Bundle state) {
        // Without a bundle nothing is restored, and that includes the base state.
        if (state == null) return;
        // This is a boxed read, because mRestaurantId is a Long and may be null.
        target.mRestaurantId = H.getBoxedLong(state, "mRestaurantId");
        target.mProducts = (List<gr.bribenor.com.clickdelivery.api.model.CartProduct>) H.getWithBundler(state, "mProducts");
        super.restore(target, state);
    }
    @Override public void save(T target, Bundle state) {
        // Base state is written first, while restore reads this class's fields before delegating.
        super.save(target, state);
        H.putBoxedLong(state, "mRestaurantId", target.mRestaurantId);
        H.putWithBundler(state, "mProducts", target.mProducts);
    }
}
