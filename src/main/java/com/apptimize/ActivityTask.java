/*
 * Holds a capture and an activity so that ScreenCapture's static access method can run for that
 * activity later, on whichever thread runs this task.
 */
package com.apptimize;

import android.app.Activity;

/**
 * Captures the screen of an activity again, on the UI executor.
 */
class ActivityTask implements Runnable {
    final ScreenCapture capture;
    final Activity activity;

    ActivityTask(ScreenCapture capture, Activity activity) {
        this.capture = capture;
        this.activity = activity;
    }

    @Override
    public void run() {
        ScreenCapture.access$000(capture, activity);
    }
}
