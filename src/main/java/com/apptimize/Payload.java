/*
 * Holds the version, flag list and upload URLs of a config snapshot, read from or written to JSON
 * under the key names below. fromJson uses the kind field to choose which subtype parses the
 * object, so callers get a subtype back. The base constructors copy both lists into unmodifiable
 * lists, so later changes to the lists a caller passed in never reach a payload.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a config snapshot: its version, the flags (view changes) it carries and where its
 * results are uploaded. Sessions ({@link OwnerSession}) and loaded experiment lists
 * ({@link LoadedExperiments}) are payloads.
 */
public class Payload {
    static final String VERSION = "version";
    static final String FLAGS = "flags";
    static final String UPLOAD_URLS = "uploadUrls";
    static final String KIND = "kind";

    private final int version;
    private final List<Flag> flags;
    private final List<String> uploadUrls;

    public Payload() {
        this(0, Collections.<Flag>emptyList(), Collections.<String>emptyList());
    }

    protected Payload(int version, List<Flag> flags, List<String> uploadUrls) {
        this.version = version;
        this.flags = Collections.unmodifiableList(new ArrayList<Flag>(flags));
        this.uploadUrls = Collections.unmodifiableList(new ArrayList<String>(uploadUrls));
    }

    protected Payload(JSONObject json) throws JSONException {
        // Missing fields fall back to version 0, no flags and no upload URLs; errors from
        // Flag.parseList on a present flags array propagate as JSONException.
        this(json.optInt(VERSION, 0), readFlags(json), readStrings(json.optJSONArray(UPLOAD_URLS)));
    }

    private static List<Flag> readFlags(JSONObject json) throws JSONException {
        JSONArray array = json.optJSONArray(FLAGS);
        return array == null ? Collections.<Flag>emptyList() : Flag.parseList(array);
    }

    static List<String> readStrings(JSONArray array) {
        List<String> result = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // An entry that is not a string is stored in its string form rather than skipped,
                // so the list always has one element per array index.
                result.add(array.optString(i));
            }
        }
        return result;
    }

    /** Reads a payload written by {@link #toJson()}. */
    public static Payload fromJson(JSONObject json, SchedulerProvider context) throws JSONException {
        // An object with no kind field is read as an owner session; only the loaded-experiments
        // kind value selects the other parser. For example, {"version":3} goes to
        // OwnerSession.fromJson.
        String kind = json.optString(KIND, OwnerSession.KIND_VALUE);
        if (LoadedExperiments.KIND_VALUE.equals(kind)) {
            return LoadedExperiments.fromJson(json, context);
        }
        return OwnerSession.fromJson(json, context);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(VERSION, version);
        json.put(FLAGS, Flag.toJson(flags));
        json.put(UPLOAD_URLS, new JSONArray(uploadUrls));
        return json;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The sequence number is the version itself, so comparing two payloads by sequence compares
     * their versions.
     */
    public int getSequenceNumber() {
        return getVersion();
    }

    public List<Flag> getFlags() {
        return flags;
    }

    public List<String> getUploadUrls() {
        return uploadUrls;
    }

    public int getVariantCount() {
        return 0;
    }
}
