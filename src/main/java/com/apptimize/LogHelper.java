/*
 * Sends every log call through one of two dispatch overloads, which decide from
 * DebugFlags.enabled, a force flag and the configured level whether a message is dropped, kept in
 * the LogWriter buffer and shown in the Android log. The many public helpers differ only in the
 * level and the two flags they pass, and the short aliases at the end map onto them. A static
 * initializer fills the prefix table and sets the default level before any method runs. While
 * hooks are being invoked outside debug mode, throwables are cut down to their messages, cause
 * chain and top frames.
 */
package com.apptimize;

import android.util.Log;

public class LogHelper {
    /**
     * Twelve prefixes filled by the static initializer: the throwable overload uses slots 0 to 5
     * and the plain overload slots 6 to 11, one per level, and slots 3 and 9 become the tag of
     * forced messages.
     */
    private static final String[] logPrefixes;
    /**
     * Threshold for the Android log, VERBOSE until setLogLevel changes it; while debug flags are
     * on it is not consulted.
     */
    private static ApptimizeOptions.LogLevel logLevel;
    public static int logCount;
    public static boolean verboseLogging;

    /**
     * Callers must pass a non-null level, because with debug flags off the threshold test reads
     * its ordinal.
     */
    public static void setLogLevel(ApptimizeOptions.LogLevel level) {
        logLevel = level;
    }

    /**
     * Decides three things in order: whether the message is handled at all, whether its line is
     * kept in LogWriter, and whether it goes to the Android log. With debug flags off only forced
     * messages pass, and they are logged under a fixed tag instead of the caller's.
     */
    private static void dispatch(ApptimizeOptions.LogLevel level, boolean forceLog, boolean unstripped, String tag, String msg, Throwable throwable) {
        if (!DebugFlags.enabled) {
            if (!forceLog) {
                return;
            }
            tag = logPrefixes[3];
        }
        // Outside debug mode, a throwable logged while a hook is being invoked is replaced by a
        // trimmed copy, so only its messages, cause chain and top frames are recorded.
        if (HookRegistry.isInvoking() && !DebugFlags.enabled) {
            throwable = copyThrowable(throwable);
        }
        // A set unstripped flag keeps the line out of the LogWriter buffer, so it never reaches
        // the file log through LogWriter.flush.
        if (!unstripped) {
            LogWriter.write(level.getTag(), tag, msg, throwable);
        }
        // With debug flags on every level is shown; otherwise a message is shown when its level is
        // declared at or after the configured one, so setting logLevel to a later constant hides
        // the earlier ones.
        if (DebugFlags.enabled || logLevel.ordinal() <= level.ordinal()) {
            // Each level has its own prefix slot and matching Log method; a level outside these
            // five cases is dropped without output.
            switch (level) {
                case VERBOSE:
                    Log.v(tag, logPrefixes[5] + msg, throwable);
                    return;
                case DEBUG:
                    Log.d(tag, logPrefixes[4] + msg, throwable);
                    return;
                case INFO:
                    Log.i(tag, logPrefixes[1] + msg, throwable);
                    return;
                case WARNING:
                    Log.w(tag, logPrefixes[2] + msg, throwable);
                    return;
                case ERROR:
                    Log.e(tag, logPrefixes[0] + msg, throwable);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Takes the same steps as the throwable overload but needs no copy; it uses slot 9 for the
     * forced tag and slots 6 to 11 for the level prefixes.
     */
    private static void dispatch(ApptimizeOptions.LogLevel level, boolean forceLog, boolean unstripped, String tag, String msg) {
        if (!DebugFlags.enabled) {
            if (!forceLog) {
                return;
            }
            tag = logPrefixes[9];
        }
        if (!unstripped) {
            LogWriter.write(level.getTag(), tag, msg, null);
        }
        if (DebugFlags.enabled || logLevel.ordinal() <= level.ordinal()) {
            switch (level) {
                case VERBOSE:
                    Log.v(tag, logPrefixes[6] + msg);
                    return;
                case DEBUG:
                    Log.d(tag, logPrefixes[10] + msg);
                    return;
                case INFO:
                    Log.i(tag, logPrefixes[11] + msg);
                    return;
                case WARNING:
                    Log.w(tag, logPrefixes[8] + msg);
                    return;
                case ERROR:
                    Log.e(tag, logPrefixes[7] + msg);
                    return;
                default:
                    return;
            }
        }
    }

    // Decodes the XOR-masked log prefixes.
    static {
        // Fills the twelve slots over twelve passes of the outer loop: the first pass takes the
        // default branch with callIndex -1 and stores slot 0, and each later case stores one slot
        // and moves both counters on, so slot n is filled on pass n+1.
        String[] strArr = new String[12];
        String str = "";
        int callIndex = -1;
        int stringIndex = 0;
        decode:
        do {
            // Each character is XORed once with one of five key values chosen by its index modulo
            // 5, so indices 0, 5 and 10 share a key; the inner loop handles one character per
            // round until the position reaches the length.
            char[] charArray = str.toCharArray();
            int charArrayLen = charArray.length;
            int decodePending = charArrayLen <= 1 ? 1 : 0;
            int position = 0;
            while (true) {
                if (decodePending != 0) {
                    int keyPosition = position;
                    do {
                        int ch = charArray[position];
                        int key;
                        switch (keyPosition % 5) {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 44;
                                break;
                            case 2:
                                key = 80;
                                break;
                            case 3:
                                key = 65;
                                break;
                            default:
                                key = 61;
                                break;
                        }
                        charArray[position] = (char) (ch ^ key);
                        keyPosition++;
                        if (charArrayLen != 0) {
                            break;
                        }
                        position = charArrayLen;
                    } while (charArrayLen > keyPosition);
                    decodePending = 0;
                    position = keyPosition;
                }
                if (charArrayLen <= position) {
                    break;
                }
                decodePending = 1;
            }
            // Interned so that equal prefixes share one String instance.
            String intern = new String(charArray).intern();
            switch (callIndex) {
                case 0:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 1;
                    stringIndex = 2;
                    break;
                case 1:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 2;
                    stringIndex = 3;
                    break;
                case 2:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 3;
                    stringIndex = 4;
                    break;
                case 3:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 4;
                    stringIndex = 5;
                    break;
                case 4:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 5;
                    stringIndex = 6;
                    break;
                case 5:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 6;
                    stringIndex = 7;
                    break;
                case 6:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 7;
                    stringIndex = 8;
                    break;
                case 7:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 8;
                    stringIndex = 9;
                    break;
                case 8:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 9;
                    stringIndex = 10;
                    break;
                case 9:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 10;
                    stringIndex = 11;
                    break;
                case 10:
                    // The last pass stores slot 11, publishes the array, sets the default level
                    // and leaves the outer loop, whose own condition never ends it.
                    strArr[stringIndex] = intern;
                    logPrefixes = strArr;
                    logLevel = ApptimizeOptions.LogLevel.VERBOSE;
                    break decode;
                default:
                    str = "";
                    strArr[stringIndex] = intern;
                    callIndex = 0;
                    stringIndex = 1;
            }
        } while (2 != 0);
    }

    /**
     * Plain variants log only while debug flags are on and keep the line in LogWriter.
     */
    public static void logErrorPlain(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, false, false, tag, message);
    }

    public static void logErrorPlainThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, false, false, tag, message, throwable);
    }

    /**
     * Forced variants also log with debug flags off, under the fixed tag, and still keep the line
     * in LogWriter.
     */
    public static void logErrorForced(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, true, false, tag, message);
    }

    public static void logErrorForcedThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, true, false, tag, message, throwable);
    }

    /**
     * Always variants log in every mode like the Forced ones but leave the line out of the
     * LogWriter buffer.
     */
    public static void logErrorAlways(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, true, true, tag, message);
    }

    public static void logErrorAlwaysThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, true, true, tag, message, throwable);
    }

    /**
     * Trace variants act like Plain but leave the line out of LogWriter, so it appears only in the
     * Android log while debug flags are on.
     */
    public static void logErrorTrace(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, false, true, tag, message);
    }

    public static void logErrorWithTrace(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.ERROR, false, true, tag, message, throwable);
    }

    public static void logWarningPlain(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, false, false, tag, message);
    }

    public static void logWarningPlainThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, false, false, tag, message, throwable);
    }

    public static void logWarningForced(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, true, false, tag, message);
    }

    public static void logWarningAlways(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, true, true, tag, message);
    }

    public static void logWarningAlwaysThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, true, true, tag, message, throwable);
    }

    /**
     * As with the error helpers, WithTrace means shown only in debug mode and never buffered.
     */
    public static void logWarningWithTrace(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, false, true, tag, message);
    }

    public static void logWarningWithTraceThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, false, true, tag, message, throwable);
    }

    public static void logInfoPlain(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.INFO, false, false, tag, message);
    }

    public static void logInfoPlainThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.INFO, false, false, tag, message, throwable);
    }

    public static void logInfoForced(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.INFO, true, false, tag, message);
    }

    public static void logInfoForcedThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.INFO, true, false, tag, message, throwable);
    }

    public static void logInfoAlways(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.INFO, true, true, tag, message);
    }

    public static void logInfoWithTrace(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.INFO, false, true, tag, message);
    }

    public static void logInfoWithTraceThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.INFO, false, true, tag, message, throwable);
    }

    /**
     * Uses the same flags as logWarningForced, with a throwable added.
     */
    public static void logWarningForcedThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.WARNING, true, false, tag, message, throwable);
    }

    public static void logDebugPlain(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.DEBUG, false, false, tag, message);
    }

    public static void logDebugPlainThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.DEBUG, false, false, tag, message, throwable);
    }

    public static void logDebugForced(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.DEBUG, true, false, tag, message);
    }

    public static void logDebugAlways(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.DEBUG, true, true, tag, message);
    }

    public static void logDebugWithTrace(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.DEBUG, false, true, tag, message);
    }

    public static void logDebugWithTraceThrowable(String tag, String message, Throwable throwable) {
        dispatch(ApptimizeOptions.LogLevel.DEBUG, false, true, tag, message, throwable);
    }

    public static void logVerbosePlain(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.VERBOSE, false, false, tag, message);
    }

    public static void logVerboseForced(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.VERBOSE, true, false, tag, message);
    }

    public static void logVerboseAlways(String tag, String message) {
        dispatch(ApptimizeOptions.LogLevel.VERBOSE, true, true, tag, message);
    }

    /**
     * Builds a plain Throwable with the same message and a recursively copied cause, each level
     * keeping only its top stack frame, so the original exception class is lost; a chain of three
     * exceptions becomes three Throwables with one frame each.
     */
    private static Throwable copyThrowable(Throwable t) {
        if (t == null) {
            return null;
        }
        Throwable copy = new Throwable(t.getMessage(), copyThrowable(t.getCause()));
        // An empty trace stays empty, since element 0 does not exist.
        if (t.getStackTrace().length == 0) {
            copy.setStackTrace(new StackTraceElement[0]);
        } else {
            copy.setStackTrace(new StackTraceElement[]{t.getStackTrace()[0]});
        }
        return copy;
    }

    // The short names other classes of the package log by.
    public static int counter;

    public static void verbose(String tag, String message) {
        logVerbosePlain(tag, message);
    }

    public static void debug(String tag, String message) {
        logDebugPlain(tag, message);
    }

    public static void logDebug(String tag, String message) {
        logDebugPlain(tag, message);
    }

    public static void info(String tag, String message) {
        logInfoPlain(tag, message);
    }

    public static void logInfo(String tag, String message) {
        logInfoPlain(tag, message);
    }

    /**
     * The only informational alias that also logs outside debug mode.
     */
    public static void notice(String tag, String message) {
        logInfoForced(tag, message);
    }

    public static void warn(String tag, String message) {
        logWarningPlain(tag, message);
    }

    public static void logWarning(String tag, String message) {
        logWarningPlain(tag, message);
    }

    public static void error(String tag, String message) {
        logErrorPlain(tag, message);
    }

    /**
     * Forces errors out even with debug flags off, unlike error, which is shown only in debug
     * mode.
     */
    public static void critical(String tag, String message) {
        logErrorForced(tag, message);
    }

    /**
     * Keeps the throwable but, like error, logs only while debug flags are on.
     */
    public static void logException(String tag, String message, Throwable throwable) {
        logErrorPlainThrowable(tag, message, throwable);
    }
}
