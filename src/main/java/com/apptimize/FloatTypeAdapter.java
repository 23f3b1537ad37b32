/*
 * Converts between Float and plain Number for JsonConverter: fromNumber narrows any Number through
 * floatValue, and toNumber returns the Float as its own Number. For example, a Double 2.5 becomes
 * 2.5f, and a large Long loses low digits.
 */
package com.apptimize;

public class FloatTypeAdapter implements JsonConverter {

    public Float toFloat(Number value) {
        return value.floatValue();
    }

    @Override
    public Class<Float> getType() {
        return Float.class;
    }

    @Override
    public Object toNumber(Object valueDoo) {
        return asNumber((Float)valueDoo);
    }

    @Override
    public Object fromNumber(Object valueDoo) {
        return toFloat((Number)valueDoo);
    }

    @Override
    public Class<Number> getNumberType() {
        return Number.class;
    }

    public Number asNumber(Float real) {
        return real;
    }
}
