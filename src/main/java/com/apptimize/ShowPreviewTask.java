/*
 * A runnable that, when run, hands its activity to the screen capture's sendViewTree; the capture,
 * the activity and the bitmap are fixed at construction.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;

/** On the first capture of a screen: sends the device info that goes with the preview. */
class ShowPreviewTask implements Runnable {
    final ScreenCapture capture;
    final Activity activity;
    final Bitmap screen;

    ShowPreviewTask(ScreenCapture capture, Activity activity, Bitmap screen) {
        this.capture = capture;
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void run() {
        capture.sendViewTree(activity);
    }
}
