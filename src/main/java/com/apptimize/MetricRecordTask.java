/*
 * Runnable that sets one named metric to a value through Apptimize.metricsApi.setMetric when it
 * runs. All work happens inside a block synchronized on Apptimize.lock, and it returns early in
 * this order: the optional log guard asks to skip, metricsApi is still null, or the name is null.
 * The last two cases emit a forced warning. Name and value are final and set once by the
 * constructor.
 */
package com.apptimize;

final class MetricRecordTask implements Runnable {
    /**
     * Three-entry table from the static initializer. Slot 1 goes to the log guard, slot 0 is the
     * missing-API warning and slot 2 is the null-name warning.
     */
    private static final String[] strings;
    /*synthetic*/ final String metricName;
    /*synthetic*/ final double value;

    static {
        // Each pass converts the encoded text into chars, XORs each char with a key taken from a
        // five-step cycle by its position, interns the result and stores it at slot index.
        String[] decoded = new String[3];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            if (length <= 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 126;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 5;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 8;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    String text = new String(chars).intern();
                    // State -1 fills slot 0 and state 0 fills slot 1. State 1 fills slot 2, then
                    // publishes the array and exits.
                    switch (state) {
                        case 0:
                            decoded[index] = text;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = text;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = text;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                decoding = 1;
            }
        }
    }

    @Override
    public void run() {
        // Holding Apptimize.lock across the checks and the setMetric call means no other code
        // synchronized on that lock runs in between.
        synchronized (Apptimize.lock) {
            if (Apptimize.logGuard != null && Apptimize.logGuard.shouldSkip(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.TAG, strings[1])) {
                return;
            }
            if (Apptimize.metricsApi == null) {
                LogHelper.logWarningForced(Apptimize.TAG, strings[0]);
                return;
            }
            // Only the name is checked; value is a primitive double, so NaN or infinity is passed
            // to setMetric as is.
            if (this.metricName == null) {
                LogHelper.logWarningForced(Apptimize.TAG, strings[2]);
                return;
            }
            Apptimize.metricsApi.setMetric(this.metricName, this.value);
            return;
        }
    }

    /*synthetic*/ MetricRecordTask(final String metricName, final double value) {
        this.metricName = metricName;
        this.value = value;
    }
}
