/*
 * Keeps per-experiment-id timestamps in a TimestampStore and mirrors each change through a Client
 * writer. Every write and sync carries the value from getDelay, a combined Adler-32 digest of the
 * stored map and id set. The constructor wires a FlushTimer to a FlushHandler and then leaves it
 * stopped. start and reset must run on the session scheduler's thread, and the other
 * state-touching methods are synchronized on the tracker.
 */
package com.apptimize;

import java.util.Map;
import java.util.Set;
import java.util.zip.Adler32;

public class ImpressionTracker implements Ticker {

    TimestampStore store = new TimestampStore();
    private static final String[] strings;

    static {
        // Indices by use: 0 and 1 name the reflective methods registered with the writer, 2 is the
        // error log text, and 3 and 4 are the names passed to write for id sets and single ids.
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(String encoded) {
        // Uses the same five-slot XOR cycle as the other decoders in the SDK, but with its own
        // keys; the slot is the char index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static final String logTag = ImpressionTracker.class.getSimpleName();
    private Client writer;
    private FlushTimer flusher;
    private SdkCore session;

    /**
     * The writer registers two names against declared methods taking (Set, long) and (long, long),
     * the same parameter lists as recordIds and recordTime, and is built on the session scheduler.
     * A failed lookup is logged. Ending with stop() means no flushing happens until start() is
     * called.
     */
    public ImpressionTracker(EventStoreProvider store, SdkCore session) {
        this.session = session;
        flusher = new FlushTimer(this, store, session);
        flusher.setHandler(FlushTimer.FLUSH_EVENT, new FlushHandler(this));

        try {
            writer = new Client.Builder(this).addMethod(strings[0], ImpressionTracker.class.getDeclaredMethod("", Set.class, long.class)).addMethod(strings[1], ImpressionTracker.class.getDeclaredMethod("", long.class, long.class))
                    .build(session.getScheduler());
        }
        catch (NoSuchMethodException e) {
            LogHelper.logErrorPlainThrowable(logTag, strings[2], e);
        }

        stop();
    }

    @Override
    public synchronized long getDelay() {
        // Feeds the map's Adler-32 and then the id set's Adler-32 into a third Adler-32 as longs,
        // so a change to either collection almost always changes the result. Despite its name, the
        // value is a digest and not a delay.
        final Adler32 hasher = new Adler32();
        final long mapAdler = CryptoUtil.adler32OfMap(store.getTimes());
        CryptoUtil.updateWithLong(hasher, mapAdler);
        final long setAdler = CryptoUtil.adler32Of(store.getIds());
        CryptoUtil.updateWithLong(hasher, setAdler);
        return hasher.getValue();
    }

    protected synchronized void trackEvent(SyncResult changeset) {
        // A null changeset becomes a null id set, which is passed to store.addAll as is.
        final Set<Long> events = changeset == null ? null : changeset.getIds();
        final long timestamp = System.currentTimeMillis();
        recordIds(events, timestamp);
    }

    private synchronized void recordIds(Set<Long> events, long timestamp) {
        // Writes only when addAll reports a change. The digest is computed after the add, so it
        // describes the new state.
        if (store.addAll(events, timestamp)) {
            writer.write(strings[3], getDelay(), events, Long.valueOf(timestamp));
        }
    }

    private synchronized boolean recordTime(long experimentId, long timestamp) {
        // Only the first record for an id is written; the return tells the caller whether this
        // call was that first one.
        boolean isFirst = store.add(experimentId, timestamp);
        if (isFirst) {
            writer.write(strings[4], getDelay(), Long.valueOf(experimentId), Long.valueOf(timestamp));
        }
        return isFirst;
    }

    @Override
    public void start() {
        // checkThread runs before the timer starts, so this must be called on the session
        // scheduler's thread.
        session.getScheduler().checkThread();
        flusher.start();
    }

    @Override
    public synchronized void stop() {
        flusher.stop();
    }

    protected synchronized Map<Long, Long> getCounts() {
        return store.getTimes();
    }

    protected synchronized boolean recordNow(long experimentId) {
        return recordTime(experimentId, System.currentTimeMillis());
    }

    @Override
    public void reset() {
        session.getScheduler().checkThread();
        // Resends the current digest through writer.sync after the same thread check that start
        // uses.
        writer.sync(getDelay());
    }

    protected synchronized boolean contains(long experimentId) {
        return store.contains(experimentId);
    }

    // The names the SDK's other classes call these by.

    public boolean markRun(long experimentId) {
        // Returns true only on the call that first records this id.
        return recordNow(experimentId);
    }

    public Map<Long, Long> getEnrollmentTimes() {
        return getCounts();
    }

    public boolean getParticipation(Long experimentId) {
        return contains(experimentId);
    }

    public void update(SyncResult result) {
        trackEvent(result);
    }
}
