package com.apptimize;

/** Run-time settings: whether storing state is enabled, and the clock the state is stamped with. */
class Settings {
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
