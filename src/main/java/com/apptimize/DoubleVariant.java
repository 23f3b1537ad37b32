/*
 * A variant read from JSON that holds a Double value, or null when none is present.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A variant whose value is a double. */
public class DoubleVariant extends Variant {
    private final Double value;

    protected DoubleVariant(JSONObject json) throws JSONException {
        super(json);
        // A missing or null VALUE gives null; a value that getDouble cannot read throws
        // JSONException.
        this.value = json.isNull(VALUE) ? null : Double.valueOf(json.getDouble(VALUE));
    }

    public Double getValue() {
        return value;
    }
}
