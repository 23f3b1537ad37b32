package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored default values of the SDK's local state, keyed by the app key they belong to.
 */
public class Defaults {
    static final String KEY_KEY = "key";
    static final String LOADED_KEY = "loaded";
    static final String VALUES_KEY = "values";

    public static final Defaults INITIAL = new Defaults(null, false, Collections.<String, Object>emptyMap());
    public static final Defaults RESET_STATE = new Defaults(null, true, Collections.<String, Object>emptyMap());
    public static final Defaults DEFAULT = INITIAL;

    final String key;
    final boolean loaded;
    final Map<String, Object> values;

    Defaults(String key, boolean loaded, Map<String, Object> values) {
        this.key = key;
        this.loaded = loaded;
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_KEY, key == null ? JSONObject.NULL : key);
        json.put(LOADED_KEY, loaded);
        json.put(VALUES_KEY, new JSONObject(values));
        return json;
    }

    public static Defaults fromJson(JSONObject json) throws JSONException {
        Map<String, Object> values = new HashMap<>();
        JSONObject valuesJson = json.optJSONObject(VALUES_KEY);
        if (valuesJson != null) {
            Iterator<String> keys = valuesJson.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                values.put(name, valuesJson.get(name));
            }
        }
        String key = json.isNull(KEY_KEY) ? null : json.optString(KEY_KEY, null);
        return new Defaults(key, json.optBoolean(LOADED_KEY, false), values);
    }
}
