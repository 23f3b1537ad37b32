/*
 * The combined text is the version directly followed by the source name, with no separator.
 */
package com.apptimize;

/**
 * The SDK build this code is.
 */
class ApptimizeInternalBuild {
    static final String SDK_VERSION = "";
    static final String SOURCE_NAME = "";

    static String Apptimize_getSdkVersionAndSourceName() {
        return SDK_VERSION + SOURCE_NAME;
    }
}
