/*
 * Reads the filter rules stored under the filters key; when no rule list comes back, it returns
 * the shared empty DEFAULT instead of a new object, so callers may get the same instance.
 */
package com.apptimize;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The targeting rules that filter who a rule set or key event applies to.
 */
public class FilterSet extends TargetingRuleList {
    static final String KEY = "filters";
    public static final FilterSet DEFAULT = new FilterSet(Collections.<TargetingRule>emptyList());

    private FilterSet(List<TargetingRule> rules) {
        super(KEY, rules);
    }

    public static FilterSet fromJson(JSONObject json, SchedulerProvider schedulerProvider) throws JSONException {
        List<TargetingRule> rules = readRules(json, KEY, schedulerProvider);
        return rules == null ? DEFAULT : new FilterSet(rules);
    }
}
