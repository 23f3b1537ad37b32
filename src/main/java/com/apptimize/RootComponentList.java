/*
 * Property-map list seeded with a root component as its first element, holding the view tracker it
 * was made for.
 */
package com.apptimize;

import java.util.ArrayList;

class RootComponentList extends ArrayList<PropertyMap> {
    final PropertyMap rootComponent;
    final ViewTracker viewTracker;

    RootComponentList(ViewTracker tracker, PropertyMap component) {
        this.viewTracker = tracker;
        this.rootComponent = component;
        this.add(this.rootComponent);
    }
}
