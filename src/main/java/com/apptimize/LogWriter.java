/*
 * Keeps a bounded list of formatted log lines, filled by LogHelper through write and drained by
 * flush into FileLog; both methods lock on the class, so writes and drains never interleave.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the most recent log lines so that they can be handed to the file log ({@link FileLog})
 * on request.
 */
final class LogWriter {
    private static final int MAX_LINES = 200;

    private static final LinkedList<String> lines = new LinkedList<String>();

    private LogWriter() {
    }

    static synchronized void write(String level, String tag, String message, Throwable throwable) {
        StringBuilder line = new StringBuilder();
        // A line reads level/tag: message, with the throwable's toString added after a space.
        line.append(level).append('/').append(tag).append(": ").append(message);
        if (throwable != null) {
            line.append(' ').append(throwable);
        }
        lines.add(line.toString());
        // Drops the oldest lines once more than 200 are held, so the 201st write removes the first
        // line.
        while (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }

    static void flush() {
        List<String> pending;
        // Copies and clears under the lock, then writes to FileLog outside it, so logging on other
        // threads is not blocked by file output.
        synchronized (LogWriter.class) {
            pending = new ArrayList<String>(lines);
            lines.clear();
        }
        for (String line : pending) {
            FileLog.logMessage(line);
        }
    }
}
