/*
 * Copies the menu item presenter's request inputs and price inputs into a Bundle and back, so a
 * recreated presenter can rerun the same requests. The fields of this class are saved after the
 * base state and restored before it.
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
 * The type parameter lets the same save and restore code serve MenuItemPresenter subclasses.
 */
public class MenuItemPresenter$$Icepick<T extends MenuItemPresenter> extends BasePresenter$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    /**
     * Keys are namespaced with this class prefix, and BUNDLERS supplies custom bundlers by field
     * name.
     */
    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.mvp.presenter.MenuItemPresenter$$Icepick.", BUNDLERS);
    static {
        // mProducts is the only field that needs a bundler, and it goes through ParcelerBundler to
        // match its @State annotation.
        MenuItemPresenter$$Icepick.BUNDLERS.put("mProducts", new ParcelerBundler());
    }
    @Override public void restore(T target, Bundle state) {
        // A null bundle means there is nothing to restore, so fields keep their current values and
        // the base is not restored either.
        if (state == null) return;
        target.mRestaurantId = H.getLong(state, "mRestaurantId");
        target.mItemCode = H.getString(state, "mItemCode");
        // The boxed accessor keeps a null mOfferLine null, and that null decides which getMenuItem
        // overload runs.
        target.mOfferLine = H.getBoxedLong(state, "mOfferLine");
        target.mPriceRestaurantId = H.getLong(state, "mPriceRestaurantId");
        target.mProducts = (List<gr.bribenor.com.clickdelivery.api.model.CartProduct>) H.getWithBundler(state, "mProducts");
        target.mAddToCart = H.getBoolean(state, "mAddToCart");
        super.restore(target, state);
    }
    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putLong(state, "mRestaurantId", target.mRestaurantId);
        H.putString(state, "mItemCode", target.mItemCode);
        H.putBoxedLong(state, "mOfferLine", target.mOfferLine);
        H.putLong(state, "mPriceRestaurantId", target.mPriceRestaurantId);
        H.putWithBundler(state, "mProducts", target.mProducts);
        H.putBoolean(state, "mAddToCart", target.mAddToCart);
    }
}
