/*
 * A value source that always yields the same literal version string and marks it as a version for
 * comparison.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A version given literally; it is compared as a version. */
class VersionSource extends ValueSource {
    private final String version;

    VersionSource(String version) {
        this.version = version;
    }

    @Override
    public Object getValue(EvaluationContext state) {
        return version;
    }

    @Override
    public boolean isVersion(EvaluationContext state) {
        // Always true, so the rule compares the literal part by part instead of as plain text.
        return true;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put(TargetingRule.versionKey(), version);
    }
}
