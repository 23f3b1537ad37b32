/*
 * Keeps the active sync configuration for one user and turns a fetched OwnerSession into a
 * SyncResult and a published ResultsSnapshot. Two SyncState objects are held: a default one and a
 * fallback one loaded from a second store. current points at one of them, and being on the
 * fallback counts as overridden. Sessions arrive through submit or processSession and reach
 * fetchWith, which either dispatches a FilteredUpdateTask or just stores the snapshot.
 * applyIfNewer and applyLocal run visitor pipelines over a session, then storeResult and publish
 * hand the result to the dispatcher and to a Client built in the constructor.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Adler32;

import org.json.JSONException;

public class SyncManager implements Ticker {
    /**
     * Indexed constants used as log messages and as the names given to client.call and
     * Client.Builder.register; each passes through decode once when the class loads.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    static final String tag = SyncManager.class.getSimpleName();

    /**
     * Counts maybeSync calls made while overridden: the first call refreshes the fallback state
     * and the second reverts to default. applyResponse resets it to zero.
     */
    private int depth = 0;

    /**
     * Copy-on-write semantics let the list be iterated while addListener appends to it.
     */
    List<ResultsListener> listeners = new CopyOnWriteArrayList<ResultsListener>();

    /**
     * Main event store; restore rebuilds result from it when the active payload is not an
     * OwnerSession.
     */
    private EventStoreProvider storage;

    /**
     * Executors that runOn and dispatch wrap in a TaskWrapper for each task they run.
     */
    private final List<TaskExecutor> sources;

    /**
     * Persists assignments on applyResponse and revertToDefault, and supplies the stats snapshot
     * used by access$500.
     */
    private final ExperimentManager experimentManager;

    private final LocalStore localStore;

    /**
     * Synced to each applied session's timestamp before its time is read.
     */
    private final Clock clock;

    private final String appKey;

    private final String userId;

    /**
     * Provides the worker, dispatcher, settings, error reporter and parsing context used
     * throughout.
     */
    private final SchedulerProvider context;

    /**
     * Supplies the settings that applyLocal folds into the targeting snapshot.
     */
    private SyncConfig config;

    /**
     * Only ever assigned defaultState or fallbackState; isOverridden compares it with
     * defaultState.
     */
    SyncState current;

    private final SyncState defaultState;

    /**
     * Built from the fallback store in the constructor. It becomes current at startup when it
     * already holds a snapshot, and again on every applyResponse.
     */
    private final SyncState fallbackState;

    /**
     * Last built result; null until storeResult or restoreState succeeds. getDelay and getIds
     * treat null as empty.
     */
    private SyncResult result;

    /**
     * Left unassigned if a method lookup in the constructor throws.
     */
    private Client client;

    // Strings are stored XOR-encoded with a five-value rotating key
    private static String decode(String encoded) {
        // Each char is XORed with one of five key values chosen by its index modulo 5, so index 7
        // uses the case-2 key. Because XOR is its own inverse, the same routine both encodes and
        // decodes. Interning lets equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SyncManager(final SyncState defaultState, EventStoreProvider main, EventStoreProvider fallback, List<TaskExecutor> sources,
                       ExperimentManager experimentManager, LocalStore localStore, Clock clock, String appKey, String userId, SchedulerProvider context, SyncConfig config) {
        // current starts on the default state and moves to the fallback below only if the fallback
        // already holds a snapshot.
        this.defaultState = defaultState;
        current = this.defaultState;
        storage = main;
        this.sources = sources;
        this.experimentManager = experimentManager;
        this.localStore = localStore;
        this.clock = clock;
        this.appKey = appKey;
        this.userId = userId;
        this.context = context;
        this.config = config;
        LogHelper.logInfoPlain(tag, strings[15]);
        fallbackState = new SyncState(fallback, context, true);
        // A stored fallback snapshot wins at startup, which makes isOverridden true; that state is
        // then refreshed.
        if (fallbackState.getSnapshot() != null) {
            current = fallbackState;
            fallbackState.refresh();
        }

        try {
            // Three reflective handles are registered under names from strings. The first takes
            // the same seven parameter types, in the same order, that restoreState declares and
            // storeResult sends. The client is built on the context's worker.
            client = new Client.Builder(this)
                .register(strings[12], SyncManager.class.getDeclaredMethod("", Map.class, Map.class, Map.class, Map.class, Set.class, Set.class, List.class))
                .register(strings[14], SyncManager.class.getDeclaredMethod(""))
                .register(strings[11], SyncManager.class.getDeclaredMethod("", Map.class)).build(context.getWorker());

        } catch (final NoSuchMethodException e) {
            // A failed lookup is only logged, so construction still completes without a client.
            LogHelper.logErrorForcedThrowable(tag, strings[13], e);
        }
    }

    /**
     * The Ticker lifecycle callbacks do nothing here.
     */
    @Override
    public void start() { }

    @Override
    public void stop() { }

    @Override
    public void reset() { }

    @Override
    public synchronized long getDelay() {
        final Adler32 adler = new Adler32();
        Set<Long> ids = new HashSet<Long>();
        Set<String> names = new HashSet<String>();
        if(result != null) {
            ids = result.getLoadedIds();
            names = result.getLoadedNames();
        }
        CryptoUtil.updateWithLong(adler, CryptoUtil.adler32Of(ids));
        CryptoUtil.updateWithLong(adler, CryptoUtil.adler32Of(names));
        return adler.getValue();
    }

    /**
     * Walks the session through a visitor graph built around the caller's maps and sets, which
     * StateBuilder receives. The matcher's steps run in the order scopes, keys, collector, merger,
     * finisher. Every component is given its collaborators before session.accept starts the walk.
     */
    private static void populateState(OwnerSession session, Map<Long, Value> fixed,
                               Map<Long, Value> stateVariants,
                               Map<String, JsonValueRecord> viewControllers,
                               Set<Long> loadedIds,
                               Map<String, Long> viewControllerOverrides,
                               List<Flag> allFlags,
                               Timer timer,
                               Set<Long> enabledIds, TargetingSnapshot targetingState, String userId, SchedulerProvider context) {
        final StateBuilder builder = new StateBuilder(fixed, stateVariants, loadedIds, viewControllers, viewControllerOverrides, allFlags, context);
        final StateReader stateReader = new StateReader(null);
        final StateFilter stateFilter = new StateFilter(timer);
        // stateReader runs ahead of a nested pipeline of the builder followed by the state filter;
        // the matcher drives the whole pipeline.
        final Pipeline pipeline = new Pipeline(stateReader, new Pipeline(builder, stateFilter));

        final ScopeFilter scopes = new ScopeFilter(targetingState);
        final Collector collector = new Collector();
        final Merger merger = new Merger();
        final KeyFilter keys = new KeyFilter(enabledIds);
        final Finisher finisher = new Finisher();
        KeyedMatcher matcher = new KeyedMatcher(userId, pipeline);

        matcher.addStep(scopes);
        matcher.addStep(keys);
        matcher.addStep(collector);
        matcher.addStep(merger);
        matcher.addStep(finisher);

        // These setters close the loops between components, so all of them must run before accept.
        merger.setCollector(collector);
        merger.setScopeFilter(scopes);
        merger.setKeyFilter(keys);
        collector.setInspector(matcher);
        stateReader.setScopeFilter(scopes);
        stateReader.setKeyFilter(keys);
        stateReader.setMerger(merger);
        stateFilter.setSink(merger);
        builder.setSource(finisher);
        builder.setSink(merger);

        session.accept(matcher);
    }

    /**
     * Works from the active state's snapshot. An OwnerSession payload gets a RestoreTask. Any
     * other payload first rebuilds result from the main store and gets a FallbackTask. Either task
     * is run at once through runOn. Without a snapshot, notify runs directly on this thread.
     */
    public synchronized void restore(ResultsSnapshot snapshot, Set<Long> activeIds, TargetingSnapshot targetingState, Runnable notify) {
        SessionSnapshot local = current.getSnapshot();
        if(local != null) {
            Payload data = local.getPayload();
            Runnable task;
            if (data instanceof OwnerSession) {
                 task = new RestoreTask(this, data, snapshot, local, activeIds, targetingState, notify);
            } else {
                result = SessionFactory.create(storage.load(), context);
                task = new FallbackTask(this, notify);
            }
            runOn(data, task);
        }
        else {
            LogHelper.logDebugForced(tag, strings[0]);
            notify.run();
        }
    }

    public synchronized SyncResult getResult() {
        return result;
    }

    /**
     * Equal versions are applied again and only a strictly older payload is ignored: with existing
     * version 5, data version 5 applies and data version 4 does not. data must be an OwnerSession,
     * or the cast throws.
     */
    synchronized void applyIfNewer(Payload data, ResultsSnapshot initial, SessionSnapshot config, Set<Long> activeIds, TargetingSnapshot targetingState) {
        SessionSnapshot existing = getCurrent();
        if (existing == null || existing.getPayload().getVersion() <= data.getVersion()) {
            OwnerSession session = (OwnerSession) data;
            applyLocal(session, initial, config, activeIds, targetingState);
        }
    }

    /**
     * Extends the targeting snapshot with the synced time, the settings and the session version.
     * Visitor passes then collect names, state variants and flags. storeResult saves and forwards
     * the result, and publish posts stateVariants together with the pending values.
     */
    synchronized void applyLocal(OwnerSession session, ResultsSnapshot initial, SessionSnapshot config, Set<Long> activeIds, TargetingSnapshot targetingState) {
        // pending is a copy, so appending below leaves initial's record list as it was.
        List pending = new ArrayList(initial.getRecords());
        Map<Long, Value> fixed = initial.getValues();
        // The sync must happen before clock.now() is read in the next statement.
        clock.sync(session.getTimestamp(), targetingState);

        targetingState = targetingState.withTime(clock.now())
            .withConfig(this.config.getSettings())
            .withVersion(session.getVersion());

        Map<String, JsonValueRecord> viewControllers = new HashMap<String, JsonValueRecord>();
        Map<String, JsonValueRecord> baseViewControllers = new HashMap<String, JsonValueRecord>();
        Map<String, Long> vcIds = new HashMap<String, Long>();
        Map<Long, Value> stateVariants = new HashMap<Long, Value>();
        Set<Long> loadedIds = new HashSet<Long>();
        Set<Long> modeledIds = new HashSet<Long>();
        List<Flag> allFlags = new ArrayList<Flag>();
        Timer timer = Timer.start();

        // Session-level rules gate event flags: if any rule fails or is undecided, only an
        // anyRules match can add an event's flag. Null session rules count as all matching.
        boolean disableEventTracking = !allMatch(session.getTargeting(), targetingState);

        // The pending pass runs only when no ids are active; otherwise baseViewControllers stays
        // empty, and vcIds and allFlags start out empty.
        if(activeIds.isEmpty()) {
            buildPending(session, baseViewControllers, vcIds, allFlags, targetingState, context);
        }
        Set<String> names = collectNames(session, activeIds, targetingState);
        populateState(session, fixed, stateVariants, viewControllers, loadedIds, vcIds, allFlags, timer, activeIds, targetingState, appKey, context);

        for (final GestureEvent event : session.getEvents()) {
            // An event with a true anyRules match is flagged even when tracking is disabled. An
            // event whose allRules all match is flagged only when tracking is enabled.
            if (anyMatch(event.getAnyRules(), targetingState) || (allMatch(event.getAllRules(), targetingState) && !disableEventTracking)) {
                allFlags.add(event.getFlag());
            }
        }

        // Fixed values with no state variant under the same id are carried as pending: fixed ids
        // {1, 2} with stateVariants {1} appends the value for id 2.
        for(Map.Entry<Long, Value> entry : fixed.entrySet()) {
            Long key = entry.getKey();
            if (!stateVariants.containsKey(key)) {
                pending.add(entry.getValue());
            }
        }
        // Saves the time elapsed since the timer started, which covers the visitor passes.
        localStore.save(timer.elapsed());
        storeResult(config, viewControllers, baseViewControllers, vcIds, loadedIds, names, allFlags);
        ResultsSnapshot snapshot = new ResultsSnapshot(stateVariants, pending, -1L);
        publish(snapshot);
        LogHelper.logVerboseForced(tag, strings[3] + names);
        LogHelper.logInfoForced(tag, strings[2]);
    }

    /**
     * Does the reverse of serializeVariables. A value that parses to something other than a
     * JsonValueRecord is rethrown as JSONException, so callers handle a single exception type.
     */
    private Map<String, JsonValueRecord> parseVariables(Map<String, Map<Object, Object>> serialized) throws JSONException {
        final Map<String, JsonValueRecord> variables = new HashMap<String, JsonValueRecord>();
        for(Map.Entry<String, Map<Object, Object>> entry : serialized.entrySet()) {
            try {
                variables.put(entry.getKey(), (JsonValueRecord) Parser.parse(JsonUtil.toJsonObject(entry.getValue()), context));
            } catch (ClassCastException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return variables;
    }

    /**
     * result is replaced before the call, so getDelay checksums the new ids and names. The
     * argument order matches restoreState's parameters. A serialization failure is logged and
     * reported, and the in-memory result keeps its new value.
     */
    private synchronized void storeResult(SessionSnapshot config, Map<String, JsonValueRecord> viewControllers, Map<String, JsonValueRecord> codeBlocks, Map<String, Long> vcIds, Set<Long> loadedIds, Set<String> loadedNames, List<Flag> allFlags) {
        result = new SyncResult(config, viewControllers, codeBlocks, vcIds, loadedIds, loadedNames, allFlags);
        try {
            client.call(strings[5], getDelay(), new Object[] {
                JsonUtil.toMap(config.toJson()),
                serializeVariables(viewControllers),
                serializeVariables(codeBlocks),
                vcIds,
                loadedIds,
                loadedNames,
                JsonUtil.toList(Flag.toJson(allFlags))
            });
        } catch (JSONException e) {
            LogHelper.logInfoWithTraceThrowable(tag, strings[4], e);
            context.getErrorReporter().report(Event.JSON_ERROR, e);
        }
    }

    /**
     * Stamps a new snapshot with the dispatcher's current time. When isLoop is set or
     * shouldReplace agrees, the snapshot goes to a FilteredUpdateTask tagged with the session
     * version. Otherwise it only replaces the stored snapshot and nothing is rebuilt.
     */
    synchronized void fetchWith(OwnerSession session, String publicKey, String configHash, boolean isLoop, ResultsSnapshot snapshot, Set<Long> activeIds, TargetingSnapshot targetingState) {
        SessionSnapshot local = current.getSnapshot();

        SessionSnapshot config = new SessionSnapshot(userId, publicKey, configHash, context.getDispatcher().currentTime(), session, activeIds);
        if (isLoop || shouldReplace(local, config)) {
            int attempt = session.getVersion();
            dispatch(session, new FilteredUpdateTask(this, attempt, config, session, snapshot, activeIds, targetingState));
        } else {
            current.setSnapshot(config);
        }
    }

    /**
     * A null match result counts as no match, and an empty list gives false.
     */
    private static boolean anyMatch(List<TargetingRule> targeting, TargetingSnapshot targetingState) {
        for (TargetingRule rule : targeting) {
            Boolean match = rule.matches(targetingState);
            if (match != null && match) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or false result from any rule fails the whole check; a null or empty list passes.
     */
    private static boolean allMatch(List<TargetingRule> targeting, TargetingSnapshot targetingState) {
        if (targeting == null) {
            return true;
        }
        for (TargetingRule rule : targeting) {
            Boolean match = rule.matches(targetingState);
            if (match != null && match) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Each record's JSON becomes a map; the cast expects toJson to yield a JSON object.
     */
    private static Map<String, Map<Object, Object>> serializeVariables(Map<String, JsonValueRecord> variables) throws JSONException {
        Map<String, Map<Object, Object>> serialized = new HashMap<String, Map<Object, Object>>();
        for(Map.Entry<String, JsonValueRecord> entry : variables.entrySet()) {
            serialized.put(entry.getKey(), (Map<Object, Object>) JsonUtil.toMap(entry.getValue().toJson()));
        }
        return serialized;
    }

    /**
     * A null map means revert to the default state. A map that fails to parse is logged and
     * reported, and no state changes.
     */
    public void handleConfig(Map<Object, Object> map) {
        if(map == null) {
            revertToDefault();
            return;
        }

        OwnerSession session = null;
        try {
            session = OwnerSession.fromJson(JsonUtil.toJsonObject(map), context);
        } catch (JSONException e) {
            LogHelper.logInfoWithTraceThrowable(tag, strings[1], e);
            context.getErrorReporter().report(Event.JSON_ERROR, e);
        }
        if (session != null) {
            applyResponse(session);
        }
    }

    /**
     * Returns an empty immutable set until a result exists.
     */
    public synchronized Set<Long> getIds() {
        if(result != null) {
            return result.getLoadedIds();
        }
        return Collections.emptySet();
    }

    /**
     * Rebuilds result from the same maps that storeResult sends, parameter for parameter. On a
     * JSON or parse failure the previous result is kept.
     */
    private synchronized void restoreState(Map<Object, Object> config, Map<String, Map<Object, Object>> viewControllers, Map<String, Map<Object, Object>> codeBlocks, Map<String, Long> vcIds, Set<Long> loadedIds, Set<String> loadedNames, List<Object> allFlags) {
        try {
            result = new SyncResult(SessionSnapshot.fromJson(JsonUtil.toJsonObject(config), context), parseVariables(viewControllers), parseVariables(codeBlocks), vcIds, loadedIds, loadedNames, Flag.fromJson(JsonUtil.toJsonArray(allFlags)));
        } catch (JSONException e) {
            LogHelper.logInfoWithTraceThrowable(tag, strings[9], e);
            context.getErrorReporter().report(Event.JSON_ERROR, e);
        } catch (ParseException e) {
            LogHelper.logInfoWithTraceThrowable(tag, strings[10], e);
            context.getErrorReporter().report(Event.JSON_ERROR, e);
        }
    }

    /**
     * Only the switch to the fallback state runs under the lock: depth resets so maybeSync starts
     * counting again, and the fallback is refreshed and cleared. Persisting and the client call
     * run after the lock is released; getDelay takes it again briefly.
     */
    public void applyResponse(final OwnerSession session) {
        synchronized (this) {
            depth = 0;
            LogHelper.logInfoPlain(tag, strings[8]);
            current = fallbackState;
            current.refresh();
            current.clear();
        }
        // Persisted with an empty public key and no config hash, unlike revertToDefault.
        experimentManager.persistAssignmentAsync(session, "", null, true);
        try {
            client.call(strings[6], getDelay(), new Object[] {
                JsonUtil.toMap(session.toJson())
            });
        } catch (JSONException e) {
            LogHelper.logInfoWithTraceThrowable(tag, strings[7], e);
            context.getErrorReporter().report(Event.JSON_ERROR, e);
        }
    }

    /**
     * The state being left is refreshed before current moves to defaultState, and that state's
     * snapshot is read under the lock. Only an OwnerSession payload persists an assignment, using
     * the snapshot's key and hash; reaching that branch implies config is non-null. The client is
     * called with a single null argument either way.
     */
    public void revertToDefault() {
        Payload payload = null;
        SessionSnapshot config = null;
        synchronized (this) {
            current.refresh();
            current = defaultState;
            config = current.getSnapshot();
            if(config != null) {
                payload = config.getPayload();
            }
        }
        if(payload instanceof OwnerSession) {
            OwnerSession session = (OwnerSession) payload;
            experimentManager.persistAssignmentAsync(session, config.getPublicKey(), config.getConfigHash(), true);
        }
        client.call(strings[17], getDelay(), new Object[] {
            null
        });
    }

    /**
     * Both helpers wrap sources in a TaskWrapper and call run() at once on the calling thread;
     * runOn uses ScheduledTask and dispatch uses WrappedTask.
     */
    private void runOn(Payload data, Runnable task) {
        final TaskWrapper<TaskExecutor> queue = TaskWrapper.of(sources);
        createTask(data, queue, task).run();
    }

    private void dispatch(Payload data, Runnable task) {
        final TaskWrapper<TaskExecutor> queue = TaskWrapper.of(sources);
        wrapTask(data, queue, task).run();
    }

    // The names the experiment manager and the tasks call this manager's work by.
    static final String core = tag;

    /**
     * The last snapshot handed to publish, kept so flush can resend it.
     */
    private ResultsSnapshot lastPublished;
    /**
     * Set by each publish: true on the first publish or when entries or bindings differ from the
     * previous snapshot.
     */
    private boolean changed;

    synchronized boolean wasChanged() {
        return changed;
    }

    /**
     * Returns the same set as getIds.
     */
    public synchronized Set<Long> getEnrolledIds() {
        return getIds();
    }

    /**
     * Delegates to processSession while holding the same lock.
     */
    public synchronized void submit(OwnerSession session, String publicKey, String configHash, ResultsSnapshot snapshot, Set<Long> activeIds, TargetingSnapshot targetingState) {
        processSession(session, publicKey, configHash, snapshot, activeIds, targetingState);
    }

    public void apply(OwnerSession session) {
        applyResponse(session);
    }

    /**
     * Each idle callback advances maybeSync's counter.
     */
    public void onIdle() {
        maybeSync();
    }

    /** Publishes the current results again. */
    public synchronized void flush() {
        // Republishing the same snapshot compares it with itself, so changed normally ends up
        // false.
        if (lastPublished != null) {
            publish(lastPublished);
        }
    }

    /**
     * The targeting state passed on to applyLocal is the experiment manager's stats snapshot
     * rather than filterState.
     */
    static void access$500(SyncManager manager, OwnerSession session, ResultsSnapshot initial, SessionSnapshot config, Set activeIds, FilterState filterState) {
        manager.applyLocal(session, initial, config, activeIds, manager.experimentManager.createStatsSnapshot());
    }

    /**
     * Records whether the results changed, posts a ResultPublishTask on the dispatcher, then sends
     * a client call with no arguments.
     */
    private synchronized void publish(ResultsSnapshot snapshot) {
        changed = lastPublished == null || !lastPublished.getEntries().equals(snapshot.getEntries())
                || !lastPublished.getBindings().equals(snapshot.getBindings());
        lastPublished = snapshot;
        context.getDispatcher().post(EventType.DEFAULT, new ResultPublishTask(this, snapshot));
        client.call(strings[16], getDelay(), new Object[0]);
    }

    public synchronized void addListener(ResultsListener listener) {
        listeners.add(listener);
    }

    /**
     * True exactly when the fallback state is active, since current only ever holds one of the two
     * states.
     */
    final synchronized boolean isOverridden() {
        return current != defaultState;
    }

    /**
     * Posts a BackgroundRunnable for this manager under the dispatcher's default event type.
     */
    private synchronized void subscribe() {
        context.getDispatcher().post(EventType.DEFAULT, new BackgroundRunnable(this));
    }

    /**
     * The NameCollector receives both filters and is the pipeline's inspector. It gathers names
     * that pass the key filter, built from the active ids, and the scope filter, built from the
     * targeting state.
     */
    private static Set<String> collectNames(OwnerSession data, Set<Long> active, TargetingSnapshot targetingState) {
        final NameCollector inspector = new NameCollector();
        KeyFilter keyFilter = new KeyFilter(active);
        inspector.setKeyFilter(keyFilter);
        ScopeFilter scopeFilter = new ScopeFilter(targetingState);
        inspector.setScopeFilter(scopeFilter);
        final PipelineBuilder pipelineBuilder = new PipelineBuilder(inspector);
        pipelineBuilder.addStep(keyFilter);
        pipelineBuilder.addStep(scopeFilter);
        data.accept(pipelineBuilder);
        return inspector.getNames();
    }

    /**
     * Replacement is forced only by a higher version, a current payload that is not an
     * OwnerSession, or a changed public key or user id; a lower version alone does not force it.
     * With current and replacement both at version 3 and the same key and user, the result is
     * false.
     */
    private static boolean shouldReplace(SessionSnapshot current, SessionSnapshot replacement) {
        if(current == null) {
            return true;
        }

        if(replacement.getPayload().getVersion() > current.getPayload().getVersion()) {
            return true;
        }

        else if(!(current.getPayload() instanceof OwnerSession)) {
            return true;
        }

        else if(!replacement.getPublicKey().equals(current.getPublicKey())) {
            return true;
        }

        else if(!replacement.getUserId().equals(current.getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing when settings are disabled or the default state is active. While overridden,
     * the first call refreshes the fallback and the second reverts to default. After the revert,
     * calls return early until applyResponse switches back and resets depth.
     */
    void maybeSync() {
        if(!context.getSettings().isEnabled()) {
            return;
        }
        if (!isOverridden()) {
            return;
        }
        depth++;
        if (depth == 2) {
            revertToDefault();
            return;
        }
        if (depth == 1) {
            current.refresh();
        }
    }

    /**
     * When not overridden, the session goes through fetchWith without forcing an update.
     */
    public synchronized void processSession(OwnerSession session, String publicKey, String configHash, ResultsSnapshot snapshot, Set<Long> activeIds, TargetingSnapshot targetingState) {
        if (!isOverridden()) {
            fetchWith(session, publicKey, configHash, false, snapshot, activeIds, targetingState);
            return;
        }
        // While overridden, the fetched configuration is only kept for the default state
        SessionSnapshot config = new SessionSnapshot(userId, publicKey, configHash, context.getDispatcher().currentTime(), session, activeIds);
        defaultState.setSnapshot(config);
    }

    /**
     * May be null when the active state holds no snapshot.
     */
    public synchronized SessionSnapshot getCurrent() {
        return current.getSnapshot();
    }

    private static Runnable createTask(Payload data, TaskWrapper<TaskExecutor> executor, Runnable task) {
        return new ScheduledTask(executor, task, data);
    }

    static Runnable wrapTask(Payload data, TaskWrapper<TaskExecutor> executor, Runnable task) {
        return new WrappedTask(executor, task, data);
    }

    /**
     * Fills the caller's base view controllers, view-controller ids and flags through a
     * PendingBuilder. Its scope filter and collector are set before the walk, and the processor
     * runs the scope filter step before the collector step.
     */
    private static void buildPending(OwnerSession data, Map<String, JsonValueRecord> viewControllers, Map<String, Long> vcOverrides, List<Flag> allFlags, TargetingSnapshot targetingState, SchedulerProvider context) {
        PendingBuilder pendingBuilder = new PendingBuilder(viewControllers, vcOverrides, allFlags, context);
        PendingCollector pendingCollector = new PendingCollector();
        pendingBuilder.setSink(pendingCollector);
        ScopeFilter scopeFilter = new ScopeFilter(targetingState);
        pendingBuilder.setBuilder(scopeFilter);
        final PendingProcessor processor = new PendingProcessor(pendingBuilder).addStep(scopeFilter).addStep(pendingCollector);
        data.accept(processor);
    }

}
