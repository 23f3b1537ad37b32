/*
 * Adds two static int flags to the logging methods inherited from LogHelper.
 */
package com.apptimize;

/**
 * The SDK's logger; the same calls as {@link LogHelper}.
 */
class ApptimizeLogger extends LogHelper {
    static int flowFlag;
    static int controlFlag;
}
