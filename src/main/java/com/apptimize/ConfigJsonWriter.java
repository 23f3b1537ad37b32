/*
 * The JSON object for one configuration entry: its target's JSON, its label and its value;
 * org.json omits the label or value when it is null.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of a configuration entry.
 */
class ConfigJsonWriter extends JSONObject {
    static final String TARGET_KEY = "target";
    static final String LABEL_KEY = "label";
    static final String VALUE_KEY = "value";

    ConfigJsonWriter(ConfigEntry entry) throws JSONException {
        put(TARGET_KEY, entry.target.toJson());
        put(LABEL_KEY, entry.label);
        put(VALUE_KEY, entry.value);
    }
}
