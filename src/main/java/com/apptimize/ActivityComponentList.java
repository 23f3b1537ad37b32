/*
 * A list of variants tied to a view tracker that begins with the given root component as its only
 * element.
 */
package com.apptimize;

import java.util.ArrayList;

class ActivityComponentList extends ArrayList<Variant> {

    final ViewTracker tracker;
    final Variant rootComponent;

    ActivityComponentList(ViewTracker tracker, Variant rootComponent) {
        this.tracker = tracker;
        this.rootComponent = rootComponent;
        this.add(rootComponent);
    }
}
