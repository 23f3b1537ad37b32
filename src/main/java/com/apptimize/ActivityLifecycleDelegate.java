/*
 * Passes activity lifecycle events on to a ViewTracker. onCreate marks the activity as started,
 * onPause unregisters it, and onStop hands the tracker and the activity to ViewTracker's static
 * stop method. The other callbacks do nothing.
 */
package com.apptimize;

import android.app.Activity;

class ActivityLifecycleDelegate implements ActivityCallback {

    final ViewTracker tracker;

    /**
     * The second argument is ignored; this constructor behaves the same as the one-argument
     * constructor.
     */
    ActivityLifecycleDelegate(ViewTracker tracker, Object unused) {
        this(tracker);
    }

    ActivityLifecycleDelegate(ViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onCreate(Activity activity) {
        tracker.markActivityStarted(activity);
    }

    @Override
    public void onPause(Activity activity) {
        tracker.unregisterActivity(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ViewTracker.stopActivityTracking(tracker, activity);
    }

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}



}
