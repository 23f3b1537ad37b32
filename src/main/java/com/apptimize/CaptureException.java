/*
 * A checked exception for a failed screenshot conversion that keeps the capture that failed.
 */
package com.apptimize;

/** Thrown when a screenshot could not be turned into a payload. */
class CaptureException extends Exception {
    final ScreenCapture capture;

    CaptureException(ScreenCapture capture, String message) {
        super(message);
        this.capture = capture;
    }
}
