/*
 * A Runnable that passes its message to the handleMessage of the handler's owner, on whatever
 * thread runs the task.
 */
package com.apptimize;

import android.os.Message;

/** Handles a message that reached the service process's handler. */
class MessageTask implements Runnable {
    final MessageHandler handler;
    final Message message;

    MessageTask(MessageHandler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        handler.owner.handleMessage(message);
    }
}
