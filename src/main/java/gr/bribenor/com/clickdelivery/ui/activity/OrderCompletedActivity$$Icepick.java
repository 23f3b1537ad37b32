/*
 * Writes the order screen's expiry time into a Bundle and reads it back across recreation. It
 * chains to the base activity's handler so inherited state is kept too.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class OrderCompletedActivity$$Icepick<T extends OrderCompletedActivity> extends BaseActivity$$Icepick<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
    private static final Injector.Helper H = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.OrderCompletedActivity$$Icepick.", BUNDLERS);

    public void restore(T target, Bundle state) {
        // A null state means a fresh start, so nothing is restored, not even base-class fields.
        if (state != null) {
            target.mExpireTime = H.getBoxedLong(state, "mExpireTime");
            super.restore(target, state);
        }
    }

    public void save(T target, Bundle state) {
        // Base-class fields are written first. This class's own key then goes in through the
        // helper, which carries the class-name prefix.
        super.save(target, state);
        H.putBoxedLong(state, "mExpireTime", target.mExpireTime);
    }
}
