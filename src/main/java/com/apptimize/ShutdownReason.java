/*
 * Two reasons, each carrying a fixed user-facing message that getMessage returns unchanged.
 */
package com.apptimize;

/** Why the SDK gave up waiting for its metadata and shut down. */
public enum ShutdownReason {
    STARTUP("Apptimize could not start"),
    RUN_TEST("Apptimize could not run the test");

    private final String message;

    ShutdownReason(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
