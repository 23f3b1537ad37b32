package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The targeting rules that decide whether the actions of a rule set, change set or key event run.
 */
public class ActionSet {
    static final String KEY = "actions";
    public static final ActionSet DEFAULT = new ActionSet(Collections.<TargetingRule>emptyList());

    private final List<TargetingRule> rules;

    private ActionSet(List<TargetingRule> rules) {
        this.rules = Collections.unmodifiableList(rules);
    }

    public static ActionSet fromJson(JSONObject json, SchedulerProvider schedulerProvider) throws JSONException {
        JSONArray array = json.optJSONArray(KEY);
        if (array == null) {
            return DEFAULT;
        }
        List<TargetingRule> rules = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rules.add(TargetingRule.fromJSON(array.getJSONObject(i), schedulerProvider));
        }
        return new ActionSet(rules);
    }

    public List<TargetingRule> getRules() {
        return rules;
    }

    public List<TargetingRule> getSpecs() {
        return rules;
    }

    public void writeTo(JSONObject json) throws JSONException {
        if (rules.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (TargetingRule rule : rules) {
            array.put(rule.toJSON());
        }
        json.put(KEY, array);
    }

    public void writeJson(JSONObject json) throws JSONException {
        writeTo(json);
    }
}
