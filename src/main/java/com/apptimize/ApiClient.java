/*
 * Sends the SDK's HTTP requests one at a time. Every public request method and the shared
 * performRequest are synchronized on the client, so a call blocks its thread until the exchange
 * and its callback finish. Each request method wraps its arguments in a RequestSpec and hands it,
 * with a callback, to performRequest. performRequest opens the connection, adds headers, sends a
 * gzip-compressed body when there is one, and routes each outcome to a callback method. Header
 * names and values and log text come from the string table filled in the static block.
 */
package com.apptimize;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    final Random random;
    static final String tag;
    private static final String[] strings;
    private final AppInfo appInfo;
    final String apiKey;
    final SignedJsonParser config;
    private final SdkCore analytics;
    private final NetworkMonitor networkChecker;

    /**
     * Static and public, so setting it changes the response handling of every client at once.
     */
    public static boolean testMode = false;

    // Decodes the obfuscated string table.
    static {
        // Each entry is rebuilt by XOR-ing every character with one of five masks chosen by its
        // index mod 5, for example index 7 uses the case 2 mask. The results are interned and read
        // by index in performRequest, setHeaders and parseJson.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        tag = ApiClient.class.getSimpleName();
    }

    public ApiClient(SignedJsonParser config, Random random, AppInfo appInfo, String apiKey, SdkCore analytics, NetworkMonitor networkChecker) {
        this.config = config;
        this.random = random;
        this.appInfo = appInfo;
        this.apiKey = apiKey;
        this.analytics = analytics;
        this.networkChecker = networkChecker;
    }

    private synchronized <T> void performRequest(RequestSpec<T> requestSpec, HttpCallback<T> callback) {
        // When offline, nothing is opened or logged, onComplete is the only callback, and the
        // method returns at once.
        if(networkChecker.isOffline()) {
            callback.onComplete();
            return;
        }

        ApptimizeLogger.logDebugPlain(tag, strings[4] + requestSpec.description + strings[8] + requestSpec.url);

        HttpURLConnection connection = null;
        try {
            connection = openConnection(new URL(requestSpec.url));
            setHeaders(connection, requestSpec.signature);
            // The default method is set first, and a request with a body replaces it below, so
            // this line must come before the body check.
            connection.setRequestMethod(strings[9]);

            if(requestSpec.body != null)
            {
                connection.setDoOutput(true);
                connection.setRequestMethod(strings[7]);
                connection.setRequestProperty(strings[12], strings[11]);

                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                // The body is compressed before writing, and an empty compressed result is
                // reported as an internal event but is still written.
                byte[] bytes = CryptoUtil.gzip(requestSpec.body);
                if(bytes.length == 0) {
                    analytics.events().report(InternalEvent.EMPTY_REQUEST_BODY);
                }
                dos.write(bytes);
                dos.flush();
                dos.close();
            }

            // Reading the status sends the request and waits for the reply, and from here the
            // status code picks the callback.
            int statusCode = connection.getResponseCode();
            // In test mode a handled response also falls through to the following branches.
            boolean handled = false;
            if(statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                ApptimizeLogger.logDebugForced(tag, strings[3] + requestSpec.description);
                callback.onFailure();
                handled = !testMode;
            }
            // With testMode on, a 200 calls onSuccess and, since handled stays false, then logs a
            // warning and calls onStart. A 304 likewise calls onFailure and then onStart.
            if (!handled && statusCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                // The spec parses the whole response before onSuccess runs, and onSuccess also
                // receives the still-open connection.
                callback.onSuccess(requestSpec.parseResponse(in), connection);
                handled = !testMode;
            }
            // Any other status, for example 500, is logged with its code and reported through
            // onStart.
            if (!handled) {
                ApptimizeLogger.logWarningForced(tag, strings[2] + requestSpec.description + strings[1] + statusCode);
                callback.onStart();
            }
        } catch (MalformedURLException e) {
            ApptimizeLogger.logWarningPlainThrowable(tag, strings[0] + requestSpec.description + strings[6], e);
            callback.onStart();
        } catch (IOException e) {
            ApptimizeLogger.logWarningPlainThrowable(tag, strings[10] + requestSpec.description + strings[5], e);
            callback.onStart();
        } finally {
            // Runs on every path once a connection exists, including after a callback has returned
            // or thrown.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Lets the checked IOException of url.openConnection escape without a throws clause, so
     * performRequest's IOException handler still catches it.
     */
    public HttpURLConnection openConnection(URL url) {
        try {
            return (HttpURLConnection) url.openConnection();
        } catch (IOException io) {
            // sneakyThrow never returns normally, and the throw keyword only marks this path as
            // ending.
            throw sneakyThrow(io);
        }
    }

    /**
     * Builds the user agent from a table prefix, the app name, a table separator and the device
     * description. It then sets that header, the API key and two fixed table header pairs on every
     * request, and adds the signature header only when the spec carries one.
     */
    private void setHeaders(HttpURLConnection connection, String signature) {
        String userAgent = strings[19] +
            appInfo.name +
            strings[21] +
            DeviceIds.describe();

        connection.setRequestProperty(strings[17], userAgent);
        connection.setRequestProperty(strings[15], apiKey);
        connection.setRequestProperty(strings[22], strings[20]);
        connection.setRequestProperty(strings[23], strings[16]);

        if (signature != null) {
            connection.setRequestProperty(strings[18], signature);
        }
    }

    /**
     * Runs a UserRequest and returns whatever ConnectionCallback put into the reference. The
     * reference starts empty, so the result is null if the callback never set it.
     */
    public synchronized HttpURLConnection sendRequest(String url, String userId) {
        AtomicReference<HttpURLConnection> ref = new AtomicReference<HttpURLConnection>();
        performRequest(new UserRequest(this, url, userId), new ConnectionCallback(this, ref));
        return ref.get();
    }

    /**
     * Reads the stream to its end, decodes it with the charset named in the table and parses it.
     * Malformed JSON is logged and yields null, while read or charset errors propagate as
     * IOException.
     */
    private JSONObject parseJson(InputStream stream) throws IOException {
        JSONObject result = null;
        try {
            byte[] bytes = CryptoUtil.readAll(stream);
            String data = new String(bytes, strings[13]);
            result = new JSONObject(data);
        } catch (JSONException e) {
            ApptimizeLogger.logDebugPlainThrowable(tag, strings[14], e);
        }
        return result;
    }

    /**
     * Wraps the URL and body in a JsonRequest, and the callback's success type is the parsed
     * JSONObject.
     */
    public synchronized void postJson(String url, String body, HttpCallback<JSONObject> callback) {
        performRequest(new JsonRequest(this, url, body), callback);
    }

    /**
     * Registers this install's token with the experiment server. The server's address is not part
     * of this build, so the request has no URL and the callback hears that it failed.
     */
    public synchronized void register(String token, String storedValue, HttpCallback<JSONObject> callback) {
        // The token and the stored value go into the body under TOKEN_KEY and VALUE_KEY and are
        // sent as one JSON string.
        java.util.Map<String, Object> body = new java.util.HashMap<String, Object>();
        body.put(TOKEN_KEY, token);
        body.put(VALUE_KEY, storedValue);
        performRequest(new JsonRequest(this, null, new JSONObject(body).toString()), callback);
    }

    /**
     * Field names of the JSON body that register builds.
     */
    static final String TOKEN_KEY = "token";
    static final String VALUE_KEY = "value";

    /**
     * Wraps the URL and user id in a GetJsonRequest and runs it on the caller's thread under the
     * client lock.
     */
    public synchronized void getJson(String url, String userId, HttpCallback<JSONObject> callback) {
        performRequest(new GetJsonRequest(this, url, userId), callback);
    }

    /**
     * Runs a KeysRequest for the user, and its callback's success type is a set of strings.
     */
    public synchronized void fetchKeys(String userId, HttpCallback<Set<String>> callback) {
        performRequest(new KeysRequest(this, userId), callback);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged, while T
        // is inferred as an unchecked type at each call site.
        throw (T) thrown;
    }

    /** Sends a request for a user; its response is read as text. */
    static class UserRequest extends RequestSpec<String> {
        final ApiClient client;
        final String userId;

        UserRequest(ApiClient client, String url, String userId) {
            // Passes null for the last two RequestSpec values, and the client and user id are kept
            // here but parseResponse does not read them.
            super(UserRequest.class.getSimpleName(), url, null, null);
            this.client = client;
            this.userId = userId;
        }

        @Override
        String parseResponse(InputStream in) throws IOException {
            // Reads the whole stream and decodes it as UTF-8, and read errors propagate as
            // IOException.
            return new String(CryptoUtil.readAll(in), "UTF-8");
        }
    }
}
