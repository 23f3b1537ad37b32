/*
 * A one-to-one relay where each of the seven lifecycle callbacks calls the tracker method of the
 * same name with the same activity. Nothing is filtered, merged or reordered, so the tracker sees
 * events in exactly the order the host delivers them.
 */
package com.apptimize;

import android.app.Activity;

/**
 * Forwards activity lifecycle events from the lifecycle host to an {@link ActivityTracker}.
 */
class ApplicationListener implements ActivityCallback {
    final ActivityTracker tracker;

    /**
     * The tracker is fixed at construction and receives every event.
     */
    ApplicationListener(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onCreate(Activity activity) {
        tracker.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        tracker.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        tracker.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        tracker.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        tracker.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        tracker.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        tracker.onRestart(activity);
    }
}
