/*
 * Only defines a log tag taken from the class's simple name.
 */
package com.apptimize;

/** Log tag of the TextView property bindings. */
final class TextViewBindings {
    static final String TAG = TextViewBindings.class.getSimpleName();

    private TextViewBindings() {
    }
}
