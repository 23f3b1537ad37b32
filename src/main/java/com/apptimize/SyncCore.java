/*
 * Supplies the sync pipeline's hooks. The listener is ignored, payloads run on a queue executor
 * over the SDK's queue, the configuration comes from the core's current settings, and the source
 * list is empty.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The config source of the SDK. The experiment server is a stand-in in this build: nothing is
 * fetched and no session arrives, so it keeps no listener and lists no sources.
 */
class SyncCore extends LogTags {
    final EventStoreProvider store;
    final SdkCore core;
    final ApiClient apiClient;
    final UiThreadExecutor uiExecutor;
    final EventType queue;

    SyncCore(EventStoreProvider store, SdkCore core, ApiClient apiClient, UiThreadExecutor uiExecutor, EventType queue) {
        this.store = store;
        this.core = core;
        this.apiClient = apiClient;
        this.uiExecutor = uiExecutor;
        this.queue = queue;
    }

    @Override
    void setListener(PipelineListener listener) {
    }

    /** Applies payloads on the SDK's queue, in order. */
    @Override
    TaskExecutor getUpdateHandler() {
        // Each call creates a new QueueExecutor over the same queue, so handlers from separate
        // calls share the queue but not the executor.
        final QueueExecutor executor = new QueueExecutor(queue);
        return new TaskExecutor() {
            @Override
            public void execute(Payload task, Runnable code) {
                executor.execute(code);
            }

            @Override
            public void executeTimed(Payload task, Runnable code) {
                // The timed path runs the code exactly like the untimed one: the payload is
                // ignored and no time is measured.
                executor.execute(code);
            }
        };
    }

    @Override
    SyncConfig getConfiguration() {
        // A new SyncConfig on each call, reading the settings from the core each time.
        return new SyncConfig(core.getSettings());
    }

    /** No source delivers sessions here, so there are none to list. */
    @Override
    Map<String, Set<String>> getSources() {
        // A fresh mutable map each time, so a caller may add to it without affecting later calls.
        return new HashMap<String, Set<String>>();
    }
}
