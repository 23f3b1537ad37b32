/*
 * Pairs an unmodifiable list of targeting rules with the JSON key they live under. The static
 * readers turn a JSON array into TargetingRule objects element by element, and writeTo puts them
 * back under the same key.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Targeting rules kept under one JSON key: the base of ActionSet and FilterSet.
 */
abstract class TargetingRuleList {
    private final String key;
    private final List<TargetingRule> rules;

    TargetingRuleList(String key, List<TargetingRule> rules) {
        this.key = key;
        // The list is wrapped, not copied, so it cannot be changed through getRules but still
        // reflects later changes to the list passed in.
        this.rules = Collections.unmodifiableList(rules);
    }

    /** The rules under the key, or null when the JSON has none there. */
    static List<TargetingRule> readRules(JSONObject json, String key, SchedulerProvider schedulerProvider) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        // Keeps absent and empty apart: a missing key or a non-array value gives null, while an
        // empty array gives an empty list.
        return array == null ? null : readRules(array, schedulerProvider);
    }

    /** The rules of the array; none when there is no array. */
    static List<TargetingRule> readRules(JSONArray array, SchedulerProvider schedulerProvider) throws JSONException {
        List<TargetingRule> rules = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            rules.add(TargetingRule.fromJSON(array.getJSONObject(i), schedulerProvider));
        }
        return rules;
    }

    public List<TargetingRule> getRules() {
        return rules;
    }

    public void writeTo(JSONObject json) throws JSONException {
        // An empty list writes no key, so reading the result back returns null rather than an
        // empty list.
        if (rules.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (TargetingRule rule : rules) {
            array.put(rule.toJSON());
        }
        json.put(key, array);
    }
}
