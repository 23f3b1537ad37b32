/*
 * Operand shapes a targeting rule's operator can take, with UNKNOWN as the fallback.
 */
package com.apptimize;

/** Kind of operand a targeting rule's operator takes. */
public enum ValueType {
    VALUE,
    LIST,
    MAP,
    SET,
    COMPOUND,
    LOOKUP,
    UNKNOWN
}
