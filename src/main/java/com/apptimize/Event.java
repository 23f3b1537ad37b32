/*
 * The kinds of internal events the SDK records about itself.
 */
package com.apptimize;

/**
 * Internal events the SDK reports about itself.
 */
public enum Event {
    AVAILABLE,
    CACHED_STATE_FOUND,
    CHECKSUM_FAILED,
    CONFIG_STATUS,
    DEBUG_CERTIFICATE_FOUND,
    FLUSH_FAILED,
    JSON_ERROR,
    LOCK_ERROR,
    NOT_SERVICE_PROCESS,
    PLATFORM_LOOKUP_FAILED,
    VARIABLE_MISMATCH
}
