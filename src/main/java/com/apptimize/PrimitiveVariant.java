/*
 * A variant that also keeps the raw value field of its JSON, which is null when the field is
 * absent.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A variant whose value is a boolean or a number. */
public class PrimitiveVariant extends Variant {
    private final Object value;

    protected PrimitiveVariant(JSONObject json) throws JSONException {
        super(json);
        this.value = json.opt(VALUE);
    }

    public Object getValue() {
        return value;
    }
}
