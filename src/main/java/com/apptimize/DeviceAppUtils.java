/*
 * Static helpers that gather facts about the running app and device: process names, declared
 * activities and services, a JSON device summary, the platform string, signing status, a stored
 * device id and a check of the configuration key. Every method is static and stateless apart from
 * two cached fields. The platform string is kept once a lookup produces a non-null value. The
 * signing result is computed on the first call of isTrustedBuild and reused afterwards. Most
 * literal strings, including log texts, JSON keys and store keys, come from the table below by
 * index.
 */
package com.apptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAppUtils {

    // Encoded string table, decoded once when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };

    public static final String TAG = DeviceAppUtils.class.getSimpleName();

    /**
     * Filled by getPlatform; while it stays null, each call repeats the full lookup.
     */
    private static String cachedPlatform = null;

    // XORs each character with a five-step repeating key.
    private static String decode(String encoded) {
        // The key for each character depends only on its position mod 5, so positions 0, 5, 10 and
        // so on share one key value.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Returns true only when the activity's own runtime class carries the annotation; a null
     * activity gives false, and a superclass annotation counts only if the annotation type is
     * marked inherited.
     */
    public static boolean isExplicitlyEnabled(Activity theActivity) {
        if (theActivity != null) {
            if (theActivity.getClass().isAnnotationPresent(ApptimizeExplicitlyEnabled.class)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the package's default process name with the name found for this pid; when that
     * lookup gives "" the result is false, and a failed package lookup also gives false after a
     * forced log.
     */
    public static boolean isMainProcess(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            boolean mainProcess = packageInfo.applicationInfo.processName.equals(getCurrentProcessName(context));
            return mainProcess;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logErrorForced(TAG, STRINGS[8]);
        }
        return false;
    }

    /**
     * Returns true as soon as any declared activity names a process other than the application's
     * default one; a failed package lookup is treated the same way and also returns true.
     */
    public static boolean isActivityInOtherProcess(Context context) {
        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo infos : packageInfo.activities) {
                if (!infos.processName.equals(packageInfo.applicationInfo.processName)) {
                    result = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logErrorForced(TAG, STRINGS[7]);
            result = true;
        }
        return result;
    }

    /**
     * Gets the name of the current process from the running processes list.
     * Returns an empty string if it could not be determined.
     *
     * @param context App environment.
     * @return Current process name.
     */
    public static String getCurrentProcessName(Context context) {
        // The running-process list is searched for the entry whose pid matches this process; a
        // null list and a missing entry both give "".
        ActivityManager manager = (ActivityManager) context.getSystemService(STRINGS[6]);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

        if (processes == null) {
            LogHelper.logWarningForced(TAG, STRINGS[4]);
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }

        LogHelper.logWarningForced(TAG, STRINGS[5]);
        return "";
    }

    /**
     * Looks for a declared service whose class name equals serviceName exactly and returns its
     * process name; no match, no declared services, or a failed lookup all give "".
     */
    public static String getServiceProcessName(Context context, String serviceName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (packageInfo != null && packageInfo.services != null) {
                for (ServiceInfo info : packageInfo.services) {
                    if (info.name != null && info.name.equals(serviceName)) {
                        return info.processName;
                    }
                }
            }
            LogHelper.logWarningForced(TAG, STRINGS[21] + serviceName + STRINGS[20]);
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logErrorForced(TAG, STRINGS[19]);
            return "";
        }
    }

    /**
     * Fills five entries: two fixed pairs from the table, the OS release string, the observer
     * flag, and the app version name, which may be the fallback from getAppVersionName.
     */
    public static JSONObject buildDeviceInfo(Context context, boolean hasObserver) throws JSONException {
        JSONObject deviceInfo = new JSONObject();

        deviceInfo.put(STRINGS[14], STRINGS[13]);
        deviceInfo.put(STRINGS[15], STRINGS[16]);
        deviceInfo.put(STRINGS[11], Build.VERSION.RELEASE);
        deviceInfo.put(STRINGS[12], hasObserver);
        deviceInfo.put(STRINGS[17], getAppVersionName(context));

        return deviceInfo;
    }

    /**
     * An explicit name in the options wins; otherwise the model is joined to the first six
     * characters of the id, e.g. model "X1" with id "abcdef123" gives "X1 abcdef". The id must
     * have at least six characters, or substring throws.
     */
    public static String getDeviceNameOrDefault(ApptimizeOptions options, String deviceId) {
        if (options.getDeviceName() != null) {
            return options.getDeviceName();
        }
        return Build.MODEL + " " + deviceId.substring(0, 6);
    }

    public static String getAppVersionName(Context context)
    {
        // This table value is kept only when the package lookup throws; a successful lookup may
        // still yield a null versionName.
        String version = STRINGS[32];
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logErrorPlainThrowable(TAG, STRINGS[33], e);
        }

        return version;
    }

    public static String getSdkVersion() {
        // The API level as a decimal string, e.g. level 21 gives "21".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    /**
     * Each platform test below calls getPlatform, so only the first call that gets a non-null
     * string pays for the lookup.
     */
    public static boolean isSpecificPlatform(SchedulerProvider schedulerProvider) {
        String platform = getPlatform(schedulerProvider);
        return  platform.equals(STRINGS[1]);
    }

    public static boolean isGenericPlatform(SchedulerProvider schedulerProvider) {
        String platform = getPlatform(schedulerProvider);
        return  (platform.equals(STRINGS[3]) ||
                platform.startsWith(STRINGS[2]));
    }

    /**
     * True only when the prefix at index 10 matches, the exact value at index 9 does not, and the
     * generic test is false.
     */
    public static boolean isUnsupportedPlatform(SchedulerProvider schedulerProvider) {
        String platform = getPlatform(schedulerProvider);
        return platform.startsWith(STRINGS[10]) && !platform.equals(STRINGS[9]) && !isGenericPlatform(schedulerProvider);
    }

    public static boolean hasPlatformSuffix(SchedulerProvider schedulerProvider) {
        String platform = getPlatform(schedulerProvider);
        return platform.endsWith(STRINGS[18]);
    }

    /**
     * Tries three sources in order: a static method found by reflection and called with one String
     * argument, then the first output line of an external command, then a system property.
     * Reflection failures are only logged and fall through to the command. Failure of the command
     * is reported as an event before the property fallback is used.
     */
    public static String getPlatform(SchedulerProvider schedulerProvider) {
        if (cachedPlatform != null) {
            return cachedPlatform;
        }

        try {
            Class<?> buildInfoClass = Class.forName(STRINGS[39]);
            Method getLicensingServiceMethod = buildInfoClass.getMethod(STRINGS[37], String.class);
            cachedPlatform = (String) getLicensingServiceMethod.invoke(null, STRINGS[42]);
            return cachedPlatform;
        } catch (ClassNotFoundException e) {
            LogHelper.logInfoPlainThrowable(TAG, STRINGS[34], e);
        } catch (NoSuchMethodException e) {
            LogHelper.logInfoPlainThrowable(TAG, STRINGS[41], e);
        } catch (IllegalAccessException e) {
            LogHelper.logErrorPlainThrowable(TAG, STRINGS[36], e);
        } catch (InvocationTargetException e) {
            LogHelper.logErrorPlainThrowable(TAG, STRINGS[40], e);
        }

        try {
            Process proc = Runtime.getRuntime().exec(STRINGS[35]);
            BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            // readLine gives null when the command prints nothing, which leaves the cache empty
            // and the lookup repeated on the next call.
            cachedPlatform = in.readLine();
            return cachedPlatform;
        } catch (IOException e) {
            LogHelper.logErrorPlainThrowable(TAG, STRINGS[38], e);
            schedulerProvider.getEventReporter().reportEvent(Event.PLATFORM_LOOKUP_FAILED);
            cachedPlatform = getSystemPlatformName();
            return cachedPlatform;
        }
    }

    /**
     * Capitalises the manufacturer's first letter only when it is lowercase, e.g. "acme" and model
     * "Z5" give "Acme Z5"; the manufacturer must not be empty, or charAt throws.
     */
    public static String getDeviceModelName()
    {
        StringBuilder builder = new StringBuilder();
        String manufacturer = Build.MANUFACTURER;
        if (Character.isLowerCase(manufacturer.charAt(0))) {
            manufacturer = Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1);
        }
        builder.append(manufacturer);
        builder.append(" ").append(Build.MODEL);

        return builder.toString();
    }

    /**
     * All three tokens must appear among the comma-separated parts of a certificate's subject
     * name; parts are compared as exact strings.
     */
    private static final Set<String> requiredCertTokens = new HashSet<String>(Arrays.asList(STRINGS[45], STRINGS[43], STRINGS[44]));

    /**
     * A debuggable flag on the running application returns true at once. Otherwise each signing
     * certificate's subject is checked for the required tokens. The result is false when none
     * qualifies, when the package lookup fails, or when no certificate factory is available.
     */
    private static boolean isDebugSigned(Context context, SchedulerProvider schedulerProvider)
    {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            return true;

        PackageInfo packInfo;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logInfoWithTraceThrowable(TAG, STRINGS[29], e);
            return false;
        }

        CertificateFactory cf;

        try {
            cf = CertificateFactory.getInstance(STRINGS[26]);
        } catch(CertificateException ce) {
            LogHelper.logInfoWithTraceThrowable(TAG, STRINGS[28], ce);
            return false;
        }

        Signature[] arr = packInfo.signatures;

        // Certificates that fail to parse are logged and skipped.
        for (int i = 0; i < arr.length; ++i) {
            try {
                // Each signature's raw bytes are parsed as one certificate by the factory obtained
                // above.
                X509Certificate cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(arr[i].toByteArray()));

                if (new HashSet<String>(Arrays.asList(cert.getSubjectX500Principal().getName().split(","))).containsAll(requiredCertTokens)) {
                    // The required tokens are present. Return true.
                    return true;
                }
                else {
                    // Checking if the apk is debuggable.
                    if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        if (schedulerProvider != null) {
                            schedulerProvider.getEventReporter().reportCertificateEvent(Event.DEBUG_CERTIFICATE_FOUND, new CertificateInfo(cert));
                        }

                    }
                }
            }
            catch (CertificateException ce) {
                LogHelper.logWarningPlainThrowable(TAG, STRINGS[27], ce);
            }
        }
        return false;
    }

    /// Cached result of isDebugSigned
    private static Boolean cachedTrustedBuild = null;
    /**
     * Synchronized so the cache is read and filled by one thread at a time. The first result, true
     * or false, is kept for the life of the process, and the arguments of later calls are ignored.
     */
    public static synchronized boolean isTrustedBuild(Context context, SchedulerProvider schedulerProvider)
    {
        if (cachedTrustedBuild == null) {
            cachedTrustedBuild = isDebugSigned(context, schedulerProvider);
        }
        return cachedTrustedBuild;
    }

    public static boolean isMainThread()
    {
        // Threads without a looper get null from myLooper, so they report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /// The id of this device: the stored one, else this install's.
    public static String getDeviceId(Context context, SchedulerProvider schedulerProvider)
    {
        // A stored value takes precedence; the other source is used only when the store returns
        // null.
        String deviceId = getStoredValue(context, schedulerProvider);
        return deviceId != null ? deviceId : UserAgents.getDeviceId();
    }

    /// Gets the stored string value; if none is stored, asks the store to fill it in.
    /// Returns null if no value is available.
    public static String getStoredValue(Context context, SchedulerProvider schedulerProvider)
    {
        // Every store call below receives the application context, whatever kind of context the
        // caller passed.
        context = context.getApplicationContext();

        AtomicReference<String> buildRecipeResult = new AtomicReference<String>(null);
        buildRecipeResult.set(PrefsStore.getInstance().getString(context, STRINGS[0], null));
        if (buildRecipeResult.get() == null) {
            // The callback receives the same reference, and the method reads it once after
            // requestValue returns. A value set before that read is returned; a value set later is
            // not, and then null is returned.
            PrefsStore.getInstance().requestValue(context, new ReferenceCallback(buildRecipeResult));
        }
        return buildRecipeResult.get();
    }

    public static StringHolder buildEnvironment(Context context)
    {
        StringHolder environment = new StringHolder();
        // Starts as an empty string, which older API levels get back unchanged; on newer levels
        // the reader's return value is passed through.
        environment.value = "";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return EnvironmentReader.read(context, environment);
        }
        return environment;
    }

    /**
     * Passes without further checks when the stored flag read here is true. Otherwise the server
     * key needs at least 12 characters, and the APK key must end with its first 12, e.g. server
     * key "ABCDEFGHIJKLmn" requires an APK key ending in "ABCDEFGHIJKL". Only then is the live
     * check run.
     */
    public static boolean verifyConfigKey(final Context context, final String configKeyFromApk, final StringHolder appKeyFromServer, final ApiClient apiClient, final SchedulerProvider schedulerProvider) {
        // Skip the check if the stored flag says it was already verified.
        if (PrefsStore.getInstance().getBoolean(context, STRINGS[23], false)) {
            LogHelper.logDebugPlain(TAG, STRINGS[25]);
            return true;
        }

        String appKey = appKeyFromServer.value;
        if (appKey.length() < 12) {
            return false;
        }

        if (!configKeyFromApk.endsWith(appKey.substring(0,12))) {
            return false;
        }

        AtomicBoolean matchesLiveKey = new AtomicBoolean(false);
        // The request runs on the shared executor and writes its verdict into matchesLiveKey; the
        // calling thread waits for it below.
        Future<?> check = EventType.executor.submit(new RegistrationRequest(appKey, apiClient, context, schedulerProvider, matchesLiveKey));
        try {
            check.get(); // Block until the check completes.
        } catch (InterruptedException e) {
            // Restores the interrupt status before rethrowing, so callers higher up can still see
            // the interrupt; execution failures are likewise rethrown unchecked.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }

        if (!matchesLiveKey.get()) {
            LogHelper.logErrorPlain(TAG, STRINGS[24] + appKey);
            return false;
        }

        // Success is recorded in the store under the key at index 22 before returning true.
        PrefsStore.getInstance().putBoolean(context, STRINGS[22], true);
        return true;
    }


    public static String getSystemPlatformName()
    {
        // Returns the system property named by the table entry, or the table default when that
        // property is unset.
        return System.getProperty(STRINGS[30], STRINGS[31]);
    }
}
