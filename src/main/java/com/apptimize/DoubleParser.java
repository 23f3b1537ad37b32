/*
 * A keyed record holding a Double value that writes its base fields to JSON and then the value
 * under VALUE.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A code block or variable whose value is a double. */
public class DoubleParser extends JsonValueRecord {
    private final Double value;

    public DoubleParser(String key, Double value, boolean flagged, FilterSet filters, ActionSet actions) {
        super(key, flagged, filters, actions);
        this.value = value;
    }

    @Override
    public String getKind() {
        // The kind is the simple class name, "Double".
        return Double.class.getSimpleName();
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        // The base fields are written first, then the value.
        super.writeJson(json);
        // A null value leaves VALUE out, because JSONObject.put removes the key when given null.
        json.put(VALUE, value);
    }
}
