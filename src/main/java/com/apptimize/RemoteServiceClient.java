/*
 * Binds to the service in another process and talks to it only through messages. Calls become
 * REQUEST messages carrying the client name, method, sequence number and JSON-encoded arguments,
 * and a REFRESH ping goes out as soon as the service connects. Incoming requests are routed to the
 * named local client, while responses record the service's process id and start a checksum check.
 * Sends are dropped while unbound or disabled, and the service messenger and pid are guarded by
 * this object's lock.
 */
package com.apptimize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The service link when the service runs in another process: calls travel as messages to the
 * service's messenger, and the service's messages come back to this client's handler
 * (see {@link MessageDispatchTask} for the message kinds).
 */
class RemoteServiceClient implements ServiceClient {
    static final String tag = RemoteServiceClient.class.getSimpleName();
    static final String core = tag;

    /**
     * These codes must match the ones ProcessMessenger uses on the other side, since both compare
     * message.what against them.
     */
    static final int REQUEST = 1;
    static final int RESPONSE = 2;
    static final int STATUS = 3;
    static final int REFRESH = 4;
    static final int DISABLE = 5;

    static final String CLIENT = "client";
    static final String METHOD = "method";
    static final String SEQUENCE = "sequence";
    static final String ARGS = "args";
    static final String CHECKSUM = "checksum";

    final AgentManager manager;
    final Context context;
    final EventDispatcher dispatcher;
    final Messenger replyTo;
    volatile ServiceListener listener;
    volatile boolean disabled;
    private Messenger service;
    /**
     * -1 means the service's process id is not yet known; it is set back to -1 when the service
     * disconnects.
     */
    private int servicePid = -1;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (RemoteServiceClient.this) {
                service = new Messenger(binder);
            }
            // Pinging right after connecting registers this client's reply messenger with the
            // service and asks for its pid.
            ping();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (RemoteServiceClient.this) {
                service = null;
                servicePid = -1;
            }
        }
    };

    RemoteServiceClient(AgentManager manager, Context context, EventDispatcher dispatcher) {
        this.manager = manager;
        this.context = context;
        this.dispatcher = dispatcher;
        // Replies are handled on the main looper, so incoming requests and responses run on the
        // main thread.
        this.replyTo = new Messenger(new ClientMessageHandler(this, Looper.getMainLooper()));
    }

    @Override
    public synchronized void connect() {
        if (!bound) {
            // bound records whether bindService succeeded, so the next connect retries a failed
            // bind, and disconnect unbinds only after a success.
            bound = context.bindService(new Intent(context, ApptimizeService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public synchronized void disconnect() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    @Override
    public void unregister() {
        listener = null;
        disconnect();
    }

    @Override
    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendAsync(String clientName, String methodName, long sequenceNumber, Object[] args) {
        send(REQUEST, request(clientName, methodName, sequenceNumber, args));
    }

    @Override
    public void sendCommand(String clientName, String methodName, long sequenceNumber, Object[] args) {
        send(REQUEST, request(clientName, methodName, sequenceNumber, args));
    }

    @Override
    public synchronized int getPid() {
        return servicePid;
    }

    @Override
    public void ping() {
        send(REFRESH, new Bundle());
    }

    private static Bundle request(String clientName, String methodName, long sequenceNumber, Object[] args) {
        Bundle data = new Bundle();
        data.putString(CLIENT, clientName);
        data.putString(METHOD, methodName);
        data.putLong(SEQUENCE, sequenceNumber);
        try {
            // Null arguments are sent as an empty array; if encoding fails the warning is logged
            // and the bundle goes without args, which handleRequest reads as [].
            data.putString(ARGS, JsonUtil.toJsonArray(args == null ? Arrays.asList() : Arrays.asList(args)).toString());
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(tag, methodName, e);
        }
        return data;
    }

    private void send(int what, Bundle data) {
        Messenger target;
        synchronized (this) {
            // The messenger is read under the lock but sent outside it, so a slow send does not
            // block connect or disconnect.
            target = service;
        }
        if (target == null || disabled) {
            return;
        }
        Message message = Message.obtain(null, what);
        message.setData(data);
        // Setting replyTo on every message is what lets the service remember and answer this
        // process.
        message.replyTo = replyTo;
        try {
            target.send(message);
        } catch (RemoteException e) {
            LogHelper.logWarningPlainThrowable(tag, String.valueOf(what), e);
        }
    }

    /** A call the service passes on to a client of this process. */
    void handleRequest(Message message) {
        Bundle data = message.getData();
        String clientName = data.getString(CLIENT);
        Client client = manager.getClient(clientName);
        if (client == null) {
            LogHelper.logWarningPlain(tag, String.valueOf(clientName));
            return;
        }
        try {
            // Missing args default to an empty JSON array; args that fail to parse are logged and
            // the call is skipped.
            List<Object> args = JsonUtil.toList(new JSONArray(data.getString(ARGS, "[]")));
            client.invoke(data.getString(METHOD), data.getLong(SEQUENCE), args.toArray());
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(tag, String.valueOf(clientName), e);
        }
    }

    /** The service's answer: its process id, and the checksum of a client's state there. */
    void handleResponse(Message message) {
        synchronized (this) {
            // The service puts its pid in arg1 of every response.
            servicePid = message.arg1;
        }
        Bundle data = message.getData();
        String clientName = data.getString(CLIENT);
        // A response without a client name, such as the answer to a ping, only updates the pid.
        Client client = clientName == null ? null : manager.getClient(clientName);
        if (client != null && data.containsKey(CHECKSUM)) {
            new ChecksumTask(this, clientName, data.getLong(CHECKSUM), client.getStamp()).run();
        }
    }

    void refresh() {
        ping();
    }
}
