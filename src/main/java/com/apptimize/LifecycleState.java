/*
 * Enumerates seven app lifecycle phases, from INITIAL through STOPPED.
 */
package com.apptimize;

/** Phases of the app-level lifecycle as seen by the activity trackers. */
public enum LifecycleState {
    INITIAL,
    ACTIVE,
    PAUSING,
    BACKGROUND,
    STARTED,
    STOPPING,
    STOPPED
}
