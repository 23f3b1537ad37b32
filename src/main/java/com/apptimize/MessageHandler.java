/*
 * Android Handler that runs each incoming Message as a MessageTask through TaskRunner under
 * ProcessMessenger's tag, and offers a static bridge to the base Handler behaviour.
 */
package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {
    final ProcessMessenger owner;

    @Override
    public void handleMessage(final Message msg) {
      // Runs on the Looper passed to the constructor, so the task starts on that looper's thread.
      TaskRunner.run(ProcessMessenger.TAG, new MessageTask(this, msg));
    }

    MessageHandler(ProcessMessenger owner, Looper looper) {
      super(looper);

      this.owner = owner;
    }

    // Gives other classes access to the default Handler behaviour
    static void _access$401(MessageHandler handler, Message message) {
      handler.super$handleMessage(message);
    }

    /**
     * Static code cannot call super.handleMessage on another instance, so this private instance
     * method does it for _access$401.
     */
    private void super$handleMessage(Message message) {
      super.handleMessage(message);
    }
}
