/*
 * A pipeline step that passes its input on, unchanged, to the next step; it also holds a matcher.
 */
package com.apptimize;

/** A step of the state pipeline that collects the names the matcher inspects. */
class Collector extends Task<Object, Object> {
    private KeyedMatcher inspector;

    void setInspector(KeyedMatcher inspector) {
        this.inspector = inspector;
    }

    @Override
    public void runTask() {
        next(input);
    }
}
