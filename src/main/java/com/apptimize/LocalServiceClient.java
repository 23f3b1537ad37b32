/*
 * Implements the service client for the in-process case: each command is looked up by client name
 * in the AgentManager and invoked directly, while connect, disconnect and unregister only set a
 * flag or clear the listener, and ping tells that listener it is enabled only while connected.
 */
package com.apptimize;

import android.os.Process;

/** The service link when the service runs in this process: calls go straight to the agent manager's clients. */
class LocalServiceClient implements ServiceClient {
    static final String TAG = LocalServiceClient.class.getSimpleName();

    final AgentManager manager;
    private ServiceListener listener;
    private boolean connected;

    LocalServiceClient(AgentManager manager) {
        this.manager = manager;
    }

    @Override
    public synchronized void connect() {
        connected = true;
    }

    @Override
    public synchronized void disconnect() {
        connected = false;
    }

    @Override
    public synchronized void unregister() {
        connected = false;
        listener = null;
    }

    @Override
    public synchronized void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendAsync(String clientName, String methodName, long sequenceNumber, Object[] args) {
        // In this process there is no separate asynchronous path, so the call runs synchronously
        // just like sendCommand.
        sendCommand(clientName, methodName, sequenceNumber, args);
    }

    @Override
    public void sendCommand(String clientName, String methodName, long sequenceNumber, Object[] args) {
        Client client = manager.getClient(clientName);
        // An unknown client name is logged as a warning and the command dropped; the caller gets
        // no error.
        if (client == null) {
            LogHelper.logWarningPlain(TAG, clientName);
            return;
        }
        // Null arguments become an empty array, so invoked clients never receive null.
        client.invoke(methodName, sequenceNumber, args == null ? new Object[0] : args);
    }

    @Override
    public int getPid() {
        return Process.myPid();
    }

    @Override
    public void ping() {
        ServiceListener current;
        // Reads the listener under the lock but calls it outside the lock, so onEnabled may call
        // back into this client; after disconnect or unregister ping does nothing.
        synchronized (this) {
            current = connected ? listener : null;
        }
        if (current != null) {
            current.onEnabled();
        }
    }
}
