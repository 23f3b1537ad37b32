/*
 * Declares the config source an experiment manager relies on; a subclass must supply the listener
 * hook, the executor that applies payloads, the sync configuration and a map from each source name
 * to a set of strings.
 */
package com.apptimize;

import java.util.Map;
import java.util.Set;

/**
 * The source of configs for the experiment manager (see {@link SyncCore}): it tells its listener
 * of new sessions, applies payloads through its update handler and names where configs come from.
 * Its {@link #FETCH} tag names the fetch in the log.
 */
abstract class LogTags {
    static final String FETCH = "Fetch";

    abstract void setListener(PipelineListener listener);

    abstract TaskExecutor getUpdateHandler();

    abstract SyncConfig getConfiguration();

    abstract Map<String, Set<String>> getSources();
}
