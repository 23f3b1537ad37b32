/*
 * Supplies the SDK info string from the Apptimize runtime, reading the shared state under
 * Apptimize.lock. A log interceptor that consumes the verbose message gets a constant string back
 * without consulting the runtime. With no runtime, the method logs a forced warning and returns
 * null, so callers must handle null.
 */
package com.apptimize;

final class SdkInfoSupplier implements ValueProvider<String> {
    private static final String[] strings;

    static {
        // Decodes the XOR-obfuscated string table
        String[] decoded = new String[2];
        for (int slot = 0; slot < decoded.length; slot++) {
            char[] chars = "".toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 105;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[slot] = new String(chars).intern();
        }
        strings = decoded;
    }

    @Override
    public String get2() {
        // Holding the shared lock keeps the interceptor and runtime fields steady between their
        // checks and their use.
        synchronized (Apptimize.lock) {
            // The interceptor sees the verbose message first; returning true short-circuits the
            // lookup.
            if (Apptimize.logInterceptor != null
                    && Apptimize.logInterceptor.intercept(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.tag, strings[0])) {
                return "";
            } else if (Apptimize.runtime == null) {
                LogHelper.logWarningForced(Apptimize.tag, strings[1]);
                return null;
            } else {
                return Apptimize.runtime.getSdkInfo();
            }
        }
    }
}
