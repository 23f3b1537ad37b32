/*
 * Runs the SDK start-up under Apptimize.initLock, building the runtime objects from the app key,
 * context, configurable properties, options and pairing info and publishing them into static
 * Apptimize fields. Settings are resolved first (environment, parser, effective app key), then two
 * event stores and an ApiClient are created and shared by the collaborators that feed
 * ExperimentManager. The session controller, an optional dashboard sender, the ApptimizeManager
 * and the ViewTracker follow, after which pending events are flushed, the event importer is set up
 * and the uploader is marked ready last. Several branches depend on a flow-state value read once
 * at entry.
 */
package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Properties;

final class SdkStarter implements Runnable
{
    private static final String[] strings;
    final String inputAppKey;
    final Context context;
    final Properties configurableProperties;
    final ApptimizeOptions options;
    final StringHolder pairingInfo;

    SdkStarter(final String inputAppKey, final Context context, final Properties configurableProperties, final ApptimizeOptions options, final StringHolder pairingInfo) {
        this.inputAppKey = inputAppKey;
        this.context = context;
        this.configurableProperties = configurableProperties;
        this.options = options;
        this.pairingInfo = pairingInfo;
    }

    @Override
    public void run () {
        // A snapshot taken once per run: a value of 0 takes the break paths out of the labeled
        // blocks below, and any other value falls through to the alternative branches.
        final int flowState = Apptimize.flowState;
        try {
            // The whole set-up runs inside this lock, so it is serialized against any other code
            // that synchronizes on Apptimize.initLock.
            synchronized (Apptimize.initLock) {
                ApptimizeLogger.logInfoForced(Apptimize.logTag, SdkStarter.strings[5] + this.inputAppKey + SdkStarter.strings[2]);
                // Obtained before any wiring and closed only after the sender flush near the end;
                // if an exception escapes earlier, the close call is not reached.
                final Closeable exitLock = DefaultFactory.create();
                final String deviceId = DeviceAppUtils.getDeviceId(this.context, Apptimize.core);
                // Environment precedence: a table default, replaced by DebugFlags.environment when
                // set, then by the properties value when present; with both set, the property
                // wins.
                String environment = SdkStarter.strings[1];
                if (DebugFlags.environment != null) {
                    environment = DebugFlags.environment;
                }
                final String configuredEnvironment = ApptimizeManager.readEnvironment(this.configurableProperties);
                if (configuredEnvironment != null) {
                    environment = configuredEnvironment;
                }
                // A null property defers to DebugFlags.useSigningKey; the signing key is loaded
                // only when not yet present.
                final Boolean optionalBoolean = ApptimizeManager.readOptionalBoolean(this.configurableProperties);
                SignedJsonParser parser;
                parserSelection: {
                    // When signing is chosen and the flow state is 0, the keyed parser is kept;
                    // when signing is not chosen, or the flow state is nonzero, a parser built
                    // without a key replaces it.
                    if (optionalBoolean == null ? DebugFlags.useSigningKey : optionalBoolean) {
                        if (DebugFlags.signingKey == null) {
                            DebugFlags.loadSigningKey();
                        }
                        parser = new SignedJsonParser(DebugFlags.signingKey);
                        if (flowState == 0) {
                            break parserSelection;
                        }
                    }
                    parser = new SignedJsonParser();
                }
                final String appKeyOverride = ApptimizeManager.readAppKey(this.configurableProperties);
                // Despite its name, environment2 holds the app key actually used: the property
                // value when present, otherwise inputAppKey; it is passed on as that key to the
                // ApiClient, ExperimentManager, manager and SDK info attribute.
                final String environment2 = appKeyOverride == null ? this.inputAppKey : appKeyOverride;
                // Primary and secondary stores both use EventType.DEFAULT; the primary one is
                // shared by almost every collaborator built below, while the secondary one goes
                // only to ExperimentManager and ApptimizeManager.
                final EventStoreProvider primaryStore = EventCollector.open(this.context, StoreType.PRIMARY, EventType.DEFAULT);
                final EventStoreProvider secondaryStore = EventCollector.open(this.context, StoreType.SECONDARY, EventType.DEFAULT);
                final ApiClient apiClient2;
                // Assigned to the static field before the ApiClient is built, because the client,
                // the image loader and the sender all read Apptimize.networkMonitor.
                Apptimize.networkMonitor = new NetworkMonitor(this.context, Apptimize.networkListener, Apptimize.core);
                apiClient2 = new ApiClient(parser, new SecureRandom(), new AppInfo(DeviceAppUtils.getDeviceModelName(), DeviceAppUtils.getSdkVersion()), environment2, Apptimize.core, Apptimize.networkMonitor);
                // Requires both the debug flag and developer mode not to disable the dashboard,
                // then any one of three checks; by short-circuiting, verifyConfigKey, the only one
                // given the pairing info and ApiClient, runs only when the property flag and the
                // trusted-build check are both false.
                final boolean dashboardEnabled = !DebugFlags.dashboardDisabled && !this.options.isDeveloperModeDisabled() && (ApptimizeManager.readDebugFlag(this.configurableProperties) || DeviceAppUtils.isTrustedBuild(this.context, Apptimize.core) || DeviceAppUtils.verifyConfigKey(this.context, environment2, this.pairingInfo, apiClient2, Apptimize.core));
                // With flow state 0: another process plus multiprocess mode logs info; another
                // process without it logs an error and posts MULTIPROCESS_DISABLED; this process
                // with multiprocess mode logs a warning. A nonzero flow state falls through, so
                // more than one of these can happen.
                multiprocessCheck: {
                    if (DeviceAppUtils.isActivityInOtherProcess(this.context)) {
                        if (this.options.isMultiprocessModeEnabled()) {
                            ApptimizeLogger.logInfoForced(Apptimize.logTag, SdkStarter.strings[8]);
                            if (flowState == 0) {
                                break multiprocessCheck;
                            }
                        }
                        ApptimizeLogger.logErrorForced(Apptimize.logTag, SdkStarter.strings[11]);
                        Apptimize.core.events().post(InternalEvent.MULTIPROCESS_DISABLED);
                        if (flowState == 0) {
                            break multiprocessCheck;
                        }
                    }
                    if (this.options.isMultiprocessModeEnabled()) {
                        ApptimizeLogger.logWarningForced(Apptimize.logTag, SdkStarter.strings[7]);
                    }
                }
                final ConfigSync configSync = new ConfigSync(primaryStore, Apptimize.core);
                final ClockSource clockSource = new ClockSource(primaryStore, Apptimize.core);
                final ResponseListener responseListener = new ResponseListener(primaryStore, Apptimize.core);
                // The uploader gets a storage-type event store and a background queue executor; it
                // is started here, but markReady is called only at the very end of set-up.
                final EventUploader eventUploader = new EventUploader(primaryStore, clockSource, responseListener, Apptimize.uploadScheduler, Apptimize.core, EventStore.create(primaryStore, Apptimize.core, EventType.STORAGE), new QueueExecutor(EventType.BACKGROUND));
                eventUploader.start();
                final ImpressionTracker impressionTracker = new ImpressionTracker(primaryStore, Apptimize.core);
                final SyncState syncState = new SyncState(primaryStore, Apptimize.core, false);
                final Clock clock = new Clock(primaryStore, Apptimize.core);
                final UiThreadExecutor uiThreadExecutor = new UiThreadExecutor();
                // This loader also serves as the default task executor below and is handed to the
                // ViewTracker.
                final ImageLoader config = new ImageLoader(this.context, uiThreadExecutor, EventType.executor, Apptimize.networkMonitor, Apptimize.core);
                final SyncCore syncCore = new SyncCore(primaryStore, Apptimize.core, apiClient2, uiThreadExecutor, EventType.DEFAULT);
                TaskExecutor taskExecutor;
                executorSelection: {
                    // A direct executor is used only when Apptimize.useDirectExecutor() is true
                    // and the flow state is 0; otherwise the image loader is the executor.
                    if (Apptimize.useDirectExecutor()) {
                        taskExecutor = new DirectTaskExecutor();
                        if (flowState == 0) {
                            break executorSelection;
                        }
                    }
                    taskExecutor = config;
                }
                final LocalStore localStore = new LocalStore(Apptimize.core, ApptimizeManager.readOverrideValue(this.configurableProperties));
                final StartupConfig startupConfig = new StartupConfig(environment2, deviceId, apiClient2, localStore, this.configurableProperties, Apptimize.core);
                // Consumes nearly every object built so far, plus the static listener, callback,
                // pending-startup and settings fields.
                final ExperimentManager experimentManager = new ExperimentManager(syncState, eventUploader, responseListener, configSync, clockSource, clock, syncCore, impressionTracker, Apptimize.experimentListeners, Apptimize.experimentCallbacks, AppDetails.read(this.context, Apptimize.core), environment2, deviceId, Apptimize.pendingStartupData, Apptimize.experimentSettings, primaryStore, secondaryStore, taskExecutor, startupConfig, this.context.getApplicationContext(), Apptimize.core, localStore, this.options.isExplicitEnablingRequired(), this.options.isThirdPartyEventExportingEnabled());
                ApptimizeSender apptimizeSender = null;
                // Cleared right after being handed to ExperimentManager, so pending startup data
                // is passed on once.
                Apptimize.pendingStartupData = null;
                // Registration on the core event bus happens after the MULTIPROCESS_DISABLED post
                // above.
                Apptimize.core.events().register(experimentManager);
                // The session controller is told whether the dashboard is enabled, along with the
                // shared tracker, dispatcher, listeners and local store.
                Apptimize.sessionController = SessionController.create(apiClient2, experimentManager, this.configurableProperties, Apptimize.sessionTracker, Apptimize.eventDispatcher, Apptimize.sessionListeners, localStore, Apptimize.core, dashboardEnabled);
                // Dashboard branch: log the device name, start FileLog, open a Transport that
                // reports back through a ConnectionCallback on this starter, and build the sender
                // from the current network status.
                if (dashboardEnabled) {
                    final String deviceNameOrDefault = DeviceAppUtils.getDeviceNameOrDefault(this.options, deviceId);
                    final String message = String.format(SdkStarter.strings[6], deviceNameOrDefault);
                    ApptimizeLogger.logInfoForced(Apptimize.logTag, message);
                    ApptimizeLogger.logDebugPlain(Apptimize.logTag, SdkStarter.strings[3] + environment);
                    FileLog.initialize(Apptimize.core, this.context);
                    final Transport transport = new Transport(environment, new ConnectionCallback(this), Apptimize.core);
                    final ApptimizeSender sender = new ApptimizeSender(environment2, deviceId, deviceNameOrDefault, transport, experimentManager, Apptimize.sessionController, Apptimize.core, Apptimize.networkMonitor.getStatus());
                    // Same other-process test as above, recorded as a tracked event on the sender
                    // when multiprocess mode is off.
                    if (DeviceAppUtils.isActivityInOtherProcess(this.context) && !this.options.isMultiprocessModeEnabled()) {
                        sender.trackEvent(SdkStarter.strings[9]);
                    }
                    // The sender is kept only when the flow state is 0; otherwise it is discarded
                    // with the same info message as the disabled case, and apptimizeSender stays
                    // null.
                    if (flowState == 0) {
                        apptimizeSender = sender;
                    } else {
                        ApptimizeLogger.logInfoForced(Apptimize.logTag, SdkStarter.strings[4]);
                    }
                } else {
                    ApptimizeLogger.logInfoForced(Apptimize.logTag, SdkStarter.strings[4]);
                }
                // Built with a sender that is null whenever the dashboard is off or was discarded.
                Apptimize.manager = new ApptimizeManager(experimentManager, apptimizeSender, Apptimize.core, this.context, environment2, primaryStore, secondaryStore, this.options, this.configurableProperties);
                // The listener is always registered on the experiment manager but on the sender
                // only when one exists.
                if (Apptimize.listener != null) {
                    if (apptimizeSender != null) {
                        apptimizeSender.registerListener(Apptimize.listener);
                    }
                    experimentManager.registerListener(Apptimize.listener);
                }
                // ViewTracker also accepts a possibly null sender and reuses the image loader
                // built above.
                Apptimize.viewTracker = new ViewTracker(this.context.getClassLoader(), Apptimize.trackedViews, apptimizeSender, Apptimize.core, experimentManager, uiThreadExecutor, config, this.options.isExplicitEnablingRequired());
                if (apptimizeSender != null) {
                    // Flushed after the manager, listener and view tracker are in place.
                    apptimizeSender.flush();
                }
                exitLock.close();
                // Events queued before start-up are replayed only once Apptimize.manager exists.
                if (Apptimize.eventDispatcher.hasPendingEvents()) {
                    Apptimize.flushPendingEvents();
                }
                // The importer is always created but attached to the dispatcher only when
                // third-party event importing is enabled.
                Apptimize.eventImporter = EventImporters.create(this.context, Apptimize.manager);
                if (this.options.isThirdPartyEventImportingEnabled()) {
                    Apptimize.eventImporter.attach(Apptimize.eventDispatcher);
                }
                // Marking the uploader ready last means it is ready only after all other wiring is
                // done.
                eventUploader.markReady();
                // Records the effective app key as an SDK info attribute.
                experimentManager.setAttributeValue(ConfigFields.SDK_INFO, SdkStarter.strings[0], environment2);
            }
        }
        catch (InvalidPropertyException e) {
            // Any InvalidPropertyException thrown during set-up is logged here and ends the run;
            // static fields assigned before the failure keep their new values, and other
            // exceptions propagate.
            Log.e(Apptimize.logTag, SdkStarter.strings[10], e);
        }
    }
    
    // Decodes the class's obfuscated string table
    static {
        // Fills the twelve-slot table in order: state starts at -1, so the default case stores
        // slot 0, each numbered case stores the next slot and advances, and case 10 stores slot 11
        // and leaves the loop.
        final String[] decoded = new String[12];
        int state = -1;
        String text = "";
        int index = 0;
    nextString:
        while (true) {
            final char[] charArray = text.toCharArray();
            final int length = charArray.length;
            int position = 0;
            do {
                // Each character is XORed with one of five key values picked by its position
                // modulo 5, repeating every five characters.
                charArray[position] ^= (char)((position % 5 == 0) ? 21 : ((position % 5 == 1) ? 113 : ((position % 5 == 2) ? 107 : ((position % 5 == 3) ? 126 : 109))));
                ++position;
            } while (position < length);
            text = new String(charArray).intern();
            switch (state) {
                case 0: {
                    decoded[index] = text;
                    text = "";
                    state = 1;
                    index = 2;
                    continue nextString;
                }
                case 1: {
                    decoded[index] = text;
                    text = "";
                    state = 2;
                    index = 3;
                    continue nextString;
                }
                case 2: {
                    decoded[index] = text;
                    text = "";
                    state = 3;
                    index = 4;
                    continue nextString;
                }
                case 3: {
                    decoded[index] = text;
                    text = "";
                    state = 4;
                    index = 5;
                    continue nextString;
                }
                case 4: {
                    decoded[index] = text;
                    text = "";
                    state = 5;
                    index = 6;
                    continue nextString;
                }
                case 5: {
                    decoded[index] = text;
                    text = "";
                    state = 6;
                    index = 7;
                    continue nextString;
                }
                case 6: {
                    decoded[index] = text;
                    text = "";
                    state = 7;
                    index = 8;
                    continue nextString;
                }
                case 7: {
                    decoded[index] = text;
                    text = "";
                    state = 8;
                    index = 9;
                    continue nextString;
                }
                case 8: {
                    decoded[index] = text;
                    text = "";
                    state = 9;
                    index = 10;
                    continue nextString;
                }
                case 9: {
                    decoded[index] = text;
                    text = "";
                    state = 10;
                    index = 11;
                    continue nextString;
                }
                case 10: {
                    decoded[index] = text;
                    break nextString;
                }
                default: {
                    decoded[index] = text;
                    text = "";
                    state = 0;
                    index = 1;
                    continue nextString;
                }
            }
        }
        strings = decoded;
    }
}
