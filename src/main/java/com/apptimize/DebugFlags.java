/*
 * Global static switches and settings for debugging. Every field starts at its language default,
 * false or null, until some code sets it.
 */
package com.apptimize;

/**
 * Switches for debugging the SDK; all off in a release build.
 */
class DebugFlags {
    static boolean enabled;
    static boolean fileLogging;
    static boolean checkThreads;
    static boolean logBindings;
    static boolean serializationCheckEnabled;
    static boolean dashboardDisabled;
    static boolean useSigningKey;
    static String environment;
    static String signingKey;

    static void loadSigningKey() {
        // Reads the system property named after this class plus ".signingKey"; the key is null
        // when the property is unset.
        signingKey = System.getProperty(DebugFlags.class.getName() + ".signingKey");
    }
}
