/*
 * Names failure policies; CONTINUE is the only value.
 */
package com.apptimize;

public enum FailurePolicy {
    CONTINUE
}
