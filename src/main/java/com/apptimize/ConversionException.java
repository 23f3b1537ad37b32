/*
 * Unchecked exception that wraps a failed value conversion, with or without a cause.
 */
package com.apptimize;

public class ConversionException extends RuntimeException {

    public ConversionException(Throwable e) {
        super(e);
    }
    public ConversionException() {
        super();
    }

}
