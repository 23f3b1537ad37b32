/*
 * An immutable snapshot of results: entries keyed by variant id, an ordered list of bindings, and
 * a version number. serialize writes it to JSON and fromJson reads that JSON back, using a
 * SchedulerProvider to rebuild each value. Several getters are alternative names that return the
 * same collections.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The results of the loaded code blocks: the entries by variant id, the bindings (entries kept
 * from before) and the version of this state.
 */
public class ResultsSnapshot {
    static final String ENTRIES = "entries";
    static final String BINDINGS = "bindings";
    static final String VERSION = "version";

    private final Map<Long, Value> entries;
    private final List<Value> bindings;
    private final long version;

    public ResultsSnapshot() {
        this(new HashMap<Long, Value>(), new ArrayList<Value>(), 0L);
    }

    public ResultsSnapshot(Map<Long, Value> entries, List<Value> bindings, long version) {
        // The constructor copies the given map and list and wraps the copies as read-only, so
        // later changes to the caller's collections do not reach the snapshot.
        this.entries = Collections.unmodifiableMap(new HashMap<Long, Value>(entries));
        this.bindings = Collections.unmodifiableList(new ArrayList<Value>(bindings));
        this.version = version;
    }

    public Map<Long, Value> getEntries() {
        return entries;
    }

    /**
     * getValues and getMetrics return the same read-only entries map as getEntries.
     */
    public Map<Long, Value> getValues() {
        return getEntries();
    }

    public Map<Long, Value> getMetrics() {
        return getEntries();
    }

    public List<Value> getBindings() {
        return bindings;
    }

    public List<Value> getRecords() {
        return getBindings();
    }

    public List<Value> getParticipations() {
        return getBindings();
    }

    public long getVersion() {
        return version;
    }

    public long getIndex() {
        return getVersion();
    }

    public JSONObject serialize() throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject entriesJson = new JSONObject();
        for (Map.Entry<Long, Value> entry : entries.entrySet()) {
            // Ids are written as decimal strings, since JSON keys are strings; for example, entry
            // 7 with version 3 gives {"entries":{"7":…},"bindings":[…],"version":3}. Entry order
            // follows the HashMap, while binding order is kept.
            entriesJson.put(String.valueOf(entry.getKey()), entry.getValue().toJson());
        }
        json.put(ENTRIES, entriesJson);
        JSONArray bindingsJson = new JSONArray();
        for (Value value : bindings) {
            bindingsJson.put(value.toJson());
        }
        json.put(BINDINGS, bindingsJson);
        json.put(VERSION, version);
        return json;
    }

    /** Reads results written by {@link #serialize()}; unreadable results are a {@link ParseException}. */
    public static ResultsSnapshot fromJson(JSONObject json, SchedulerProvider context) {
        try {
            SchedulerProvider provider = context;
            Map<Long, Value> entries = new HashMap<Long, Value>();
            JSONObject entriesJson = json.optJSONObject(ENTRIES);
            if (entriesJson != null) {
                Iterator<String> keys = entriesJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each key is read back with Long.valueOf, so it must be the decimal form that
                    // serialize wrote. Each value must be a JSON object, or getJSONObject throws.
                    entries.put(Long.valueOf(key), Value.fromJson(entriesJson.getJSONObject(key), provider));
                }
            }
            List<Value> bindings = new ArrayList<Value>();
            JSONArray bindingsJson = json.optJSONArray(BINDINGS);
            // A missing or non-array bindings field gives an empty list, and a missing entries
            // object gives an empty map.
            for (int i = 0; bindingsJson != null && i < bindingsJson.length(); i++) {
                bindings.add(Value.fromJson(bindingsJson.getJSONObject(i), provider));
            }
            // A missing version defaults to 0, the same as a new empty snapshot.
            return new ResultsSnapshot(entries, bindings, json.optLong(VERSION, 0L));
        } catch (JSONException e) {
            // Any JSONException, such as an entry that is not an object, is rethrown as a
            // ParseException carrying the cause.
            throw new ParseException(e.getMessage(), e);
        }
    }
}
