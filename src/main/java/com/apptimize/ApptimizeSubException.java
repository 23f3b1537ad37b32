/*
 * A ConversionException subtype that adds no fields or behaviour of its own.
 */
package com.apptimize;

public class ApptimizeSubException extends ConversionException {
}
