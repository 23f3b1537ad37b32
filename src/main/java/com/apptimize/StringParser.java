/*
 * A string-valued record: getKind reports the simple name of String, and writeJson adds the value
 * to the fields the parent writes.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A code block or variable whose value is a string. */
public class StringParser extends JsonValueRecord {
    private final String value;

    public StringParser(String key, String value, boolean flagged, FilterSet filters, ActionSet actions) {
        super(key, flagged, filters, actions);
        this.value = value;
    }

    @Override
    public String getKind() {
        return String.class.getSimpleName();
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        // The parent writes its fields first, so a parent field stored under VALUE would be
        // overwritten by the string.
        super.writeJson(json);
        json.put(VALUE, value);
    }
}
