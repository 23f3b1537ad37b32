/*
 * Timer task that, on each run, passes a FlushTask for its transport to SafeRunner under
 * Transport's tag.
 */
package com.apptimize;

import java.util.TimerTask;

class FlushTimerTask extends TimerTask {
    final Transport transport;

    @Override
    public void run() {
        SafeRunner.run(Transport.tag, new FlushTask(this));
    }

    FlushTimerTask(Transport transport) {
        super();
        this.transport = transport;
    }
}
