/*
 * Saves and restores the splash screen's four @State fields in an activity state Bundle, and
 * chains to the base activity's saver so inherited state travels in the same Bundle. save writes
 * the parent's entries first and then these fields, while restore reads these fields and then
 * hands the Bundle to the parent.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.bundler.ParcelerBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity$$Icepick<T extends SplashActivity> extends BaseActivity$$Icepick<T> {
    private static final Injector.Helper helper;
    static {
        Map<String, Bundler<?>> bundlers = new HashMap<>();
        // mReorder is listed in the bundler map, so the helper stores and reads it through
        // ParcelerBundler rather than through a built-in Bundle type.
        bundlers.put("mReorder", new ParcelerBundler());
        helper = new Injector.Helper("gr.bribenor.com.clickdelivery.ui.activity.SplashActivity$$Icepick.", bundlers);
    }

    @Override public void restore(T target, Bundle state) {
        // A null Bundle means nothing was saved, so every field keeps its initial value, including
        // inherited ones, because super.restore is skipped as well.
        if (state == null) return;
        target.mAddressLoaded = helper.getBoolean(state, "mAddressLoaded");
        target.mReorder = helper.getWithBundler(state, "mReorder");
        target.mShouldLoginWithGoogle = helper.getBoolean(state, "mShouldLoginWithGoogle");
        target.mLocation = helper.getParcelable(state, "mLocation");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        helper.putBoolean(state, "mAddressLoaded", target.mAddressLoaded);
        helper.putWithBundler(state, "mReorder", target.mReorder);
        helper.putBoolean(state, "mShouldLoginWithGoogle", target.mShouldLoginWithGoogle);
        helper.putParcelable(state, "mLocation", target.mLocation);
    }
}
