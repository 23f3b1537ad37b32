/*
 * Waits on the metadata latch for the configured timeout while holding Apptimize.lock, but only
 * when the SDK state is active. Timeouts outside 1 to 5000 ms are clamped to 5000. After the wait,
 * a latch count above zero means the metadata did not arrive in time, and the shutdown reason's
 * message is logged as a warning.
 */
package com.apptimize;

import java.util.concurrent.TimeUnit;

/**
 * Waits on the metadata latch for up to the configured metadata update timeout and logs the outcome.
 */
final class MetaDataWaitTask implements Runnable
{
    private static final String[] STRINGS;
    final ApptimizeOptions options;
    final ShutdownReason reason;

    // Decodes the string table.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    private static int mask(int pos) {
        switch (pos % 5) {
            case 0:
                return 66;
            case 1:
                return 40;
            case 2:
                return 70;
            case 3:
                return 74;
            default:
                return 100;
        }
    }

    MetaDataWaitTask(ApptimizeOptions options, ShutdownReason reason) {
        this.options = options;
        this.reason = reason;
    }

    @Override
    public void run() {
        int verboseFlag = Apptimize.verboseFlag;
        // Everything below runs inside this lock, so any thread synchronizing on Apptimize.lock is
        // blocked for up to the full wait.
        synchronized (Apptimize.lock) {
        if (Apptimize.state.getStatus().isActive()) {
            try {
                Long millis = options.getUpdateMetaDataTimeout();

                if (null != millis) {
                    // Zero, negative or over-limit values fall back to 5000. For example, 8000 is
                    // logged and replaced by 5000, while 3000 is kept.
                    if (millis <= 0 || millis > 5 * 1000) {
                        LogHelper.logInfoForced(Apptimize.logTag, STRINGS[4] + millis + STRINGS[2] + "");
                        millis = 5 * 1000L;
                    }
                    LogHelper.logDebugPlain(Apptimize.logTag, STRINGS[7] + millis + STRINGS[6] + System.currentTimeMillis());

                    // await returns early once the count reaches zero. Its boolean result is not
                    // used, so the count is checked again below.
                    Apptimize.metaDataLatch.await(millis, TimeUnit.MILLISECONDS);
                    LogHelper.logDebugPlain(Apptimize.logTag, STRINGS[3] + System.currentTimeMillis());
                    if(verboseFlag != 0){
                        LogHelper.logDebugPlain(Apptimize.logTag, STRINGS[1]);
                    }
                } else {
                    LogHelper.logDebugPlain(Apptimize.logTag, STRINGS[1]);
                }
            } catch ( InterruptedException ex ) {
                // Restores the interrupt flag that await cleared, so code further up the stack can
                // still see the interrupt.
                Thread.currentThread().interrupt();
                LogHelper.logInfoWithTraceThrowable(Apptimize.logTag, STRINGS[0], ex);
            }
            // A count of zero means the metadata arrived, so nothing more is logged.
            if ( Apptimize.metaDataLatch.getCount() <= 0 ) {
                return;
            }
            LogHelper.logWarningForced(Apptimize.logTag, reason.getMessage());
            if(verboseFlag == 0){
                return;
            }
        }
        // Reached when the state is inactive, or after a timed-out wait with verboseFlag nonzero.
        // It logs only if a timeout is configured and the latch is still closed.
        if (null != options.getUpdateMetaDataTimeout() && Apptimize.metaDataLatch.getCount() > 0) {
            LogHelper.logVerboseForced(Apptimize.logTag, STRINGS[5]);
        }
        return;
        }
    }
}
