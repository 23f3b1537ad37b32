/*
 * A close action that logs one informational message; its tag and text come from a two-entry
 * string table built when the class loads. The public static enabled flag starts false, and close
 * never reads it.
 */
package com.apptimize;

public class WarningReporter implements CloseAction {
    public static boolean enabled = false;

    @Override
    public void close() {
        ApptimizeLogger.logInfoPlain(strings[0], strings[1]);
    }
    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        // Each pass turns the current encoded text into a string. The first pass fills slot 0,
        // then sets step to 0 and index to 1 for the second pass, which fills slot 1 and leaves
        // both loops.
        String[] decoded = new String[2];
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
                        // The key for a character depends on its position modulo 5, so the same
                        // character decodes differently at different positions.
                        switch (next % 5) {
                            case 0: key = '\005'; break;
                            case 1: key = 'L'; break;
                            case 2: key = '\013'; break;
                            case 3: key = '}'; break;
                            default: key = 'i'; break;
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
                    // Interning makes each decoded entry share the JVM's canonical instance of an
                    // equal string.
                    String value = new String(chars).intern();
                    if (step != 0) {
                        decoded[index] = value;
                        encoded = "";
                        step = 0;
                        index = 1;
                        break;
                    }
                    decoded[index] = value;
                    break outer;
                }
                decode = true;
            }
        }
        strings = decoded;
    }
}
