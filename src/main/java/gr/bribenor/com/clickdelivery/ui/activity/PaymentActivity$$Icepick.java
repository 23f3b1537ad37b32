/*
 * Saves and restores PaymentActivity's payment method and action across recreation. The enum goes
 * through a ParcelerBundler registered under its field name, while the action is stored as a plain
 * int.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity$$Icepick<T extends PaymentActivity> extends BaseActivity$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();

    static {
        // The bundler is registered before H is built, because static initializers run in order
        // and H is given this map.
        BUNDLERS.put("mPaymentMethod", new ParcelerBundler());
    }

    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.PaymentActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null state means a fresh creation, so nothing is restored, not even base fields.
        if (state == null) {
            return;
        }
        // The cast is needed because the bundler path hands back an untyped value.
        target.mPaymentMethod = (Cart.PaymentMethod) H.getWithBundler(state, "mPaymentMethod");
        target.mAction = H.getInt(state, "mAction");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putWithBundler(state, "mPaymentMethod", target.mPaymentMethod);
        H.putInt(state, "mAction", target.mAction);
    }
}
