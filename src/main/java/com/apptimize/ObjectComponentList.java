/*
 * A mutable list of variants that starts out holding the root component, and keeps that root and
 * the tracker in fields.
 */
package com.apptimize;

import java.util.ArrayList;

class ObjectComponentList extends ArrayList<Variant> {

    final ViewTracker tracker;
    final Variant rootComponent;

    ObjectComponentList(ViewTracker tracker, Variant rootComponent) {
        this.tracker = tracker;
        this.rootComponent = rootComponent;
        this.add(rootComponent);
    }
}
