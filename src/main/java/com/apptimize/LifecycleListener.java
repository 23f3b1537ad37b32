/*
 * Declares a foreground query and the registration of foreground listeners.
 */
package com.apptimize;

/** Tells whether the app is in the foreground and who wants to hear about it. */
public interface LifecycleListener {
    boolean isForeground();

    void addListener(ForegroundListener listener);
}
