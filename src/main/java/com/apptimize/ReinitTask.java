/*
 * Under the SDK's global lock, clears cached fields, shuts down the current instance, resets
 * preferences, and deletes old config files and the image cache directory. If setupAgain is set,
 * it then runs setup again with the saved context and key.
 */
package com.apptimize;

import android.content.Context;

import java.util.HashMap;

final class ReinitTask implements Runnable {
    final boolean setupAgain;

    @Override
    public void run() {
        synchronized (Apptimize.lock) {
            Apptimize.k = new HashMap<>();

            Apptimize.x = null;

            if (Apptimize.instance == null) {
                return;
            }

            // Context and key are read before shutdown because a later setup needs them.
            Context context = Apptimize.instance.getContext();
            String appKey = Apptimize.instance.getKey();
            Apptimize.instance.shutdown();

            PrefsStore.getInstance().reset(context);

            SdkConfig.purgeOldFiles(context, Apptimize.core);
            UserAgents.deleteDirectory(CacheDirectory.getCacheDir(context));

            if (setupAgain) {
                Apptimize.setup(context, appKey, DeviceAppUtils.buildEnvironment(context), Apptimize.instance.getOptions(), Apptimize.instance.getExtras());
            }
        }
    }

    ReinitTask(boolean setupAgain) {
        this.setupAgain = setupAgain;
    }
}
