/*
 * When run, builds a ScreenCaptureCallback from this task, which holds the screen capture and the
 * executor. It passes that callback to the executor's handleEvent.
 */
package com.apptimize;

class ScheduleTask implements Runnable{
    final ScreenCapture screenCapture;
    final ScreenCapture capture;
    final UiThreadExecutor scheduler;

    ScheduleTask(final ScreenCapture screenCapture, UiThreadExecutor scheduler) {
        this.screenCapture = screenCapture;
        this.capture = screenCapture;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.handleEvent(new ScreenCaptureCallback(this));
    }
}
