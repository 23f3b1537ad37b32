/*
 * Edits made through add and deleteEvents are written by close; EventStore.flush calls close and
 * then always calls clear.
 */
package com.apptimize;

import java.util.List;
import org.json.JSONObject;

/**
 * Changes the events of a store; {@link #close()} writes the changes.
 */
public interface EventWriter {
    void add(JSONObject event);

    void deleteEvents(List<JSONObject> events);

    int getCount();

    void close();

    void clear();
}
