/*
 * A runnable that starts the scheduler task's screen capture when the fallback timer fires.
 */
package com.apptimize;

/** Starts a screen capture when the fallback timer fires. */
class CaptureRunnable implements Runnable {
    final SchedulerTask task;

    CaptureRunnable(SchedulerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.capture.start();
    }
}
