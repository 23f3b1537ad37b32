package com.apptimize;

/**
 * The SDK's logger; the same calls as {@link Log2}.
 */
class ApptimizeLogger extends Log2 {
    static int flowFlag;
    static int controlFlag;
}
