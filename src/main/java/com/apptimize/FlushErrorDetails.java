/*
 * Builds a map for a report: the secondary store's key under key, and the exception message, which
 * may be null, under error.
 */
package com.apptimize;

import java.util.HashMap;

/** The details of a failed flush of a stored value, for a report. */
class FlushErrorDetails extends HashMap<String, Object> {
    static final String KEY_KEY = "key";
    static final String ERROR_KEY = "error";

    final StateRegistry registry;

    FlushErrorDetails(StateRegistry registry, ProviderHolder<?> holder, Exception exception) {
        this.registry = registry;
        put(KEY_KEY, holder.secondaryStore.getKey());
        put(ERROR_KEY, exception.getMessage());
    }
}
