/*
 * Unchecked, so parsing code can throw it without declaring it; the second constructor keeps the
 * underlying cause.
 */
package com.apptimize;

/** Thrown when stored state cannot be turned back into its objects. */
public class ParseException extends RuntimeException {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
