/*
 * Builds JSON messages for session time, events, experiment assignments, variables and attribute
 * keys, and routes inbound commands from the transport to the settings, the session and a
 * CommandHandler. Outbound payloads either go through sendMessage, which wraps them in an envelope
 * before transport.send, or through sendOrQueue, which holds them in a queue until a ready command
 * arrives and flushPending drains it. Both outbound keys and the commands matched in
 * dispatchCommand come from the STRINGS table, filled once in the static initializer. The ready,
 * enabled, disabled and closed flags are read and written under the object's monitor.
 */
package com.apptimize;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {
    // Command keys and log texts, kept encoded
    private static final String[] STRINGS;

    static final String TAG;

    static {
        String[] decoded = new String[69];
        for (int index = 0; index < decoded.length; index++) {
            // Each slot is filled by decode once, at class load, so lookups later cost only an
            // array read.
            decoded[index] = decode("");
        }
        STRINGS = decoded;
        TAG = MessageSender.class.getSimpleName();
    }

    final String appKey;

    final String baseUrl;

    final String deviceId;

    final Transport transport;

    private final ExperimentManager settings;

    private final SessionController session;

    private boolean disabled;

    /**
     * Holds messages passed to sendOrQueue before the ready command arrives; 10 is passed to the
     * queue's constructor.
     */
    private final MessageQueue<JSONObject> pending = new MessageQueue<JSONObject>(10);

    /**
     * Stays false until dispatchCommand sees the ready command, and decides whether sendOrQueue
     * sends or queues.
     */
    private boolean ready = false;

    private boolean enabled = true;

    private boolean closed = false;

    CommandHandler handler;

    SchedulerProvider provider;

    public MessageSender(
            final String appKey,
            final String baseUrl,
            final String deviceId,
            final Transport connection,
            final ExperimentManager experimentManager,
            final SessionController session,
            final SchedulerProvider provider,
            final boolean initiallyDisabled) {
        this.appKey = appKey;
        this.baseUrl = baseUrl;
        this.deviceId = deviceId;
        this.transport = connection;
        this.settings = experimentManager;
        this.session = session;
        this.provider = provider;
        this.disabled = initiallyDisabled;
        // Wraps this sender in a SettingsListener so state changes in the experiment manager are
        // passed back to it.
        experimentManager.addStateListener(new SettingsListener(this));
    }

    /**
     * XORs each character with a key picked by its position modulo 5 from the five keys in the
     * switch, so the sixth character (index 5) reuses the first key; the result is interned so
     * equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * True connects at once; false goes through stop, which disconnects only when the sender is
     * also open and not disabled.
     */
    synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            connect();
        }
        else {
            stop();
        }
    }

    public synchronized void setDisabled(boolean disabled) {
        // An unchanged value returns early, so repeated calls do not reconnect or stop the
        // transport again.
        if (this.disabled == disabled) {
            return;
        }
        this.disabled = disabled;
        if (disabled) {
            connect();
        }
        else {
            stop();
        }
    }

    public void registerListener(final EventSource source) {
        source.addListener(new ListenerAdapter(this));
    }

    public void sendSessionTime(long sessionDurationMs) {
        try {
            JSONObject session_info = new JSONObject();
            session_info.put(STRINGS[20], STRINGS[22]);
            session_info.put(STRINGS[21], sessionDurationMs);
            // Goes through the queue, so before the ready command the session time is held rather
            // than sent; the log line is written either way.
            sendOrQueue(session_info);
            FileLog.logMessage(STRINGS[19]);
        }
        catch (JSONException e) {
            LogHelper.logErrorPlain(TAG, STRINGS[23]);
        }
    }

    /**
     * Unlike the name-only overload, this form calls sendMessage directly and is sent even before
     * the ready command; the properties map is copied into a nested JSONObject.
     */
    public void trackEvent(final String eventName, final EventKey eventKey, final Map<String, Object> eventProperties) {
        try {
            JSONObject message = new JSONObject();
            message.put(STRINGS[14], STRINGS[9]);
            message.put(STRINGS[11], eventName);
            message.put(STRINGS[10], eventKey.getKey());
            message.put(STRINGS[12], new JSONObject(eventProperties));
            sendMessage(message);
        }
        catch (JSONException e) {
            LogHelper.logErrorPlain(TAG, STRINGS[13]);
        }
    }

    public void trackEvent(String eventName)
    {
        try {
            JSONObject message = new JSONObject();
            message.put(STRINGS[6], STRINGS[8]);
            message.put(STRINGS[7], eventName);
            // Queued until ready, unlike the overload with properties.
            sendOrQueue(message);
        }
        catch (JSONException e) {
            LogHelper.logErrorPlain(TAG, STRINGS[5]);
        }
    }

    public void sendAssignments(List<ArrayDataSource> experiments, TargetingSnapshot targetingState) {
        try {
            JSONObject message = new JSONObject();
            message.put(STRINGS[15], STRINGS[17]);
            JSONArray assignments = new JSONArray();
            for (ArrayDataSource experiment : experiments) {
                Long participationId = experiment.getParticipationId();
                // Experiments without a participation id are skipped; if none remain, the message
                // still goes out with an empty array.
                if (participationId == null) {
                    continue;
                }
                assignments.put(new AssignmentMessage(this, participationId, experiment, targetingState));
            }
            message.put(STRINGS[18], assignments);
            sendMessage(message);
        }
        catch (JSONException e) {
            LogHelper.logErrorPlain(TAG, STRINGS[16]);
        }
    }

    public void sendVariables() {
        try {
            JSONObject message = new JSONObject();
            message.put(STRINGS[2], STRINGS[4]);
            JSONArray assignments = new JSONArray();
            // The registry's values are lists of variables, hence the raw iterator and cast; every
            // variable in every list is sent, and the message goes to transport.send without the
            // sendMessage envelope.
            Iterator iterator = VariableRegistry.getAll().values().iterator();
            while (iterator.hasNext()) {
                for (ApptimizeVar var : (List<ApptimizeVar>) iterator.next()) {
                    String rawValue = VariableValues.getRawValue(var);
                    Object defaultValue = VariableValues.getDefaultValue(var);
                    assignments.put(new VariableMessage(this, var, rawValue, defaultValue));
                }
            }
            message.put(STRINGS[3], assignments);
            transport.send(message);
        }
        catch (JSONException e) {
            LogHelper.logErrorPlain(TAG, STRINGS[1]);
        }
    }

    public void sendKeys() {
        try {
            JSONObject message = new JSONObject();
            message.put(STRINGS[26], STRINGS[25]);
            JSONArray assignments = new JSONArray();
            // Only the attribute names are sent; their values are dropped, and like sendVariables
            // this bypasses the envelope.
            for (String attributeName : settings.getAttributesFor(KeyValueStore.createDefaultFilter()).keySet()) {
                assignments.put(attributeName);
            }
            message.put(STRINGS[24], assignments);
            transport.send(message);
        }
        catch (JSONException e) {
            LogHelper.logErrorPlain(TAG, STRINGS[27]);
        }
    }

    public synchronized void flush() {
        // The task is posted with true only when the sender is open, not disabled and not enabled;
        // every other combination posts it with false.
        if ((!this.closed && !this.disabled) && !this.enabled) {
            transport.post(new FlushTask(this), true);
        } else {
            transport.post(new FlushTask(this), false);
        }
    }

    public void setHandler(final CommandHandler handler) {
        this.handler = handler;
    }

    public void sendOrQueue(JSONObject message) {
        if (isReady()) {
            sendMessage(message);
        } else {
            // if we aren't ready, queue the message up for later
            pending.add(message);
        }
    }

    private void notSupported(JSONObject message) {
        // The exception is not caught in dispatchCommand, so it reaches whoever called
        // dispatchCommand.
        throw new UnsupportedOperationException(STRINGS[0]);
    }

    private void reloadSettings() {
        settings.flushPending();
    }

    void flushPending() {
        // Drained messages go straight to sendMessage without checking isReady again.
        for (JSONObject message : pending.drain()) {
            sendMessage(message);
        }
    }

    public void logMessage(JSONObject message)
    {
        try {
            // A missing log key makes getString throw; that is caught and logged instead of
            // reaching dispatchCommand.
            String logText = message.getString(STRINGS[67]);
            LogHelper.logInfoAlways(TAG, STRINGS[68] + logText);
        } catch (JSONException e) {
            LogHelper.logErrorPlainThrowable(TAG, STRINGS[66], e);
        }
    }


    public void dispatchCommand(JSONObject message, SchedulerProvider scheduler) {
        // Each branch compares the command against one STRINGS entry and the first match wins; a
        // command matching none falls to the last branch, which logs it and resets the transport.
        String cmd = message.optString(STRINGS[60]);
        if (cmd == null) {
            LogHelper.logErrorPlain(TAG, STRINGS[50]);
            transport.reset();
        } else if (cmd.equals(STRINGS[47])) {
            settings.flushPending();
            // Pending settings are flushed even when no handler is set; only the refresh is
            // skipped.
            if (handler == null) return;
            handler.refresh();
        } else if (cmd.equals(STRINGS[34])) {
            logMessage(message);
        } else if (cmd.equals(STRINGS[55])) {
            notSupported(message);
        } else if (cmd.equals(STRINGS[45])) {
            reloadSettings();
        } else if (cmd.equals(STRINGS[38])) {
            // ignored
        } else if (cmd.equals(STRINGS[54])) {
            session.pause();
        } else if (cmd.equals(STRINGS[48])) {
            // Commands that need the handler log a warning with a trace when none is set, instead
            // of throwing.
            if (handler == null) {
                LogHelper.logWarningWithTrace(TAG, STRINGS[37]);
            } else {
                handler.process(message);
            }
        } else if (cmd.equals(STRINGS[36])) {
            if (handler == null) {
                LogHelper.logWarningWithTrace(TAG, STRINGS[52]);
            } else {
                handler.update(message);
            }
        } else if (cmd.equals(STRINGS[43])) {
            if (handler == null) {
                LogHelper.logWarningWithTrace(TAG, STRINGS[57]);
            } else {
                handler.apply(message);
            }
        } else if (cmd.equals(STRINGS[65])) {
            if (handler == null) {
                LogHelper.logWarningWithTrace(TAG, STRINGS[40]);
            } else {
                handler.merge(message);
            }
        } else if (cmd.equals(STRINGS[41])) {
            if (handler == null) {
                LogHelper.logWarningWithTrace(TAG, STRINGS[49]);
            } else {
                handler.load(message);
                // A load is always followed by a refresh so the handler acts on the newly loaded
                // data.
                handler.refresh();
            }
        } else if (cmd.equals(STRINGS[56])) {
            // Ready is set before draining, so a sendOrQueue call from another thread from now on
            // sends directly; the log writer is flushed first, then queued messages are sent.
            setReady(true);
            LogWriter.flush();
            flushPending();
        } else if (cmd.equals(STRINGS[46])) {
            if (handler == null) {
                LogHelper.logWarningWithTrace(TAG, STRINGS[42]);
            } else {
                handler.select(message);
            }
        } else if (cmd.equals(STRINGS[62])) {
            try {
                // Parses the owner session, stores it in the settings, then snapshots the current
                // targeting data with Defaults.DEFAULT and -1 and reports the owner's assignments;
                // parse or internal failures are only logged, and the transport is not reset.
                OwnerSession owner = OwnerSession.fromJson(message.getJSONObject(STRINGS[61]), scheduler);
                settings.setSession(owner);
                TargetingSnapshot targetingState = new TargetingSnapshot(settings.getDataProvider(), settings.getAttributes(), settings.getDeviceAttributes(), settings.getFeatureFlags(), settings.getExperiments(), settings.getSourceMap(), Defaults.DEFAULT, -1);
                sendAssignments(owner.getExperiments(), targetingState);
            } catch (InternalException e) {
                LogHelper.logWarningWithTraceThrowable(TAG, STRINGS[35], e);
            } catch (JSONException e) {
                LogHelper.logWarningWithTraceThrowable(TAG, STRINGS[64], e);
            }
        } else if (cmd.equals(STRINGS[59])) {
            sendKeys();
        } else if (cmd.equals(STRINGS[53])) {
            // optInt yields 0 when the code key is absent, so such a message takes the else
            // branch. Code 8 closes the sender and logs an error, adding the platform name only
            // when it differs from the entry at index 58; any other code logs the message and
            // resets the transport.
            int code = message.optInt(STRINGS[39]);
            if (code == 8) {
                close();
                String platform_suffix = "";
                if (!STRINGS[58].equals(transport.getPlatform())) {
                    platform_suffix = STRINGS[51] + transport.getPlatform();
                }
                String error_message = STRINGS[32] + platform_suffix + STRINGS[33];
                LogHelper.logErrorAlways(TAG, error_message);
            } else {
                LogHelper.logWarningAlways(TAG, STRINGS[63] + message);
                transport.reset();
            }
        } else {
            LogHelper.logWarningAlways(TAG, STRINGS[44] + message);
            transport.reset();
        }
    }

    public void sendMessage(JSONObject message) {
        // Every payload sent here is wrapped under one key beside a fixed type entry; if building
        // the envelope fails, the error is logged and nothing is sent.
        JSONObject outbound = new JSONObject();
        try {
            outbound.put(STRINGS[30], STRINGS[28]);
            outbound.put(STRINGS[29], message);
            transport.send(outbound);
        } catch (JSONException e) {
            LogHelper.logErrorPlainThrowable(TAG, STRINGS[31], e);
        }
    }

    private synchronized boolean isReady() {
        return ready;
    }

    synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized void close() {
        // Once closed, stop never disconnects and flush always posts its task with false.
        closed = true;
        connect();
    }

    private void connect() {
        transport.connect();
    }

    private synchronized void stop() {
        // Disconnects only when the sender is open, not disabled and not enabled; any one of these
        // conditions keeps the connection.
        if (closed) return;
        if (disabled) return;
        if (enabled) return;
        transport.disconnect();
    }

    public boolean isConnected() {
        return transport.isConnected();
    }
}
