/*
 * Registered through EventSource.addListener; receives named events with their kind and
 * attributes, and participation timestamps.
 */
package com.apptimize;

import java.util.Map;

/**
 * Observes events and participations.
 */
public interface EventObserver {
    void onEvent(String name, EventKey type, Map<String, Object> attributes);

    void onParticipation(long timestamp);
}
