package com.apptimize;

import android.content.Context;

import java.util.HashMap;

final class ReinitTask implements Runnable {
    final boolean setupAgain;

    @Override
    public void run() {
        synchronized (Apptimize.g) {
            Apptimize.k = new HashMap<>();

            Apptimize.x = null;

            if (Apptimize.i == null) {
                return;
            }

            Context context = Apptimize.i.getContext();
            String value = Apptimize.i.getKey();
            Apptimize.i.shutdown();

            PrefsStore.getInstance().reset(context);

            SdkConfig.purgeOldFiles(context, Apptimize.d);
            UserAgents.deleteDirectory(CacheDirectory.getCacheDir(context));

            if (setupAgain) {
                Apptimize.a(context, value, DeviceAppUtils.buildEnvironment(context), Apptimize.i.getOptions(), Apptimize.i.getExtras());
            }
        }
    }

    ReinitTask(boolean setupAgain) {
        this.setupAgain = setupAgain;
    }
}
