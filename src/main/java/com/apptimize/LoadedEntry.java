/*
 * Holds a variant, the name of its code block and its status target in final fields set once by
 * the constructor.
 */
package com.apptimize;

/** A loaded variant of a named code block, with the metrics recorded for it. */
public class LoadedEntry {
    final Variant variant;
    final String name;
    final Value.Target status;

    public LoadedEntry(Variant variant, String name, Value.Target status) {
        this.variant = variant;
        this.name = name;
        this.status = status;
    }
}
