/*
 * When a screen's images finish loading, refreshes the tracked views only if the tracker's current
 * first id still equals the one captured when loading began, so a stale load does nothing.
 */
package com.apptimize;

import java.util.List;

/** Runs when the images of a screen's config are loaded: refreshes the views if the config still applies. */
class PreloadCallback implements Runnable {
    final ViewTracker tracker;
    final Integer configValue;
    final List<Flag> flags;

    PreloadCallback(ViewTracker tracker, Integer configValue, List<Flag> flags) {
        this.tracker = tracker;
        this.configValue = configValue;
        this.flags = flags;
    }

    @Override
    public void run() {
        Integer current = tracker.idGenerator.firstValue();
        if (configValue == null ? current == null : configValue.equals(current)) {
            tracker.postUpdate();
        }
    }
}
