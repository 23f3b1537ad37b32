/*
 * Produces a value by filling the placeholders of a stored pattern with the URL parameters of the
 * evaluation context, and writes that pattern back to JSON under the rule's pattern key.
 */
package com.apptimize;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A value made from a pattern with the context's URL parameters put in its placeholders. */
class PatternSource extends ValueSource {
    private final String pattern;

    PatternSource(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public Object getValue(EvaluationContext state) {
        // An encoding failure during substitution is logged with the pattern and gives null, so
        // callers must be ready for a missing value.
        try {
            Map<String, Object> parameters = state.getUrlParameters();
            return TargetingRule.substitute(pattern, parameters);
        } catch (java.io.UnsupportedEncodingException e) {
            LogHelper.logWarningPlainThrowable(TAG, pattern, e);
            return null;
        }
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put(TargetingRule.patternKey(), pattern);
    }
}
