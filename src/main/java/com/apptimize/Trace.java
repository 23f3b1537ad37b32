/*
 * Forwards trace messages to FileLog, either as plain text or as a value logged with the stack.
 */
package com.apptimize;

/** Trace points written to the file log. */
final class Trace {
    private Trace() {
    }

    static void message(String message) {
        FileLog.logMessage(message);
    }

    static void messageWithValue(String description, Object value) {
        FileLog.logValueWithStack(description, value);
    }
}
