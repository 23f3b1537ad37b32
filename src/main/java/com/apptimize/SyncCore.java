package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The config source of the SDK. The experiment server is a stand-in in this build: nothing is
 * fetched and no session arrives, so it keeps no listener and lists no sources.
 */
class SyncCore extends LogTags {
    final EventStoreProvider store;
    final Context2 core;
    final ApiClient2 apiClient;
    final UiThreadExecutor uiExecutor;
    final EventType queue;
    private final Map<String, Set<String>> sources = new HashMap<String, Set<String>>();

    SyncCore(EventStoreProvider store, Context2 core, ApiClient2 apiClient, UiThreadExecutor uiExecutor, EventType queue) {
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
        final TaskExecutor2 executor = new TaskExecutor2(queue);
        return new TaskExecutor() {
            @Override
            public void execute(Payload task, Runnable code) {
                executor.execute(code);
            }

            @Override
            public void executeTimed(Payload task, Runnable code) {
                executor.execute(code);
            }
        };
    }

    @Override
    Config2 getConfiguration() {
        return new Config2(core.getSettings());
    }

    @Override
    synchronized Map<String, Set<String>> getSources() {
        Map<String, Set<String>> copy = new HashMap<String, Set<String>>();
        for (Map.Entry<String, Set<String>> entry : sources.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableSet(new HashSet<String>(entry.getValue())));
        }
        return copy;
    }
}
