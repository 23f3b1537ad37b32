/*
 * Holds one configuration entry: its filters, targeting, name, optional expiry and child action
 * parsers. fromJson reads all of these from one JSON object, and the constructor pushes the expiry
 * down into every ActionRecord of every ActionListParser child, so those records share the entry's
 * expiry. toJson writes the fields back, leaving out a null expiry and an empty action list.
 * readArray and readArrayOrEmpty report which filter rules do or do not match a targeting context.
 * All JSON keys come from a string table built once in the static initializer.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentEntry implements ArrayDataSource, TargetingNode, Targetable {

    private FilterSet settings;
    private ActionSet targeting;
    private String name;
    private Long expiry;
    /**
     * Filled by fromJson from two JSON arrays in a fixed order.
     */
    private List<? extends Parser> actions;

    public ExperimentEntry(
            FilterSet settings,
            ActionSet targeting,
            String name,
            Long expiry,
            List<? extends Parser> actions) {

        this.settings = settings;
        this.targeting = targeting;
        this.name = name;
        this.expiry = expiry;
        this.actions = actions;

        // Only ActionListParser children carry records; each record gets the same expiry, which
        // may be null.
        for (Parser action : actions) {
            if (action instanceof ActionListParser) {
                for (ActionRecord record : ((ActionListParser) action)
                        .getActionList().records) {
                    record.setExpiry(expiry);
                }
            }
        }

    }

    public String getName() {
        return name;
    }

    public static ExperimentEntry fromJson(JSONObject json, SchedulerProvider schedulerProvider) throws JSONException {
        FilterSet conditions = FilterSet.fromJson(json, schedulerProvider);
        ActionSet targeting = ActionSet.fromJson(json, schedulerProvider);
        // optString gives an empty string for a missing key, so a missing or empty name falls back
        // to a table entry.
        final String keyName = json.optString(strings[2]);
        String name;
        if (keyName == null || "".equals(keyName)) {
            name = strings[1];
        } else {
            name = keyName;
        }
        // -1 marks a missing expiry and becomes null, so a stored expiry of exactly -1 also reads
        // back as none.
        Long expiry = json.optLong(strings[4], -1L);
        if (expiry == -1L) {
            expiry = null;
        }

        // Actions read under strings[3] come before those under strings[0], and the list keeps
        // that order.
        List<Parser> actions = new ArrayList<>();
        addActions(actions, json, strings[3], schedulerProvider);
        addActions(actions, json, strings[0], schedulerProvider);

        return new ExperimentEntry(
                conditions,
                targeting,
                name,
                expiry,
                actions
        );
    }

    private static void addActions(List<Parser> parsers, JSONObject json, String key, SchedulerProvider schedulerProvider) throws JSONException {

        // optJSONArray gives null for a missing or non-array value, which adds nothing; an element
        // that is not an object makes getJSONObject throw, and fromJson then fails as a whole.
        final JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                parsers.add(Parser.fromJson(array.getJSONObject(i), schedulerProvider));
            }
        }
    }

    @Override
    public JSONArray readArray(TargetingContext obj) {
        return TargetingRule.toObservedJSONArray(
                TargetingRule.matchingRules(getConditions(), obj), obj);
    }

    @Override
    public JSONArray readArrayOrEmpty(TargetingContext obj) {
        return TargetingRule.toObservedJSONArray(
                TargetingRule.nonMatchingRules(getConditions(), obj), obj);
    }

    public List<? extends Parser> getActions() {
        return actions;
    }

    @Override
    public List<TargetingRule> getConditions() {
        return settings.getRules();
    }

    @Override
    public List<TargetingRule> getRules() {
        return targeting.getRules();
    }

    @Override
    public Long latestId() {
        return expiry;
    }

    @Override
    public boolean matches(Config obj) {
        // Hands the decision to the config, which decides whether it accepts this entry.
        return obj.accepts(this);
    }

    @Override
    public List<Targetable> getChildren() {
        // Copies the actions, so callers get a snapshot that cannot change this entry's list.
        return Collections.unmodifiableList(new ArrayList<>(getActions()));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject output = new JSONObject();
        //merge in settings and targeting
        settings.writeTo(output);
        // Targeting is written into the same object after settings, so a key that both write ends
        // up with the targeting value.
        targeting.writeTo(output);
        // The name is written only when it differs from a table entry; a null name would make
        // equals throw.
        if (!name.equals(strings[5])) {
            output.put(strings[7], name);
        }
        if (expiry != null) {
            output.put(strings[8], expiry.longValue());
        }
        // An empty action list writes no array at all, which fromJson reads back as no actions.
        if (!actions.isEmpty()) {
            JSONArray ca = new JSONArray();
            for (Parser action : actions) {
                ca.put(action.toJson());
            }
            output.put(strings[6], ca);
        }
        return output;
    }


    /**
     * Set once by the static initializer below, before any method can read it.
     */
    private static final String[] strings;

    static {
        // Decode the obfuscated string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat; a character at index 7 uses the case-2 key.
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            for (int i = 0; i < data.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 86;
                        break;
                    default:
                        key = 51;
                        break;
                }
                data[i] = (char) (data[i] ^ key);
            }
            // intern makes equal entries share one String instance.
            decoded[n] = new String(data).intern();
        }
        strings = decoded;
    }

}
