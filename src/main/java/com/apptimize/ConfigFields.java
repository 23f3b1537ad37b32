/*
 * Kinds of attributes, each owning a key prefix made of its lower-cased name and a dot, used to
 * strip keys.
 */
package com.apptimize;

/**
 * The kinds of attributes; each keeps its keys under its own prefix in the attribute store.
 */
public enum ConfigFields {
    CUSTOM,
    FEATURE_FLAG,
    PROVIDED,
    SDK_INFO,
    USER;

    /** The attributes the app sets. */
    static final ConfigFields attributes = CUSTOM;
    /** The attributes stored values are read into. */
    static final ConfigFields defaultFields = CUSTOM;

    public String getPrefix() {
        return name().toLowerCase(java.util.Locale.US) + ".";
    }

    /** The key without this kind's prefix, or null when the key is of another kind. */
    public String getUnqualifiedKey(String key) {
        String prefix = getPrefix();
        // With CUSTOM, "custom.age" gives "age" and "user.id" gives null.
        return key.startsWith(prefix) ? key.substring(prefix.length()) : null;
    }
}
