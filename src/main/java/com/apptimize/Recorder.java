/*
 * Lists the states a transport moves through as it connects and closes.
 */
package com.apptimize;

/** Connection states of the {@link Transport}. */
public enum Recorder {
    IDLE,
    CONNECTING,
    CONNECTED,
    CLOSED
}
