/*
 * Base of the targeting-rule value sources, bound to Number as its binding type. Subclasses say
 * where the tested value comes from, whether it is a version, and how it is written back to the
 * rule's JSON. onMissingValue logs at debug level, and subclasses override it to add detail.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a value comes from: for a targeting rule, the value it tests (an attribute, a variable, a
 * version...); as a binding key, the numeric JSON type of a view property.
 */
public abstract class ValueSource extends BindingKeys<Number> {
    static final String TAG = ValueSource.class.getSimpleName();

    protected ValueSource() {
        super(Number.class);
    }

    /** The JSON type values of this source are read as. */
    public Class<Number> getSource() {
        // Returns the type fixed to Number.class by the constructor.
        return getType();
    }

    /** The value the targeting rule tests, or null when there is none. */
    public abstract Object getValue(EvaluationContext state);

    public void onMissingValue() {
        // By default only the subclass's simple name is logged.
        LogHelper.logDebugPlain(TAG, getClass().getSimpleName());
    }

    /** Whether the value is a version string (compared part by part). */
    public boolean isVersion(EvaluationContext state) {
        return false;
    }

    /** Writes this source into the rule's JSON. */
    public abstract void writeTo(JSONObject json) throws JSONException;
}
