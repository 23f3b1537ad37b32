/*
 * Supplies a rule value that is a fixed string whatever the evaluation context, and writes that
 * string to JSON under TargetingRule.exactKey().
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value of a targeting rule given literally.
 */
public class ExactSource extends ValueSource {
    private final String value;

    public ExactSource(String value) {
        this.value = value;
    }

    @Override
    public Object getValue(EvaluationContext state) {
        return value;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put(TargetingRule.exactKey(), value);
    }
}
