/*
 * Task that makes every view state tracked by a ViewTracker apply its configuration again.
 */
package com.apptimize;

/**
 * Re-applies the current configuration to every tracked view state.
 */
class EnabledUpdateTask implements Runnable {
    final ViewTracker tracker;
    final boolean enabled;

    EnabledUpdateTask(ViewTracker tracker, boolean enabled) {
        this.tracker = tracker;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Each state gets the tracker's idGenerator; an empty tracker does nothing.
        for (Experiment state : tracker.getAllStates()) {
            state.applyConfig(tracker.idGenerator);
        }
    }
}
