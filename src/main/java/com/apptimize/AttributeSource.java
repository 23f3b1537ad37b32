/*
 * A targeting-rule value read from one named user attribute of the evaluation context, and written
 * to JSON under the rule's attribute key.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value of a targeting rule taken from a user attribute.
 */
public class AttributeSource extends ValueSource {
    private final String attributeName;

    public AttributeSource(String attributeName) {
        this.attributeName = attributeName;
    }

    public static String getAttributeName(AttributeSource source) {
        return source.attributeName;
    }

    @Override
    public Object getValue(EvaluationContext state) {
        // Gives null when the user has no attribute of that name.
        return state.getUserData().getAttributes().get(attributeName);
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put(TargetingRule.attributeKey(), attributeName);
    }
}
