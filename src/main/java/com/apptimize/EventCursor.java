/*
 * Read access to a store: its events, the last event kept as config, and raw string values, with
 * default aliases for read and close.
 */
package com.apptimize;

import java.util.List;
import org.json.JSONObject;

/**
 * Reads a store: its events, the stamps of the last event and its key-values.
 */
public interface EventCursor {
    void clear();

    String getString(String key);

    void close();

    JSONObject getConfig();

    int getCount();

    List<JSONObject> readAll();

    /**
     * Same as getString.
     */
    default String read(String key) {
        return getString(key);
    }

    /**
     * Same as close.
     */
    default void finish() {
        close();
    }
}
