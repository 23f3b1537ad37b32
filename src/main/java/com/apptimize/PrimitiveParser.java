/*
 * A JSON-backed record holding a boolean or number value; it reports its kind as the value's
 * simple class name and adds the value to the JSON its parent writes.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A code block or variable whose value is a boolean or a number. */
public class PrimitiveParser extends JsonValueRecord {
    private final Object value;

    public PrimitiveParser(String key, Object value, boolean flagged, FilterSet filters, ActionSet actions) {
        super(key, flagged, filters, actions);
        this.value = value;
    }

    @Override
    public String getKind() {
        // A null value reports the kind "null"; an Integer value, for example, reports "Integer".
        return value == null ? "null" : value.getClass().getSimpleName();
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put(VALUE, value);
    }
}
