/*
 * Converts flags between JSON and objects: parse reads a required variants array, turning each
 * element's map into a Variant, and an optional actions array of ActionRecords; toJson writes both
 * back and always includes an actions array. collectNodes flattens the actions of many flags into
 * one list.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change to apply to the views: the path of variants that selects the views and the actions to
 * apply to them.
 */
public class Flag {
    static final String VARIANTS_KEY = "variants";
    static final String ACTIONS_KEY = "actions";
    static boolean enabled;

    final List<Variant> variants;
    final List<ActionRecord> actions;

    Flag(List<Variant> variants, List<ActionRecord> actions) {
        // Wraps the lists without copying them, so a later change to the caller's lists shows
        // through this flag.
        this.variants = Collections.unmodifiableList(variants);
        this.actions = Collections.unmodifiableList(actions);
    }

    static Flag parse(JSONObject json) throws JSONException {
        List<Variant> variants = new ArrayList<>();
        // getJSONArray throws when variants is missing, so such a flag fails to parse, while a
        // missing actions array only means no actions.
        JSONArray variantsJson = json.getJSONArray(VARIANTS_KEY);
        for (int i = 0; i < variantsJson.length(); i++) {
            variants.add(new Variant(JsonUtil.toMap(variantsJson.getJSONObject(i))));
        }
        List<ActionRecord> actions = new ArrayList<>();
        JSONArray actionsJson = json.optJSONArray(ACTIONS_KEY);
        if (actionsJson != null) {
            for (int i = 0; i < actionsJson.length(); i++) {
                actions.add(new ActionRecord(actionsJson.getJSONObject(i)));
            }
        }
        return new Flag(variants, actions);
    }

    public static List<Flag> parseList(JSONArray array) throws JSONException {
        List<Flag> flags = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // One bad element throws and no partial list is returned.
            flags.add(parse(array.getJSONObject(i)));
        }
        return flags;
    }

    public static List<Flag> fromJson(JSONArray array) throws JSONException {
        // Gives the same result as parseList.
        return parseList(array);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(VARIANTS_KEY, PropertyMap.toJsonArray(variants));
        JSONArray actionsJson = new JSONArray();
        for (ActionRecord action : actions) {
            // Writes each action's stored payload rather than serializing the record again.
            actionsJson.put(action.getPayload());
        }
        // An empty action list still writes an empty array, which parse reads back as no actions.
        json.put(ACTIONS_KEY, actionsJson);
        return json;
    }

    public static JSONArray toJson(List<Flag> flags) throws JSONException {
        JSONArray array = new JSONArray();
        for (Flag flag : flags) {
            array.put(flag.toJson());
        }
        return array;
    }

    /** The actions of all the flags. */
    public static List<FlagNode> collectNodes(List<Flag> flags) {
        List<FlagNode> nodes = new ArrayList<>();
        for (Flag flag : flags) {
            // Compiles because ActionRecord is a FlagNode; the order follows the flags, then each
            // flag's actions.
            nodes.addAll(flag.actions);
        }
        return nodes;
    }
}
