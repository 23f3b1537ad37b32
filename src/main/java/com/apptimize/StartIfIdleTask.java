/*
 * Starts the transport only when its state is IDLE, and holds the transport's monitor across both
 * the check and the start.
 */
package com.apptimize;

class StartIfIdleTask implements Runnable {
    final Transport transport;

    @Override
    public void run() {
        synchronized (transport) {
            if (transport.state == Recorder.IDLE) {
                transport.start();
            }
        }
    }

    StartIfIdleTask(Transport transport) {
        this.transport = transport;
    }
}
