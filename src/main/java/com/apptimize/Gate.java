package com.apptimize;

/**
 * Opens when the SDK may fetch sessions.
 */
public class Gate {
    private volatile boolean open = true;

    public boolean isOpen() {
        return open;
    }

    /** The gate never closes, so no controller waits for it to open. */
    public void addListener(SessionController controller) {
    }
}
