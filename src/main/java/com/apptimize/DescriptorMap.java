/*
 * String-keyed map tied to an EventDispatcher, whose description is stored both in a final field
 * and as a map entry under a fixed key at construction.
 */
package com.apptimize;

import java.util.HashMap;

class DescriptorMap extends HashMap<String, Object> {
    private static final String descKey = decode("");
    final EventDispatcher dispatcher;
    final String desc;

    DescriptorMap(EventDispatcher dispatcher, String desc) {
        this.dispatcher = dispatcher;
        this.desc = desc;
        // A later put can overwrite this map entry, but the desc field keeps the constructor's
        // value.
        put(descKey, desc);
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        // Each character is XORed with 80, 67, 68, 55 and 91 in turn, chosen by position modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
