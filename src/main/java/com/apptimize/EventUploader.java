/*
 * Gives SDK events increasing sequence numbers, strictly increasing timestamps, a clock offset and
 * a token, then stores them and reconciles the store after an upload. Request methods such as
 * addEvent or onForeground pass a builder to enqueue, which stamps it. dispatch then hands it to
 * the executor in an EntryAddTask. processRequest, reachable through dispatchEntry and access$200,
 * assigns the sequence, applies the 1000-event cap, adds the event to eventStore and passes its
 * JSON to the listener. The constructor restores the counters and config from the persisted store,
 * and mutable state is guarded by synchronizing on the instance.
 */
package com.apptimize;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues events with sequence numbers and timestamps and records the results of uploads.
 */
public class EventUploader {
    private static final String logTag = EventUploader.class.getSimpleName();
    /**
     * Wall clock minus elapsed realtime, taken once at class load and put on every stamped output;
     * 1,500,000 ms wall time at 200,000 ms uptime gives 1,300,000, so elapsed time plus offset
     * gives back wall time.
     */
    private static final long clockOffset = System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
    private final QueueExecutor executor;
    private final EventStoreProvider storeProvider;
    private final ClockSource tokenProvider;
    private final ResponseListener listener;
    /**
     * Built in the constructor from a declared method taking Output and DispatchMode, using the
     * worker thread; it stays null if that lookup throws NoSuchMethodException.
     */
    PendingTask task;
    final SdkCore telemetry;
    /**
     * Last sequence number handed out; assignSequence gives the next output this plus one, so
     * after a restore at 41 the next event gets 42.
     */
    private long sequenceNumber;
    /**
     * Sequence number right after the restore, sent along in SEQUENCE_MISMATCH reports.
     */
    private long initialSequence;
    /**
     * Highest timestamp given out; stampRequest keeps each new timestamp above it, while
     * recordTimestamp may lower it after a backward clock jump.
     */
    private long lastTimestamp;
    /**
     * Set by stop() and never cleared; after that, enqueue, submitRequest, recordTimestamp and
     * processRequest return without doing anything.
     */
    private volatile boolean stopped = false;
    /**
     * Config of the last stored event, or the restored one; checkResponse compares each new event
     * with it, and while it is null no comparison happens.
     */
    private Map<String, Object> config;
    private final EventStore eventStore;

    /**
     * Released by markReady(); start() swaps in a new one.
     */
    CountDownLatch readyLatch = new CountDownLatch(1);
    /**
     * Cached count of persisted plus in-memory events; it rises by one per accepted event and is
     * recounted after an upload. It drives the cap in processRequest and the consistency check in
     * onEventsUploaded.
     */
    private int pendingCount;
    /**
     * True when the last dispatched output built to type 14; sendBatch then drops batches unless
     * ControlFlags.flowFlag is nonzero.
     */
    private boolean hasError = false;

    public EventUploader(
            final EventStoreProvider storeProvider,
            final ClockSource tokenProvider,
            final ResponseListener listener,
            final ListenerRegistry registry,
            final SdkCore telemetry,
            final EventStore eventStore,
            final QueueExecutor executor
    ) {
        this.storeProvider = storeProvider;
        this.tokenProvider = tokenProvider;
        this.listener = listener;
        sequenceNumber = 0L;
        lastTimestamp = 0L;
        pendingCount = 0;
        this.telemetry = telemetry;
        this.eventStore = eventStore;
        this.executor = executor;
        try {
            task =
                    new PendingTaskBuilder(
                            this).withMethod(strings[15], EventUploader.class.getDeclaredMethod("", Output.class, DispatchMode.class)
                    ).build(telemetry.getWorkerThread());
        } catch (NoSuchMethodException e) {
            ApptimizeLogger.logErrorForcedThrowable(logTag, strings[17], e);
        }
        // Restores state from the persisted events: the cursor is read, then closed, and clear()
        // runs in finally. If there is no config, or parsing throws JSONException, fields not yet
        // assigned keep their zero or null defaults.
        final EventCursor cursor = storeProvider.getStore().openCursor();
        try {
            final JSONObject config = cursor.getConfig();
            final int count = cursor.getCount();
            cursor.close();
            if (config != null) {
                sequenceNumber = ControlFlags.readSequence(config);
                lastTimestamp = ControlFlags.readTimestamp(config);
                // Copied into an unmodifiable map, so checkResponse compares against a fixed
                // snapshot.
                this.config =
                        Collections.unmodifiableMap(new HashMap<String, Object>(ControlFlags.readConfig(config)));
                pendingCount = count;
            }
        } catch (JSONException e) {
            ApptimizeLogger.logErrorForcedThrowable(logTag, strings[16], e);
        } finally {
            cursor.clear();
        }
        // Taken after the restore, so mismatch reports show where this instance began.
        initialSequence = sequenceNumber;
        // Registration comes after the restore, so the instance handed to the registry already has
        // its counters set.
        registry.register(this);
    }

    public void start() {
        // A fresh latch per start, so a markReady() after this start releases a latch that an
        // earlier start has not already counted down.
        readyLatch = new CountDownLatch(1);
        this.executor.execute(new StartTask(this));
    }

    /**
     * Called by stampRequest after a backward clock jump; it queues a WindowEvent spanning
     * lastTimestamp+1 to the new reading and moves lastTimestamp back to that reading. For
     * example, last 100,000 and new 30,000 give a window from 100,001 to 30,000 and set
     * lastTimestamp to 30,000; processRequest assigns the sequence later.
     */
    private synchronized void recordTimestamp(long timestamp, long elapsedTime) {
        if (stopped) {
            return;
        }

        final AbstractWindowBuilder builder = WindowEvent.createBuilder();
        long windowStart = lastTimestamp + 1;
        long windowEnd = timestamp;
        builder.setTimestamp(timestamp);
        lastTimestamp = timestamp;
        builder.setElapsedTime(elapsedTime);
        builder.setClockOffset(clockOffset);
        assignTime(builder);
        builder.setWindowStart(windowStart).setWindowEnd(windowEnd);
        dispatch(builder, DispatchMode.QUEUED);
    }

    private synchronized void assignSequence(Output<?, ?> output) {
        output.setSequence(sequenceNumber + 1);
        sequenceNumber++;
    }

    /**
     * Sets only the token, fetched from tokenProvider with the default KeyValueStore filter.
     */
    private synchronized void assignTime(Output<?, ?> output) {
        output.setToken(tokenProvider.getToken(KeyValueStore.createDefaultFilter()));
    }

    /** Keeps timestamps strictly increasing; a clock jump back of a minute or more is recorded first. */
    private synchronized void stampRequest(Output<?, ?> output, long timestamp, long elapsedTime) {
        // A reading 60,000 ms or more below lastTimestamp records a window event first, which
        // lowers lastTimestamp to that reading; smaller backward steps are absorbed below. For
        // example, last 200,000 and reading 150,000 record nothing and are stamped 200,001.
        if (timestamp <= (lastTimestamp - 60 * 1000)) {
            recordTimestamp(timestamp, elapsedTime);
        }
        // Client time keeps the raw reading, while the timestamp may be moved forward.
        output.setClientTime(timestamp);
        if (timestamp > lastTimestamp) {
            output.setTimestamp(timestamp);
            lastTimestamp = timestamp;
            // A nonzero ControlFlags.flowFlag adds one more step, so a reading of 300,000 after
            // 200,000 is stamped 300,001.
            if (ControlFlags.flowFlag != 0) {
                output.setTimestamp(lastTimestamp + 1);
                lastTimestamp++;
            }
        } else {
            // Equal or slightly older readings are stamped one past the last, keeping timestamps
            // strictly increasing; after a window event from a 30,000 reading, the output gets
            // 30,001.
            output.setTimestamp(lastTimestamp + 1);
            lastTimestamp++;
        }
        output.setElapsedTime(elapsedTime);
        output.setClockOffset(clockOffset);
    }

    private synchronized void prepareRequest(Output<?, ?> output, long timestamp, long elapsedTime) {
        stampRequest(output, timestamp, elapsedTime);
        assignTime(output);
    }

    private synchronized void stampAndEnqueue(Output<?, ?> output) {
        // Stamps with the current wall clock and uptime; it places nothing in a queue itself.
        prepareRequest(output, System.currentTimeMillis(), SystemClock.elapsedRealtime());
    }

    /**
     * Runs on the worker thread after an upload: builds an upload report, deletes the uploaded
     * events from the persisted store and checks that uploaded plus remaining equals pendingCount.
     * It then stores the report, writes the in-memory events through the writer and commits. For
     * example, pendingCount 10 with 4 uploaded and 6 remaining logs nothing, while 5 remaining
     * logs an error.
     */
    protected synchronized void onEventsUploaded(List<JSONObject> events, HttpURLConnection urlConnection) {
        int flowFlag = ControlFlags.flowFlag;
        telemetry.getWorkerThread().checkThread();
        ControlFlags response = parseResponse(events, urlConnection);
        final EventWriter writer = storeProvider.getStore().openWriter();
        try {
            writer.deleteEvents(events);
            // Remaining counts persisted events after the delete plus those still held in
            // eventStore.
            final int remaining = writer.getCount() + eventStore.size();
            if (events.size() + remaining != pendingCount) {
                ApptimizeLogger.logErrorForced(
                        logTag,
                        strings[10] + remaining + strings[9] + events.size() + strings[11] + pendingCount
                );
            }
            // At the limit the upload result is replaced by an overflow event, above it none is stored.
            if (remaining == 1000) {
                response = buildResponse(remaining);
            } else if (remaining > 1000) {
                response = null;
            }
            if (response != null) {
                checkResponse(response);
                eventStore.add(response);
                config = response.getConfig();
            }
            eventStore.writeTo(writer);
            writer.close();
        } catch (Throwable e) {
            writer.clear();
            pendingCount = getPendingCount();
            throw e;
        }
        writer.clear();
        // The commit comes only after the writer has closed without error.
        eventStore.commit();
        pendingCount = getPendingCount();
        // Uses the flowFlag value read on entry, so ControlFlags.flowFlag ends one above its entry
        // value whenever ApptimizeLogger.flowFlag is nonzero.
        if (ApptimizeLogger.flowFlag != 0) {
            flowFlag++;
            ControlFlags.flowFlag = flowFlag;
        }
    }

    /**
     * Needs a non-empty events list, since the first and last elements are read; their sequence
     * numbers stay -1 when they cannot be read.
     */
    private synchronized ControlFlags parseResponse(List<JSONObject> events, HttpURLConnection urlConnection) {
        telemetry.getWorkerThread().checkThread();
        long responseStartTime = -1;
        try {
            responseStartTime = ControlFlags.readSequence(events.get(0));
        } catch (JSONException e) {
            ApptimizeLogger.logErrorForcedThrowable(logTag, strings[24], e);
        }
        long responseEndTime = -1;
        try {
            responseEndTime = ControlFlags.readSequence(events.get(events.size() - 1));
        } catch (JSONException e) {
            ApptimizeLogger.logErrorForcedThrowable(logTag, strings[20], e);
        }

        long receiptTime = -1;
        // The header value is parsed with a SimpleDateFormat pattern; receiptTime stays -1 when
        // the header is missing or cannot be parsed.
        String dateString = urlConnection.getHeaderField(strings[29]);
        if (dateString != null) {
            try {
                receiptTime = new SimpleDateFormat(strings[23]).parse(dateString).getTime();
            } catch (ParseException e) {
                ApptimizeLogger.logErrorPlainThrowable(logTag, strings[30] + dateString, e);
                if (ControlFlags.flowFlag != 0) {
                    ApptimizeLogger.logInfoPlain(logTag, strings[26]);
                }
            }
        } else {
            ApptimizeLogger.logInfoPlain(logTag, strings[26]);
        }

        // The report is stamped with the current time and takes the next sequence; it is returned
        // for onEventsUploaded to store directly, not dispatched.
        final AbstractTimedBuilder timedBuilder = UploadReportEvent.createBuilder();
        stampAndEnqueue(timedBuilder);
        assignSequence(timedBuilder);
        // Start time gets the receipt time, end time the first uploaded sequence, and duration the
        // last uploaded sequence.
        ControlFlags response =
                timedBuilder.setStartTime(receiptTime).setEndTime(responseStartTime).setDuration(
                        responseEndTime
                ).buildEvent();
        // The report's new sequence must exceed every uploaded one; for example, a last uploaded
        // sequence of 51 against a report sequence of 51 is reported as SEQUENCE_MISMATCH along
        // with the counters.
        if (responseEndTime >= response.sequence) {
            final Map<String, Object> values = new HashMap<String, Object>();
            values.put(strings[18], strings[27]);
            values.put(strings[22], initialSequence);
            values.put(strings[19], sequenceNumber);
            values.put(strings[28], pendingCount);
            values.put(strings[21], response.sequence);
            telemetry.getMetrics().report(InternalEvent.SEQUENCE_MISMATCH, values);
            ApptimizeLogger.logErrorPlain(logTag, strings[25] + values);
        }
        return response;
    }

    /**
     * Builds the overflow marker: an IndexRequestPayload stamped now, given the next sequence and
     * carrying the event count, such as 1000.
     */
    private synchronized ControlFlags buildResponse(int size) {
        telemetry.getWorkerThread().checkThread();
        final IndexedBuilder builder = IndexRequestPayload.createBuilder();
        stampAndEnqueue(builder);
        assignSequence(builder);
        return builder.setIndex(size).newBuilder();
    }

    /**
     * Executor-side half of dispatch, run on the worker thread: it numbers the output, checks the
     * sequence, applies the cap, stores the event, tells the listener and counts it.
     */
    private synchronized void processRequest(Output<?, ?> output, DispatchMode dispatchMode) {
        if (stopped) {
            return;
        }
        telemetry.getWorkerThread().checkThread();
        // The sequence is taken before the cap check, so a dropped event still uses up a number.
        assignSequence(output);
        final ControlFlags response0 = output.build();
        final int requestType = response0.getType();
        // After assignSequence the counter should equal the built sequence; a built sequence above
        // it, such as 43 against 42, is reported as SEQUENCE_MISMATCH.
        if (sequenceNumber < response0.sequence) {
            final Map<String, Object> values = new HashMap<String, Object>();
            values.put(strings[6], strings[0]);
            values.put(strings[1], initialSequence);
            values.put(strings[4], sequenceNumber);
            values.put(strings[8], pendingCount);
            values.put(strings[7], response0.sequence);
            telemetry.getMetrics().report(InternalEvent.SEQUENCE_MISMATCH, values);
            ApptimizeLogger.logErrorPlain(logTag, strings[5] + values);
        }
        ControlFlags response = response0;
        // At 1000 pending events one overflow event replaces the event; beyond that events are dropped.
        if (pendingCount == 1000) {
            // Type 12 passes through unchanged at exactly 1000. At 999 the event is stored and the
            // count becomes 1000. The next event is replaced by a payload with index 1000, which
            // takes one more sequence, and the count becomes 1001; after that, events are dropped
            // with a warning.
            if (requestType != 12) {
                response = buildResponse(pendingCount);
            }
        } else if (pendingCount > 1000) {
            ApptimizeLogger.logWarningForced(logTag, strings[2]);
            return;
        }
        checkResponse(response);
        eventStore.add(response);
        try {
            // A JSON failure is only logged; the event stays stored and counted.
            listener.onEvent(response.toJson());
        } catch (JSONException e) {
            ApptimizeLogger.logWarningPlainThrowable(logTag, strings[3], e);
        }
        pendingCount++;
        config = response.getConfig();
        // Immediate mode flushes eventStore right after the add.
        if (dispatchMode == DispatchMode.IMMEDIATE) {
            eventStore.flush();
        }
    }

    private synchronized void checkResponse(ControlFlags response) {
        telemetry.getWorkerThread().checkThread();
        // Warns when a new event's config differs from the last known one, except before any
        // config is known, for the event name in strings[13], or for sequence 1.
        if (config != null
                && !ValueComparator.mapsEqual(response.getConfig(), this.config)
                && !response.getName().equals(strings[13])
                && response.sequence != 1) {
            ApptimizeLogger.logWarningPlain(logTag, strings[14]);
        }
    }

    protected synchronized void sendWithLimit(long limit) {
        enqueue(LimitEvent.createBuilder().setLimit(limit), DispatchMode.IMMEDIATE);
    }

    protected synchronized void flush() {
        // Queues a FlushEvent; eventStore itself is not flushed here.
        enqueue(FlushEvent.createBuilder(), DispatchMode.QUEUED);
    }

    protected synchronized void sendSyncEvent() {
        enqueue(SyncEvent.createBuilder(), DispatchMode.IMMEDIATE);
    }

    protected synchronized void sendBatch(List<PropertyMap> data) {
        // After a type-14 dispatch, batches are skipped unless ControlFlags.flowFlag is nonzero;
        // in that case only the debug line is logged and the batch still goes out.
        if (hasError) {
            ApptimizeLogger.logDebugPlain(logTag, strings[12]);
            if (ControlFlags.flowFlag == 0) {
                return;
            }
        }
        enqueue(VariantListPayload.createBuilder().setVariants(data), DispatchMode.QUEUED);
    }

    protected synchronized void onBatchSent(List<PropertyMap> data) {
    }

    protected synchronized void sendEvent(String name, Map<String, Object> attributes) {
        enqueue(NamedEvent.createBuilder().setName(name).setAttributes(attributes), DispatchMode.QUEUED);
    }

    protected synchronized void sendCustomEvent(
            String name, EventKey filters, Map<String, Object> attributes
    ) {
        enqueue(
                RequestPayload.createBuilder().setName(name).setFilters(filters).setAttributes(attributes),
                DispatchMode.IMMEDIATE
        );
    }

    /** Stamps a request with its own recorded times and dispatches it. */
    protected synchronized void submitRequest(Output<?, ?> output, DispatchMode dispatchMode) {
        if (stopped) {
            return;
        }
        // Times come from the output's own start and end time rather than the clock, so an old
        // start time can trigger a window event or be moved past lastTimestamp; the end time is
        // used as the elapsed time.
        prepareRequest(output, output.getStartTime(), output.getEndTime());
        dispatch(output, dispatchMode);
    }

    protected synchronized void sendWithIds(int targetCount, Set<Long> ids) {
        enqueue(QueryRequest.createBuilder().setLimit(targetCount).setIds(ids), DispatchMode.IMMEDIATE);
    }

    /** Read events using the uploader's internal event store */
    protected synchronized List<JSONObject> readEvents() {
        telemetry.getWorkerThread().checkThread();
        eventStore.flush();
        EventCursor cursor = storeProvider.getStore().openCursor();
        List<JSONObject> lst = new ArrayList<JSONObject>();
        try {
            lst = cursor.readAll();
            cursor.close();
        } finally {
            // The cursor is cleared even if readAll throws; the exception then propagates.
            cursor.clear();
        }
        return lst;
    }

    protected synchronized void removeEvents(Set<Long> ids) {
        enqueue(
                IdsRequest.createBuilder().setIds(ids).withToken(tokenProvider.getToken(KeyValueStore.createDefaultFilter())),
                DispatchMode.IMMEDIATE
        );
    }

    protected synchronized void dispatch(Output<?, ?> output, DispatchMode dispatchMode) {
        // The output is built here only to read its type: 14 sets hasError and any other type
        // clears it, so the flag follows the latest dispatch.
        ControlFlags model = output.build();
        switch (model.getType()) {
            case 14:
                hasError = true;
                break;

            default:
                hasError = false;
                break;

        }
        CryptoUtil.checkSerializable(output);
        // Store work happens later on the executor; dispatch does not check stopped itself, but
        // processRequest does.
        executor.execute(new EntryAddTask(this, output, dispatchMode));
    }

    protected synchronized void enqueue(Output<?, ?> output, DispatchMode dispatchMode) {
        if (stopped) {
            return;
        }
        stampAndEnqueue(output);
        dispatch(output, dispatchMode);
    }

    protected synchronized boolean hasPendingEvents() {
        // Returns false without counting when the worker thread is inactive.
        if (!telemetry.getWorkerThread().isActive()) {
            return false;
        }
        return getPendingCount() != 0;
    }

    public synchronized void stop() {
        stopped = true;
        eventStore.shutdown();
    }


    public void markReady() {
        readyLatch.countDown();
    }

    protected synchronized int getPendingCount() {
        telemetry.getWorkerThread().checkThread();
        final EventCursor cursor = storeProvider.getStore().openCursor();
        final int count;
        try {
            count = cursor.getCount();
            cursor.close();
        } finally {
            cursor.clear();
        }
        // Persisted rows plus the events still held in eventStore.
        return count + eventStore.size();
    }

    // The names the SDK's other classes call these requests by.

    public void addEvent(String name, EventKey eventKey, Map<String, Object> attributes) {
        sendCustomEvent(name, eventKey, attributes);
    }

    public void addAttributesEvent(String name, Map<String, Object> attributes) {
        sendEvent(name, attributes);
    }

    public void addParticipation(long experimentId) {
        // One experiment id, with a limit of 1.
        sendWithIds(1, Collections.singleton(experimentId));
    }

    public void onEnrollmentChanged(int targetCount, Set<Long> enrolledIds) {
        sendWithIds(targetCount, enrolledIds);
    }

    public void onAttributesChanged(Set<Long> enrolledIds) {
        removeEvents(enrolledIds);
    }

    public void send(Set<Long> enrolledIds) {
        // The limit is the size of the id set.
        sendWithIds(enrolledIds.size(), enrolledIds);
    }

    public void addAssignments(List<Variant> variants) {
        // Copied into a list of PropertyMap, the element type that sendBatch takes.
        sendBatch(new ArrayList<PropertyMap>(variants));
    }

    public void removeAssignments(List<Variant> variants) {
        onBatchSent(new ArrayList<PropertyMap>(variants));
    }

    public List<JSONObject> getPendingEvents() {
        return readEvents();
    }

    public void removeUploaded(List<JSONObject> events, HttpURLConnection urlConnection) {
        onEventsUploaded(events, urlConnection);
    }

    public void dispatchEntry(Output<?, ?> output, DispatchMode dispatchMode) {
        processRequest(output, dispatchMode);
    }

    public void onForeground() {
        sendSyncEvent();
    }

    public void onBackground() {
        flush();
    }

    public void shutdown() {
        stop();
    }

    static void access$200(EventUploader uploader, Output output, DispatchMode dispatchMode) {
        // Static route to the private processRequest for other classes in the package.
        uploader.processRequest(output, dispatchMode);
    }

    /**
     * Message and key texts, filled by the static block below and read by fixed index.
     */
    private static final String[] strings;

    static
    {
        final String[] encoded =
        {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // Each character is XOR-ed with a mask that repeats every five characters.
            do
            {
                int mask;
                switch (pos % 5)
                {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 49;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
