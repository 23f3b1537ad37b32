/*
 * Keeps the listeners registered for dashboard events in a copy-on-write list, so adding one from
 * any thread never disturbs a thread that is iterating the list.
 */
package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands dashboard events for the views to its listeners.
 */
class EventHub {
    private final UiThreadExecutor executor;
    private final SdkCore context;
    private final List<EventHubListener> listeners = new CopyOnWriteArrayList<>();

    EventHub(UiThreadExecutor executor, SdkCore context) {
        this.executor = executor;
        this.context = context;
    }

    void addListener(EventHubListener listener) {
        listeners.add(listener);
    }
}
