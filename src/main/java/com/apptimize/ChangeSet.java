/*
 * Parses, hashes and serializes a set of change items together with its metadata, actions and
 * child rule sets. fromJson reads the items and rule sets from optional arrays and reads the
 * metadata and actions from the same top-level object, then the private constructor wraps both
 * lists as unmodifiable. As a targeting node it exposes the actions' specs, the metadata's items
 * and the rule sets as children, and leaves matching to a Config. computeHash folds one digest per
 * change item into a final digest and reduces it to a non-negative int, returning null whenever
 * any item cannot be hashed.
 */
package com.apptimize;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeSet implements Targetable, TargetingNode {
    private final ActionSet actions;
    private final Metadata metadata;

    private final List<ChangeItem> entries;
    private final List<RuleSet> rules;

    private static final String tag =
            ChangeSet.class.getSimpleName();

    /**
     * A missing change or rule array gives an empty list; an element that is not a JSON object
     * makes getJSONObject throw JSONException, so one bad entry fails the whole parse.
     */
    public static ChangeSet fromJson(JSONObject json, SchedulerProvider context)
            throws InvalidConfigException, JSONException {
        List<ChangeItem> entries = new ArrayList<>();
        JSONArray changesJson = json.optJSONArray(
strings
[0]);
        if (changesJson != null) {
            for (int i = 0; i < changesJson.length(); i++) {
                entries.add(ChangeItem.fromJson(changesJson.getJSONObject(i)));
            }
        }
        // Metadata and actions read from the top-level object itself, not from a nested key, and
        // both receive the scheduler context.
        Metadata metadata = Metadata.fromJson(json, context);
        ActionSet actions = ActionSet.fromJson(json, context);
        List<RuleSet> rules = new ArrayList<>();
        JSONArray rulesJson = json.optJSONArray(
strings
[1]);
        if (rulesJson != null) {
            for (int i = 0; i < rulesJson.length(); i++) {
                rules.add(RuleSet.fromJson(rulesJson.getJSONObject(i), context));
            }
        }

        return new ChangeSet(entries,
                metadata, actions, rules);
    }

    /**
     * Character.digit returns -1 for any character that is not a radix-16 digit, and hexToBytes
     * treats that as invalid; upper and lower case both work.
     */
    private static int hexValue(char hex) {
        return Character.digit(hex, 16);
    }
    /**
     * Turns each pair of hex digits into one byte, high digit first; for example "0aFF" becomes
     * {0x0A, (byte) 0xFF}, and the second byte is -1 as a Java byte.
     */
    private static byte[] hexToBytes(String hexString) {
        String workString = hexString.replace(
"".intern(), "".intern());
        final int slice = 2;
        final int length = workString.length();

        // An odd length such as "a1f" cannot split into whole pairs and is rejected before any
        // digit is read.
        if (length % slice != 0) {
            throw new IllegalArgumentException(
                    
strings
[16] + workString);
        }

        byte[] bytes = new byte[length / slice];
        for (int i = 0; i < length; i += slice) {
            int topByte = hexValue(workString.charAt(i));
            int bottomByte = hexValue(workString.charAt(i + 1));
            if (topByte == -1 || bottomByte == -1) {
                throw new IllegalArgumentException(
                        
strings
[17] + workString);
            }
            // topByte * 16 + bottomByte lies in 0..255; the byte cast turns values above 127
            // negative but keeps the same bit pattern.
            bytes[i / slice] = (byte) (topByte * 16 + bottomByte);
        }
        return bytes;
    }

    /**
     * Returns null for an empty item list, for an item that is neither a TextChange nor a
     * HexChange, for hex rules that fail to parse, or when a digest algorithm or the text encoding
     * is unavailable; otherwise returns a value in 0..0x3FFFFFFF.
     */
    public Integer computeHash(String currentRules) {
        if (entries.isEmpty()) {
            SdkLog.logDebugForced(tag,
strings[10]);
            return null;
        }
        try {
            String hashString =
"".intern();
            MessageDigest md = MessageDigest.getInstance(strings[7]);
            // scratch digests each item on its own, and digest() resets it so no bytes carry over;
            // md then digests the sequence of those per-item results, which makes item order part
            // of the hash.
            MessageDigest scratch = MessageDigest.getInstance(strings[9]);
            for (ChangeItem item : entries) {
                if (item instanceof TextChange) {
                    final String currentValue = ((TextChange) item).getValue();
                    scratch.update(currentValue.getBytes(strings[8]));
                    md.update(scratch.digest());
                    // hashString only feeds the debug log below and has no effect on the returned
                    // id.
                    hashString += (currentValue +
strings
[6]);
                } else if (item instanceof HexChange) {
                    final byte[] ruleBytes;
                    try {
                        // Every HexChange hashes the currentRules argument, not data from the
                        // item, so two hex items give identical per-item digests.
                        ruleBytes = hexToBytes(currentRules);
                    } catch (IllegalArgumentException e) {
                        SdkLog.logDebugForced(tag,
strings
[11] + e.getMessage());
                        return null;
                    }
                    scratch.update(ruleBytes);
                    md.update(scratch.digest());
                    hashString += (currentRules +
strings
[5]);
                } else {
                    SdkLog.logDebugForced(tag,
strings[4]);
                    return null;
                }
            }
            byte[] hash = md.digest();
            // The id comes from the last four digest bytes in big-endian order; & 0xFF stops
            // negative bytes from sign-extending into the higher bits.
            int last4 = hash.length - 4;
            int id = (hash[last4+0] & 0xFF) << 24 | (hash[last4+1] & 0xFF) << 16 |
                     (hash[last4+2] & 0xFF) <<  8 | (hash[last4+3] & 0xFF) <<  0;

            // Clearing the top two bits keeps the id non-negative and below 2^30: last bytes FF 01
            // 02 03 give 0xFF010203, which becomes 0x3F010203.
            id &= 0x3FFFFFFF;

            SdkLog.logDebugForced(tag,
strings
[13] + hashString + 
strings
[12] + String.valueOf(id));

            return id;

        } catch (NoSuchAlgorithmException e) {
            SdkLog.logErrorPlainThrowable(tag,
strings
[2], e);
        } catch (UnsupportedEncodingException e) {
            SdkLog.logErrorPlainThrowable(tag,
strings
[3], e);
        }
        // Reached only after one of the catch blocks above has logged its error.
        return null;
    }

    private ChangeSet(List<ChangeItem> changes,
                      Metadata metadata, ActionSet actions,
                      List<RuleSet> rules) {
        this.entries = Collections.unmodifiableList(changes);
        this.metadata = metadata;
        this.actions = actions;
        this.rules = Collections.unmodifiableList(rules);
    }

    @Override
    public List<TargetingRule> getSpecs() {
        return actions.getSpecs();
    }

    @Override
    public List<TargetingRule> getItems() {
        return metadata.getItems();
    }

    @Override
    public boolean matches(Config config) {
        // The Config does the matching and receives this change set as the Targetable to evaluate.
        return config.matches(this);
    }

    @Override
    public List<TargetingNode> getChildren() {
        // Copying into a new ArrayList of TargetingNode widens the element type, because a List of
        // RuleSet cannot be returned as a List of TargetingNode directly.
        return Collections.unmodifiableList(
                new ArrayList<TargetingNode>(rules));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        // Empty item and rule lists are left out instead of being written as empty arrays;
        // fromJson reads a missing array as an empty list.
        if (!entries.isEmpty()) {
            JSONArray changesJson = new JSONArray();
            for (ChangeItem item : entries) {
                changesJson.put(item.toJson());
            }
            result.put(
strings
[15], changesJson);
        }
        // Metadata and actions write their fields straight into the same result object.
        metadata.writeJson(result);
        actions.writeJson(result);
        if (!rules.isEmpty()) {
            JSONArray rulesJson = new JSONArray();
            for (RuleSet rule : rules) {
                rulesJson.put(rule.toJson());
            }
            result.put(
strings
[14], rulesJson);
        }
        return result;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        // Each character is XORed with the key picked by its index mod 5, so index 5 reuses the
        // key of index 0; interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Built once during class initialization; the indices used above pick log messages, JSON keys,
     * the digest algorithm names and the text encoding.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
}
