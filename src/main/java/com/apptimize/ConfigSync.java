/*
 * Keeps a versioned snapshot of entries and bindings, and every change swaps in a new snapshot
 * rather than editing the old one. Each mutator skips work once the instance is closed, bumps the
 * version, and reports the change through the reporter along with an Adler-32 checksum of the
 * serialized state. applyState merges an uploaded snapshot by dropping current bindings whose keys
 * were uploaded. replaceState always does the final swap on the executor thread: calls from other
 * threads travel as a JSON map through processMap and the requester. The constructor wires the
 * flush timer's handlers, builds the reporter and requester, and leaves the timer paused.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ConfigSync implements Ticker {
  /**
   * Table of messages and method names filled once by the static initializer; the methods below
   * read all 21 slots, 0 through 20.
   */
  private static final String[] strings;

  static final String TAG = ConfigSync.class.getSimpleName();

  /**
   * The constructor registers handlers on this timer; start flushes it, stop pauses it and close
   * shuts it down.
   */
  private final FlushTimer registry;
  private Client reporter;
  private PendingTask requester;
  /**
   * Once set to true by close, the mutating methods return without touching state or notifying
   * anyone.
   */
  private volatile boolean closed = false;
  private SdkCore context;

  /**
   * Current snapshot; changes replace it with a new instance carrying a new version, never editing
   * it in place.
   */
  ResultsSnapshot state = new ResultsSnapshot();

  /**
   * Version of the last snapshot applyState accepted; -1 means none yet, so the first upload with
   * a non-negative version passes.
   */
  long lastVersion = -1;

  static {
    String[] decodedSet = new String[21];
    String buffer = "";
    int lastVal = -1;
    int intIndex = 0;

    decoding:
    while (true) {
      char[] charArray = buffer.toCharArray();
      int charArrayLength = charArray.length;

      // every character is XORed with a key picked by its position
      int lastIndex = 0;
      do {
        char charAt = charArray[lastIndex];
        int inChar;
        switch (lastIndex % 5) {
          case 0:
          case 2:
            inChar = 64;
            break;
          case 1:
            inChar = 40;
            break;
          case 3:
            inChar = 60;
            break;
          default:
            inChar = 14;
            break;
        }
        charArray[lastIndex] = (char) (charAt ^ inChar);
        lastIndex++;
      } while (lastIndex < charArrayLength);

      String unicodeVal = (new String(charArray)).intern();

      // Slots fill in order: lastVal starts at -1, so the default branch stores slot 0; cases 0 to
      // 18 then store slot lastVal+1 and advance; case 19 stores slot 20 and leaves the loop.
      switch (lastVal) {
        case 0:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 1;
          intIndex = 2;
          buffer = "";
          break;
        case 1:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 2;
          intIndex = 3;
          buffer = "";
          break;
        case 2:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 3;
          intIndex = 4;
          buffer = "";
          break;
        case 3:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 4;
          intIndex = 5;
          buffer = "";
          break;
        case 4:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 5;
          intIndex = 6;
          buffer = "";
          break;
        case 5:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 6;
          intIndex = 7;
          buffer = "";
          break;
        case 6:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 7;
          intIndex = 8;
          buffer = "";
          break;
        case 7:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 8;
          intIndex = 9;
          buffer = "";
          break;
        case 8:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 9;
          intIndex = 10;
          buffer = "";
          break;
        case 9:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 10;
          intIndex = 11;
          buffer = "";
          break;
        case 10:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 11;
          intIndex = 12;
          buffer = "";
          break;
        case 11:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 12;
          intIndex = 13;
          buffer = "";
          break;
        case 12:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 13;
          intIndex = 14;
          buffer = "";
          break;
        case 13:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 14;
          intIndex = 15;
          buffer = "";
          break;
        case 14:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 15;
          intIndex = 16;
          buffer = "";
          break;
        case 15:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 16;
          intIndex = 17;
          buffer = "";
          break;
        case 16:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 17;
          intIndex = 18;
          buffer = "";
          break;
        case 17:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 18;
          intIndex = 19;
          buffer = "";
          break;
        case 18:
          decodedSet[intIndex] = unicodeVal;
          lastVal = 19;
          intIndex = 20;
          buffer = "";
          break;
        case 19:
          decodedSet[intIndex] = unicodeVal;
          break decoding;

        default:
          decodedSet[intIndex] = unicodeVal;
          buffer = "";
          lastVal = 0;
          intIndex = 1;
          break;
      }
    }
    strings = decodedSet;
  }

  protected synchronized ResultsSnapshot getState() {
    return state;
  }

  protected synchronized long getLastVersion() {
    return lastVersion;
  }

  /**
   * Must run on the executor thread. Negative versions throw, and versions older than or equal to
   * lastVersion are logged and ignored; otherwise current bindings whose descriptor key appears in
   * the upload are removed.
   */
  protected synchronized void applyState(ResultsSnapshot replacement) {
    if (closed) {return;}
    context.getExecutor().checkThread();
    if (replacement.getVersion() < 0) {
      throw new IllegalStateException(strings[19]);
    }

    if (replacement.getVersion() < lastVersion) {
      SdkLogger.logErrorForced(TAG, strings[18]);
      return;
    } else if (replacement.getVersion() == lastVersion) {
      SdkLogger.logWarningPlain(TAG, strings[20]);
      return;
    }
    lastVersion = replacement.getVersion();

    HashSet<String> active = new HashSet<>();
    for (Value givenValue : replacement.getBindings()) {
      active.add(givenValue.descriptor.getKey());
    }

    // Set when at least one current binding matched an uploaded key; the kept bindings collect in
    // values.
    boolean rewrite = false;
    List<Value> values = new ArrayList<>();
    for (Value value : state.getBindings()) {
      if (active.contains(value.descriptor.getKey())) {
        rewrite = true;
      } else {
        values.add(value);
      }
    }
    if (rewrite) {
      // If the state's version differs from the upload's, the trimmed bindings are stored one
      // version higher, e.g. state 7 with upload 5 becomes 8.
      if (state.getVersion() != replacement.getVersion()) {
        state = new ResultsSnapshot(state.getEntries(), values, state.getVersion() + 1);
        reporter.notifyState(getDelay());
        return;
      }
      // With matching versions, the state is rebuilt only if bindings changed, and the version
      // rises only when some remain: version 5 with bindings left becomes 6, with none left it
      // stays 5.
      if (!values.equals(state.getBindings())) {
        long version = state.getVersion();
        if (!values.isEmpty()) {
          version++;
        }
        state = new ResultsSnapshot(state.getEntries(), values, version);
      }
      reporter.notifyState(getDelay());
      return;
    }
    // Listeners are notified even when nothing was removed, with the checksum of the unchanged
    // state.
    reporter.notifyState(getDelay());
    return;
  }

  /**
   * A null argument keeps the current entries or bindings. Off the executor thread the pair is
   * serialized with version -1 and handed to processMap, which requeues it, so the swap to
   * version+1 and the flush only happen on the executor thread.
   */
  protected synchronized void replaceState(Map<Long, Value> entries, List<Value> bindings) {
    if (entries == null) {
      entries = state.getEntries();
    }
    if (bindings == null) {
      bindings = state.getBindings();
    }
    if (!context.getExecutor().isCurrentThread()) {
      try {
        processMap(JsonUtil.jsonToMap((new ResultsSnapshot(entries, bindings, -1)).serialize()));
      }
      catch (JSONException e) {
        SdkLogger.logWarningPlain(TAG, strings[13]);
        this.context.getErrorReporter().report(InternalEvent.JSON_ERROR, e);
      }
      return;
    }

    long version = state.getVersion() + 1;
    state = new ResultsSnapshot(entries, bindings, version);
    if (context.getExecutor().isCurrentThread()) {
      this.registry.flush();
    }
  }

  /**
   * Pushes the value to each entry's target, then bumps the version and reports the call with the
   * new checksum.
   */
  protected synchronized void setDouble(String channel, double value) {
    if (closed) {return;}
    for (Value entry : state.getEntries().values()) {
      SdkLogger.logVerboseForced(TAG, strings[11] + entry.descriptor.getName()
          + strings[10]);
      entry.target.setDouble(channel, value);
    }
    bumpVersion();
    reporter.invoke(strings[12], getDelay(), channel, value);
  }

  /**
   * Same path as setDouble, but each target accumulates the value through addDouble.
   */
  protected synchronized void addDouble(String channel, double value) {
    if (closed) {return;}
    for (Value entry : state.getEntries().values()) {
      SdkLogger.logVerboseForced(TAG, strings[16] + entry.descriptor.getName()
          + strings[17]);
      entry.target.addDouble(channel, value);
    }
    bumpVersion();
    reporter.invoke(strings[15], getDelay(), channel, value);
  }

  /**
   * Detaches the entry with this id and bumps the version; for an unknown id or a closed instance
   * only the trace calls run.
   */
  protected synchronized void removeEntry(long id) {
    FileLog.trace(strings[5], id);
    if (closed) {return;}
    Value value = state.getEntries().get(id);
    FileLog.traceResult(strings[7], value);
    if (value == null) {return;}
    value.detach();
    bumpVersion();
    reporter.invoke(strings[6], getDelay(), id);
  }

  /**
   * Computes the Adler-32 checksum of the serialized snapshot's map, which every report call
   * carries; returns 0 when serialization fails.
   */
  @Override
  public long getDelay() {
    try {
      return CryptoUtil.adler32Of(JsonUtil.jsonToMap(state.serialize()));
    }
    catch (JSONException e) {
      SdkLogger.logErrorPlainThrowable(TAG, strings[14], e);
      this.context.getErrorReporter().report(InternalEvent.JSON_ERROR, e);
      return 0;
    }
  }

  @Override
  public void reset() {
    // Only valid on the executor thread; sends a reset carrying the current checksum.
    context.getExecutor().checkThread();
    reporter.resetState(getDelay());
  }

  public synchronized void close() {
    closed = true;
    registry.shutdown();
  }

  @Override
  public void start() {
    context.getExecutor().checkThread();
    registry.flush();
  }

  @Override
  public void stop() {
    registry.pause();
  }

  /**
   * Registers two DATA_KEY handlers and one CONTROL_KEY handler, then builds the reporter with
   * three named methods and the requester with one. A NoSuchMethodException is logged, not
   * rethrown. stop leaves the timer paused until start flushes it.
   */
  public ConfigSync(EventStoreProvider provider, SdkCore context){
    this.context = context;
    registry = new FlushTimer(this, provider, context);
    registry.addHandler(FlushTimer.DATA_KEY, new SettingsJsonCallback(this, context));
    registry.addHandler(FlushTimer.CONTROL_KEY, new ResetHandler(this));
    registry.addHandler(FlushTimer.DATA_KEY, new StateHandler(this, context));

    try {
      reporter = (new Client.Builder(this)).withMethod(strings[0], ConfigSync.class.getDeclaredMethod("", Long.TYPE)).withMethod(strings[3], ConfigSync.class.getDeclaredMethod("", String.class, Double.TYPE)).withMethod(strings[1], ConfigSync.class.getDeclaredMethod("", String.class, Double.TYPE)).build(context.getExecutor());
      requester = (new TaskBuilder(this)).addMethod(strings[2], ConfigSync.class.getDeclaredMethod("", Map.class)).create(context.getExecutor());
    }
    catch (NoSuchMethodException e) {
      SdkLogger.logErrorForcedThrowable(TAG, strings[4], e);
    }
    stop();
  }

  // The names the SDK's other classes call these by.

  public ResultsSnapshot snapshot() {
    return getState();
  }

  public long getIndex() {
    return getLastVersion();
  }

  public void increment(String channel, double value) {
    addDouble(channel, value);
  }

  public void setValue(String channel, double value) {
    setDouble(channel, value);
  }

  public void restore(Map<Long, Value> entries, List<Value> bindings) {
    replaceState(entries, bindings);
  }

  /**
   * Delegates to applyState, so it carries the same executor-thread requirement and version
   * checks.
   */
  public void removeUploaded(ResultsSnapshot uploaded) {
    applyState(uploaded);
  }

  /**
   * Bumps the version and reports the new checksum.
   */
  public synchronized void addParticipation(long id) {
    if (closed) {return;}
    bumpVersion();
    reporter.notifyState(getDelay());
  }

  public void shutdown() {
    close();
  }

  /**
   * Off the executor thread, queues the map with the requester under the name in slot 9. On it,
   * parses the map back into a snapshot and calls replaceState, which then takes its
   * executor-thread branch.
   */
  private synchronized void processMap(Map<Object, Object> map) {
    try {
      if (!context.getExecutor().isCurrentThread()){
        requester.submit(strings[9], map);
        return;
      }

      ResultsSnapshot snapshot = ResultsSnapshot.fromJson(JsonUtil.mapToJson(map), context);
      replaceState(snapshot.getEntries(), snapshot.getBindings());
    }
    catch (JSONException e) {
      SdkLogger.logWarningPlain(TAG, strings[8]);
      context.getErrorReporter().report(InternalEvent.JSON_ERROR, e);
    }
  }

  /**
   * Keeps entries and bindings but makes a new snapshot one version higher, e.g. 3 becomes 4.
   */
  private synchronized void bumpVersion(){
    state = new ResultsSnapshot(state.getEntries(), state.getBindings(), state.getVersion() + 1);
  }

}
