package com.apptimize;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

/**
 * Channel that only provides a lazily created messenger; its message hooks do nothing.
 */
public class MessengerChannel extends MessageServiceBase {
    private Messenger messenger = null;

    @Override
    public void sendValue(String key, long coded) {
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public void postMessage(Message message) {
    }

    @Override
    public Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new Handler());
        }
        return messenger;
    }
}
