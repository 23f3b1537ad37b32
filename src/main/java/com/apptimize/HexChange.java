package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change given as hex-encoded bytes.
 */
public class HexChange extends ChangeItem {
    private final String value;

    public HexChange(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(TYPE_KEY, HEX_TYPE);
        json.put(VALUE_KEY, value);
        return json;
    }
}
