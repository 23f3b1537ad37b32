/*
 * Holds one text value and writes it as JSON.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A change item that sets a text. */
public class TextChange extends ChangeItem {
    private final String value;

    public TextChange(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // In org.json, putting a null value removes the key, so a null text yields an empty
        // object.
        json.put(VALUE_KEY, value);
        return json;
    }
}
