/*
 * An IntConverter subtype whose constructor takes the JSON number class but keeps nothing of it.
 */
package com.apptimize;

/** The int converter of a value source's properties (see {@link IntConverter}); the source's JSON type is a number. */
class NumberConverter extends IntConverter {
    NumberConverter(Class<Number> jsonType) {
    }
}
