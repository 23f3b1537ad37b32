package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A variant whose value is an integer. */
public class IntegerVariant extends Variant {
    private final Integer value;

    protected IntegerVariant(JSONObject json) throws JSONException {
        super(json);
        this.value = json.isNull(VALUE) ? null : Integer.valueOf(json.getInt(VALUE));
    }

    public Integer getValue() {
        return value;
    }
}
