/*
 * The target of a configuration entry, a required user agent and a list of flags, read from and
 * written to JSON.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a configuration entry is for: the user agent it applies to and its flags.
 */
public class ConfigSource {
    static final String AGENT_KEY = "agent";
    static final String FLAGS_KEY = "flags";

    public final String agent;
    public final List<Flag> flags;

    ConfigSource(String agent, List<Flag> flags) {
        this.agent = agent;
        this.flags = flags;
    }

    public static ConfigSource fromJson(JSONObject json) throws JSONException {
        JSONArray flagsJson = json.optJSONArray(FLAGS_KEY);
        // A missing or non-array flags value becomes an empty mutable list; the agent is required,
        // and getString throws when it is absent.
        List<Flag> flags = flagsJson == null ? new ArrayList<Flag>() : Flag.parseList(flagsJson);
        return new ConfigSource(json.getString(AGENT_KEY), flags);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(AGENT_KEY, agent);
        json.put(FLAGS_KEY, Flag.toJson(flags));
        return json;
    }
}
