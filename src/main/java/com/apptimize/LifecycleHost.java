/*
 * Declares a host that takes activity callbacks and activities; the three default methods all end
 * in addActivityCallback, so an implementation supplies only that method and registerActivity.
 */
package com.apptimize;

import android.app.Activity;

/** Source of activity lifecycle events that callbacks register with. */
public interface LifecycleHost {
    void addActivityCallback(ActivityCallback callback);

    void registerActivity(Activity activity);

    default void registerCallbacks(ActivityCallback callback) {
        addActivityCallback(callback);
    }

    default void register(ActivityCallback callback) {
        addActivityCallback(callback);
    }

    default void addObserver(ActivityCallback callback) {
        addActivityCallback(callback);
    }
}
