/*
 * Holds the experiment manager for hooked default values, with a log tag taken from the class
 * name.
 */
package com.apptimize;

/** Owns the attributes that hooked default values are added to. */
class AttributeHost {
    static final String logTag = AttributeHost.class.getSimpleName();

    final ExperimentManager manager;

    AttributeHost(ExperimentManager manager) {
        this.manager = manager;
    }
}
