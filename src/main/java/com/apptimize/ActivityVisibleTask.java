/*
 * Reacts only to onActivity by passing the activity to the tracker's static access method, and
 * every other event keeps its empty default.
 */
package com.apptimize;

import android.app.Activity;

/**
 * Creates the view state of the activity that became visible.
 */
class ActivityVisibleTask implements ActivityListener {
    final ViewTracker tracker;

    ActivityVisibleTask(ViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivity(Activity activity) {
        ViewTracker.accessActivityState(tracker, activity);
    }
}
