/*
 * A runnable that hands the captured activity, its screen bitmap and its view tree to
 * ScreenCapture.access$100, with true as the last argument.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONArray;

/** Uploads a captured screen with its view tree. */
class ScreenshotTask implements Runnable {
    final ScreenCapture capture;
    final Activity activity;
    final Bitmap screen;
    final JSONArray viewTree;

    ScreenshotTask(ScreenCapture capture, Activity activity, Bitmap screen, JSONArray viewTree) {
        this.capture = capture;
        this.activity = activity;
        this.screen = screen;
        this.viewTree = viewTree;
    }

    @Override
    public void run() {
        ScreenCapture.access$100(capture, activity, screen, viewTree, true);
    }
}
