package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A code block or variable whose value is an integer. */
public class IntegerParser extends JsonValueRecord {
    private final Integer value;

    public IntegerParser(String key, Integer value, boolean flagged, FilterSet filters, ActionSet actions) {
        super(key, flagged, filters, actions);
        this.value = value;
    }

    @Override
    public String getKind() {
        return Integer.class.getSimpleName();
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        json.put(VALUE, value);
    }
}
