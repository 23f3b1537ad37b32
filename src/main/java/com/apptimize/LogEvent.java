/*
 * Records a named event with the time at which it was built and a snapshot of its data, and writes
 * them as a JSON object under the name, time and data keys.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** An event written to the file log: its name, time and data. */
class LogEvent {
    static final String NAME = "name";
    static final String TIME = "time";
    static final String DATA = "data";

    private final String name;
    private final long time;
    private final Map<String, Object> data;

    LogEvent(String name, Map<String, Object> data) {
        this.name = name;
        // Wall-clock milliseconds at construction, not the time toJson is called.
        this.time = System.currentTimeMillis();
        // Copies the map so later changes by the caller leave the event alone; null data becomes
        // an empty map.
        this.data = data == null ? Collections.<String, Object>emptyMap() : new HashMap<String, Object>(data);
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(NAME, name);
        json.put(TIME, time);
        json.put(DATA, JsonUtil.toJsonObject(data));
        return json;
    }
}
