package com.apptimize;

/** The package's log helpers (see {@link Log2}) under the name some callers use. */
public class SdkLogger extends Log2 {
    public static void logInfoWithTraceThrowable2(String tag, String message, Throwable throwable) {
        logInfoWithTraceThrowable(tag, message, throwable);
    }
}
