/*
 * Fans out each named event, with its type and attributes, to every observer in the order they
 * were added; observers arrive through the EventSource interface.
 */
package com.apptimize;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The view tracker as a source of events for the dashboard sender. */
class SenderListener implements EventSource {
    final ViewTracker tracker;
    /**
     * Copy-on-write lets onEvent iterate a snapshot, so an observer added during dispatch is first
     * called on the next event; one added twice is called twice.
     */
    private final List<EventObserver> observers = new CopyOnWriteArrayList<EventObserver>();

    SenderListener(ViewTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public void addListener(EventObserver observer) {
        observers.add(observer);
    }

    void onEvent(String name, EventKey type, Map<String, Object> attributes) {
        for (EventObserver observer : observers) {
            observer.onEvent(name, type, attributes);
        }
    }
}
