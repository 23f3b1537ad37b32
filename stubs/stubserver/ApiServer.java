// Stand-in for the app's API server (https://api.food-app.example/api/v1/, with its /v2/ and
// /api/v1/ext/ paths), which can't be had. It answers every endpoint of the app's api/service
// interfaces on a loopback port, from a data file, keeping its state while it runs. Sign-in
// services and billing are stand-ins too: a Facebook or Google token is taken as that user, and
// no payment is ever paid.
//
// Usage: ApiServer PORT DATAFILE (point the app at it with -Dapi.base.url=http://127.0.0.1:PORT/api/v1/).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request, as the handlers read it. */
    static final class Req {
        String mMethod;
        String mPath;
        String mSession;
        String mPlatform;
        String mBase;
        Map<String, String> mParams = new LinkedHashMap<>();
        JsonElement mBody;
        Matcher mMatch;

        String param(String name) {
            return mParams.get(name);
        }

        long id(int group) {
            return Long.parseLong(mMatch.group(group));
        }

        JsonObject body() {
            return mBody != null && mBody.isJsonObject() ? mBody.getAsJsonObject() : new JsonObject();
        }
    }

    interface Handler {
        Object handle(Req req) throws ApiError;
    }

    private final List<Object[]> mRoutes = new ArrayList<>();
    private HttpServer mServer;
    private Backend mBackend;
    private JsonObject mProvisioning;

    void route(String method, String pattern, Handler handler) {
        mRoutes.add(new Object[]{method, Pattern.compile(pattern), handler});
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with the data file's content. */
    public static ApiServer start(int port, String dataJson) throws IOException {
        ApiServer server = new ApiServer();
        Catalog catalog = new Catalog(new JsonParser().parse(dataJson).getAsJsonObject());
        server.mBackend = new Backend(catalog);
        server.mProvisioning = catalog.object("provisioning");
        server.mBackend.routes(server);
        server.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.mServer.createContext("/", server::serve);
        server.mServer.start();
        return server;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** What the server would have e-mailed or texted (reset keys, SMS codes), oldest first. */
    public List<String> outbox() {
        return mBackend.mOutbox;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ApiServer PORT DATAFILE");
            System.exit(2);
        }
        Path data = Paths.get(args[1]);
        ApiServer server = start(Integer.parseInt(args[0]), new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        System.out.println("API stand-in on http://127.0.0.1:" + server.port() + "/api/v1/ serving " + data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.mMethod = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        path = path.startsWith("/api/v1/") ? path.substring(8) : path.substring(1);
        req.mPath = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        req.mSession = exchange.getRequestHeaders().getFirst("X-core-session-id");
        req.mPlatform = exchange.getRequestHeaders().getFirst("X-core-platform");
        req.mBase = "http://" + exchange.getRequestHeaders().getFirst("Host");
        parse(exchange.getRequestURI().getRawQuery(), req.mParams);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, req.mParams);
        } else if (!body.trim().isEmpty()) {
            try {
                req.mBody = new JsonParser().parse(body);
            } catch (RuntimeException e) {
                req.mBody = null;
            }
        }
        int code = 404;
        Object answer = error(new ApiError("not_found", "No endpoint " + req.mMethod + " " + exchange.getRequestURI().getPath()));
        for (Object[] route : mRoutes) {
            Matcher m = ((Pattern) route[1]).matcher(req.mPath);
            if (route[0].equals(req.mMethod) && m.matches()) {
                req.mMatch = m;
                code = 200;
                try {
                    answer = ((Handler) route[2]).handle(req);
                } catch (ApiError e) {
                    answer = error(e);
                } catch (RuntimeException e) {
                    answer = error(new ApiError("invalid_request", String.valueOf(e.getMessage())));
                }
                break;
            }
        }
        // The app keeps the provisioning that any answer carries and sends its id back; a client
        // without the current one gets it with the answer.
        String provisioningId = Catalog.str(mProvisioning, "id");
        if (answer instanceof JsonObject && provisioningId != null
                && !provisioningId.equals(exchange.getRequestHeaders().getFirst("X-core-provisioning-id"))) {
            ((JsonObject) answer).add("provisioning", mProvisioning);
        }
        boolean html = answer instanceof String;
        byte[] bytes = (html ? (String) answer : GSON.toJson((JsonElement) answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject error(ApiError e) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("error_code", e.mCode);
        o.addProperty("message", e.getMessage());
        o.add("data", new JsonObject());
        return o;
    }
}
