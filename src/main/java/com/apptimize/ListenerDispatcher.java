/*
 * Collects actions in a copy-on-write list, so adding one while another thread iterates cannot
 * throw; flush hands the dispatcher to a FlushListenersTask and calls its run directly, on the
 * calling thread.
 */
package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs its listeners (actions) when flushed. */
class ListenerDispatcher {
    final List<Action> listeners = new CopyOnWriteArrayList<Action>();

    /** The dispatcher whose listeners a flush runs: this one. */
    final ListenerDispatcher this$0 = this;

    void addListener(Action listener) {
        listeners.add(listener);
    }

    void flush() {
        new FlushListenersTask(this).run();
    }
}
