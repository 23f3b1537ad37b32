/*
 * Parses stored text with Long.valueOf: "42" gives 42L, while " 42" or null throws.
 */
package com.apptimize;

/** Reads a stored number (a NumberFormatException when it is not one). */
class LongParser extends ValueParser<Long> {
    @Override
    public Long parse(String value) {
        return Long.valueOf(value);
    }
}
