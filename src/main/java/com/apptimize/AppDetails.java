/*
 * Collects the package name, app version name and code, OS release and device model once into a
 * read-only map that getAttributes hands out. If the package manager cannot find the app's own
 * package, the error goes to the core's error reporter. In that case the map simply lacks both
 * version keys, while the other three keys are always present.
 */
package com.apptimize;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of the installed app and the device it runs on.
 */
class AppDetails implements AttributeProvider {
    static final String PACKAGE_KEY = "packageName";
    static final String VERSION_NAME_KEY = "appVersionName";
    static final String VERSION_CODE_KEY = "appVersionCode";
    static final String OS_VERSION_KEY = "osVersion";
    static final String MODEL_KEY = "deviceModel";

    private final Map<String, Object> attributes;

    private AppDetails(Map<String, Object> attributes) {
        // Wrapping the map keeps callers of getAttributes from changing the shared attributes.
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    static AppDetails read(Context context, SdkCore core) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(PACKAGE_KEY, context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            attributes.put(VERSION_NAME_KEY, info.versionName);
            // versionCode is stored as a boxed Integer, not as a String.
            attributes.put(VERSION_CODE_KEY, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            core.getErrorReporter().report(Event.PLATFORM_LOOKUP_FAILED, e);
        }
        attributes.put(OS_VERSION_KEY, Build.VERSION.RELEASE);
        attributes.put(MODEL_KEY, Build.MODEL);
        return new AppDetails(attributes);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
