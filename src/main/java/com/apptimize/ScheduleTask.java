package com.apptimize;

class ScheduleTask implements Runnable{
    final ScreenCapture screenCapture;
    final UiThreadExecutor scheduler;

    ScheduleTask(final ScreenCapture screenCapture, UiThreadExecutor scheduler) {
        this.screenCapture = screenCapture;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.handleEvent(new ScreenCaptureCallback(this));
    }
}
