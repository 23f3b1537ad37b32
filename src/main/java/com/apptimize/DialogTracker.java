/*
 * Holds the listeners to notify about dialog actions, along with a log tag.
 */
package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners about actions on dialogs.
 */
class DialogTracker {
    static final String tag = DialogTracker.class.getSimpleName();

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates without
     * ConcurrentModificationException.
     */
    final List<ViewEventListener> listeners = new CopyOnWriteArrayList<>();
}
