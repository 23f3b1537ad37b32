/*
 * Passes a CaptureRunnable built around this task to the scheduler's wrapRunnable; the capture and
 * scheduler are fixed at construction.
 */
package com.apptimize;

class SchedulerTask implements Runnable {
    final ScreenCapture capture;
    final UiThreadExecutor scheduler;

    @Override
    public void run() {
        scheduler.wrapRunnable(new CaptureRunnable(this));
    }

    SchedulerTask(ScreenCapture capture, UiThreadExecutor scheduler) {
        this.capture = capture;
        this.scheduler = scheduler;
    }
}
