/*
 * Applies one attribute name and value as a Runnable. run() drops a call with a null name after
 * logging a warning. Then, while holding Apptimize.lock, it lets Apptimize.setupGuard veto the
 * call, passes the pair to Apptimize.instance when one exists, and otherwise queues it in
 * Apptimize.pendingAttributes. The log messages come from strings, which the static initializer
 * fills once through unscramble.
 */
package com.apptimize;

import android.util.Log;

final class AttributeSetter implements Runnable {
    final String attributeName;
    final Object value;

    @Override
    public void run() {
        if (attributeName == null) {
            Log.w(Apptimize.logTag, strings[0]);
            return;
        }

        // The guard check, the instance read and the queuing share one lock, so any code that sets
        // instance under the same lock cannot run between the null check and the put.
        synchronized (Apptimize.lock) {

            if (Apptimize.setupGuard != null && Apptimize.setupGuard.rejectCall(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, strings[1])) {
                return;
            }

            if (Apptimize.instance != null) {
                Apptimize.instance.setAttribute(attributeName, value);
                return;
            }

            // no instance yet: keep the attribute until one exists
            Apptimize.pendingAttributes.put(attributeName, value);
            return;
        }
    }
    AttributeSetter(String key, Object v) {
        attributeName = key;
        value = v;
    }
        private static final String[] strings;

        static {
            String[] decoded = new String[2];
            decoded[0] = unscramble("");
            decoded[1] = unscramble("");
            strings = decoded;
        }

        // XOR-decodes an obfuscated string; the first character is always processed
        private static String unscramble(String encoded) {
            char[] chars = encoded.toCharArray();
            int i = 0;
            do {
                int key;
                // The key repeats every five positions, so index 7 gives 7 % 5 = 2 and uses the
                // third key, 10.
                switch (i % 5) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            return new String(chars).intern();
        }
}
