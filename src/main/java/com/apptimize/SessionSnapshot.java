/*
 * A snapshot with final fields holding a key, a label, an optional value, a timestamp, a payload
 * rule and a set of long ids, with conversion to and from JSON. JSON keys come from a string table
 * filled once by the static initializer, which also sets the log tag. Changes are made by copying:
 * withIds and withTimestamp return new snapshots. Both JSON directions catch every Throwable and
 * rethrow it unchanged, so a JSONException escapes though neither method declares it.
 */
package com.apptimize;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionSnapshot {
    /**
     * Log tag for id parsing warnings, set from the class's simple name at the end of the static
     * initializer.
     */
    private static final String tag;
    private final String key;
    private final String label;
    /**
     * May be null; toJson writes JSONObject.NULL in its place so the value appears as JSON null.
     */
    private final String value;
    private final long timestamp;
    private final Payload rule;
    /**
     * Held by reference: the constructor stores the given set as is and getIds hands out that same
     * set, so a change to it shows in every snapshot that shares it.
     */
    private final Set<Long> ids;

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(strings[4], this.key);
            json.put(strings[3], this.label);
            Object valueOrNull;
            if(this.value == null) {
                valueOrNull = JSONObject.NULL;
            }
            else {
                valueOrNull = this.value;
            }

            json.put(strings[0], valueOrNull);
            json.put(strings[2], this.timestamp);
            // rule must not be null; a NullPointerException here is rethrown unchanged by the
            // catch below.
            json.put(strings[5], this.rule.toJson());
            json.put(strings[1], new JSONArray(this.ids));
            return json;
        }
        catch(Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public String getValue() {
        return this.value;
    }

    /**
     * A missing id array, or any element getLong cannot read, ends in the catch, which logs a
     * warning and returns an empty set, dropping ids already read; the result is never null.
     */
    private static Set<Long> parseIds(JSONObject json) {
        try {
            Set<Long> result = new HashSet();
            JSONArray array = json.getJSONArray(strings[13]);
            int i = 0;
            for(; i < array.length(); ++i) {
                result.add(Long.valueOf(array.getLong(i)));
                if(DebugSwitch.enabled) {
                    break;
                }
            }

            return result;
        }
        catch(JSONException exception) {
            ApptimizeLogger.logWarningPlain( tag, strings[14] + exception.toString());
            return new HashSet();
        }
    }

    /**
     * Stores every argument as given, the ids set included, without copying or checking for null.
     */
    public SessionSnapshot(String key, String label, String value, long timestamp, Payload rule, Set<Long> ids) {
        super();
        this.key = key;
        this.label = label;
        this.value = value;
        this.timestamp = timestamp;
        this.rule = rule;
        this.ids = ids;
    }

    public SessionSnapshot withIds(Set<Long> ids) {
        // Copies the ids into a new HashSet, so later changes to the caller's set do not reach the
        // new snapshot; the other fields are shared.
        return new SessionSnapshot(this.key, this.label, this.value, this.timestamp, this.rule, new HashSet(ids));
    }

    /**
     * Reads the key, label, timestamp and rule with throwing getters, so a missing one ends in a
     * rethrown JSONException. The value is optional and null when absent, and the ids never make
     * this fail because parseIds catches its own errors.
     */
    public static SessionSnapshot fromJson(JSONObject json, SchedulerProvider context) {
        try {
            String value;
            if(json.has(strings[12]) && !json.isNull(strings[9])) {
                value = json.getString(strings[8]);
                if(DebugSwitch.enabled) {
                    value = null;
                }
            }
            else {
                value = null;
            }

            return new SessionSnapshot(json.getString(strings[6]), json.getString(strings[11]), value, json.getLong(strings[7]), Payload.fromJson(json.getJSONObject(strings[10]), context), SessionSnapshot.parseIds(json));
        }
        catch(Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public Payload getRule() {
        return this.rule;
    }

    public Set<Long> getIds() {
        return this.ids;
    }

    public SessionSnapshot withTimestamp(long timestamp) {
        // Keeps the same ids set instance, unlike withIds, so the old and the new snapshot share
        // it.
        return new SessionSnapshot(this.key, this.label, this.value, timestamp, this.rule, this.ids);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    // Rethrows the given throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at run time, so any Throwable, checked or not,
        // is thrown as is; the RuntimeException return type exists only so callers can write throw
        // rethrow(t).
        throw (T) thrown;
    }
    /**
     * Fifteen entries indexed 0 to 14: toJson reads 0 to 5, fromJson 6 to 12, parseIds 13 and 14.
     */
    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[15];
        String encoded = "";
        int step = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int next = position;
                    while (true) {
                        char ch = chars[position];
                        int key;
                        // Each character is XORed with one of five key characters chosen by its
                        // running position modulo 5, so positions 0, 5 and 10 share a key.
                        switch (next % 5) {
                            case 0: key = 'q'; break;
                            case 1: key = 'o'; break;
                            case 2: key = 'd'; break;
                            case 3: key = '1'; break;
                            default: key = ' '; break;
                        }
                        chars[position] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = next;
                    decode = false;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    // step runs from -1 to 13. The default branch fills slot 0, each numbered case
                    // fills the next slot, and case 13 fills slot 14 and leaves the loop, so the
                    // table is filled in order.
                    switch (step) {
                        case 0: decoded[index] = value; encoded = ""; step = 1; index = 2; continue outer;
                        case 1: decoded[index] = value; encoded = ""; step = 2; index = 3; continue outer;
                        case 2: decoded[index] = value; encoded = ""; step = 3; index = 4; continue outer;
                        case 3: decoded[index] = value; encoded = ""; step = 4; index = 5; continue outer;
                        case 4: decoded[index] = value; encoded = ""; step = 5; index = 6; continue outer;
                        case 5: decoded[index] = value; encoded = ""; step = 6; index = 7; continue outer;
                        case 6: decoded[index] = value; encoded = ""; step = 7; index = 8; continue outer;
                        case 7: decoded[index] = value; encoded = ""; step = 8; index = 9; continue outer;
                        case 8: decoded[index] = value; encoded = ""; step = 9; index = 10; continue outer;
                        case 9: decoded[index] = value; encoded = ""; step = 10; index = 11; continue outer;
                        case 10: decoded[index] = value; encoded = ""; step = 11; index = 12; continue outer;
                        case 11: decoded[index] = value; encoded = ""; step = 12; index = 13; continue outer;
                        case 12: decoded[index] = value; index = 14; encoded = ""; step = 13; continue outer;
                        case 13: decoded[index] = value; break outer;
                        default: decoded[index] = value; encoded = ""; step = 0; index = 1; continue outer;
                    }
                }
                decode = true;
            }
        }
        // strings is assigned before tag, and both are set during class initialization, before any
        // method of the class can run.
        strings = decoded;
        tag = SessionSnapshot.class.getSimpleName();
    }

    // The names the SDK's other classes read these fields by.

    public String getUserId() {
        // Same value as getKey; the getters below likewise return label, value and rule under
        // other names.
        return key;
    }

    public String getPublicKey() {
        return label;
    }

    public String getConfigHash() {
        return value;
    }

    public Payload getPayload() {
        return rule;
    }

    /**
     * Returns the same rule as getPayload and getRule.
     */
    public Payload getState() {
        return rule;
    }
}
