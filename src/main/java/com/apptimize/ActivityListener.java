/*
 * Every callback has an empty default, so an implementor overrides only the events it needs.
 * onActivityPaused and onAppBackgrounded receive no activity.
 */
package com.apptimize;

import android.app.Activity;

/**
 * Listens for activity and app-visibility changes; implementors override the events they need.
 */
public interface ActivityListener {
    default void onActivity(Activity activity) {
    }

    default void onActivityChanged(Activity activity) {
    }

    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused() {
    }

    default void onAppLaunched(Activity activity) {
    }

    default void onAppForegrounded(Activity activity) {
    }

    default void onAppBackgrounded() {
    }
}
