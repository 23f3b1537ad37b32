/*
 * Converts enum constants to and from their ordinal numbers. A lookup map is filled once in the
 * constructor. Integer.MAX_VALUE stands for null in both directions, and an ordinal that matches
 * no constant raises a JSONException, which is rethrown unchecked.
 */
package com.apptimize;

import java.util.HashMap;

import org.json.JSONException;

public class EnumOrdinalConverter<T extends Enum<?>> implements JsonConverter {

    private Class<T> enumClass;
    /**
     * Maps each ordinal to its constant so that decoding is a single lookup.
     */
    private HashMap<Integer, T> valuesByOrdinal = new HashMap<Integer, T>();
    private static final String errorFormat = decode("");

    public EnumOrdinalConverter(Class<T> enumClass) {
        this.enumClass = enumClass;
        for(T t : enumClass.getEnumConstants()) valuesByOrdinal.put(t.ordinal(), t);
    }

    @Override
    public Class<Number> getJsonType() {
        return Number.class;
    }

    public T fromOrdinal(Number ordinal) {
        try {
            if (ordinal.equals(Integer.MAX_VALUE)) return null;
            // intValue truncates, so 2.7 looks up ordinal 2. Unknown ordinals fail with enumClass
            // and the ordinal formatted into the error.
            if (!valuesByOrdinal.containsKey(ordinal.intValue())) throw new JSONException(String.format(errorFormat, enumClass, ordinal.intValue()));
            return valuesByOrdinal.get(ordinal.intValue());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Number toOrdinal(T value) {
        // This is the encoding for null, which fromOrdinal turns back into null.
        if (value == null) return Integer.MAX_VALUE;
        return value.ordinal();
    }

    @Override
    public Object deserialize(Object value) {
            return fromOrdinal((Number)value);
    }



    @Override
    public Object serialize(Object value) {
        return toOrdinal((T)value);
    }

    @Override
    public Class<T> getValueClass() {
        return enumClass;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    // Strings are stored XOR-encoded with a five character key
    private static String decode(String encoded) {
        // Each character is XORed with a key that repeats every five positions. Applying the same
        // key again restores the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
