/*
 * Registers four RatingBar properties with a BindingRegistry. Each pairs a type adapter with
 * RatingBar methods that ConverterFactory resolves by name and parameter type. One property is
 * integer-valued, two are float-valued and one is boolean. The two float properties go through
 * addChained, so each can additionally bind a method that takes an int.
 */
package com.apptimize;

import android.widget.RatingBar;

public class RatingBarBindings {

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public static void bind(BindingRegistry registry) {
        // Integer property: values pass through IntegerTypeAdapter and are applied through one
        // RatingBar method that takes a primitive int.
        registry.add(ViewProperty.create(strings[0], BindingKeys.NUMERIC, new IntegerTypeAdapter(), ConverterFactory.forMethods(RatingBar.class, Integer.TYPE, strings[4])));
        // FloatTypeAdapter narrows incoming numbers with floatValue, so a JSON integer 4 reaches
        // the float method as 4.0f. The object returned by addChained then binds a further method,
        // found by name, that takes an int.
        registry.addChained(ViewProperty.create(strings[11], BindingKeys.NUMERIC, new FloatTypeAdapter(), ConverterFactory.forMethods(RatingBar.class, Float.TYPE, strings[8]))).bindMethodByName(registry, strings[6], Integer.TYPE);
        // Same shape as the previous float property, with its own property name and its own pair
        // of float and int methods.
        registry.addChained(ViewProperty.create(strings[10], BindingKeys.NUMERIC, new FloatTypeAdapter(), ConverterFactory.forMethods(RatingBar.class, Float.TYPE, strings[7]))).bindMethodByName(registry, strings[3], Integer.TYPE);
        // Boolean property: all three method names are resolved against a primitive boolean
        // parameter, and the adapter slot is filled by Counters.forType(Boolean.class).
        registry.add(ViewProperty.create(strings[2], BindingKeys.BOOLEAN, Counters.forType(Boolean.class), ConverterFactory.forMethods(RatingBar.class, Boolean.TYPE, strings[9], strings[1], strings[5])));
    }

    // Each character is xor-ed with a key that repeats every five positions.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }


}
