package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The targeting rules that filter who a rule set or key event applies to.
 */
public class FilterSet {
    static final String KEY = "filters";
    public static final FilterSet DEFAULT = new FilterSet(Collections.<TargetingRule>emptyList());

    private final List<TargetingRule> rules;

    private FilterSet(List<TargetingRule> rules) {
        this.rules = Collections.unmodifiableList(rules);
    }

    public static FilterSet fromJson(JSONObject json, SchedulerProvider schedulerProvider) throws JSONException {
        JSONArray array = json.optJSONArray(KEY);
        if (array == null) {
            return DEFAULT;
        }
        List<TargetingRule> rules = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rules.add(TargetingRule.fromJSON(array.getJSONObject(i), schedulerProvider));
        }
        return new FilterSet(rules);
    }

    public List<TargetingRule> getRules() {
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
}
