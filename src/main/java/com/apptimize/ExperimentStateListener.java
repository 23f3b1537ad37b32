/*
 * Reacts to each state change by asking its tracker to post a view update; the second constructor
 * argument is ignored.
 */
package com.apptimize;

/**
 * Refreshes the tracked views when the experiment state changes.
 */
class ExperimentStateListener implements StateListener {
    final ViewTracker tracker;

    ExperimentStateListener(ViewTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    public void onStateChanged() {
        tracker.postUpdate();
    }
}
