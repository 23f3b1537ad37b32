/*
 * Only start and stop events reach the tracker, and the other five lifecycle callbacks do nothing.
 * A start goes through the tracker's static access method and a stop through onActivityStopped,
 * each with the same activity.
 */
package com.apptimize;

import android.app.Activity;

/**
 * Feeds activity starts and stops to an {@link ActivityLifecycleTracker}.
 */
class ActivityCallbacks implements ActivityCallback {
    final ActivityLifecycleTracker tracker;

    /**
     * The second argument is accepted but not kept.
     */
    ActivityCallbacks(ActivityLifecycleTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void onStart(Activity activity) {
        ActivityLifecycleTracker.access$200(tracker, activity);
    }

    @Override
    public void onStop(Activity activity) {
        tracker.onActivityStopped(activity);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }
}
