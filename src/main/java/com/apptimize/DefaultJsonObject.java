/*
 * JSON object that starts out holding seven entries, each mapping a name from the class's text
 * table to a fixed integer from 0 to 6. The table is built once when the class loads, and the
 * constructor inserts the entries. A JSONException during insertion is logged at info level under
 * ConfigLog.TAG with the eighth table entry. The object then keeps whatever entries were added
 * before the failure.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
final class DefaultJsonObject extends JSONObject {
    /**
     * Eight-entry table: slots 0 to 6 are the key names and slot 7 is the log message.
     */
    private static final String[] strings;

    static {
        // Decodes eight entries: each pass turns the encoded text into chars, XORs each char with
        // a key chosen by position modulo 5, interns the result and stores it at the current slot.
        String[] decoded = new String[8];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 37;
                                break;
                            case 2:
                                key = 94;
                                break;
                            case 3:
                                key = 64;
                                break;
                            default:
                                key = 60;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = new String(chars).intern();
                    // The states walk the slots in order. State -1 fills slot 0, each later case
                    // fills the next slot, and case 6 fills slot 7, assigns strings and exits.
                    switch (state) {
                        case 0:
                            decoded[index] = text;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            decoded[index] = text;
                            encoded = "";
                            state = 2;
                            index = 3;
                            continue outer;
                        case 2:
                            decoded[index] = text;
                            encoded = "";
                            state = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            decoded[index] = text;
                            encoded = "";
                            state = 4;
                            index = 5;
                            continue outer;
                        case 4:
                            decoded[index] = text;
                            encoded = "";
                            state = 5;
                            index = 6;
                            continue outer;
                        case 5:
                            decoded[index] = text;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[index] = text;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = text;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }
    
    /**
     * The values are not in table order: slot 4 maps to 4, slot 3 to 1, slot 2 to 0, slot 1 to 3,
     * slot 0 to 2, slot 6 to 6 and slot 5 to 5.
     */
    DefaultJsonObject() {
        // put replaces any earlier value under an equal key, so if two table entries matched, the
        // later put would win and fewer than seven keys would remain.
        try {
            this.put(strings[4], 4);
            this.put(strings[3], 1);
            this.put(strings[2], 0);
            this.put(strings[1], 3);
            this.put(strings[0], 2);
            this.put(strings[6], 6);
            this.put(strings[5], 5);
        }
        catch (JSONException ex) {
            // Nothing is rethrown, so the caller gets a possibly partial object with no signal
            // beyond this log line.
            LogHelper.logInfoWithTraceThrowable(
                    ConfigLog.TAG, strings[7], ex);
        }
    }
}
