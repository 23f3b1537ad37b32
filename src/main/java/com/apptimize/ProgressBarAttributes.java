/*
 * Registers three ProgressBar view properties with a BindingRegistry: two int properties read
 * through IntegerTypeAdapter and one boolean property read through the Boolean parser from
 * Counters. Each property pairs a name, a binding key and a converter that ConverterFactory builds
 * for a ProgressBar member of the matching type. The names come from strings, which the static
 * initializer fills once before registerAttributes can run.
 */
package com.apptimize;

import android.widget.ProgressBar;

public class ProgressBarAttributes {
    public static void registerAttributes(BindingRegistry bindingRegistry) {
        // Property names and converter member names sit in different slots: this property is named
        // by strings[1], while its converter uses strings[0].
        bindingRegistry.register(ViewProperty.create(strings[1], BindingKeys.integerKey, new IntegerTypeAdapter(), ConverterFactory.create(ProgressBar.class, int.class, strings[0])));

        bindingRegistry.register(ViewProperty.create(strings[3], BindingKeys.integerKey, new IntegerTypeAdapter(), ConverterFactory.create(ProgressBar.class, int.class, strings[5])));

        bindingRegistry.register(ViewProperty.create(strings[4], BindingKeys.booleanKey, Counters.parserFor(Boolean.class), ConverterFactory.create(ProgressBar.class, boolean.class, strings[2])));
    }
    private static final String[] strings;

    static {
        String[] decoded = new String[6];
        decoded[0] = unscramble("");
        decoded[1] = unscramble("");
        decoded[2] = unscramble("");
        decoded[3] = unscramble("");
        decoded[4] = unscramble("");
        decoded[5] = unscramble("");
        strings = decoded;
    }

    // XOR-decodes an obfuscated string; the first character is always processed
    private static String unscramble(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key repeats every five positions, so index 5 gives 5 % 5 = 0 and reuses the
            // first key, 115.
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
