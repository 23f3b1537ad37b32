/*
 * When the retry scheduler delivers an activity, it passes that activity with the task's screen
 * capture to ScreenCapture.access$000. A null activity is ignored.
 */
package com.apptimize;

import android.app.Activity;

/** Captures the current activity's screen when the retry scheduler fires. */
class ScreenCaptureCallback implements ActivityListener {
    final ScheduleTask task;

    ScreenCaptureCallback(ScheduleTask task) {
        this.task = task;
    }

    @Override
    public void onActivity(Activity activity) {
        if (activity != null) {
            ScreenCapture.access$000(task.screenCapture, activity);
        }
    }
}
