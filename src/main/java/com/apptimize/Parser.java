/*
 * Base of the leaves of a change set: it holds their filters and actions, writes their JSON and
 * reads them back. toJson writes the filters, actions and kind before handing the object to the
 * subclass's writeJson, and create picks the concrete leaf from the type field and the JSON type
 * of the value. The static helpers build and split dotted names.
 */
package com.apptimize;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A leaf of the targeting tree: a code block, variable or test of a variant, with the filters that
 * decide whether it applies and the actions it carries.
 */
public abstract class Parser implements Targetable {
    static final String TYPE = "type";
    static final String VALUE = "value";
    static final String METHOD = "method";
    static final String SEPARATOR = ".";

    protected final FilterSet filters;
    protected final ActionSet actions;

    protected Parser(FilterSet filters, ActionSet actions) {
        // Missing sets fall back to the defaults, so the fields are never null and later calls
        // need no null checks.
        this.filters = filters == null ? FilterSet.DEFAULT : filters;
        this.actions = actions == null ? ActionSet.DEFAULT : actions;
    }

    /** The kind of this leaf, written to and read from its JSON. */
    public abstract String getKind();

    public String getType() {
        return getKind();
    }

    protected abstract void writeJson(JSONObject json) throws JSONException;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        filters.writeTo(json);
        actions.writeTo(json);
        // The kind is written after the filters and actions, and the subclass writes last, so a
        // key the subclass puts overwrites any earlier key with the same name.
        json.put(TYPE, getKind());
        writeJson(json);
        return json;
    }

    @Override
    public List<TargetingRule> getConditions() {
        return filters.getRules();
    }

    @Override
    public List<TargetingRule> getRules() {
        return actions.getRules();
    }

    @Override
    public boolean matches(Config config) {
        return true;
    }

    @Override
    public List<TargetingNode> getChildren() {
        return Collections.emptyList();
    }

    /** "scope.name" or "prefix.scope.name": the full name of a code block. */
    static String joinName(String prefix, String scope, String name) {
        // A null or empty prefix or scope is left out together with its separator. Examples:
        // ("a","b","c") gives "a.b.c", (null,"","c") gives "c", and a null name is appended as the
        // text "null".
        StringBuilder result = new StringBuilder();
        if (prefix != null && prefix.length() > 0) {
            result.append(prefix).append(SEPARATOR);
        }
        if (scope != null && scope.length() > 0) {
            result.append(scope).append(SEPARATOR);
        }
        return result.append(name).toString();
    }

    static String formatDescription(String kind, String scope, String key) {
        return joinName(kind, scope, key);
    }

    /** The name of a code block without its prefix and scope. */
    static String displayName(String fullName) {
        if (fullName == null) {
            return null;
        }
        // Keeps the text after the last dot: "a.b.c" gives "c", "c" gives "c", and "a." gives an
        // empty string.
        int at = fullName.lastIndexOf(SEPARATOR);
        return at < 0 ? fullName : fullName.substring(at + 1);
    }

    public static Parser fromJson(JSONObject json, SchedulerProvider schedulerProvider) throws JSONException {
        // The filters and actions are read from the same object as the leaf's own keys.
        return create(json, FilterSet.fromJson(json, schedulerProvider), ActionSet.fromJson(json, schedulerProvider));
    }

    /** Reads a stored leaf; its filters were applied when it was stored. */
    public static Parser parse(JSONObject json, SchedulerProvider context) throws JSONException {
        return create(json, FilterSet.DEFAULT, ActionSet.DEFAULT);
    }

    private static Parser create(JSONObject json, FilterSet filters, ActionSet actions) throws JSONException {
        // The key is required, and getString throws when it is missing; the flag is optional and
        // defaults to false.
        String key = json.getString(JsonValueRecord.keyLabel());
        boolean flagged = json.optBoolean(JsonValueRecord.flagLabel(), false);
        // A test-variant type wins over any value, and its method defaults to null when absent.
        if (TestVariantRecord.KIND.equals(json.optString(TYPE))) {
            return new TestVariantRecord(key, json.optString(METHOD, null), flagged, filters, actions);
        }
        // The JSON type of the value picks the class: a string makes a StringParser, and a boolean
        // or number makes a PrimitiveParser. A missing value or JSON null matches neither and ends
        // in a JSONException whose message is the type text, which is empty when there is no type.
        Object value = json.opt(VALUE);
        if (value instanceof String) {
            return new StringParser(key, (String) value, flagged, filters, actions);
        }
        if (value instanceof Boolean || value instanceof Number) {
            return new PrimitiveParser(key, value, flagged, filters, actions);
        }
        throw new JSONException(json.optString(TYPE));
    }
}
