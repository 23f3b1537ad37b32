/*
 * A mutable list of variants that starts out holding the root component, and keeps that root and
 * the tracker in fields.
 */
package com.apptimize;

import java.util.ArrayList;

class PageComponentList extends ArrayList<Variant> {

    final ViewTracker tracker;
    final Variant rootComponent;

    PageComponentList(ViewTracker tracker, Variant rootComponent) {
        this.tracker = tracker;
        this.rootComponent = rootComponent;
        this.add(rootComponent);
    }
}
