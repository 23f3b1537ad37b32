/*
 * One code block of a variant, read from and written back to JSON. fromJson reads the optional
 * conditions array, the filters and actions, and the scalar fields; toJson writes them back. As a
 * targeting node, its children are its conditions, and matches lets the visiting config decide
 * through Task.visitTrigger.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A code block of a variant: its key and name, and the conditions (values) it sets. */
public class TriggerEntry implements Targetable {
    static final String VARIANT_ID = "variantId";
    static final String EXPIRY = "expiry";
    static final String NAME = "name";
    static final String KEY = "key";
    static final String CONDITIONS = "conditions";

    private final FilterSet filters;
    private final ActionSet actions;
    private final long variantId;
    private final Long expiry;
    private final String name;
    private final String key;
    private final List<Parser> conditions;
    private final Map<String, Object> attributes;

    public TriggerEntry(FilterSet filters, ActionSet actions, long variantId, Long expiry, String name, String key,
                        List<Parser> conditions, Map<String, Object> attributes) {
        this.filters = filters;
        this.actions = actions;
        this.variantId = variantId;
        this.expiry = expiry;
        this.name = name;
        this.key = key;
        // Copied and made read-only, so later changes to the caller's list do not reach this
        // entry.
        this.conditions = Collections.unmodifiableList(new ArrayList<Parser>(conditions));
        this.attributes = attributes;
    }

    public static TriggerEntry fromJson(JSONObject json, SchedulerProvider provider) throws JSONException {
        List<Parser> conditions = new ArrayList<Parser>();
        JSONArray array = json.optJSONArray(CONDITIONS);
        for (int i = 0; array != null && i < array.length(); i++) {
            conditions.add(Parser.fromJson(array.getJSONObject(i), provider));
        }
        // Expiry stays null when its key is absent, so it can be told apart from 0. variantId
        // instead defaults to 0 and name to null, while a missing key makes getString throw
        // JSONException.
        Long expiry = json.has(EXPIRY) ? Long.valueOf(json.getLong(EXPIRY)) : null;
        return new TriggerEntry(FilterSet.fromJson(json, provider), ActionSet.fromJson(json, provider),
                json.optLong(VARIANT_ID, 0L), expiry, json.optString(NAME, null), json.getString(KEY), conditions, null);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        filters.writeTo(json);
        actions.writeTo(json);
        json.put(VARIANT_ID, variantId);
        // Optional fields are written only when set, so reading back gives null again. variantId
        // is always written, so an absent one returns as 0.
        if (expiry != null) {
            json.put(EXPIRY, expiry.longValue());
        }
        if (name != null) {
            json.put(NAME, name);
        }
        json.put(KEY, key);
        JSONArray array = new JSONArray();
        for (Parser condition : conditions) {
            array.put(condition.toJson());
        }
        // The conditions array is written even when empty; fromJson reads an empty array as no
        // conditions.
        json.put(CONDITIONS, array);
        return json;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public long getVariantId() {
        return variantId;
    }

    public Long getExpiry() {
        return expiry;
    }

    /**
     * These overrides close the Targetable rings: getItems yields these conditions, and getSpecs
     * and getRules yield the action rules.
     */
    @Override
    public List<Parser> getConditions() {
        return conditions;
    }

    @Override
    public List<TargetingRule> getFilters() {
        return filters.getRules();
    }

    @Override
    public List<TargetingRule> getActions() {
        return actions.getRules();
    }

    @Override
    public boolean matches(Config config) {
        // The entry has no test of its own; the answer comes entirely from the visitor.
        return Task.visitTrigger(config, this);
    }

    @Override
    public List<? extends TargetingNode> getChildren() {
        // Walkers descend into the Parser conditions only; filters and actions are not children.
        return conditions;
    }
}
