package com.apptimize;

/**
 * Internal events of the networking and upload code.
 */
public enum InternalEvent {
    EMPTY_REQUEST_BODY,
    JSON_ERROR,
    MULTIPROCESS_DISABLED,
    SEQUENCE_MISMATCH
}
