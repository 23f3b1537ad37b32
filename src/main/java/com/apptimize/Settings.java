/*
 * Adds to SchedulerFactory a single flag, on by default, that can be read and changed at run time.
 */
package com.apptimize;

/** Run-time settings: whether storing state is enabled, and the clock the state is stamped with. */
class Settings extends SchedulerFactory {
    /**
     * volatile, so a change made on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
