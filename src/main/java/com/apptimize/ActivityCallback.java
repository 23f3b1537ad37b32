package com.apptimize;

/**
 * Receives the activity lifecycle events of {@link ActivityLifecycleHooks}.
 */
public interface ActivityCallback extends ActivityLifecycleListener {
}
