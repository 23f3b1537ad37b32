/*
 * Holds an immutable map of named boolean flags. It round-trips through JSON via JsonUtil.toMap
 * and the JSONObject map constructor.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlagSet {

    private Map<String, Boolean> values;

    public FlagSet() {
        values = Collections.emptyMap();
    }

    public JSONObject toJson(){
        return new JSONObject(values);
    }

    public static FlagSet fromJson(JSONObject json) {
        return new FlagSet(JsonUtil.toMap(json, Boolean.class));
    }

    public FlagSet(Map<String, Boolean> map) {
        // Copies the map, then wraps it, so later edits to the caller's map don't show and
        // getValues can't be modified. A null map throws here.
        values = Collections.unmodifiableMap( new HashMap<String, Boolean>(map));
    }

    public Map<String, Boolean> getValues() {
        return values;
    }
}
