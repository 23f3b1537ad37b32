/*
 * A variant that reads an optional string value from its JSON.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A variant whose value is a string. */
public class StringVariant extends Variant {
    private final String value;

    protected StringVariant(JSONObject json) throws JSONException {
        super(json);
        // A missing key or a JSON null gives null; a present non-string value is read as its text
        // form.
        this.value = json.isNull(VALUE) ? null : json.optString(VALUE, null);
    }

    public String getValue() {
        return value;
    }
}
