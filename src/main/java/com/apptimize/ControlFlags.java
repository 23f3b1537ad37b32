/*
 * The base of built events and requests: it copies the stamps and attribute snapshot from its
 * builder when constructed, writes them to JSON with the subclass's name and version, and offers
 * static readers for stored JSON. The snapshot cannot change after construction.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A built event or request with its stamps: sequence number, times, clock offset and the
 * attribute snapshot (config) it was made with.
 */
public abstract class ControlFlags {
    static final String SEQUENCE_KEY = "sequence";
    static final String TIMESTAMP_KEY = "timestamp";
    static final String CLIENT_TIME_KEY = "clientTime";
    static final String ELAPSED_KEY = "elapsed";
    static final String CLOCK_OFFSET_KEY = "clockOffset";
    static final String CONFIG_KEY = "config";
    static final String NAME_KEY = "name";
    static final String TYPE_KEY = "type";
    static final String DETAILS_KEY = "details";

    static int flowFlag;
    static boolean active;

    final long sequence;
    final long timestamp;
    final long clientTime;
    final long elapsedTime;
    final long clockOffset;
    private final Map<String, Object> config;

    protected ControlFlags(Output<?, ?> builder) {
        this.sequence = builder.getSequence();
        this.timestamp = builder.getPrimaryValue();
        this.clientTime = builder.getClientTime();
        this.elapsedTime = builder.getSecondaryValue();
        this.clockOffset = builder.getClockOffset();
        Map<String, Object> token = builder.getToken();
        // The map is copied before wrapping, so later changes to the builder's map do not reach
        // this event; a null token becomes an empty map.
        this.config = token == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(new HashMap<>(token));
    }

    protected abstract String getName();

    protected abstract int getVersion();

    /**
     * The JSON type field holds the subclass's version.
     */
    public int getType() {
        return getVersion();
    }

    public Map<String, Object> getConfig() {
        return config;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(NAME_KEY, getName());
        json.put(TYPE_KEY, getType());
        json.put(SEQUENCE_KEY, sequence);
        json.put(TIMESTAMP_KEY, timestamp);
        json.put(CLIENT_TIME_KEY, clientTime);
        json.put(ELAPSED_KEY, elapsedTime);
        json.put(CLOCK_OFFSET_KEY, clockOffset);
        // A fresh JSONObject is built on each call, so the JSON never shares the stored map.
        json.put(CONFIG_KEY, new JSONObject(config));
        return json;
    }

    public static long readSequence(JSONObject json) throws JSONException {
        // getLong throws JSONException when the key is missing or not numeric.
        return json.getLong(SEQUENCE_KEY);
    }

    public static long readTimestamp(JSONObject json) throws JSONException {
        return json.getLong(TIMESTAMP_KEY);
    }

    public static Map<String, Object> readConfig(JSONObject json) throws JSONException {
        Map<String, Object> result = new HashMap<>();
        // A missing or non-object config yields an empty map rather than an error; the result is
        // always a new mutable map.
        JSONObject config = json.optJSONObject(CONFIG_KEY);
        if (config != null) {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, config.get(key));
            }
        }
        return result;
    }
}
