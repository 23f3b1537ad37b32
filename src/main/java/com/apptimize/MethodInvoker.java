/*
 * Ticker whose start, stop and reset do nothing and whose delay is always zero, bundled with a
 * private helper that calls named methods reflectively on one fixed target. The helper looks each
 * method up by key in an unmodifiable map built at construction and logs, rather than rethrows,
 * access and invocation failures under PendingTask.logTag.
 */
package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class MethodInvoker implements Ticker
{
    private Object target;
    private Map<String, Method> methods;
    private static final String[] strings;

    public MethodInvoker(final Object target, final Map<String, Method> map) {
        this.target = target;
        // The map is first copied into a new HashMap, so later changes to the caller's map don't
        // reach this invoker, and the unmodifiable wrapper blocks changes through this field; the
        // target object itself is kept as passed.
        this.methods = Collections.unmodifiableMap(new HashMap<>(map));
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }

    @Override
    public long getDelay() {
        return 0L;
    }

    /**
     * The args array is passed as the reflective argument list. A key missing from the map makes
     * get return null, and the call then throws NullPointerException, which neither catch clause
     * handles.
     */
    private void invokeMethod(final String key, final Object[] args) {
        try {
            this.methods.get(key).invoke(this.target, args);
        }
        catch (IllegalAccessException ex) {
            // IllegalAccessException and InvocationTargetException are logged with different
            // messages from the string table; execution continues and nothing is returned.
            ApptimizeLogger.logErrorPlainThrowable(PendingTask.logTag, MethodInvoker.strings[1], ex);
        }
        catch (InvocationTargetException ex2) {
            ApptimizeLogger.logErrorPlainThrowable(PendingTask.logTag, MethodInvoker.strings[0], ex2);
        }
    }
    
    // Decodes the class's obfuscated string table
    static {
        // Fills the two-slot table in order: state starts at -1, so the default case stores slot 0
        // and moves to state 0, which stores slot 1 and leaves the loop.
        final String[] decoded = new String[2];
        int state = -1;
        String text = "";
        int index = 0;
    nextString:
        while (true) {
            final char[] charArray = text.toCharArray();
            final int length = charArray.length;
            int position = 0;
            do {
                // Each character is XORed with one of five key values chosen by its position
                // modulo 5, so the key pattern repeats every five characters.
                charArray[position] ^= (char)((position % 5 == 0) ? 113 : ((position % 5 == 1) ? 68 : ((position % 5 == 2) ? 5 : ((position % 5 == 3) ? 7 : 121))));
                ++position;
            } while (position < length);
            // Interning makes every equal table entry share one String instance.
            text = new String(charArray).intern();
            switch (state) {
                default: {
                    decoded[index] = text;
                    text = "";
                    state = 0;
                    index = 1;
                    continue nextString;
                }
                case 0: {
                    decoded[index] = text;
                    break nextString;
                }
            }
        }
        strings = decoded;
    }
}
