/*
 * Builds targeted configuration entries from JSON and writes them back. fromJson reads a source
 * object and two strings. parseList keeps only entries whose source agent equals the current user
 * agent, and toJsonArray serialises a list. The JSON keys and the log format come from a static
 * string table that is built once when the class loads.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A targeted configuration entry read from JSON.
 */
public class ConfigEntry
{
    /**
     * parseList and toJsonArray read this once at their start, and any nonzero value makes their
     * loops stop after the first entry.
     */
    public static int               verboseFlag;
    private static final String[]   STRINGS;
    public final ConfigSource       target;
    public final String             label;
    public final String             value;

    private static final String     tag = ConfigEntry.class.getSimpleName();

    // Decodes the string table.
    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with mask(pos) and the result is interned. Class initialisation
        // fills the table before fromJson or isValid index into it.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Cycles through five fixed values by position, so position 7 takes the case for 7 % 5 = 2 and
     * returns 74.
     */
    private static int mask(int pos)
    {
        switch (pos % 5) {
            case 0:
                return 43;
            case 1:
                return 64;
            case 2:
                return 74;
            case 3:
                return 97;
            default:
                return 1;
        }
    }

    private ConfigEntry(ConfigSource target, String label, String value)
    {
        this.target   = target;
        this.label    = label;
        this.value    = value;
    }

    /**
     * A mismatch between the source agent and UserAgents.current() logs both agents through the
     * forced debug log and rejects the entry.
     */
    public boolean isValid()
    {
        if ( ! target.agent.equals(UserAgents.current()) ) {
            LogHelper.logDebugForced(tag, String.format(STRINGS[0],
                                                UserAgents.current(), target.agent));
            return false;
        }
        return true;
    }

    public JSONObject toJson() throws JSONException
    {
        // The ConfigJsonWriter built from this entry is itself the returned JSONObject.
        return new ConfigJsonWriter(this);
    }

    public static ConfigEntry fromJson(JSONObject json) throws JSONException
    {
        // getJSONObject and getString throw JSONException when a key is missing or has the wrong
        // type, so one bad element aborts the whole parseList call.
        return new ConfigEntry
            ( ConfigSource.fromJson(json.getJSONObject(STRINGS[1]))
            , json.getString(STRINGS[2])
            , json.getString(STRINGS[3])
            );
    }

    public static List<ConfigEntry> parseList(JSONArray jsonEntries) throws JSONException
    {
        List <ConfigEntry> configEntries = new ArrayList<ConfigEntry>();
        // Copied to a local so the whole loop sees a single value.
        int verboseFlag = ConfigEntry.verboseFlag;
        for (int i = 0; i < jsonEntries.length(); i++) {
            ConfigEntry ce = ConfigEntry.fromJson(jsonEntries.getJSONObject(i));
            // Invalid entries are left out of the result, and the log in isValid is their only
            // trace.
            if ( ce.isValid() ) {
                configEntries.add( ce );
            }
            if(verboseFlag != 0){
                break;
            }
        }
        return configEntries;
    }

    public static JSONArray toJsonArray(List<ConfigEntry> entries) throws JSONException
    {
        int verboseFlag = ConfigEntry.verboseFlag;
        JSONArray e = new JSONArray();
        for (ConfigEntry entry : entries) {
            e.put( entry.toJson() );
            if(verboseFlag != 0){
                break;
            }
        }
        return e;
    }
}
