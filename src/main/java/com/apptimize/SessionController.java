/*
 * Drives periodic fetching of experiment data. create builds the controller, registers it with the
 * LocalStore and the Gate, and releases readyLatch when the current id is still within one poll
 * interval of now, then starts the timer. Each fetch takes its endpoint list either from the app
 * key or from the store's defaults, chosen by multi-fetch mode, readiness and gate state, and
 * tries hosts in order until one request succeeds. Responses go to SdkConfig, or are parsed and
 * persisted through ExperimentManager. The poll interval comes from a property override or from
 * the gate-dependent default intervals, and it is pushed into the timer each time it is read.
 */
package com.apptimize;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionController implements Stopwatch, ForegroundListener {
  private static final String[] strings;
  final static String TAG;

  private final ApiClient apiClient;
  private final ExperimentManager experimentManager;
  private final SchedulerFactory sched;
  private final SdkConfig listener;
  private final TaskTimer timer;
  private final Gate gate;
  private final LocalStore eventSource;
  /**
   * Poll interval read from the properties; when non-null it replaces both default intervals in
   * getTimeSetting.
   */
  private final Long pollIntervalOverride;
  /**
   * When true and appKey is null, attemptFetch uses the multi-fetch endpoints regardless of
   * readiness or gate state.
   */
  private final boolean loadMultiFetchSession;

  private SchedulerProvider scheduler;
  private final String appKey;
  /**
   * Digest of a list holding only appKey; it is null exactly when appKey is null.
   */
  private final String variantKey;

  private Client getFetcher;
  private PendingTask taskSens;
  /**
   * Shared with the caller of create. While its count is positive, attemptFetch picks first-fetch
   * or cached endpoints, and getDelay returns that count.
   */
  private final CountDownLatch readyLatch;

  static {
    String[] encoded = new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] table = new String[encoded.length];
    for (int slot = 0; slot < encoded.length; slot++) {
      char[] chars = encoded[slot].toCharArray();
      int pos = 0;
      // Each character is XORed with a key that cycles over five values
      do {
        int key;
        switch (pos % 5) {
          case 0:
            key = 28;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 91;
            break;
          case 3:
            key = 15;
            break;
          default:
            key = 58;
            break;
        }
        chars[pos] ^= key;
        pos++;
      } while (pos < chars.length);
      // The table keeps the same index as the encoded array, and interning makes equal entries
      // share one String instance.
      table[slot] = new String(chars).intern();
    }
    strings = table;
    TAG = SessionController.class.getSimpleName();
  }

  /**
   * Returns true as soon as one host accepts the request, and false when every host fails or the
   * list is empty.
   */
  final boolean attemptFetch() {
    LogHelper.logDebug(TAG, strings[22]);
    List<String> endpoints = null;
    String currentVariantKey = null;

    // A non-null appKey overrides all store defaults: the list is just that key, paired with the
    // digest computed in the constructor.
    if (appKey != null) {
        endpoints = new ArrayList<String>();
        endpoints.add(appKey);
        currentVariantKey = variantKey;
    }

    if (endpoints == null) {
      // experimentManager is locked before eventSource, so the current id and the defaults are
      // read together. For example, with the latch count at 1, the gate open and a current id of
      // 5000, the cached endpoints are chosen.
      synchronized (experimentManager) {
        synchronized (eventSource) {
          if (loadMultiFetchSession) {
            endpoints = eventSource.getDefaults().getMultiFetchEndpoints();
          } else if (readyLatch.getCount() > 0) {
            if (!isGateOpen() || (experimentManager.getCurrentId() == null)) {
              endpoints = eventSource.getDefaults().getFirstFetchEndpoints();
            } else {
              endpoints = eventSource.getDefaults().getCachedFetchEndpoints();
            }
          } else {
            endpoints = eventSource.getDefaults().getEndpoints();
          }
          // The variant key is read under the same locks as the endpoints, so the pair comes from
          // one defaults snapshot.
          currentVariantKey = eventSource.getDefaults().getVariantKey();
        }
      }
    }

    // Hosts are tried strictly in list order, and later hosts are never contacted after a success.
    for (String host : endpoints) {
      if (sendRequest(host, currentVariantKey)) {
        LogHelper.logInfo(TAG, strings[26] + host + strings[25]);
        return true;
      } else {
        LogHelper.logInfo(TAG, strings[23] + host);
      }
    }
    LogHelper.logWarning(TAG, strings[24] + endpoints);

    return false;
  }

  final void logInit() {
    LogHelper.logInfo(TAG, strings[15]);
  }

  void checkExpiry() {
    // The current id is compared with sched.now(), so it is treated here as a time in
    // milliseconds.
    Long maxLife = this.experimentManager.getCurrentId();
    // 259200000 ms is three days
    boolean expired = maxLife != null && maxLife + 259200000L < this.sched.now();

    if (expired) {
      Defaults data = this.eventSource.getDefaults();
      // Loaded defaults are kept even when the id has expired; only unloaded ones are reset.
      if (data.isLoaded()) {
        return;
      }

      LogHelper.logWarning(TAG, strings[1] + "" + strings[6]);
      LogHelper.logWarning(TAG, strings[2] + data);
      LogHelper.logWarning(TAG, strings[4]);
      // After the defaults are reset, the timer is reset too, so polling restarts from the fresh
      // defaults.
      this.eventSource.resetDefaults();
      LogHelper.logWarning(TAG, strings[5] + this.eventSource.getDefaults());
      LogHelper.logWarning(TAG, strings[3]);
      this.timer.reset();
    }
  }

  final void markReady() {
      this.readyLatch.countDown();
      // getDelay is read after the countDown, so the posted delay is the count that remains.
      this.getFetcher.post(strings[16], this.getDelay(), new Object[0]);
    }

    private void finishInit() {
      // The worker is prepared first, so markReady posts to a worker that is ready.
      this.scheduler.getWorker().prepare();
      if (this.readyLatch.getCount() <= 0)
        markReady();
    }

    public static SessionController create(ApiClient apiClient, ExperimentManager experimentManager,
                                           Properties props, CountDownLatch readyLatch, SdkConfig listener,
                                           Gate g, LocalStore s, SchedulerProvider scheduler, boolean loadMultiFetchSession) {
      SessionController sessionController = new SessionController(apiClient, experimentManager, props, readyLatch, listener, g, s, scheduler, loadMultiFetchSession);
      // Registration and the gate listener are set up before getTimeSetting, so the first interval
      // already reflects the gate state.
      s.register(sessionController);

      sessionController.notifyListener(g);

      long interval = sessionController.getTimeSetting();
      Long currentId = experimentManager.getCurrentId();
      // An id still inside one poll interval counts as fresh and releases the latch at once. For
      // example, id 10,000, interval 60,000 and now 50,000 give 50,000 < 70,000.
      if (currentId != null && scheduler.getSchedulerFactory().now() < currentId + interval) {
        readyLatch.countDown();
      }

      // The timer starts only after the latch decision, so the first run already sees the ready
      // state.
      sessionController.timer.start();

      return sessionController;
    }

  private SessionController(ApiClient apiClient,
                            ExperimentManager experimentManager,
                            Properties props,
                            CountDownLatch readyLatch,
                            SdkConfig listener,
                            Gate g,
                            LocalStore s,
                            SchedulerProvider scheduler,
                            boolean loadMultiFetchSession) {
    this.apiClient = apiClient;
    this.experimentManager = experimentManager;
    this.sched = scheduler.getSchedulerFactory();
    this.readyLatch = readyLatch;
    this.listener = listener;
    this.gate = g;
    this.eventSource = s;
    this.scheduler = scheduler;
    this.loadMultiFetchSession = loadMultiFetchSession;
    // null here means no override, and getTimeSetting then falls back to the store's intervals.
    this.pollIntervalOverride = ApptimizeManager.readPollIntervalMillis(props);

    this.appKey = readAppKey(props);
    if (appKey == null) {
      variantKey = null;
    } else {
      List<String> keys = new ArrayList<String>();
      keys.add(this.appKey);
      // The three empty lists mean the digest depends only on the app key.
      variantKey = CryptoUtil.digestSorted(keys, new ArrayList(), new ArrayList(), new ArrayList());
    }

    try {
      this.getFetcher = new Client.Builder(this).add(strings[13], SessionController.class.getDeclaredMethod("")).build(scheduler.getWorker());
      this.taskSens = new TaskBuilder(this).add(strings[11], (SessionController.class.getDeclaredMethod(""))).add(strings[9], SessionController.class.getDeclaredMethod("")).build(scheduler.getWorker());
    } catch (NoSuchMethodException t2) {
      // A failed reflection lookup is logged here and does not propagate out of the constructor.
      LogHelper.logErrorForcedThrowable(TAG, strings[12], t2);
    }

    // The timer is scheduled from the current id, which may be null.
    this.timer = this.sched.schedule(new ScheduledAction(this, scheduler), experimentManager.getCurrentId());
    // Runs only after every field, including timer, has been assigned.
    taskSens.run(strings[10]);
  }

  final void handleResponse(JSONObject json, HttpURLConnection conn, String postData) {
      LogHelper.logInfoForced(TAG, strings[21]);
      // The raw JSON is logged to file before any parsing, so it is kept even when parsing fails.
      FileLog.writeJson("", json);
      LogHelper.logDebugForced(TAG, strings[17] + json.toString());

      try {
        if (listener != null) {
          listener.loadFromJson(json);
          // An enabled SdkConfig consumes the response, and no session is parsed or persisted.
          if (listener.isEnabled()) {
            return;
          }
        }

        OwnerSession session = OwnerSession.parse(json, scheduler);
        String headerValue = conn.getHeaderField(strings[18]);
        // The header value and the original post data are stored with the parsed session.
        this.experimentManager.persistAssignment(session, postData, headerValue);
      } catch (JSONException t) {
        // Parse and SDK errors are logged and swallowed, so the caller never sees them.
        LogHelper.logErrorPlainThrowable(TAG, strings[20], t);
      } catch (ApptimizeException e) {
        LogHelper.logErrorPlainThrowable(TAG, strings[19], e);
      }
    }

    private boolean sendRequest(String host, String variantKey) {
      LogHelper.logInfo(TAG, strings[8]);
      SessionSnapshot session = experimentManager.getSession();
      // With no current session the request is sent with a null session id.
      final String sessionId = session == null ? null : session.getValue();
      final AtomicBoolean updated = new AtomicBoolean(false);
      apiClient.getJson(
        host,
        sessionId,
        new ResultCallback(this, updated, variantKey)
      );
      // The flag is read as soon as getJson returns, so the result reflects only what
      // ResultCallback has done to it by then.
      return updated.get();
    }

    /**
     * Determine whether the gate is open
     *
     * @return true if the gate is open or if no gate is present
     */
    private boolean isGateOpen() {
      if (this.gate != null) {
        return this.gate.isOpen();
      } else {
        return true;
      }
    }

    private String readAppKey(Properties props) {
      String appKey = ApptimizeManager.readMappedValue(props);
      if (appKey == null) {
        // Fall back to the default
        appKey = DefaultValues.APP_KEY;
      }

      return appKey;
    }

    @Override
    public long getDelay() {
      // The readiness count doubles as the delay; it reaches 0 once the latch is fully released.
      return this.readyLatch.getCount();
    }

    final void onSuspend() {
      LogHelper.logInfo(TAG, strings[14]);
      this.experimentManager.persistState();
    }

    final void logShutdown() {
      LogHelper.logInfoForced(TAG, strings[0]);
    }

    @Override
    public void reset() {
    }

    public void pause() {
      // On the worker thread the timer is reset directly; from any other thread the work is handed
      // to taskSens, which was built on that same worker.
      if (this.scheduler.getWorker().isOnWorkerThread()) {
        timer.reset();
      } else {
          taskSens.run(strings[7]);
      }
    }

    @Override
    public void onActivityPaused() {
      // Called for its side effect of pushing the current interval into the timer; the returned
      // value is discarded.
      getTimeSetting();
    }

    @Override
    public void onActivityResumed(Activity activity) {
      getTimeSetting();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    public void stop2() {
      timer.stop();
    }

    /**
     * Resolves in this order: a non-null override, then the foreground interval if the gate is
     * open or absent, otherwise the background interval.
     */
    public long getTimeSetting() {
      long delay = 0;
      synchronized (this.eventSource) {
        if (this.pollIntervalOverride != null) {
          delay = this.pollIntervalOverride;
        } else {
          if (this.isGateOpen()) {
            delay = this.eventSource.getDefaults().getForegroundInterval();
          } else {
            delay = this.eventSource.getDefaults().getBackgroundInterval();
          }
        }
        // The interval is set inside the eventSource lock, so it matches the defaults that were
        // just read.
        this.timer.setInterval(delay);
        return delay;
      }
    }

    private void notifyListener(Gate g) {
      // With no gate nothing is registered, and isGateOpen then treats the gate as open.
      if (g != null) {
        g.addListener(this);
      }
    }
}
