/*
 * Registers two integer properties of android.widget.NumberPicker with a BindingRegistry. Each
 * property pairs a name from the class's text table with the INT_VALUE type, an IntConverter and a
 * converter built from a NumberPicker method that takes an int, named by another table entry. On
 * API levels below 11 nothing is registered.
 */
package com.apptimize;

import android.os.Build;
import android.widget.NumberPicker;

public class NumberPickerStyler {
    /**
     * Four-entry table. Slots 1 and 3 are property names, and slots 0 and 2 are the matching
     * NumberPicker method names.
     */
    private static final String[] strings;

    static {
        // Each pass XORs every char of the encoded text with a key picked by its position modulo
        // 5, interns the result and stores it at the current slot.
        String[] decoded = new String[4];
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
                                key = 116;
                                break;
                            case 1:
                                key = 29;
                                break;
                            case 2:
                                key = 39;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 111;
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
                    // Slots fill in the order 0, 1, 2, 3. Case 2 stores the last entry and
                    // publishes the table to strings.
                    switch (state) {
                        case 0:
                            decoded[index] = text;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            decoded[index] = text;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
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
    
    public static void styleNumberPickers(final BindingRegistry bindings) {
        // NumberPicker exists only from API level 11, so older devices skip both registrations
        // instead of touching the class.
        if (Build.VERSION.SDK_INT >= 11) {
            // The entries pair up: the property named in slot 1 is bound through the int-taking
            // method named in slot 0.
            bindings.register(ViewProperty.create(strings[1], PropertyType.INT_VALUE, new IntConverter(), 
                    ConverterFactory.fromMethod(NumberPicker.class, Integer.TYPE, strings[0])));
            // The same pattern again: the property named in slot 3 uses the method named in slot
            // 2.
            bindings.register(ViewProperty.create(strings[3], PropertyType.INT_VALUE, new IntConverter(), 
                    ConverterFactory.fromMethod(NumberPicker.class, Integer.TYPE, strings[2])));
        }
    }
}
