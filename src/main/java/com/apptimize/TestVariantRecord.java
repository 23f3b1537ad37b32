/*
 * A variant whose value is a method name. It reports the kind test and adds the name to the JSON
 * its parent writes.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** The variant of a code-block test: the name of the test method to run. */
public class TestVariantRecord extends JsonValueRecord {
    static final String KIND = "test";

    private final String methodName;

    public TestVariantRecord(String key, String methodName, boolean flagged, FilterSet filters, ActionSet actions) {
        super(key, flagged, filters, actions);
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    @Override
    public String getKind() {
        return KIND;
    }

    @Override
    public Object getValue() {
        return methodName;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        super.writeJson(json);
        // A null name leaves the method key out instead of writing a null.
        if (methodName != null) {
            json.put(METHOD, methodName);
        }
    }
}
