/*
 * Writes debug records to a file log and passes tagged log calls on to LogHelper. File logging
 * works only when DebugFlags.fileLogging is set, initialize has stored the core and context, and
 * enable has been called; each log method builds a JSON object and hands it to writeJson.
 * writeJson opens the file lazily in append mode, then writes the pretty-printed JSON one
 * prefixed, numbered line at a time. close writes a last message, turns logging off and releases
 * the writer. All state is static, and only writeJson locks the class.
 */
package com.apptimize;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileLog {

    /**
     * Built once from the given strings and the five-value key below; the meaning of each index is
     * fixed by the calls that use it.
     */
    private static final String[] strings = decode(new String[] {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", ""
    }, new int[] {9, 2, 26, 67, 14});

    private static final String tag = FileLog.class.getSimpleName();
    /**
     * Set by initialize; writeJson reads the session id from it when it opens the file.
     */
    private static SdkCore scheduler = null;
    /**
     * Null until initialize runs with fileLogging set; writeJson does nothing while it is null.
     */
    private static Context context = null;
    private static boolean enabled = false;
    /**
     * Opened lazily by writeJson and reset to null by close, so if logging is enabled again, the
     * next writeJson reopens the file.
     */
    private static OutputStreamWriter logWriter = null;
    /**
     * Only ever incremented, never reset, so line numbers keep rising across close and reopen; a
     * record of 5 lines advances it by 5.
     */
    private static int lineIndex = 0;
    /**
     * Holds the session id captured when the file was last opened.
     */
    private static String sessionId = "";

    /**
     * Synchronized on FileLog.class, so the lines of records from different threads are not
     * interleaved.
     */
    public static synchronized void writeJson(String sessionUuid, JSONObject content) {
        if (!DebugFlags.fileLogging || !enabled || context == null) {
            return;
        }

        if (logWriter == null) {
            // If creating the writer fails, the error is logged, logWriter stays null, this record
            // is dropped and the next call tries again; a failure at the session lookup comes
            // after logWriter is set.
            try {
                SdkLogger.logInfoWithTrace(tag, strings[18] + context.getFilesDir().getAbsolutePath());
                File directory = new File(context.getFilesDir().getAbsolutePath(), strings[10]);
                logWriter = new OutputStreamWriter(new FileOutputStream(directory, true), strings[9]);
                System.out.println(strings[15] + logWriter + strings[17] + directory);
                sessionId = FileLog.scheduler.getSession().getId();
                // logMessage re-enters writeJson; the lock is reentrant and logWriter is already
                // set, so the opening message is written before this record.
                logMessage(strings[14] + sessionId);
            } catch (Exception scheduler) {
                SdkLogger.logInfoWithTraceThrowable2(tag, strings[13], scheduler);
            }
        }
        if (logWriter != null) {
            try {
                // toString(4) indents by four spaces; the result is split by a table entry, and
                // each piece is written as its own prefixed line.
                String jsonString = content.toString(4);
                String[] lines = jsonString.split(strings[11]);
                for (int x = 0; x < lines.length; x += 1) {
                    String line = sessionUuid + "" + sessionId + "" + lineIndex + strings[12] + lines[x];
                    lineIndex += 1;
                    if (logWriter != null) {
                        try {
                            String file_record = line + "\n";
                            // A failed write is ignored and the loop goes on with the next line.
                            logWriter.write(file_record);
                        } catch (Exception e) {
                        }
                    }
                }
                try {
                    // Flushed once per record, after all its lines.
                    logWriter.flush();
                } catch (Exception e) {
                }
            } catch (JSONException e) {
                // Only toString(4) throws JSONException here; the record then goes to SdkLogger
                // instead of the file.
                SdkLogger.logInfoWithTraceThrowable2(tag, strings[16] + sessionUuid + strings[8] + content, e);
            }
        }
    }

    /**
     * Writes the events' JSON together with the event name and the current stack trace, with an
     * empty session uuid.
     */
    public static void logEvents(String eventName, List<LogEvent> events) {
        boolean b = EventDispatcher.verbose;
        if (!DebugFlags.fileLogging || !enabled) {
            return;
        }
        try {
            JSONArray j = new JSONArray();
            for(LogEvent event : events) {
                j.put(event.toJson());

                if (b)
                    break;
            }

            writeJson("", new JSONObject()
                    .put(strings[4], eventName)
                    .put(strings[3], Arrays.toString(Thread.currentThread().getStackTrace()))
                    .put(strings[5], j));
        } catch (JSONException json) {
            // If building the object fails, an empty object is written instead.
            writeJson("", new JSONObject());
        }
    }

    public static void logValueWithStack(String description, Object obj) {
        if (!DebugFlags.fileLogging || !enabled) {
            return;
        }
        // A null value is replaced by a table entry, and values containing another table entry are
        // not written.
        String value = obj == null ? strings[1] : obj.toString();
        if (value.contains(strings[0])) {
            return;
        }
        try {
            writeJson("", new JSONObject()
                    .put(description, value)
                    .put(strings[2], Arrays.toString(Thread.currentThread().getStackTrace())));
        } catch (JSONException json) {
            writeJson("", new JSONObject());
        }
    }

    public static void logMessage(String message) {
        if (!DebugFlags.fileLogging || !enabled) {
            return;
        }
        try {
            writeJson("", new JSONObject()
                    .put(strings[6], message)
                    .put(strings[7], Arrays.toString(Thread.currentThread().getStackTrace())));
        } catch (JSONException json) {
            writeJson("", new JSONObject());
        }
    }

    public static void logValue(String description, Object obj) {
        if (!DebugFlags.fileLogging || !enabled) {
            return;
        }
        // Skips values containing either of two table entries and, unlike logValueWithStack, adds
        // no stack trace.
        String value = obj == null ? strings[20] : obj.toString();
        if (value.contains(strings[21])) {
            return;
        }
        if (value.contains(strings[22])) {
            return;
        }
        try {
            writeJson("", new JSONObject().put(description, value));
        } catch (JSONException json) {
            writeJson("", new JSONObject());
        }
    }

    public static void close() {
        // Logs before clearing enabled, since logMessage returns early once enabled is false.
        logMessage(strings[19]);
        enabled = false;
        if (logWriter != null) {
            try {
                logWriter.close();
            } catch (IOException ioe) {
                //Swallow IOException
            } finally {
                // Set to null even when close throws, so a later writeJson opens a fresh writer.
                logWriter = null;
            }
        }
    }

    /**
     * Does nothing unless fileLogging is set, which leaves context null so writeJson keeps
     * returning early.
     */
    public static void initialize(SdkCore scheduler, Context context) {
        if (DebugFlags.fileLogging) {
            FileLog.scheduler = scheduler;
            FileLog.context = context;
        }
    }

    public static void enable() {
        // Only sets the flag; writeJson still needs initialize to have stored a context.
        enabled = true;
    }

    // XOR-decodes the string table with the given key
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }


    // Logging by tag, as other classes of the package call it: to the log, and traces to the file log.
    public static void logDebug(String tag, String message) {
        // Same as logDebugPlain; both go straight to LogHelper.
        LogHelper.logDebugPlain(tag, message);
    }

    public static void logDebugPlain(String tag, String message) {
        LogHelper.logDebugPlain(tag, message);
    }

    public static void logDebugWithTrace(String tag, String message) {
        LogHelper.logDebugWithTrace(tag, message);
    }

    public static void logInfo(String tag, String message) {
        LogHelper.logInfoPlain(tag, message);
    }

    public static void logWarning(String tag, String message) {
        LogHelper.logWarningPlain(tag, message);
    }

    public static void logError(String tag, String message) {
        LogHelper.logErrorPlain(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        LogHelper.logErrorPlainThrowable(tag, message, throwable);
    }

    public static void logExceptionMessage(String tag, String message, Throwable throwable) {
        // Appends only the throwable's message, not its stack trace; a null message is appended as
        // the text null.
        LogHelper.logErrorPlain(tag, message + throwable.getMessage());
    }

    /**
     * Logs through LogHelper and also writes to the file log when it is enabled; the tag is not
     * part of the file record.
     */
    public static void logMessage(String tag, String message) {
        LogHelper.logInfoPlain(tag, message);
        logMessage(message);
    }

    public static void trace(String description, long value) {
        // The long is boxed and passes through logValue, so it is filtered like any other value.
        logValue(description, value);
    }

    public static void traceResult(String description, Object value) {
        logValue(description, value);
    }
}
