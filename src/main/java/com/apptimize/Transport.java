/*
 * Keeps a connection state and an outbox of JSON messages with room for 50. send always queues the
 * message but flushes only in the CONNECTED state; flush drains the outbox and logs each message
 * verbosely. connect moves an idle or closed transport to CONNECTING, disconnect closes it from
 * any state, and reset empties the outbox and returns it to IDLE.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The dashboard connection of the SDK. The dashboard server is a stand-in in this build: a
 * connection never completes, so messages wait in the outbox (the latest ones) and nothing answers.
 */
class Transport {
    static final String tag = Transport.class.getSimpleName();
    static final int OUTBOX_SIZE = 50;
    static final long FLUSH_DELAY = 1000L;

    final String environment;
    final ConnectionCallback callback;
    final SdkCore core;
    /**
     * Volatile so that isConnected, send and flush can read the state without the lock held by the
     * methods that change it.
     */
    volatile Recorder state = Recorder.IDLE;
    private final MessageQueue<JSONObject> outbox = new MessageQueue<JSONObject>(OUTBOX_SIZE);

    Transport(String environment, ConnectionCallback callback, SdkCore core) {
        this.environment = environment;
        this.callback = callback;
        this.core = core;
    }

    synchronized void start() {
        connect();
    }

    synchronized void connect() {
        // A transport already connecting or connected is left as it is, so repeated calls do not
        // disturb it.
        if (state == Recorder.IDLE || state == Recorder.CLOSED) {
            state = Recorder.CONNECTING;
        }
    }

    synchronized void disconnect() {
        state = Recorder.CLOSED;
    }

    boolean isConnected() {
        return state == Recorder.CONNECTED;
    }

    void send(JSONObject message) {
        outbox.add(message);
        if (isConnected()) {
            flush();
        }
    }

    /** Runs the task now, or after a short delay. */
    void post(Runnable task, boolean now) {
        if (now) {
            // Immediate tasks run through TaskRunner, which logs failures; delayed ones go
            // straight to the scheduled executor and run 1000 ms later.
            TaskRunner.execute(tag, task);
        } else {
            ThreadPools.scheduledExecutor.schedule(task, FLUSH_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends the waiting messages once connected; until then they keep waiting. */
    void flush() {
        if (!isConnected()) {
            return;
        }
        List<JSONObject> messages = new ArrayList<JSONObject>(outbox.drain());
        for (JSONObject message : messages) {
            LogHelper.logVerbosePlain(tag, message.toString());
        }
    }

    /** Drops the connection and what waited for it. */
    synchronized void reset() {
        outbox.drain();
        // Returning to IDLE lets a later connect move the transport to CONNECTING again.
        state = Recorder.IDLE;
    }

    String getPlatform() {
        return DeviceAppUtils.getPlatform(core);
    }
}
