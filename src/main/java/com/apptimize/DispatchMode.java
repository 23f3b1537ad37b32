/*
 * Two ways of handing an event to upload: queued for the next flush, or sent at once.
 */
package com.apptimize;

/**
 * How an event is handed to the upload queue: queued for the next flush or sent at once.
 */
public enum DispatchMode {
    QUEUED,
    IMMEDIATE
}
