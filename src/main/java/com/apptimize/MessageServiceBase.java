/*
 * An abstract base whose public convenience methods each forward to one abstract method. A
 * subclass supplies the messenger and the send, post and handle operations, and the base keeps no
 * state of its own.
 */
package com.apptimize;

import android.os.Message;
import android.os.Messenger;

/**
 * The messaging side of the agent manager: the messenger other processes reach it with, and the
 * handling and sending of messages. The caller's names ({@link #dispatch}, {@link #handle},
 * {@link #broadcastUpdate}) lead to the implementation's.
 */
public abstract class MessageServiceBase {
    public abstract Messenger getMessenger();

    /** Sends a keyed value (a package's new config sequence number) to the other processes. */
    public abstract void sendValue(String key, long coded);

    public abstract void handleMessage(Message message);

    public abstract void postMessage(Message message);

    /**
     * The package name becomes the key of the sent pair and its sequence number the value.
     */
    public void broadcastUpdate(String packageName, long sequenceNumber) {
        sendValue(packageName, sequenceNumber);
    }

    public void dispatch(Message message) {
        postMessage(message);
    }

    public void handle(Message message) {
        handleMessage(message);
    }
}
