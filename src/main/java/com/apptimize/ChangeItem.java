/*
 * Parses one change from JSON: type "hex" yields a HexChange and any other type a TextChange;
 * subclasses write themselves back to JSON.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One change of a change set: a text change or a hex-encoded rule change.
 */
public abstract class ChangeItem {
    static final String TYPE_KEY = "type";
    static final String VALUE_KEY = "value";
    static final String HEX_TYPE = "hex";

    public static ChangeItem fromJson(JSONObject json) throws JSONException, InvalidConfigException {
        // optString gives an empty string when the type is missing, so an untyped change is read
        // as text; a missing value throws.
        String type = json.optString(TYPE_KEY);
        String value = json.getString(VALUE_KEY);
        if (HEX_TYPE.equals(type)) {
            return new HexChange(value);
        }
        return new TextChange(value);
    }

    public abstract JSONObject toJson() throws JSONException;
}
