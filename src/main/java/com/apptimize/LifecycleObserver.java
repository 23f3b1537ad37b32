/*
 * Declares five callbacks, each given the hooked object plus the activity or view that belongs to
 * the event.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

/** Observes the lifecycle of hooked objects (fragments and the like). */
public interface LifecycleObserver {
    void onStarted(Object obj);

    void onAttached(Object obj, Activity activity);

    void onResumed(Object obj);

    void onViewCreated(Object obj, View view);

    void onDestroyed(Object obj);
}
