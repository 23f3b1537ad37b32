/*
 * Runnable that walks the listener list held by the outer dispatcher's enclosing object and runs
 * each Action in order. EventPayload.controlFlag is read once before the loop, and when it is
 * non-zero only the first listener runs.
 */
package com.apptimize;

import java.util.Iterator;

class FlushListenersTask implements Runnable {
    /*synthetic*/ final ListenerDispatcher outer;

    public void run() {
        Iterator it = this.outer.this$0.listeners.iterator();
        int i2 = EventPayload.controlFlag;
        while (it.hasNext()) {
            ((Action) it.next()).run();
            if (i2 != 0) {
                break;
            }
        }
    }

    /*synthetic*/ FlushListenersTask(ListenerDispatcher this$0) {
        this.outer = this$0;
    }
}
