package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens when the SDK may fetch sessions; tells the session controllers waiting for it.
 */
public class Gate {
    private final List<SessionController> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean open = true;

    public boolean isOpen() {
        return open;
    }

    public void addListener(SessionController controller) {
        listeners.add(controller);
    }
}
