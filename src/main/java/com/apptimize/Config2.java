package com.apptimize;

/**
 * The configuration the sync manager applies sessions with.
 */
public class Config2 {
    private final Settings settings;

    public Config2(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }
}
