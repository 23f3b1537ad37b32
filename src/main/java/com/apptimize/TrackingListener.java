/*
 * Adapts event callbacks to the experiment manager. Each event goes to track with its name, key
 * and attributes, and a participation schedules an upload.
 */
package com.apptimize;

import java.util.Map;

/** Records the events of an {@link EventSource} with the experiment manager. */
class TrackingListener implements EventObserver {
    final ExperimentManager manager;

    TrackingListener(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(String name, EventKey type, Map<String, Object> attributes) {
        manager.track(name, type, attributes);
    }

    @Override
    public void onParticipation(long timestamp) {
        manager.scheduleUpload();
    }
}
