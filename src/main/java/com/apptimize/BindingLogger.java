/*
 * Writes a debug line with the property and the method it was bound to, separated by a space.
 */
package com.apptimize;

import java.lang.reflect.Method;

/**
 * Logs which method a view property is bound to.
 */
class BindingLogger {
    static final String TAG = BindingLogger.class.getSimpleName();

    static void logBinding(Object property, Method method) {
        LogHelper.logDebugPlain(TAG, property + " " + method);
    }
}
