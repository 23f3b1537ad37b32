/*
 * Buffers events in memory and writes them to the provider's store in two phases: writeTo puts
 * each pending event's JSON into a writer and remembers which succeeded, and commit removes only
 * those. All methods lock the store, and after shutdown add ignores new events.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

/**
 * The events made since the last write, kept in memory until they are written to the store.
 */
public class EventStore {
    static final String TAG = EventStore.class.getSimpleName();

    private final EventStoreProvider provider;
    private final SdkCore core;
    private final EventType queue;
    private final List<ControlFlags> pending = new ArrayList<>();
    private final List<ControlFlags> writing = new ArrayList<>();
    private boolean shutdown;

    private EventStore(EventStoreProvider provider, SdkCore core, EventType queue) {
        this.provider = provider;
        this.core = core;
        this.queue = queue;
    }

    public static EventStore create(EventStoreProvider provider, SdkCore core, EventType queue) {
        return new EventStore(provider, core, queue);
    }

    public synchronized int size() {
        return pending.size();
    }

    public synchronized void add(ControlFlags event) {
        if (!shutdown) {
            pending.add(event);
        }
    }

    /** Adds the pending events to the writer; they stay pending until {@link #commit()}. */
    public synchronized void writeTo(EventWriter writer) {
        // Clears the previous attempt's list, so commit removes only events written by this call.
        writing.clear();
        for (ControlFlags event : pending) {
            try {
                writer.add(event.toJson());
                writing.add(event);
            } catch (JSONException e) {
                core.getMetrics().report(InternalEvent.JSON_ERROR, e);
            }
        }
    }

    public synchronized void commit() {
        // removeAll compares with equals; events added after writeTo stay pending.
        pending.removeAll(writing);
        writing.clear();
    }

    /** Writes the pending events to the store. */
    public synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        EventWriter writer = provider.getStore().openWriter();
        try {
            writeTo(writer);
            // If close throws, commit is skipped and every event stays pending for the next flush.
            writer.close();
            commit();
        } finally {
            writer.clear();
        }
    }

    public synchronized void shutdown() {
        flush();
        shutdown = true;
    }
}
