package com.apptimize;

/** Trace points written to the file log. */
final class Trace {
    private Trace() {
    }

    static void message(String message) {
        LogWriter2.logMessage(message);
    }

    static void messageWithValue(String description, Object value) {
        LogWriter2.logValueWithStack(description, value);
    }
}
