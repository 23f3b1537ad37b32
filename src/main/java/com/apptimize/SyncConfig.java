/*
 * Wraps the Settings it was built with and returns that same instance.
 */
package com.apptimize;

/**
 * The configuration the sync manager applies sessions with.
 */
public class SyncConfig {
    private final Settings settings;

    public SyncConfig(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }
}
