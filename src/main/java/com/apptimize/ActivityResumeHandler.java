/*
 * Delegates to Apptimize.onConfigEnabled, which shuts down the manager and clears started.
 */
package com.apptimize;

/**
 * Stops the SDK when its configuration turned it off during an activity callback.
 */
class ActivityResumeHandler {
    static void handle() {
        Apptimize.onConfigEnabled();
    }
}
