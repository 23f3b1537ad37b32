/*
 * Starts the SDK at most once while holding Apptimize.lock. It returns early if already started,
 * builds the shared SdkConfig when missing and applies the log level. In multiprocess mode it
 * registers the process; otherwise it refuses to start outside the main process. After marking the
 * SDK started it holds the process coordinator lock while it sets hook flags, loads and validates
 * properties and calls Apptimize.setup, and it releases that lock in finally.
 */
package com.apptimize;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

final class StartupTask implements Runnable {
    private static final String[] strings;
    final ApptimizeOptions options;
    final Context context;
    final String appKey;

    static {
      String[] encoded = new String[] {"", "", "", "", ""};
      String[] table = new String[encoded.length];
      for (int slot = 0; slot < encoded.length; slot++) {
        char[] chars = encoded[slot].toCharArray();
        int pos = 0;
        // Each character is XORed with a key that cycles over five values
        do {
          int key;
          switch (pos % 5) {
            case 0:
              key = 34;
              break;
            case 1:
              key = 73;
              break;
            case 2:
              key = 74;
              break;
            case 3:
              key = 4;
              break;
            default:
              key = 11;
              break;
          }
          chars[pos] ^= key;
          pos++;
        } while (pos < chars.length);
        table[slot] = new String(chars).intern();
      }
      strings = table;
    }

    @Override
    public void run() {
      synchronized(Apptimize.lock) {
          if (Apptimize.started) {
              LogHelper.logDebug(Apptimize.TAG, strings[0]);
              return;
          }

          if (options.isMultiprocessModeEnabled()) {
              // The preference store is cleared before SdkConfig is built below.
              PrefsStore.getInstance().clear(context);
          }
          boolean isMainProcess = ProcessHelper.isMainProcess(context);

          if (Apptimize.sdkConfig == null) {
            Apptimize.sdkConfig = new SdkConfig(context, Apptimize.processCoordinator, options.isMultiprocessModeEnabled(), isMainProcess);
          }

          // A true result stops startup before started is set, so a later run re-enters these
          // checks.
          if (Apptimize.sdkConfig.log(ApptimizeOptions.LogLevel.INFO, Apptimize.TAG, strings[2])) {
            return;
          }

          LogHelper.setLogLevel(options.getLogLevel());

          if (options.isMultiprocessModeEnabled()) {
              Apptimize.processCoordinator.getProcessRegistry().register(context);
          } else if (!isMainProcess) {
              LogHelper.logWarningForced(Apptimize.TAG, strings[1]);
              return;
          }

        Log.i(Apptimize.TAG, strings[4] + ApptimizeInternalBuild.Apptimize_getSdkVersionAndSourceName());
        // started is set before the setup work, so it remains true even when property validation
        // fails below.
        Apptimize.started = true;
        Apptimize.processCoordinator.lock();

        try {
          HookRegistry.setEnabled(options.isVisualChangesEnabled());
          HookRegistry.setOverride(options.isThirdPartyEventImportingEnabled());

          if (Apptimize.sdkConfig != null) {

            Properties properties = Apptimize.access$500(context);

            ApptimizeManager.validateProperties(properties);

            Apptimize.access$600(context, properties);

            Apptimize.setup(context, appKey, ProcessHelper.buildEnvironment(context), options, properties);

            Apptimize.access$800(options, ShutdownReason.STARTUP);
          }
        } catch (InvalidPropertyException e) {
          Log.e(Apptimize.TAG, strings[3], e);
        } finally {
          // Unlocks on every exit from the try, including an InvalidPropertyException or any other
          // exception.
          Apptimize.processCoordinator.unlock();
        }

      }
    }

    StartupTask(ApptimizeOptions options, Context context, String appKey) {
      this.options = options;
      this.context = context;
      this.appKey = appKey;
    }
}
