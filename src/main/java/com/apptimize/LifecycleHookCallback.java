/*
 * Turns each fragment lifecycle callback into one ViewTracker call: start looks up the object's
 * targets, attach records its visibility in the activity, resume posts an update, view creation
 * posts the object's state, and destroy unregisters the object and then releases its targets.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

/** Follows the lifecycle of hooked objects (fragments) for the {@link ViewTracker}. */
class LifecycleHookCallback implements LifecycleObserver {
    final ViewTracker tracker;

    /**
     * The second argument is not stored.
     */
    LifecycleHookCallback(ViewTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void onStarted(Object obj) {
        ViewTracker.accessObjectTargets(tracker, obj, null);
    }

    @Override
    public void onAttached(Object obj, Activity activity) {
        ViewTracker.accessRecordVisibility(tracker, obj, activity);
    }

    @Override
    public void onResumed(Object obj) {
        tracker.postUpdate();
    }

    @Override
    public void onViewCreated(Object obj, View view) {
        tracker.postObjectState(obj, view, null);
    }

    @Override
    public void onDestroyed(Object obj) {
        ViewTracker.accessUnregisterObject(tracker, obj);
        ViewTracker.accessReleaseObjectTargets(tracker, obj);
    }
}
