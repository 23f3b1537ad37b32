/*
 * Keeps per-key tracking state for activities, tracked pages and arbitrary objects, each in its
 * own EntryMap that holds an Experiment and a list of Variant targets filled lazily by
 * get-or-create methods. The constructor wires an event hub, a binding registry with its node
 * factory, and a screen-capture reporter, then registers listeners on the lifecycle host, the
 * sender and the experiment manager. Most methods first check the UiThreadExecutor before they
 * read or create entries. The unregister methods hand the cached variants back to the
 * ExperimentManager, and the static access methods give other classes in the package a path to the
 * private members.
 */
package com.apptimize;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTracker {
    /**
     * Decoded once per class load; index 0 feeds object variants, 1 the screen-name key, 2 the
     * flag-array key, 3 the parse-failure log message, 4 page variants and 5 activity variants.
     */
    private static final String[] lookupStrings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    static final String TAG = ViewTracker.class.getSimpleName();
    final ExperimentManager dispatcher;
    private EventHub eventHub;
    /**
     * Starts as an empty tree and is handed to every Experiment created here and to each
     * applyConfig call.
     */
    ExperimentTree idGenerator;
    ImageLoader lifecycle;
    private BindingRegistry registry;
    final ScreenCapture reporter;
    final UiThreadExecutor threadChecker;
    final boolean enabled;
    private final ActionDispatcher bridge;
    /**
     * Activity and object maps are final, while the page map can be reassigned; each key can hold
     * both an Experiment and a variant list.
     */
    private final EntryMap<Activity> activityEntries = new EntryMap<>(true);
    final EntryMap<Object> objectEntries = new EntryMap<>(true);
    EntryMap<TrackedPage> pageEntries = new EntryMap<>(false);
    final NodeFactory viewFactory;
    /**
     * Weak keys let an entry go once its object is no longer referenced elsewhere; each value is
     * the shouldTrack result taken when the visibility was recorded.
     */
    final Map<Object, Boolean> visibilityMap = new WeakHashMap();

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five characters, so index 6 uses the same key as index 1.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 29;
            case 1:
                return 21;
            case 2:
                return 15;
            case 3:
                return 76;
            default:
                return 125;
        }
    }

    static Experiment accessActivityState(ViewTracker viewTracker, Activity activity) {
        return viewTracker.getOrCreateActivityState(activity);
    }

    static Experiment accessObjectState(ViewTracker viewTracker, Object obj, View view, Integer num) {
        return viewTracker.getOrCreateObjectState(obj, view, num);
    }

    static Experiment accessPageState(ViewTracker viewTracker, Activity activity, TrackedPage page, View view) {
        return viewTracker.getOrCreatePageState(activity, page, view);
    }

    static List accessObjectTargets(ViewTracker viewTracker, Object obj, Integer num) {
        return viewTracker.resolveObjectTargets(obj, num);
    }

    static List accessPageTargets(ViewTracker viewTracker, Activity activity, TrackedPage page) {
        return viewTracker.resolvePageTargets(activity, page);
    }

    static void accessAttachListeners(ViewTracker viewTracker, Experiment experiment, View view) {
        viewTracker.attachListeners(experiment, view);
    }

    static void accessActivityVisible(ViewTracker viewTracker, Activity activity) {
        viewTracker.onActivityVisible(activity);
    }

    static void accessRecordVisibility(ViewTracker viewTracker, Object obj, Activity activity) {
        viewTracker.recordVisibility(obj, activity);
    }

    static void accessUnregisterObject(ViewTracker viewTracker, Object obj) {
        viewTracker.unregisterObject(obj);
    }

    static void accessReleaseObjectTargets(ViewTracker viewTracker, Object obj) {
        viewTracker.releaseObjectTargets(obj);
    }

    static void accessPageViewAttached(ViewTracker viewTracker, TrackedPage page, View view) {
        viewTracker.onPageViewAttached(page, view);
    }

    static void accessUnregisterPage(ViewTracker viewTracker, TrackedPage page) {
        viewTracker.unregisterPage(page);
    }

    static void accessApplyConfig(ViewTracker viewTracker, Activity activity, JSONObject jSONObject) {
        viewTracker.applyConfig(activity, jSONObject);
    }

    static void accessApplySettings(ViewTracker viewTracker, JSONObject jSONObject) {
        viewTracker.applySettings(jSONObject);
    }

    static void stopActivityTracking(ViewTracker viewTracker, Activity activity) {
        viewTracker.unregisterActivity(activity);
    }

    static void accessUpdateEnabled(ViewTracker viewTracker, boolean enabled) {
        viewTracker.updateEnabled(enabled);
    }

    /**
     * Reads the resources from the image loader once and registers every binding group on the same
     * registry; the constructor calls it only after the registry already has its node factory.
     */
    private static void registerBindings(BindingRegistry bindingRegistry, ImageLoader imageLoader) {
        Resources resources = imageLoader.getResources();
        ResourceBindings.register(bindingRegistry, resources);
        ImageResourceBindings.register(bindingRegistry, resources, imageLoader);
        SearchViewBinder.registerSearchView(bindingRegistry);
        CommonBindings.register(bindingRegistry);
        DefaultBindings.register(bindingRegistry);
        RatingBarBindings.bind(bindingRegistry);
        StandardBindings.register(bindingRegistry);
        CheckBoxBinder.registerCheckBox(bindingRegistry);
        ProgressBarAttributes.registerAttributes(bindingRegistry);
        BasicBindings.register(bindingRegistry);
        NumberPickerStyler.styleNumberPickers(bindingRegistry);
        ImageLoaderBindings.register(bindingRegistry, imageLoader);
    }

    /**
     * Steps run in dependency order: the registry gets its node factory before bindings are
     * registered, and the reporter exists before it is set as the image loader callback.
     */
    public ViewTracker(ClassLoader classLoader, LifecycleHost lifecycleHost, ApptimizeSender apptimizeSender, SdkCore core, ExperimentManager experimentManager, UiThreadExecutor uiThreadExecutor, ImageLoader imageLoader, boolean enabled) {
        int depth = UiThreadExecutor.nestingDepth;
        this.idGenerator = ExperimentTree.empty();
        this.threadChecker = uiThreadExecutor;
        this.lifecycle = imageLoader;
        this.dispatcher = experimentManager;
        EventHub hub = new EventHub(uiThreadExecutor, core);
        this.eventHub = hub;
        // The hub listener is added as soon as the hub exists, before any other wiring.
        hub.addListener(new EventHubListener(this, null));
        BindingRegistry bindingRegistry = new BindingRegistry();
        this.registry = bindingRegistry;
        this.bridge = new ActionDispatcher(this);
        this.viewFactory = new NodeFactory(classLoader, bindingRegistry, uiThreadExecutor, this.bridge, core);
        this.enabled = enabled;
        bindingRegistry.setNodeFactory(this.viewFactory);
        registerBindings(bindingRegistry, imageLoader);
        this.reporter = new ScreenCapture(this, apptimizeSender, core.getSettings(), this.threadChecker);
        if (lifecycleHost != null) {
            lifecycleHost.addObserver(new ActivityLifecycleDelegate(this, null));
        }
        if (apptimizeSender != null) {
            apptimizeSender.registerListener(new SenderListener(this, null));
        }
        this.lifecycle.setCallback(this.reporter);
        // If the experiment manager already has a session, a disable update is queued through the
        // thread checker before the state listener is registered.
        if (this.dispatcher.getCurrentSession() != null) {
            updateEnabled(false);
        }
        this.dispatcher.addStateListener(new ExperimentStateListener(this, null));
        // The extra hooks are added only while the bridge loader reports it is running; the
        // lifecycle host must then also be an ActivityLifecycleHooks, or the cast throws
        // ClassCastException.
        if (BridgeLoader.isRunning()) {
            if (lifecycleHost != null) {
                ((ActivityLifecycleHooks) lifecycleHost).addCallback(new LifecycleHookCallback(this, null));
            }
            this.viewFactory.getItemTracker().addListener(new ItemChangeListener(this, null));
        }
        if (depth != 0) {
            ApptimizeLogger.logCount++;
        }
    }

    /**
     * The first call for an object builds and caches its state from the given view and number; a
     * later call with a different view returns that first state unchanged.
     */
    private Experiment getOrCreateObjectState(Object obj, View view, Integer num) {
        this.threadChecker.verifyActive();
        Experiment experiment = this.objectEntries.getExperiment(obj);
        if (experiment != null) {
            return experiment;
        }
        Experiment createForObject = Experiment.createForObject(obj, view, num, this.idGenerator, this.viewFactory);
        this.objectEntries.put(obj, createForObject);
        return createForObject;
    }

    private Experiment getOrCreatePageState(Activity activity, TrackedPage page, View view) {
        this.threadChecker.verifyActive();
        Experiment experiment = this.pageEntries.getExperiment(page);
        if (experiment != null) {
            return experiment;
        }
        Experiment createForPage = Experiment.createForPage(page, activity, view, this.idGenerator, this.viewFactory);
        this.pageEntries.put(page, createForPage);
        return createForPage;
    }

    /**
     * The activity is checked against the thread checker before the active check and the cache
     * lookup.
     */
    private Experiment getOrCreateActivityState(Activity activity) {
        this.threadChecker.verifyActivity(activity);
        this.threadChecker.verifyActive();
        Experiment experiment = this.activityEntries.getExperiment(activity);
        if (experiment != null) {
            return experiment;
        }
        Experiment createForActivity = Experiment.createForActivity(activity, this.idGenerator, this.viewFactory);
        this.activityEntries.put(activity, createForActivity);
        return createForActivity;
    }

    /**
     * Builds a new list each call, ordered as activities, then pages, then objects.
     */
    final List<Experiment> getAllStates() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(this.activityEntries.getExperiments());
        arrayList.addAll(this.pageEntries.getExperiments());
        arrayList.addAll(this.objectEntries.getExperiments());
        return arrayList;
    }

    /**
     * Each call adds a fresh layout listener and a fresh scroll listener, so two calls on one view
     * register two of each. A null observer is skipped, a null experiment skips the config step,
     * and the reporter resumes in every case.
     */
    private void attachListeners(Experiment experiment, View view) {
        this.threadChecker.verifyActive();
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutChangeListener(this));
            viewTreeObserver.addOnScrollChangedListener(new ScrollChangeListener(this));
        }
        if (experiment != null) {
            experiment.applyConfig(this.idGenerator);
        }
        this.reporter.onResume();
    }

    /**
     * Collects the underlying object of each tracked page key; activities and plain objects are
     * not included.
     */
    public List<Object> getTrackedObjects() {
        int depth = UiThreadExecutor.nestingDepth;
        ArrayList arrayList = new ArrayList();
        for (TrackedPage page : this.pageEntries.getKeys()) {
            arrayList.add(page.getObject());
            if (depth != 0) {
                break;
            }
        }
        return arrayList;
    }

    /**
     * Returns an empty array when the activity should not be tracked. Otherwise it puts the
     * activity's state first, creating it if needed, followed by the stored page states, which are
     * not filtered by activity.
     */
    public JSONArray toJsonForActivity(Activity activity) throws JSONException {
        int depth = UiThreadExecutor.nestingDepth;
        this.threadChecker.verifyActivity(activity);
        this.threadChecker.verifyActive();
        JSONArray jSONArray = new JSONArray();
        if (shouldTrack(activity)) {
            jSONArray.put(getOrCreateActivityState(activity).toJson());
            Iterator<Experiment> it = this.pageEntries.getExperiments().iterator();
            while (it.hasNext()) {
                jSONArray.put(it.next().toJson());
                if (depth != 0) {
                    break;
                }
            }
        }
        return jSONArray;
    }

    /**
     * The new ActivityComponentList is both cached and returned, so later calls for the same
     * activity get that same list.
     */
    final List<Variant> getActivityTargets(Activity activity) {
        this.threadChecker.verifyActivity(activity);
        this.threadChecker.verifyActive();
        List<Variant> variants = this.activityEntries.getVariants(activity);
        if (variants != null) {
            return variants;
        }
        Variant variant = VariantFactory.create(lookupStrings[5], activity.getClass(), null);
        ActivityComponentList activityComponentList = new ActivityComponentList(this, variant);
        this.activityEntries.put(activity, activityComponentList);
        return activityComponentList;
    }

    private List<Variant> resolveObjectTargets(Object obj, Integer num) {
        this.threadChecker.verifyActive();
        List<Variant> variants = this.objectEntries.getVariants(obj);
        if (variants != null) {
            return variants;
        }
        // Object variants also carry the caller's number, which page and activity variants do not.
        Variant variant = VariantFactory.create(lookupStrings[0], obj.getClass(), null, num);
        ObjectComponentList objectComponentList = new ObjectComponentList(this, variant);
        this.objectEntries.put(obj, objectComponentList);
        return objectComponentList;
    }

    private List<Variant> resolvePageTargets(Activity activity, TrackedPage page) {
        this.threadChecker.verifyActive();
        List<Variant> variants = this.pageEntries.getVariants(page);
        if (variants != null) {
            return variants;
        }
        // Page variants are built from the page object's class together with the hosting
        // activity's class.
        Variant variant = VariantFactory.create(lookupStrings[4], page.getObject().getClass(), activity.getClass());
        PageComponentList pageComponentList = new PageComponentList(this, variant);
        this.pageEntries.put(page, pageComponentList);
        return pageComponentList;
    }

    private void applySettings(JSONObject jSONObject) {
        this.reporter.handleSequence(jSONObject);
    }

    /**
     * A missing or non-array flag entry makes getJSONArray throw; the exception is logged,
     * preloading is skipped, and the reporter still resumes.
     */
    private void applyConfig(Activity activity, JSONObject jSONObject) {
        this.threadChecker.verifyActivity(activity);
        this.threadChecker.verifyActive();
        this.reporter.setScreenName(jSONObject.optString(lookupStrings[1]));
        try {
            List<Flag> flags = Flag.parseList(jSONObject.getJSONArray(lookupStrings[2]));
            // Captured now so the preload callback gets the value that was current when preloading
            // started.
            Integer firstValue = this.idGenerator.firstValue();
            this.lifecycle.preload(flags, new PreloadCallback(this, firstValue, flags));
        } catch (JSONException e) {
            ApptimizeLogger.logInfoForcedThrowable(TAG, lookupStrings[3], e);
        }
        this.reporter.onResume();
    }

    private void updateEnabled(boolean enabled) {
        // The change always goes through the thread checker's runMarked instead of running inline.
        this.threadChecker.runMarked(new EnabledUpdateTask(this, enabled));
    }

    final void refreshAll() {
        // Fails the owner-thread assertion before any re-enable is queued.
        this.threadChecker.assertOwnerThread();
        updateEnabled(true);
    }

    private void onPageViewAttached(TrackedPage page, View view) {
        this.threadChecker.handleEvent(new PageViewTask(this, page, view));
    }

    private void onActivityVisible(Activity activity) {
        // The activity is attached before the visibility task is handed over, so that task runs
        // with the activity attached.
        this.threadChecker.attachActivity(activity);
        this.threadChecker.handleEvent(new ActivityVisibleTask(this));
    }

    final void markActivityStarted(Activity activity) {
        // Only detaches the activity from the thread checker; no entries are changed.
        this.threadChecker.detachActivity(activity);
    }

    /**
     * Does nothing if the activity never got a variant list; otherwise its overrides are removed.
     */
    final void unregisterActivity(Activity activity) {
        List<Variant> variants = this.activityEntries.getVariants(activity);
        if (variants != null) {
            this.dispatcher.removeOverrides(variants);
        }
    }

    /**
     * Unlike the other unregister paths, this one asks the manager to store assignments for the
     * variants instead of removing overrides.
     */
    private void unregisterObject(Object obj) {
        List<Variant> variants = this.objectEntries.getVariants(obj);
        if (variants != null) {
            this.dispatcher.storeAssignments(variants);
        }
    }

    private void releaseObjectTargets(Object obj) {
        List<Variant> variants = this.objectEntries.getVariants(obj);
        if (variants != null) {
            this.dispatcher.removeOverrides(variants);
        }
    }

    /**
     * The popup listener event is handed over even when the page had no cached variants.
     */
    private void unregisterPage(TrackedPage page) {
        List<Variant> variants = this.pageEntries.getVariants(page);
        if (variants != null) {
            this.dispatcher.removeOverrides(variants);
        }
        this.threadChecker.handleEvent(new PopupShowListener(this, page));
    }

    final boolean shouldTrack(Activity activity) {
        // When tracking is not enabled, every activity counts; when it is enabled, only activities
        // that DeviceAppUtils marks as explicitly enabled count.
        return !this.enabled || DeviceAppUtils.isExplicitlyEnabled(activity);
    }

    final void postUpdate() {
        this.threadChecker.queueUiTask(new WindowRefreshTask(this));
    }

    /**
     * The state is built later on the UI queue, not in this call.
     */
    final void postObjectState(Object obj, View view, Integer num) {
        this.threadChecker.queueUiTask(new ObjectStateTask(this, obj, view, num));
    }

    private void recordVisibility(Object obj, Activity activity) {
        this.visibilityMap.put(obj, Boolean.valueOf(shouldTrack(activity)));
    }
}
