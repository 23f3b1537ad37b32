/*
 * Static switches shared by the whole SDK; verbose starts false.
 */
package com.apptimize;

/** Build-wide switches of the SDK. */
final class SdkFlags {
    static boolean verbose = false;

    private SdkFlags() {
    }
}
