/*
 * An immutable cached config file: the time it was written, its content and an error text; only
 * the time and content have getters.
 */
package com.apptimize;

import java.util.Date;

/**
 * The content of a cached config file with the time it was written.
 */
public class ConfigSnapshot {
    private final Date timestamp;
    private final String value;
    private final String error;

    public ConfigSnapshot(Date timestamp, String value, String error) {
        this.timestamp = timestamp;
        this.value = value;
        this.error = error;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }
}
