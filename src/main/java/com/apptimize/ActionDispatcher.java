/*
 * Every dispatch asks the tracker to post an update, and the payload is never read.
 */
package com.apptimize;

/**
 * Hands the payloads of view actions to the {@link ViewTracker}.
 */
class ActionDispatcher {
    final ViewTracker tracker;

    ActionDispatcher(ViewTracker tracker) {
        this.tracker = tracker;
    }

    public void dispatch(Object payload) {
        tracker.postUpdate();
    }
}
