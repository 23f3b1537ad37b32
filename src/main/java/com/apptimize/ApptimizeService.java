/*
 * onCreate builds a Messenger over a new Handler, which is bound to the thread running onCreate.
 * Each bind returns the binder of a new BinderSupplier built around this service.
 */
package com.apptimize;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

/**
 * The service that runs in the SDK's own process; clients talk to it through its messenger.
 */
public class ApptimizeService extends Service {
    Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
        this.messenger = new Messenger(new android.os.Handler());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new BinderSupplier(this).getBinder();
    }
}
