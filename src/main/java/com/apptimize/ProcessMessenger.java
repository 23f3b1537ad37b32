/*
 * Runs the service side of cross-process messaging on its own handler thread. Any process that
 * sends a message with a reply messenger is remembered. A refresh is answered with this process's
 * id, a request is copied to every other remembered process with replies pointed back here, and
 * updates are broadcast to all. A client whose messenger throws on send is dropped from the list.
 */
package com.apptimize;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service process's messaging: it keeps the messengers of the processes that wrote to it and
 * passes requests and updates on to them.
 */
class ProcessMessenger extends MessageServiceBase {
    static final String TAG = ProcessMessenger.class.getSimpleName();
    static final String PACKAGE = "package";

    final AgentManager manager;
    final Context context;
    final EventDispatcher dispatcher;
    private final Messenger messenger;
    /**
     * Copy-on-write lets send remove a client while postMessage or the request loop is iterating,
     * without a concurrent modification error.
     */
    private final List<Messenger> clients = new CopyOnWriteArrayList<Messenger>();

    ProcessMessenger(AgentManager manager, Context context, EventDispatcher dispatcher) {
        this.manager = manager;
        this.context = context;
        this.dispatcher = dispatcher;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.messenger = new Messenger(new MessageHandler(this, thread.getLooper()));
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public void sendValue(String key, long coded) {
        Message message = Message.obtain(null, RemoteServiceClient.REFRESH);
        Bundle data = new Bundle();
        data.putString(PACKAGE, key);
        data.putLong(RemoteServiceClient.SEQUENCE, coded);
        message.setData(data);
        postMessage(message);
    }

    /** Remembers the sender; answers a refresh, and passes requests on to the other processes. */
    @Override
    public void handleMessage(Message message) {
        Messenger sender = message.replyTo;
        // Messenger equality compares the underlying binder, so a process that writes twice is
        // kept only once.
        if (sender != null && !clients.contains(sender)) {
            clients.add(sender);
        }
        if (message.what == RemoteServiceClient.REFRESH && sender != null) {
            Message answer = Message.obtain(null, RemoteServiceClient.RESPONSE, Process.myPid(), 0);
            send(sender, answer);
        } else if (message.what == RemoteServiceClient.REQUEST) {
            for (Messenger client : clients) {
                if (!client.equals(sender)) {
                    // Each client gets its own copy rather than sharing one Message object, and
                    // replyTo is swapped so that answers come to the service instead of to the
                    // original sender.
                    Message copy = Message.obtain(message);
                    copy.replyTo = messenger;
                    send(client, copy);
                }
            }
        }
    }

    @Override
    public void postMessage(Message message) {
        for (Messenger client : clients) {
            send(client, Message.obtain(message));
        }
    }

    private void send(Messenger client, Message message) {
        try {
            client.send(message);
        } catch (RemoteException e) {
            clients.remove(client);
            LogHelper.logInfoPlainThrowable(TAG, String.valueOf(message.what), e);
        }
    }
}
