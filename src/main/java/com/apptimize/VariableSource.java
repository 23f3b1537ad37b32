/*
 * A value source that takes the value stored under its key in the evaluation state's lookup, and
 * writes that key into the rule's JSON.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** The value of a key looked up in the context (its URL parameters and attributes). */
class VariableSource extends ValueSource {
    private final String key;
    private final SchedulerProvider context;

    VariableSource(String key, SchedulerProvider context) {
        this.key = key;
        this.context = context;
    }

    @Override
    public Object getValue(EvaluationContext state) {
        LookupKey lookup = state.getLookup();
        // A key that is missing gives null, which the rule treats as no value.
        return lookup.containsKey(key) ? lookup.get(key) : null;
    }

    @Override
    public void onMissingValue() {
        // Logs the key instead of the class name, to show which variable was missing.
        LogHelper.logDebugPlain(TAG, key);
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put(TargetingRule.variableKey(), key);
    }
}
