/*
 * Adds one alternative name to the LogHelper methods it inherits.
 */
package com.apptimize;

/** The package's log helpers (see {@link LogHelper}) under the name some callers use. */
public class SdkLogger extends LogHelper {
    /**
     * Passes its arguments unchanged to logInfoWithTraceThrowable.
     */
    public static void logInfoWithTraceThrowable2(String tag, String message, Throwable throwable) {
        logInfoWithTraceThrowable(tag, message, throwable);
    }
}
