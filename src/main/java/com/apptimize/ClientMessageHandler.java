/*
 * An Android Handler for the remote service client that passes each message to a dispatch task run
 * through Constants.execute, so a runtime failure is logged rather than thrown on the looper.
 */
package com.apptimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClientMessageHandler extends Handler {
    final RemoteServiceClient owner;

    @Override
    public void handleMessage(final Message message) {
        Constants.execute(RemoteServiceClient.core, new MessageDispatchTask(this, message));
    }

    ClientMessageHandler(final RemoteServiceClient client, final Looper looper) {
        super(looper);
        this.owner = client;
    }

    // Lets other classes run Handler's default message handling on this handler
    static void callSuperHandleMessage(final ClientMessageHandler handler, final Message message) {
        handler.superHandleMessage(message);
    }

    private void superHandleMessage(final Message message) {
        super.handleMessage(message);
    }
}
