/*
 * Forwards each activity change to the screen capture held by a scheduled task, handing it the new
 * activity.
 */
package com.apptimize;

import android.app.Activity;

class ActivityCallbackAdapter implements ActivityListener {
    final ScheduleTask task;

    ActivityCallbackAdapter(ScheduleTask task) {
        this.task = task;
    }

    @Override
    public void onActivityChanged(Activity activity) {
        ScreenCapture.access$000(task.capture, activity);
    }
}
