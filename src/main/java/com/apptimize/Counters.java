/*
 * Makes identity converters for values that are stored in JSON as they are: the JSON type and the
 * value type are the same class, and serialize and deserialize hand back their argument unchanged.
 */
package com.apptimize;

/**
 * Converters for values whose JSON form is the value itself.
 */
class Counters {
    /**
     * Null passes through both directions unchanged.
     */
    static <T> JsonConverter<T, T> typeOf(final Class<T> type) {
        return new JsonConverter<T, T>() {
            @Override
            public Class<T> getJsonType() {
                return type;
            }

            @Override
            public Class<T> getValueType() {
                return type;
            }

            @Override
            public T deserialize(T json) {
                return json;
            }

            @Override
            public T serialize(T value) {
                return value;
            }
        };
    }

    /**
     * forType and parserFor return the same kind of converter as typeOf.
     */
    static <T> JsonConverter<T, T> forType(Class<T> type) {
        return typeOf(type);
    }

    static <T> JsonConverter<T, T> parserFor(Class<T> type) {
        return typeOf(type);
    }
}
