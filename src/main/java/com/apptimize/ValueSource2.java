package com.apptimize;

/** Gives the current value of a named property. */
public interface ValueSource2 {
    Object getValue(String name);
}
