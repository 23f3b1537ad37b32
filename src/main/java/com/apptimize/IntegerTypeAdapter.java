/*
 * Converts between generic numbers and Integer for JSON conversion. fromNumber truncates through
 * intValue, so 3.9 becomes 3, and a value of the wrong type fails on its cast.
 */
package com.apptimize;

public class IntegerTypeAdapter implements JsonConverter {
    @Override
    public Object fromNumber(Object num) {
        return this.toInteger((Number)num);
    }

    @Override
    public Object toNumber(Object num) {
        return this.asNumber((Integer)num);
    }

    @Override
    public Class<Integer> getType() {
        return Integer.class;
    }

    @Override
    public Class<Number> getNumberType() {
        return Number.class;
    }

    public Integer toInteger(Number num) {
        return Integer.valueOf(num.intValue());
    }

    public Number asNumber(Integer value) {
        return value;
    }
}
