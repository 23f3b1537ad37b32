/*
 * Collects the SDK's internal events with their data as Record objects in memory; the many report,
 * track and post overloads all end up in record. post with a queue instead runs work on one of the
 * SDK's queues. Subscribers are kept in a list, and hasPendingEvents tells whether any event has
 * been recorded.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the SDK's internal events and errors and hands them to the registered subscribers;
 * also runs posted work on the SDK's queues.
 */
public class EventDispatcher {
    static final String TAG = EventDispatcher.class.getSimpleName();
    /**
     * A global switch that also logs each recorded event.
     */
    static boolean verbose;

    /** One recorded event with its data. */
    public static class Record {
        public final Object event;
        public final Map<String, Object> data;

        Record(Object event, Map<String, Object> data) {
            this.event = event;
            this.data = data;
        }
    }

    private final List<Record> records = new ArrayList<>();
    /**
     * Copy-on-write, so register is safe to call while another thread iterates.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public long currentTime() {
        return System.currentTimeMillis();
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void post(EventType queue, Runnable runnable) {
        // Each call builds a new QueueExecutor for the given queue.
        new QueueExecutor(queue).execute(runnable);
    }

    /**
     * Despite its name, this overload only records the event, with empty data.
     */
    public void post(Object event) {
        record(event, Collections.<String, Object>emptyMap());
    }

    public void report(Object event) {
        record(event, Collections.<String, Object>emptyMap());
    }

    public void report(Object event, Map<String, Object> data) {
        record(event, data);
    }

    public void report(Object event, Exception exception) {
        // The exception's data is built by ErrorDataMap from this dispatcher and the exception.
        record(event, new ErrorDataMap(this, exception));
    }

    public void reportWithDetails(Object event, Map<String, Object> details) {
        record(event, details);
    }

    public void recordError(Object event, Exception exception) {
        record(event, new ErrorDataMap(this, exception));
    }

    public void record(Object event, String description) {
        record(event, new DescriptorMap(this, description));
    }

    public void track(Object event) {
        record(event, Collections.<String, Object>emptyMap());
    }

    public void track(Object event, Map<String, Object> data) {
        record(event, data);
    }

    public void reportEvent(Object event) {
        record(event, Collections.<String, Object>emptyMap());
    }

    public void reportCertificateEvent(Object event, Map<String, Object> certificate) {
        record(event, certificate);
    }

    public synchronized boolean hasPendingEvents() {
        // Nothing in this class removes records, so once anything is recorded this stays true.
        return !records.isEmpty();
    }

    private synchronized void record(Object event, Map<String, Object> data) {
        // The data is copied, so later changes to the caller's map do not affect the record; null
        // data throws NullPointerException.
        records.add(new Record(event, new HashMap<>(data)));
        // String.valueOf logs a null event as "null" instead of failing.
        if (verbose) {
            LogHelper.logDebugPlain(TAG, String.valueOf(event));
        }
    }
}
