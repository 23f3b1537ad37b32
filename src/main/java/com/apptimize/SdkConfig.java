/*
 * Keeps an on/off setting for the SDK that is tied to this device's id. When verbose or
 * package-name optimization is requested, the constructor loads cached local and remote snapshots,
 * a cache file and id lists from preferences, and from them derives the status, opt-out and
 * enabled flags. Otherwise it starts enabled with no cache file. Later, loadFromJson can switch
 * enabling on from a server response, and reportEvents hands the derived state to the event
 * tracker. The log method and its five aliases print a prefixed message only while enabled. Most
 * accessors synchronize on the instance.
 */
package com.apptimize;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
    /**
     * Filled once by the static initializer, then read by index for the preference keys, file-name
     * parts and log messages used below.
     */
    private static final String[] STRINGS;

    static {
        // Encoded literals, each decoded by XOR with a repeating five-value key.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        // The key position restarts at zero for every entry, so a character's position within its
        // own string picks the key value; position 7 gives 7 % 5 = 2, the third value.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            }
            // Interning makes equal decoded entries share one instance.
            STRINGS[n] = new String(chars).intern();
        }
    }

    /**
     * Key values repeat with period five over character positions.
     */
    private static int keyAt(int pos) {
        switch (pos % 5) {
            case 0:
                return 94;
            case 1:
                return 53;
            case 2:
                return 103;
            case 3:
                return 64;
            default:
                return 118;
        }
    }

    /**
     * Read by log through isEnabled, and switched by loadFromJson and setEnabled.
     */
    private boolean enabled = false;
    /**
     * True only when the device id was found in an enabled-id list; log then uses the
     * device-specific prefix.
     */
    private boolean loaded = false;
    /**
     * Fixed in the constructor from a stored id list; it keeps reportEvents and hasPendingEvents
     * reporting even when status is empty.
     */
    private final boolean optedOut;
    private String status=null;
    /**
     * Stays null when neither verbose nor package-name optimization was requested.
     */
    private final File cacheFile;
    /**
     * Stays empty unless the constructor finds this process's entry; getFileName, getLocalStateKey
     * and getRemoteStateKey each switch naming scheme on it, so it must be set before they are
     * called.
     */
    private String processName = "";
    private final Context appContext;
    private final boolean verbose;

    /**
     * Cleared by reportEvents after it is reported, so the cached-state event is sent at most once
     * per instance.
     */
    ConfigSnapshot localState=null;
    ConfigSnapshot remoteState=null;

    private static final String logTag = SdkConfig.class.getSimpleName();

    /**
     * Sends the cached-state event once, then a status event carrying status when status is
     * non-empty, or a bare status event when opted out; status is never cleared here, so the
     * status event repeats on each call.
     */
    public void reportEvents(SchedulerProvider schedulerProvider) {
		if (localState != null){
            Map<String, Object> props = new HashMap<>();
            if( localState.getValue() != null && localState.getValue().length() > 0 )
                props.put(STRINGS[29], localState.getValue());
            schedulerProvider.getEventTracker().track(Event.CACHED_STATE_FOUND, props);
            localState = null;
		}

        if( status != null && status.length() != 0 ){
            Map<String, Object> props = new HashMap<>();
            props.put(STRINGS[30], status);
            schedulerProvider.getEventTracker().track(Event.CONFIG_STATUS, props);
        } else if( optedOut ){
            schedulerProvider.getEventTracker().track(Event.CONFIG_STATUS);
        }
    }

    /**
     * Reads a JSON array string from preferences; a missing key gives an empty set, and a parse
     * failure is logged and returns whatever ids were added before it.
     */
    private synchronized Set<String> loadIdSet(String key) {
        final Set<String> ids = new HashSet<String>();

        final String json = PrefsStore.getInstance().getString(appContext, key, null);
        if (json != null) {
            try {
                final JSONArray array = new JSONArray(json);
                for (int i = 0; i<array.length(); i++) {
                    final String userId = array.getString(i);
                    ids.add(userId);
                }
			} catch (JSONException e) {
				LogHelper.logErrorPlainThrowable(logTag, STRINGS[9], e);
			}
		}

		return ids;
	}

    /**
     * Lists the app files directory, returning early when it is missing or empty, and hands each
     * file starting with one of three prefixes to loadCacheAsync by name; the loaded result is
     * discarded.
     */
    public static void purgeOldFiles( Context context, SchedulerProvider schedulerProvider ) {
        File[] fileNames = AppFiles.getFilesDir(context).listFiles();
        if (fileNames != null && fileNames.length > 0) {
            for( File file : fileNames ) {
                if( file.getName().startsWith(STRINGS[32]) || file.getName().startsWith(STRINGS[33]) || file.getName().startsWith(STRINGS[34]) ) {
                    AppFiles.loadCacheAsync(context, schedulerProvider, file.getName());
                }
            }
        }
    }

    /**
     * Returns the first token up to the delimiter, or null when the file is absent or reading
     * fails; the scanner is closed in finally on both paths.
     */
    public String readFile() {
        if( !cacheFile.exists() ) {
            return null;
        }
        Scanner scanner = null;
        String line = null;
        try {
            scanner = new Scanner(cacheFile, STRINGS[37]);
            line = scanner.useDelimiter(STRINGS[36]).next();
        } catch ( Exception e ) {
            LogHelper.logDebugWithTrace(logTag, STRINGS[35] + e);
        } finally {
            if( scanner != null ) {
                scanner.close();
            }
        }
        return line;
    }

    /**
     * Loads the stored id set, adds this device's id (a duplicate adds nothing) and writes the set
     * back as a JSON array.
     */
    private void recordDeviceId() {
        final String userId = (UserAgents.getDeviceId());
        LogHelper.logWarningForced(logTag, STRINGS[13] + status);
        final Set<String> set = loadIdSet(STRINGS[14]);
        set.add(userId);
        putPref(STRINGS[12], new JSONArray(set).toString());
    }

    /**
     * Saves one id list from the response and turns this config on when the
     * device id is in the other one.
     */
    public void loadFromJson(JSONObject respBody) {
        // Read before the try so the finally block can check it even when saving the other list
        // throws.
        final Set<String> listedIds = readIdSet(respBody, STRINGS[2]);
		try {
            final Set<String> savedIds = readIdSet(respBody, STRINGS[0]);

            putPref(STRINGS[1], new JSONArray(savedIds).toString());
        } finally {
            if (listedIds.contains(UserAgents.getDeviceId())) {
                boolean newlyEnabled;
                // The flags flip under the lock, but the callback runs outside it; newlyEnabled
                // limits onConfigEnabled to the false-to-true change, so two responses that both
                // list the id call it once.
                synchronized (SdkConfig.this) {
					newlyEnabled = !enabled;

					enabled  = true;
					loaded   = true;
				}
				if (newlyEnabled) {
					Apptimize.onConfigEnabled();
				}
			}
		}
	}

    /**
     * A missing key or non-array value gives an empty set; elements that cannot be read as strings
     * are logged and skipped one by one.
     */
    private static Set<String> readIdSet(JSONObject respBody, String key) {
        final Set<String> ids = new HashSet<String>();
		final JSONArray array = respBody.optJSONArray(key);
		if (array != null) {
			for (int i = 0; i<array.length(); i++) {
				try {
                    final String userId = array.getString(i);
                    ids.add(userId);
                } catch (JSONException e) {
                    LogHelper.logErrorPlainThrowable(logTag, STRINGS[31], e);
                }
			}
		}

		return ids;
	}

    private synchronized void putPref(String key, String json) {
        PrefsStore.getInstance().putString(appContext, key, json);
    }

    public SdkConfig(Context context, SchedulerProvider schedulerProvider, boolean packageNameOptimization, boolean verbose) {
        appContext = context.getApplicationContext();
        this.verbose = verbose;

        // Only this branch touches caches, files and preferences; the else branch sets every final
        // field directly.
        if( verbose || packageNameOptimization ) {
            if( packageNameOptimization ) {
                try {
                    // The own pid is matched against running processes; any failure, such as a
                    // null process list, leaves processName empty.
                    int pid = android.os.Process.myPid();

                    List<ActivityManager.RunningAppProcessInfo> procs = ((ActivityManager) context.getSystemService(STRINGS[19])).getRunningAppProcesses();

                    for (ActivityManager.RunningAppProcessInfo proc : procs) {
                        if ( proc.pid == pid ) {
                            processName = proc.processName;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // The process name stays empty when it cannot be looked up.
                }
            }

            localState = AppFiles.loadCacheAsync(context, schedulerProvider, getLocalStateKey());
            if( localState != null ) {
                LogHelper.logDebugWithTrace(logTag, STRINGS[23] + localState.getTimestamp().getTime() + " " + localState.getTimestamp() + STRINGS[16] + localState.getValue());
            }

            remoteState = AppFiles.loadCacheBlocking(context, schedulerProvider, getRemoteStateKey());
            if( remoteState != null ) {
                LogHelper.logDebugWithTrace(logTag, STRINGS[25] + remoteState.getTimestamp().getTime() + " " + remoteState.getTimestamp());
            }

            // getFileName depends on processName, so the lookup above must run first.
            cacheFile = new File(context.getCacheDir(), getFileName());
            status = readFile();
            // Recording the device id and deleting the file means a stored status is consumed once
            // and not read on the next start.
            if (status != null) {
                recordDeviceId();
                cacheFile.delete();
            }

            if( localState != null && localState.getValue() != null && localState.getValue().length() > 0 ) {
                final String[] nameArray = localState.getValue().split("");
                if( nameArray.length > 0 && nameArray[0].equals(STRINGS[24]) ) {
                    status = STRINGS[20];
                    recordDeviceId();
                }
            }

            // Only runs when no status was found yet; with remote at 1,000,000 ms, a local
            // timestamp of 1,050,000 is below 1,060,000 and sets status, while 1,070,000 does not.
            if( status == null && localState != null && remoteState != null && localState.getTimestamp().getTime() < remoteState.getTimestamp().getTime()+60000L ) {
                status = STRINGS[22];
                recordDeviceId();
            }

            // This local set shadows the optedOut field, which is assigned through this on the
            // next line.
            final Set<String> optedOut = loadIdSet(STRINGS[18]);
            this.optedOut = optedOut.contains(UserAgents.getDeviceId());
            LogHelper.logDebugWithTrace(logTag, STRINGS[17] + this.optedOut + STRINGS[26] + optedOut);

            // Both flags start from the same stored list; only enabled changes later through
            // setEnabled or loadFromJson.
            final Set<String> enabledIds = loadIdSet(STRINGS[21]);
            loaded = enabledIds.contains( UserAgents.getDeviceId() );
            enabled = loaded;
        } else {
            // This mode is enabled from the start, with no cache file, no opt-out and no status.
            cacheFile = null;
            optedOut = false;
            status = null;
            loaded = false;
            enabled = true;
        }
    }

    private String getFileName() {
        // Both schemes end with the device id, so each device, and each named process, gets its
        // own file.
        return processName.equals("") ? STRINGS[11] + UserAgents.getDeviceId() : STRINGS[10] + processName + "" + UserAgents.getDeviceId();
    }

    /**
     * Returns true only when writing and closing both succeed; the return in finally overrides the
     * earlier true when close throws.
     */
    public synchronized boolean writeFile(String contents) {
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(cacheFile);
            byte[] contentsBytes = contents.getBytes(STRINGS[15]);
            fos.write(contentsBytes, 0, contentsBytes.length);
            fos.flush();
            return true;
        } catch (IOException exception) {
            return false;
        } finally {
            try {
                if( fos != null ) {
                    fos.close();
                }
            } catch(IOException e) {
                return false;
            }
        }
    }

    public String getCachePath( Context context ) {
        return AppFiles.getCacheFile(context, getLocalStateKey()).getAbsolutePath();
    }

    private String getLocalStateKey() {
        // An empty process name uses one fixed key; otherwise the process name is appended to a
        // prefix key.
        return processName.equals("") ? STRINGS[8] : STRINGS[7] + processName;
    }

    private String getRemoteStateKey() {
        return processName.equals("") ? STRINGS[28] : STRINGS[27] + processName;
    }

	public synchronized boolean isEnabled() {
		return enabled ;
	}

	public synchronized boolean isAllowed() {
		return !optedOut && !enabled;
    }

    public synchronized void clearCache() {
        cacheFile.delete();
    }

    /**
     * The loaded flag is left as it was, so log keeps its earlier prefix choice.
     */
    public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

    // The names the SDK's entry points check the configuration by: true (and the message logged)
    // when the configuration turned the SDK off.

    public boolean shouldSkip(ApptimizeOptions.LogLevel logLevel, String logTag, String message) {
        return log(logLevel, logTag, message);
    }

    public boolean rejectCall(ApptimizeOptions.LogLevel logLevel, String logTag, String message) {
        return log(logLevel, logTag, message);
    }

    public boolean shouldBlock(ApptimizeOptions.LogLevel logLevel, String logTag, String message) {
        return log(logLevel, logTag, message);
    }

    public boolean isEnabled(ApptimizeOptions.LogLevel logLevel, String logTag, String message) {
        return log(logLevel, logTag, message);
    }

    public boolean intercept(ApptimizeOptions.LogLevel logLevel, String logTag, String message) {
        return log(logLevel, logTag, message);
    }

    /** Whether there are stored events for {@link #reportEvents} to report. */
    public synchronized boolean hasPendingEvents() {
        // Mirrors the conditions in reportEvents; after a report localState is null, but a
        // non-empty status or an opt-out still makes this true.
        return localState != null || (status != null && status.length() != 0) || optedOut;
    }

    public boolean log(ApptimizeOptions.LogLevel logLevel, final String logTag, final String message) {
        // Returns true whenever enabled, even when the level matches no case and nothing is
        // logged; otherwise it logs nothing and returns false.
        if (isEnabled()) {
            final String prefix;
            // The prefix is chosen in order: loaded wins over verbose, and verbose wins over the
            // default.
            if (loaded) {
                prefix = STRINGS[5] + UserAgents.getDeviceId() + STRINGS[6];
            } else if (verbose) {
                prefix = STRINGS[3];
            } else {
                prefix = STRINGS[4];
            }

            String finalMessage = prefix + message;

            switch (logLevel) {
                case VERBOSE:
                    LogHelper.logVerboseAlways(logTag, finalMessage);
                    break;
                case DEBUG:
                    LogHelper.logDebugAlways(logTag, finalMessage);
                    break;
                case INFO:
                    LogHelper.logInfoAlways(logTag, finalMessage);
                    break;
                case WARNING:
                    LogHelper.logWarningAlways(logTag, finalMessage);
                    break;
                case ERROR:
                    LogHelper.logErrorAlways(logTag, finalMessage);
                    break;
                default:
                    break;
            }
            return true;
        }

        return false;
    }
}
