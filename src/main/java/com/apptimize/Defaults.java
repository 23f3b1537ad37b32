/*
 * Immutable fetch settings received from the server, tagged with the app key they belong to.
 * Instances round-trip through toJson and fromJson; missing fields on reading fall back to empty
 * lists, null keys and the default intervals. INITIAL and RESET_STATE are the starting points, and
 * DefaultsBuilder derives new instances from an existing one. Every list is copied and made
 * unmodifiable, so an instance never changes after construction.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fetch settings the server gives the SDK, kept for the app key they belong to: the endpoints
 * to fetch sessions from (on the first fetch, with a cached session, in multi-fetch mode, and
 * otherwise), the variant key, and the poll intervals in the foreground and background.
 */
public class Defaults {
    static final String KEY_KEY = "key";
    static final String LOADED_KEY = "loaded";
    static final String ENDPOINTS_KEY = "endpoints";
    static final String FIRST_FETCH_KEY = "firstFetchEndpoints";
    static final String CACHED_FETCH_KEY = "cachedFetchEndpoints";
    static final String MULTI_FETCH_KEY = "multiFetchEndpoints";
    static final String VARIANT_KEY_KEY = "variantKey";
    static final String FOREGROUND_KEY = "foregroundInterval";
    static final String BACKGROUND_KEY = "backgroundInterval";

    /** The poll intervals until the server sends its own. */
    static final long FOREGROUND_INTERVAL = 15 * 60 * 1000L;
    /**
     * The foreground interval is 15 × 60 × 1000 = 900000 ms (15 minutes), and this background one
     * is 60 × 60 × 1000 = 3600000 ms (1 hour).
     */
    static final long BACKGROUND_INTERVAL = 60 * 60 * 1000L;

    /**
     * INITIAL and RESET_STATE differ only in loaded: false here, true for RESET_STATE.
     */
    public static final Defaults INITIAL = new Defaults(null, false, Collections.<String>emptyList(), Collections.<String>emptyList(),
            Collections.<String>emptyList(), Collections.<String>emptyList(), null, FOREGROUND_INTERVAL, BACKGROUND_INTERVAL);
    public static final Defaults RESET_STATE = new Defaults(null, true, Collections.<String>emptyList(), Collections.<String>emptyList(),
            Collections.<String>emptyList(), Collections.<String>emptyList(), null, FOREGROUND_INTERVAL, BACKGROUND_INTERVAL);
    /**
     * The same instance as INITIAL, not a copy.
     */
    public static final Defaults DEFAULT = INITIAL;

    final String key;
    final boolean loaded;
    final List<String> endpoints;
    final List<String> firstFetchEndpoints;
    final List<String> cachedFetchEndpoints;
    final List<String> multiFetchEndpoints;
    final String variantKey;
    final long foregroundInterval;
    final long backgroundInterval;

    Defaults(String key, boolean loaded, List<String> endpoints, List<String> firstFetchEndpoints,
             List<String> cachedFetchEndpoints, List<String> multiFetchEndpoints, String variantKey,
             long foregroundInterval, long backgroundInterval) {
        this.key = key;
        this.loaded = loaded;
        // Each list is copied before wrapping, so later changes to the caller's list do not show
        // here; a null list makes the ArrayList copy throw NullPointerException.
        this.endpoints = Collections.unmodifiableList(new ArrayList<>(endpoints));
        this.firstFetchEndpoints = Collections.unmodifiableList(new ArrayList<>(firstFetchEndpoints));
        this.cachedFetchEndpoints = Collections.unmodifiableList(new ArrayList<>(cachedFetchEndpoints));
        this.multiFetchEndpoints = Collections.unmodifiableList(new ArrayList<>(multiFetchEndpoints));
        this.variantKey = variantKey;
        this.foregroundInterval = foregroundInterval;
        this.backgroundInterval = backgroundInterval;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<String> getEndpoints() {
        return endpoints;
    }

    public List<String> getFirstFetchEndpoints() {
        return firstFetchEndpoints;
    }

    public List<String> getCachedFetchEndpoints() {
        return cachedFetchEndpoints;
    }

    public List<String> getMultiFetchEndpoints() {
        return multiFetchEndpoints;
    }

    public String getVariantKey() {
        return variantKey;
    }

    public long getForegroundInterval() {
        return foregroundInterval;
    }

    public long getBackgroundInterval() {
        return backgroundInterval;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Null fields are written as JSONObject.NULL so every key is present in the output.
        json.put(KEY_KEY, key == null ? JSONObject.NULL : key);
        json.put(LOADED_KEY, loaded);
        json.put(ENDPOINTS_KEY, new JSONArray(endpoints));
        json.put(FIRST_FETCH_KEY, new JSONArray(firstFetchEndpoints));
        json.put(CACHED_FETCH_KEY, new JSONArray(cachedFetchEndpoints));
        json.put(MULTI_FETCH_KEY, new JSONArray(multiFetchEndpoints));
        json.put(VARIANT_KEY_KEY, variantKey == null ? JSONObject.NULL : variantKey);
        json.put(FOREGROUND_KEY, foregroundInterval);
        json.put(BACKGROUND_KEY, backgroundInterval);
        return json;
    }

    public static Defaults fromJson(JSONObject json) throws JSONException {
        // isNull is true for both a missing key and an explicit null. loaded defaults to true when
        // absent. For example {"key":"k"} gives key "k", loaded true, four empty lists, a null
        // variant key and intervals of 900000 and 3600000.
        return new Defaults(
                json.isNull(KEY_KEY) ? null : json.optString(KEY_KEY, null),
                json.optBoolean(LOADED_KEY, true),
                readList(json, ENDPOINTS_KEY),
                readList(json, FIRST_FETCH_KEY),
                readList(json, CACHED_FETCH_KEY),
                readList(json, MULTI_FETCH_KEY),
                json.isNull(VARIANT_KEY_KEY) ? null : json.optString(VARIANT_KEY_KEY, null),
                json.optLong(FOREGROUND_KEY, FOREGROUND_INTERVAL),
                json.optLong(BACKGROUND_KEY, BACKGROUND_INTERVAL));
    }

    private static List<String> readList(JSONObject json, String key) throws JSONException {
        List<String> result = new ArrayList<>();
        // optJSONArray yields null for a missing or non-array value, which gives an empty list
        // rather than an error.
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An element that getString cannot read throws JSONException out of fromJson.
                result.add(array.getString(i));
            }
        }
        return result;
    }
}
