/*
 * Looks up the current value of a property by its name.
 */
package com.apptimize;

/** Gives the current value of a named property. */
public interface PropertyValueSource {
    Object getValue(String name);
}
