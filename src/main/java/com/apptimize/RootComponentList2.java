package com.apptimize;

import java.util.ArrayList;

class RootComponentList2 extends ArrayList<Variant> {

    final ViewTracker tracker;
    final Variant rootComponent;

    RootComponentList2(ViewTracker tracker, Variant rootComponent) {
        this.tracker = tracker;
        this.rootComponent = rootComponent;
        this.add(rootComponent);
    }
}
