/*
 * Coordinates experiment state: it holds the current config session through a SyncManager, records
 * events, metrics and participations into a metric store and an event uploader, and requests
 * uploads through an UploadScheduler. Most public entry points first check the volatile shutdown
 * flag, then work under the instance lock, while observer and run-listener callbacks are called
 * outside the lock or through executors. Attribute and pending-id changes go through refresh,
 * which snapshots metrics and hands them with the pending ids to the SyncManager's restore.
 * onStateRefreshed and onConfigRefresh then bring enrollment, run history and metrics in line, and
 * uploadPending captures state under the lock, uploads outside it, and drops only what it
 * captured.
 */
package com.apptimize;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ExperimentManager {
    /**
     * Table of strings decoded once in the static initializer; every message, attribute key and
     * reflective name below is read from it by index, so entry positions must stay fixed.
     */
    private static final String[] strings;

    static {
        // Holds 58 entries, indexes 0 to 57, which covers the highest index read below.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each entry is decoded into a parallel array at the same index before the field is
        // assigned, so the table is complete before any instance code runs.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Strings are stored XOR-masked with a repeating five-step mask
    private static String decode(String encoded) {
        // toCharArray returns a copy, so the input string itself is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles with the character position: positions 0, 5, 10 use the first value,
            // positions 1, 6, 11 the second, and positions 4, 9, 14 fall to the default branch.
            switch (index % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 121;
                    break;
            }
            // XOR is its own inverse, so masking the result again with the same value would give
            // back the stored character.
            chars[index] = (char) (chars[index] ^ mask);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Volatile so the early-return checks made outside synchronized blocks see a shutdown set on
     * another thread.
     */
    volatile boolean shutdown = false;

	List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

	List<Apptimize.OnExperimentsProcessedListener> processedListeners = new CopyOnWriteArrayList<>();

	/**
	 * Copy-on-write lists let the listener loops iterate without the lock while other threads add
	 * or remove entries.
	 */
	private List<EventObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * Ids whose participation has already been recorded since the last state refresh; a false
     * return from Set.add is how repeats are detected. Guarded by the instance lock and cleared in
     * onStateRefreshed.
     */
    private final Set<Long> runningIds = new HashSet<>();

    private final LogTags pipeline;
    private final Clock featureFlags;

    private final QueueExecutor executor;

    private final Context context;
    private final String apiKey;
    final EventUploader eventSender;
    private final AttributeProvider dataProvider;
    private final SyncManager experimentBridge;

	final UploadScheduler syncScheduler;

    /**
     * Ids restored from the cached config; saved back to the cache when they change.
     */
    private final Set<Long> pendingIds;

    private final SyncState cacheProvider;
    private final Settings settings;
    private final ResponseListener participationSource;
    private final ConfigSync metricStore;
    private final ClockSource attributeStore;

    private SchedulerProvider configProvider;
    private final ImpressionTracker historyStore;
    private Apptimize.OnExperimentRunListener runListener;
    final boolean offline;
    private LocalStore statsSource;

    /**
     * Gate for notifyExternalTests, together with both reflected methods being found.
     */
    private final boolean verbose;

	/**
	 * Built in the constructor to forward adjustRefCount calls made off the environment's thread;
	 * stays null if the method lookup there fails.
	 */
	private MethodProxy proxy;

	/**
	 * Only read and written on the environment's thread, which is why adjustRefCount changes it
	 * without taking the lock.
	 */
	private int refCount = 0;

	/**
	 * Stays null unless loadReflectionMethods resolves it.
	 */
	private Method attributesMethod = null;

	private Method variantsMethod = null;

    static final String TAG = ExperimentManager.class.getSimpleName();

    public synchronized SessionSnapshot getSession() {
        return experimentBridge.getCurrent();
    }

    /**
     * Marks the named experiment as run when it has an active assignment in the current session;
     * names with no id or no active assignment are ignored. historyStore.markRun reports whether
     * this is the first run, and notifyRun uses that to decide on external reporting.
     */
    public synchronized void deleteFinished(String name) {
        if (shutdown) {
            return;
        }

        SyncResult currentSession = this.getCurrentSession();
        if (currentSession == null) {
            return;
        }

        Long idToDelete = (Long) currentSession.getExperimentIds().get(name);
        if (idToDelete == null) {
            return;
        }

        if (currentSession.getActiveAssignments().containsKey(name)) {
            boolean isNewlyRunning = historyStore.markRun(idToDelete);
            notifyRun(idToDelete, isNewlyRunning);

            // Mark experiment as running.
            if (runningIds.add(idToDelete)) {
                metricStore.addParticipation(idToDelete);
                eventSender.addParticipation(idToDelete);
                syncScheduler.requestUpload();
            }
        }
    }

    /**
     * Clears attributes of the given type first; state is refreshed only when the current
     * snapshot's rule is an OwnerSession, so with no config yet the clear takes effect without
     * re-evaluation.
     */
    public synchronized void updateAttribute(ConfigFields type) {
        if (shutdown) {
            return;
        }
        attributeStore.clearAttributes(type);
        SessionSnapshot configSnapshot = experimentBridge.getCurrent();
        if (configSnapshot == null || !(configSnapshot.getRule() instanceof OwnerSession)) {
            return;
        }
        refresh(Collections.emptyMap(), Collections.emptyMap(), new AttributeClearTask(this));
    }

    /**
     * Resolves two static methods on a class looked up by name; a missing class is logged as a
     * plain message. If the first method resolves but the second does not, attributesMethod stays
     * set while variantsMethod stays null, and notifyExternalTests then does nothing because it
     * needs both.
     */
    private synchronized void loadReflectionMethods() {
        try {
            Class<?> targetClass = Class.forName(strings[18]);
            attributesMethod = targetClass.getDeclaredMethod(strings[17], String.class, Map.class);
            variantsMethod = targetClass.getDeclaredMethod(strings[16], String.class, String[].class);
            FileLog.logMessage(TAG, strings[14]);
        } catch (ClassNotFoundException e) {
            FileLog.logMessage(TAG, strings[13]);
        } catch (NoSuchMethodException e) {
            FileLog.logError(TAG, strings[15]);
        }
    }

    public void removeProcessedListener(Apptimize.OnExperimentsProcessedListener l) {
        processedListeners.remove(l);
    }

    public void addProcessedListener(Apptimize.OnExperimentsProcessedListener l) {
        processedListeners.add(l);
    }

    /**
     * Removes the id, runs a refresh with no attribute changes so state is recomputed from the
     * reduced set, then writes the set into the cached config through flushState. Removing an
     * absent id still runs both steps.
     */
    public void removeEnrolled(Long id) {
        if (shutdown) {
            return;
        }
        pendingIds.remove(id);
        refreshState(Collections.emptyMap(), Collections.emptyMap());
        flushState();
    }

    /**
     * Same sequence as removeEnrolled, but empties the whole set.
     */
    public void clearPendingIds() {
        if (shutdown) {
            return;
        }
        pendingIds.clear();
        refreshState(Collections.emptyMap(), Collections.emptyMap());
        flushState();
    }

    public synchronized Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributeStore.getAttributes());
    }

    /**
     * Builds one entry per enrolled id that has a variant in the current OwnerSession; ids without
     * a variant are logged and skipped. Entries are keyed by test name, so two ids with the same
     * test name leave only the later one. Returns an empty map without a snapshot or when the rule
     * is not an OwnerSession.
     */
    public synchronized Map<String, ApptimizeTestInfo> getTestInfos() {
        Map<String, ApptimizeTestInfo> resultTests = new HashMap<>();
        SessionSnapshot snapshot = experimentBridge.getCurrent();
        if (snapshot == null || !(snapshot.getRule() instanceof OwnerSession)) {
            return Collections.unmodifiableMap(resultTests);
        }
        OwnerSession session = (OwnerSession) snapshot.getRule();

        Map<Long, Long> enrollmentDates = historyStore.getEnrollmentTimes();

        for (Long id : getEnrolledIds()) {
            VariantInfo variant = session.getVariant(id.longValue());
            if (variant == null) {
                FileLog.logError(TAG, strings[32] + id + strings[33]);
                continue;
            }

            // Times are held as epoch milliseconds and wrapped in Date only when present;
            // otherwise the date is null.
            Date enrollmentDate = enrollmentDates.containsKey(id) ? new Date(enrollmentDates.get(id)) : null;
            Date startDate = variant.getStartTime() != null ? new Date(variant.getStartTime()) : null;
            ApptimizeTestInfo testInfo = new ApptimizeTestInfo(variant.getTestName(), variant.getVariantId(), variant.getVariantName(), id, startDate, enrollmentDate, historyStore.getParticipation(id));
            resultTests.put(variant.getTestName(), testInfo);
        }

        return Collections.unmodifiableMap(resultTests);
    }

    public synchronized void flushPending() {
        if (shutdown) {
            return;
        }
        experimentBridge.flush();
    }

    final synchronized Set<Long> getEnrolledIds() {
        return experimentBridge.getEnrolledIds();
    }

    /**
     * Returns a fresh empty list after shutdown or before any result exists, so callers never get
     * null from those cases.
     */
    public synchronized List<Flag> getExperimentList() {
        if (shutdown) {
            return new ArrayList<>();
        }
        SyncResult appliedConfig = experimentBridge.getResult();
        if (appliedConfig == null) {
            return new ArrayList<>();
        }
        return appliedConfig.getFlags();
    }

    /**
     * Re-saves the cached config stamped with the current time from settings; getCurrentId later
     * reads this timestamp. Without a cached config only a warning is logged.
     */
    public synchronized void flushPendingState() {
        if (shutdown) {
            return;
        }
        SessionSnapshot cachedConfig = cacheProvider.getCached();
        if (cachedConfig == null) {
            FileLog.logWarning(TAG, strings[22]);
            return;
        }
        cachedConfig = cachedConfig.withTimestamp(settings.now());
        cacheProvider.save(cachedConfig);//save to cache immediately
    }

    // Calls from another thread are forwarded through the proxy
	void adjustRefCount(Integer i) {
        FileLog.logDebugWithTrace(TAG, strings[11] + i);
		// On the environment's thread the delta is applied directly; for example +1 then -1 from 0
		// brings the count back to 0 and calls experimentBridge.onIdle under the lock. Any call
		// that leaves the count at zero, including a delta of 0 from zero, triggers onIdle.
		if (configProvider.getEnvironment().isCurrentThread()) {
			refCount = refCount + i;
			FileLog.logDebugWithTrace(TAG, strings[12] + refCount);
			if (refCount == 0) {
                synchronized (this) {
                    experimentBridge.onIdle();
                }
			}
		} else {
			// Off that thread refCount is not touched here; the call and its delta are handed to
			// the proxy instead.
			proxy.invoke(strings[10], i);
		}
	}

    /**
     * Runs an AssignmentTask on the queue executor instead of the caller's thread.
     */
    void persistAssignmentAsync(final OwnerSession session, final String key, final String value, final boolean withRanges) {
        executor.execute(new AssignmentTask(this, session, key, value, withRanges));
    }

    public synchronized void persistAssignment(OwnerSession session, String key, String value) {
        if (shutdown) {
            return;
        }
        // Passes the current metric snapshot, the pending ids and a fresh targeting snapshot along
        // with the assignment; persistAssignmentWithFlag differs only in calling fetchWith with
        // the extra flag.
        experimentBridge.submit(session, key, value, metricStore.snapshot(), pendingIds, createStatsSnapshot());
    }

    synchronized void persistAssignmentWithFlag(OwnerSession session, String key, String value, boolean withOutdatedRanges) {
        if (shutdown) {
            return;
        }
        experimentBridge.fetchWith(session, key, value, withOutdatedRanges, metricStore.snapshot(), pendingIds, createStatsSnapshot());
    }

    /**
     * Order matters: settings come from configProvider first, the SyncManager is built before
     * pendingIds is restored, and refreshState runs last because refresh needs both
     * experimentBridge and pendingIds set.
     */
    public ExperimentManager(SyncState cacheProvider, EventUploader eventSender, ResponseListener participationSource,
                             ConfigSync metricStore, ClockSource attributeStore, Clock featureFlags,
                             LogTags pipeline, ImpressionTracker historyStore, Apptimize.OnExperimentRunListener runListener,
                             List<Apptimize.OnExperimentsProcessedListener> processedListeners, AttributeProvider dataProvider,
                             final String appKey, String apiKey, Map<String, Object> deviceAttributes,
                             Map<String, Object> featureFlagAttributes, EventStoreProvider configListenerRegistry, EventStoreProvider cacheStore,
                             TaskExecutor queryExecutor, UploadScheduler syncScheduler, Context context,
                             SchedulerProvider configProvider, LocalStore statsSource, boolean offline, boolean verbose) {
        this.settings = configProvider.getSettings();

        this.cacheProvider = cacheProvider;
        this.eventSender = eventSender;
        this.participationSource = participationSource;
        this.metricStore = metricStore;
        this.attributeStore = attributeStore;
        this.featureFlags = featureFlags;
        this.pipeline = pipeline;
        this.historyStore = historyStore;
        this.dataProvider = dataProvider;

        this.apiKey = apiKey;

        this.syncScheduler = syncScheduler;
        this.context = context;
        this.configProvider = configProvider;
        this.runListener = runListener;
        // A null list is allowed and leaves the copy-on-write list empty.
        if (processedListeners != null) {
            this.processedListeners.addAll(processedListeners);
        }
        this.offline = offline;
        this.statsSource = statsSource;
        this.verbose = verbose;

        this.executor = new QueueExecutor(EventType.listenerExecutor);

		// Resolved before the first refresh, which can reach notifyExternalTests.
		loadReflectionMethods();

        try {
            this.proxy = new MethodProxyBuilder(this)
                    .add(strings[21], ExperimentManager.class.getDeclaredMethod("", Integer.class))
                    .build(configProvider.getEnvironment());
        } catch (NoSuchMethodException e) {
            // A failed lookup is logged and proxy is left null.
            FileLog.logExceptionMessage(TAG, strings[19], e);
        }

        pipeline.setListener(new PipelineListener(this));

        // Handlers are passed to SyncManager in this order: stats handler, then the pipeline's
        // update handler, then the query executor.
        List<TaskExecutor> updateChain = new ArrayList<>();
        updateChain.add(new StatsUpdateHandler(statsSource));
        updateChain.add(pipeline.getUpdateHandler());
        updateChain.add(queryExecutor);

        experimentBridge = new SyncManager(cacheProvider, configListenerRegistry, cacheStore, updateChain, this, statsSource, featureFlags, apiKey, appKey, configProvider, pipeline.getConfiguration());
        syncScheduler.register(this);

        experimentBridge.addListener(new ResultListener(this)); // notify interested parties of the new results

        // With a cached config the ids saved alongside it become the pending set; otherwise the
        // set starts empty.
        SessionSnapshot cachedConfig = cacheProvider.getCached();
        if (cachedConfig != null) {
            pendingIds = cachedConfig.getIds(); //restore the ids saved with the cached config
            FileLog.logMessage(TAG, strings[20] + pendingIds.toString());
        } else {
            pendingIds = new HashSet<>();
        }

        // deviceAttributes is applied as the custom attributes and featureFlagAttributes as the
        // feature-flag attributes in this first refresh.
        refreshState(deviceAttributes, featureFlagAttributes);
    }

    /**
     * Reports a variant to the reflected class only when verbose is on and both methods were
     * found. It first passes a label and a map holding the test name, the variant name and the two
     * joined, then an array of joined test and variant names for every test with recorded
     * participation.
     */
    public synchronized void notifyExternalTests(VariantInfo variantInfo) {
        if (attributesMethod != null && variantsMethod != null && verbose) {
            try {
                String label = strings[28];
                String testName = variantInfo.getTestName();
                String variantName = variantInfo.getVariantName();
                Map<String, String> map = new HashMap<>();
                map.put(strings[29], variantInfo.getTestName());
                map.put(strings[24], variantInfo.getVariantName());
                map.put(strings[25], testName + "" + variantName);
                // A null target is passed because the methods are invoked as static methods.
                attributesMethod.invoke(null, label, map);

                Map<String, ApptimizeTestInfo> infos = getTestInfos();

                List<String> renderedInfos = new ArrayList<>();
                for (String keyName : infos.keySet()) {
                    ApptimizeTestInfo info = infos.get(keyName);
                    if (info.userHasParticipated()) {
                        renderedInfos.add(info.getTestName() + "" + info.getEnrolledVariantName());
                    }
                }
                variantsMethod.invoke(null, label, renderedInfos.toArray(new String[renderedInfos.size()]));
            } catch (IllegalAccessException e) {
                FileLog.logError(TAG, strings[26]);
            } catch (InvocationTargetException e) {
                FileLog.logError(TAG, strings[27]);
            }
        }
    }

    /**
     * Both hand work to the shared background executor and return at once; the lock is held only
     * while submitting.
     */
    final synchronized void scheduleUpload() {
        EventType.backgroundExecutor.submit(new UploadTask(this));
    }

    final synchronized void notifyStateListeners() {
        EventType.backgroundExecutor.submit(new StateNotifier(this));
    }

    /**
     * Only OPENED and RECEIVED events get a composed key; every other type returns the name
     * unchanged, so in track a CUSTOM event named x becomes the CUSTOM prefix followed by x. For
     * the two composed types customAttributes must not be null, since containsKey is called on it.
     */
    private static String buildEventKey(String name, EventKey eventType, Map<String, Object> customAttributes) {
        if (!(eventType == EventKey.OPENED || eventType == EventKey.RECEIVED)) {
            return name;
        }

        // Parts come from attribute values rather than the name, and a separator is added only
        // when the builder already holds text, so the key never starts with one.
        StringBuilder nameBuilder = new StringBuilder();
        if (customAttributes.containsKey(strings[49])) {
            nameBuilder.append(customAttributes.get(strings[38]));
        }

        // At most one of the two branches applies, chosen by comparing an attribute value with a
        // fixed string; equals is called on the constant, so a missing attribute just fails the
        // comparison.
        if (strings[42].equals(customAttributes.get(strings[43]))) {
            if (customAttributes.containsKey(strings[35])) {
                if (nameBuilder.length() > 0) {
                    nameBuilder.append(strings[36]);
                }
                nameBuilder.append(customAttributes.get(strings[34]));
            }
        } else if (strings[41].equals(customAttributes.get(strings[39]))) {
            if (customAttributes.containsKey(strings[48])) {
                if (nameBuilder.length() > 0) {
                    nameBuilder.append(strings[37]);
                }
                nameBuilder.append(customAttributes.get(strings[46]));
            }
        }

        // Without the final attribute the composed text is returned, which is empty when no
        // earlier attribute matched.
        if (!customAttributes.containsKey(strings[40])) {
            return nameBuilder.toString();
        }
        // When earlier parts exist the final value follows a separator; otherwise it becomes the
        // whole key.
        if (nameBuilder.length() > 0) {
            nameBuilder.append(strings[44])
                .append(customAttributes.get(strings[45]))
                .append("");
            return nameBuilder.toString();
        }
        nameBuilder.append(customAttributes.get(strings[47]));

        return nameBuilder.toString();
    }

    /**
     * Observers see the event before the lock is taken; the metric named after the event is then
     * incremented by 1 and a CUSTOM event with empty attributes is queued for upload.
     */
    public void recordEvent(String name) {
        if (shutdown) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        dispatchEvent(name, EventKey.CUSTOM, data);
        synchronized (this) {
            metricStore.increment(name, 1.0);
            eventSender.addEvent(name, EventKey.CUSTOM, data);
            syncScheduler.requestUpload();
        }
    }

    /**
     * Queues an attributes event without touching metrics or observers.
     */
    public void recordWithAttributes(String name, Map<String, Object> attributes) {
        if (shutdown) {
            return;
        }
        synchronized (this) {
            eventSender.addAttributesEvent(name, attributes);
            syncScheduler.requestUpload();
        }
    }

    /**
     * The null check comes after the shutdown check, so a null name after shutdown returns quietly
     * instead of throwing. Observers are called outside the lock before the event is counted and
     * stored.
     */
    public void track(String name, EventKey eventType, Map<String, Object> customAttributes) {
        if (shutdown) {
            return;
        }

        if (name == null) {
            throw new NullPointerException(strings[57]);
        }

        dispatchEvent(name, eventType, customAttributes);

        synchronized (this) {
            // Session events are not counted as metrics
            if(eventType != EventKey.SESSION_STARTED && eventType != EventKey.SESSION_ENDED) {
                // The metric name joins the event type's prefix with the key from buildEventKey.
                String metricName = eventType.getV3Prefix() + buildEventKey(name, eventType, customAttributes);
                metricStore.increment(metricName, 1.0);
            }

            // Store the event and schedule an upload
            eventSender.addEvent(name, eventType, customAttributes);
            syncScheduler.requestUpload();
        }
    }

    /**
     * Records a participation once per id between refreshes. A repeated id only re-notifies the
     * run listener with firstRun false when enrolled, and returns without calling observers. A new
     * id always reaches the metric store, but the event uploader and run history get it only when
     * enrolled.
     */
    public void trackParticipation(long id) {
        if (shutdown) {
            Trace.message(strings[55] + id);
            return;
        }
        Trace.message(strings[56] + id);
        synchronized (this) {
            if (!runningIds.add(id)) {
                Trace.messageWithValue(strings[54], Long.valueOf(id));
                if (getEnrolledIds().contains(id)) {
                    Trace.messageWithValue(strings[53], Long.valueOf(id));
                    notifyRun(Long.valueOf(id), false);
                }
                return;
            }
        }
        // The lock is released between the duplicate check and the recording, but the id is
        // already in runningIds, so a second caller for the same id stops at the check.
        try {
            synchronized (this) {
                metricStore.addParticipation(id);
                if (getEnrolledIds().contains(id)) {
                    Trace.messageWithValue(strings[52], Long.valueOf(id));
                    eventSender.addParticipation(id);
                    boolean firstRun = historyStore.markRun(id);
                    notifyRun(Long.valueOf(id), firstRun);
                }
                syncScheduler.requestUpload();
            }
        } finally {
            // Observers are called outside the lock, even when recording throws.
            notifyObservers(id);
        }
    }

    /**
     * Adds the value to the metric, unlike setMetric which replaces it; the value is also attached
     * to the queued event under a fixed key. Observers are called here while the lock is held.
     */
    public void recordMetric(String metricName, double value) {
        if (shutdown) {
            return;
        }
        synchronized (this) {
            metricStore.increment(metricName, value);

            Map<String, Object> metadata = new HashMap<>();
            metadata.put(strings[8], value);
            eventSender.addEvent(metricName, EventKey.CUSTOM, metadata);

            dispatchEvent(metricName, EventKey.CUSTOM, metadata);
            syncScheduler.requestUpload();
        }
    }

    /**
     * Same effect as recordEvent, except that observers are called after queuing and while the
     * lock is held.
     */
    public void recordRunning(String name) {
        if (shutdown) {
            return;
        }
        synchronized (this) {
            metricStore.increment(name, 1.0);
            HashMap<String, Object> data = new HashMap<>();
            eventSender.addEvent(name, EventKey.CUSTOM, data);
            dispatchEvent(name, EventKey.CUSTOM, data);
            syncScheduler.requestUpload();
        }
    }

    /**
     * Adds a pending id and saves it with the cached config
     * @param pendingId
     */
    public void addPendingId(Long pendingId) {
        // Like removeEnrolled, the change is followed by a refresh and a write to the cached
        // config; adding an id already present still runs both.
        if (shutdown) {
            return;
        }
        pendingIds.add(pendingId);
        refreshState(Collections.emptyMap(), Collections.emptyMap());
        flushState();
    }

    public synchronized Map<String, Boolean> getFeatureFlags() {
		return Collections.unmodifiableMap(featureFlags.getFlags());
	}

    public synchronized void shutdown() {
        // Setting the flag first makes every method that checks it return early; the three
        // components are then shut down in turn.
        shutdown = true;
		this.eventSender.shutdown();
		this.metricStore.shutdown();
		this.syncScheduler.shutdown();
    }

    void fireRunListener(VariantInfo info, boolean testRun) {
        Apptimize.OnExperimentRunListener listener;
        // The listener is read under the lock but invoked outside it, so the callback runs without
        // holding the manager's lock.
        synchronized (this) {
            listener = runListener;
        }
        if(listener != null) {
            listener.onExperimentRun(info.getTestName(), info.getVariantName(), testRun);
        }
    }

    /**
     * Looks up the id's variant in the current OwnerSession; with no result or another rule type
     * nothing happens. External reporting runs only on a first run with a known variant, and the
     * run listener is called asynchronously through a RunNotifier on the executor.
     */
    private synchronized void notifyRun(Long id, boolean firstRun) {
        SyncResult result = getCurrentSession();
        if (result == null) {
            return;
        }
        Payload rule = result.getConfig().getRule();
        if (rule instanceof OwnerSession) {
            VariantInfo variant = ((OwnerSession) rule).getVariant(id.longValue());
            if (firstRun && variant != null) {
                notifyExternalTests(variant);
            }
            if (runListener == null || variant == null) {
                return;
            }
            executor.execute(new RunNotifier(this, variant, firstRun));
        }
    }

    public String getAppKey() {
        return apiKey;
    }

    public synchronized AttributeProvider getDataProvider() {
        return dataProvider;
    }

    public synchronized Map<String, Object> getAttributesFor(AttributeScope attributeType) {
        return attributeStore.getAttributesForScope(attributeType);
    }

    /**
     * Sets a single custom attribute
     *
     * @param key
     * @param value
     */
    public synchronized void setAttribute(String key, Object value) {
        setAttributeValue(ConfigFields.CUSTOM, key, value);
    }

    /**
     * Applies the given attributes, restores state from the sync manager and then runs the given callback
     */
    private synchronized void refresh(Map<String, Object> customAttributes, Map<String, Object> featureFlagAttributes, Runnable runListeners) {
        // The non-short-circuit | makes both setAttributes calls run; with || a change in the
        // custom attributes would skip applying the feature-flag ones. attributesChanged is true
        // if either set changed.
        boolean attributesChanged = attributeStore.setAttributes(ConfigFields.CUSTOM, customAttributes) |
            attributeStore.setAttributes(ConfigFields.FEATURE_FLAG, featureFlagAttributes);

        // The same metric snapshot goes to restore and into the RefreshCallback, together with the
        // change flag and the runnable to run afterwards.
        ResultsSnapshot resultsSnapshot = metricStore.snapshot();
        experimentBridge.restore(resultsSnapshot, pendingIds, createStatsSnapshot(), new RefreshCallback(this, attributesChanged, resultsSnapshot, runListeners));

    }

    synchronized void onStateRefreshed(boolean attributesChanged, ResultsSnapshot resultsSnapshot) {
        // Clearing running ids lets trackParticipation and deleteFinished record participations
        // again under the refreshed state.
        runningIds.clear();
        if (attributesChanged) {
            // -1 is passed as the variant count when attributes changed; otherwise the current
            // rule's count is used, which needs a non-null session at this point.
            eventSender.onEnrollmentChanged(-1, getEnrolledIds());
        } else {
            int variantCount = getSession().getRule().getVariantCount();
            eventSender.onEnrollmentChanged(variantCount, getEnrolledIds());
        }
        historyStore.update(getCurrentSession());
        this.metricStore.restore(resultsSnapshot.getMetrics(), resultsSnapshot.getParticipations());

        Map<String, Object> providedAttributes;
        // A RuntimeException from the data provider is logged and treated as an empty map, so the
        // refresh still completes.
        try {
            providedAttributes = dataProvider.getAttributes();
        } catch (RuntimeException e) {
            FileLog.logException(TAG, strings[31], e);
            providedAttributes = new HashMap<>();
        }
        if (attributeStore.setAttributes(ConfigFields.PROVIDED, providedAttributes)) {
            eventSender.onAttributesChanged(getEnrolledIds());
        }
        // Both an upload request and a background UploadTask are issued, followed by a
        // state-listener notification.
        syncScheduler.requestUpload();
        scheduleUpload();
        notifyStateListeners();
    }

    /**
     * Lighter than onStateRefreshed: it updates run history when a result exists and reports
     * attribute changes, without clearing running ids or restoring metrics.
     */
    synchronized void onConfigRefresh(final boolean attributesChanged, final ResultsSnapshot resultsSnapshot) {
        FileLog.logDebugPlain(TAG, strings[23]);

        SyncResult currentSession = this.getCurrentSession();
        if (currentSession != null) {
            historyStore.update(currentSession);
        }

        if (attributesChanged) {
            eventSender.onAttributesChanged(getEnrolledIds());
        }

        // Upload when there is newer data or pending events
        if(resultsSnapshot.getIndex() > metricStore.getIndex() || eventSender.hasPendingEvents()) {
            // For example a snapshot index of 5 against a store index of 4 uploads at once even
            // with no pending events.
            syncScheduler.uploadNow();
        }
    }

    /**
     * Reads everything the upload needs under the lock, then uploads without holding it, so other
     * calls are not blocked during the request. Nothing is uploaded before a config exists or when
     * the rule gives no upload URLs.
     */
    public void uploadPending() {
        if (shutdown) {
            return;
        }
        SessionSnapshot configResult;
        ResultsSnapshot resultsSnapshot;
        Map<String, Object> customAttributes;
        Map<String, Object> featureFlagAttributes;
        long index;
        List<JSONObject> events;
        List<String> configUrls;
        synchronized (this) {
            // Refuse to upload prior to a config response
            configResult = experimentBridge.getCurrent();
            if (configResult == null) {
                FileLog.logInfo(TAG, strings[50]);
                return;
            }
            resultsSnapshot = metricStore.snapshot();
            customAttributes = attributeStore.getAllAttributes();
            featureFlagAttributes = attributeStore.getAttributes();
            index = metricStore.getIndex();
            events = this.eventSender.getPendingEvents();
            configUrls = configResult.getRule().getUploadUrls();
            if(configUrls==null || configUrls.size()==0){
                FileLog.logInfo(TAG, strings[51]);
                return;
            }
        }

        HttpURLConnection conn = syncScheduler.upload(configUrls, configResult, resultsSnapshot,
            customAttributes, featureFlagAttributes, index, events, getCurrentSession());

        // Only remove uploaded data when the upload returned a connection
        if (conn != null) {
            // Removal uses the captured snapshot and event list, so data recorded while the upload
            // ran stays queued for the next one.
            metricStore.removeUploaded(resultsSnapshot);
            eventSender.removeUploaded(events, conn);
        }
    }

    /**
     * Writes the current pending ids into the cached config; without a cached config they stay
     * only in memory and a warning is logged.
     */
    public synchronized void flushState() {
        if (shutdown) {
            return;
        }
        SessionSnapshot cachedConfig = cacheProvider.getCached();
        if (cachedConfig == null) {
            FileLog.logWarning(TAG, strings[9]);
            return;
        }
        cachedConfig = cachedConfig.withIds(pendingIds);
        cacheProvider.save(cachedConfig);
    }

	public void setRunListener(Apptimize.OnExperimentRunListener l) {
        runListener = l;
	}

	/**
	 * Keyed by test id, so when several variants share a test id only the last one iterated
	 * remains. Each value is a read-only four-entry map with test id, variant name, variant id and
	 * test name.
	 */
	public synchronized Map<Long,Map<String,Object>> getExperimentSummaries() {
		Map<Long,Map<String,Object>> resultTests = new HashMap<Long,Map<String,Object>>();
		SessionSnapshot snapshot = experimentBridge.getCurrent();
		if (snapshot != null && snapshot.getRule() instanceof OwnerSession) {
			OwnerSession session = (OwnerSession) snapshot.getRule();
			for(VariantInfo variant : session.getVariants()) {
				Map<String,Object> info = new HashMap<>();
				info.put(strings[2], variant.getTestId());
				info.put(strings[1], variant.getVariantName());
				info.put(strings[3], variant.getVariantId());
				info.put(strings[0], variant.getTestName());
				resultTests.put(variant.getTestId(), Collections.unmodifiableMap(info));
			}
		}

		return Collections.unmodifiableMap(resultTests);
	}

    final synchronized TargetingSnapshot createStatsSnapshot() {
        // The variant count falls back to 0 without a session. The getters called here are
        // synchronized on this instance, and the lock is reentrant, so they do not block.
        int variantCount = getSession() != null ? getSession().getRule().getVariantCount() : 0;
        return new TargetingSnapshot(dataProvider, getAttributes(), getDeviceAttributes(), getFeatureFlags(), getParticipations(), getSourceMap(), statsSource.getStats(), variantCount);
    }

    public synchronized SyncResult getCurrentSession() {
        return experimentBridge.getResult();
    }

    /**
     * Returns the timestamp stored by flushPendingState, or null without a cached config.
     */
    public synchronized Long getCurrentId() {
        SessionSnapshot config = cacheProvider.getCached();
        return config != null ? config.getTimestamp() : null;
    }

    public void storeAssignments(List<Variant> variants) {
        if (shutdown) {
            return;
        }
        // Hands the variants straight to the event uploader; no upload is requested here.
        eventSender.addAssignments(variants);
    }

    public void removeOverrides(List<Variant> variants) {
        if (shutdown) {
            return;
        }
        eventSender.removeAssignments(variants);
    }

    public synchronized List<Map<String, Object>> getParticipations() {
        return Collections.unmodifiableList(participationSource.getParticipations());
    }

    /**
     * Updates attributes of the given type and refreshes state when they changed
     * @param type
     */
    public synchronized void updateAttribute(ConfigFields type, Map<String,Object> attributes) {
        if (shutdown) {
            return;
        }
        // An unchanged set stops here; a change with no OwnerSession config stays in the store but
        // triggers no refresh.
        boolean updated = attributeStore.setAttributes(type, attributes);
        if (!updated) {
            return;
        }
        SessionSnapshot session = experimentBridge.getCurrent();
        if (session == null || !(session.getRule() instanceof OwnerSession)) {
            return;
        }
        // Empty maps are passed because the new values are already in the store.
        refresh(Collections.emptyMap(), Collections.emptyMap(), new AttributeUpdateTask(this));
    }

    public void setMetric(String name, double value) {
        if (shutdown) {
            return;
        }
        synchronized (this) {
            metricStore.setValue(name, value);

            Map<String, Object> metadata = new HashMap<>();
            metadata.put(strings[30], value);
            eventSender.addEvent(name, EventKey.CUSTOM, metadata);

            dispatchEvent(name, EventKey.CUSTOM, metadata);
            syncScheduler.requestUpload();
        }
    }

    public synchronized void setSession(OwnerSession config) {
        if (shutdown) {
            return;
        }
        experimentBridge.apply(config);
    }

    public void attachTo(EventSource source) {
        source.addListener(new TrackingListener(this));
    }

    /**
     * Prefers an active assignment and falls back to an inactive one, logging which kind was
     * found; returns null before any result or when neither exists. The id is read before either
     * return, so observers are notified whenever the name has an id, even if null is returned.
     */
    public Assignment getAssignment(String name) {
        if (shutdown) {
            return null;
        }
        Long id = null;
        try {
            synchronized (this) {
                SyncResult result = getCurrentSession();
                if (result == null) {
                    return null;
                }
                id = (Long) result.getExperimentIds().get(name);
                Assignment assignment = (Assignment) result.getActiveAssignments().get(name);
                if (assignment != null) {
                    return assignment;
                }
                assignment = (Assignment) result.getInactiveAssignments().get(name);
                if (assignment != null) {
                    if (assignment instanceof DefaultAssignment) {
                        FileLog.logDebug(TAG, strings[7] + TextFormat.quote(name) + strings[4]);
                    } else {
                        FileLog.logDebug(TAG, strings[5] + TextFormat.quote(name) + strings[6]);
                    }
                }
                return assignment;
            }
        } finally {
            // observers are notified outside the lock
            if (id != null) {
                notifyObservers(id.longValue());
            }
        }
    }

    public synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public synchronized void addObserver(EventObserver observer) {
        observers.add(observer);
    }

    private void dispatchEvent(String key, EventKey type, Map<String, Object> attrs) {
        // The copy-on-write list is iterated as a snapshot, so observers added during dispatch are
        // not called for this event.
        for(EventObserver observer : observers) {
            observer.onEvent(key, type, attrs);
        }
    }

    private void notifyObservers(long timestamp) {
        for(EventObserver observer : observers) {
            // Callers pass an experiment id as the argument.
            observer.onParticipation(timestamp);
        }
    }

    public synchronized void setAttributeValue(ConfigFields attributeType, String key, Object value) {
        // Goes through updateAttribute, so the state is refreshed only when the value changes the
        // store.
        updateAttribute(attributeType, new AttributeMap(this, key, value));
    }

    public synchronized Map<String,Object> getAttributeMap(ConfigFields type) {
        return attributeStore.getAttributesOfType(type);
    }

    public synchronized Map<String,Object> getDeviceAttributes() {
        return attributeStore.getDeviceAttributes();
    }

    synchronized void refreshState(final Map<String, Object> customAttributes, final Map<String, Object> featureFlagAttributes) {
        // Used for pending-id changes and construction; a RefreshTask is the runnable carried
        // through refresh.
        refresh(customAttributes, featureFlagAttributes, new RefreshTask(this));
    }

    public synchronized Map<String, Set<String>> getSourceMap() {
        return Collections.unmodifiableMap(pipeline.getSources());
    }

    // The names the SDK's other classes call these by.

    public void registerListener(EventSource source) {
        attachTo(source);
    }

    public void onAttributesChanged(ConfigFields type, Map<String, Object> attributes) {
        updateAttribute(type, attributes);
    }

    public void markFinished(String name) {
        deleteFinished(name);
    }

    final void scheduleFlushTask() {
        // Same as scheduleUpload, which takes the lock itself.
        scheduleUpload();
    }

    public void persistState() {
        flushState();
    }

    public synchronized List<Map<String, Object>> getExperiments() {
        return getParticipations();
    }

    public synchronized JsonValueRecord getVariant(String name) {
        SyncResult result = getCurrentSession();
        // The active assignment is cast to JsonValueRecord, so a stored value of another type
        // raises ClassCastException.
        return result == null ? null : (JsonValueRecord) result.getActiveAssignments().get(name);
    }

    static void access$400(ExperimentManager manager, boolean attributesChanged, ResultsSnapshot resultsSnapshot) {
        // Static forwarder to onConfigRefresh on the given manager, which takes that manager's
        // lock.
        manager.onConfigRefresh(attributesChanged, resultsSnapshot);
    }
}
