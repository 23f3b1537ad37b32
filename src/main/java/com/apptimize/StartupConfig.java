/*
 * Carries the app key, device id, API client, local store, properties and SDK core for the upload
 * scheduler it extends, and overrides upload. The override reads nothing but the URL list, which
 * it logs at debug level.
 */
package com.apptimize;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * The upload scheduler of a started SDK, with what it uploads for (app key, device id).
 * The results server is a stand-in here: no upload reaches it, so none returns a connection and
 * the data stays pending.
 */
class StartupConfig extends UploadScheduler {
    static final String TAG = StartupConfig.class.getSimpleName();

    final String appKey;
    final String deviceId;
    final ApiClient apiClient;
    final LocalStore localStore;
    final Properties properties;
    final SdkCore core;

    StartupConfig(String appKey, String deviceId, ApiClient apiClient, LocalStore localStore, Properties properties, SdkCore core) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.apiClient = apiClient;
        this.localStore = localStore;
        this.properties = properties;
        this.core = core;
    }

    @Override
    HttpURLConnection upload(List<String> urls, SessionSnapshot config, ResultsSnapshot results,
                             Map<String, Object> attributes, Map<String, Object> featureFlags, long index,
                             List<JSONObject> events, SyncResult session) {
        // Only the URL list is logged; the snapshots, attributes, flags, index, events and session
        // are not read.
        LogHelper.logDebugPlain(TAG, String.valueOf(urls));
        // Always null, whatever the arguments.
        return null;
    }
}
