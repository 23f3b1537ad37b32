/*
 * Maps each lifecycle state's ordinal to a switch case number, built once when the class is
 * initialized.
 */
package com.apptimize;

/** Switch table over {@link LifecycleState} used by ActivityLifecycleTracker.notifyForeground. */
final class StateSwitchMap {
    static final int[] ordinalMap = new int[LifecycleState.values().length];

    static {
        // STARTED, STOPPING and STOPPED get cases 1 to 3; every other state stays at 0 from the
        // array's default value.
        ordinalMap[LifecycleState.STARTED.ordinal()] = 1;
        ordinalMap[LifecycleState.STOPPING.ordinal()] = 2;
        ordinalMap[LifecycleState.STOPPED.ordinal()] = 3;
    }

    private StateSwitchMap() {
    }
}
