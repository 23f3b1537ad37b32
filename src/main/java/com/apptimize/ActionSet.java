/*
 * Reads the targeting rules stored under the "actions" key of a JSON object and writes them back
 * under that same key through TargetingRuleList.
 */
package com.apptimize;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The targeting rules that decide whether the actions of a rule set, change set or key event run.
 */
public class ActionSet extends TargetingRuleList {
    static final String KEY = "actions";
    /**
     * Shared empty instance that fromJson returns whenever readRules yields null, so fromJson
     * never returns null.
     */
    public static final ActionSet DEFAULT = new ActionSet(Collections.<TargetingRule>emptyList());

    /**
     * Private, so the only ways to get an instance are fromJson and DEFAULT.
     */
    private ActionSet(List<TargetingRule> rules) {
        super(KEY, rules);
    }

    public static ActionSet fromJson(JSONObject json, SchedulerProvider schedulerProvider) throws JSONException {
        List<TargetingRule> rules = readRules(json, KEY, schedulerProvider);
        return rules == null ? DEFAULT : new ActionSet(rules);
    }

    public List<TargetingRule> getSpecs() {
        return getRules();
    }

    public void writeJson(JSONObject json) throws JSONException {
        writeTo(json);
    }
}
