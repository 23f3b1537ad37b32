/*
 * Two callbacks, one for each way the service can decide about this process.
 */
package com.apptimize;

/** Hears whether the SDK's service enables or disables this process. */
public interface ServiceListener {
    void onEnabled();

    void onDisabled();
}
