/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.apptimize;

/** Thrown when a signed JSON document cannot be read or its signature does not verify. */
public class SignedJsonException extends Exception {
    public SignedJsonException(String message) {
        super(message);
    }
}
