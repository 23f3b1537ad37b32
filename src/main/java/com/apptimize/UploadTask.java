/*
 * Runs one upload on whatever thread executes it. The constructor that is used picks the mode: one
 * with a manager uploads the manager's pending results, and one with a capture sends that screen.
 * Fields are final and set once, so the task can be handed across threads as built.
 */
package com.apptimize;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONArray;

/**
 * An upload run off the caller's thread: of the experiment manager's pending results, or of a
 * first captured screen (without the debug image).
 */
class UploadTask implements Runnable {
    final ExperimentManager manager;
    final ScreenCapture capture;
    final JSONArray viewTree;
    final Activity activity;
    final Bitmap screen;

    UploadTask(ExperimentManager manager) {
        this(manager, null, null, null, null);
    }

    UploadTask(ScreenCapture capture, JSONArray viewTree, Activity activity, Bitmap screen) {
        this(null, capture, viewTree, activity, screen);
    }

    private UploadTask(ExperimentManager manager, ScreenCapture capture, JSONArray viewTree, Activity activity, Bitmap screen) {
        this.manager = manager;
        this.capture = capture;
        this.viewTree = viewTree;
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void run() {
        // A null manager marks the screen-capture mode; the other fields are null in manager mode.
        if (manager != null) {
            manager.uploadPending();
        } else {
            // The false argument is what keeps the debug image out of this upload.
            ScreenCapture.access$100(capture, activity, screen, viewTree, false);
        }
    }
}
