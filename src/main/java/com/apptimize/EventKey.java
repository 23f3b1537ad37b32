/*
 * Lists event kinds, each carrying a prefix string and a key string derived from its constant
 * name.
 */
package com.apptimize;

/**
 * The kind of an analytics event.
 */
public enum EventKey {
    CUSTOM(""),
    OPENED(""),
    RECEIVED(""),
    SESSION_STARTED(""),
    SESSION_ENDED("");

    private final String v3Prefix;

    EventKey(String v3Prefix) {
        this.v3Prefix = v3Prefix;
    }

    public String getV3Prefix() {
        return v3Prefix;
    }

    /**
     * Lower-cases with Locale.US so the key does not change with the device language;
     * SESSION_STARTED gives session_started.
     */
    public String getKey() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
