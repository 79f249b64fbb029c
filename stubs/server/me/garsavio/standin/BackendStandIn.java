/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver for tests and the start example. It serves only the paths the app calls,
 * keeps its state in memory and computes each reply from the requests it got; its starting data
 * (the daily event, FAQ entries, friends, the advert) comes from seed.json beside this file.
 * Tests start it on 127.0.0.1 and point the app's http:// hosts at it with the JVM properties
 * http.proxyHost/http.proxyPort.
 */
package me.garsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStandIn implements AutoCloseable {

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
        }
    }

    private interface Handler {
        Object handle(Request request) throws JSONException;
    }

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, JSONObject> pushInfo = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final List<String> receivedTasks = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> failures = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

    private String previousProxyHost;
    private String previousProxyPort;

    private BackendStandIn() throws IOException, JSONException {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        handlers.put("/yunying_activity/", r -> seed.getJSONObject("daily_event"));
        handlers.put("/pub/set_push_info/", this::setPushInfo);
        handlers.put("/task_receive/", this::receiveTask);
        handlers.put("/service.ashx", this::checkStoreUpdate);
        handlers.put("/download/", r -> downloadBytes(r.path));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1 and sends the JVM's http:// traffic to it. */
    public static BackendStandIn start() throws IOException, JSONException {
        BackendStandIn standIn = new BackendStandIn();
        standIn.server.start();
        standIn.previousProxyHost = System.getProperty("http.proxyHost");
        standIn.previousProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The requests received on a path, oldest first. */
    public List<Request> requestsTo(String path) {
        List<Request> matching = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    matching.add(request);
                }
            }
        }
        return matching;
    }

    /** The push registration kept for a client id (client_id, push_app, tag_list, active), or null. */
    public JSONObject getPushInfo(String clientId) {
        return pushInfo.get(clientId);
    }

    /** The ids of the push tasks whose receipt was reported, in order. */
    public List<String> getReceivedTasks() {
        return new ArrayList<>(receivedTasks);
    }

    private Object setPushInfo(Request request) throws JSONException {
        JSONObject record = new JSONObject(request.params);
        pushInfo.put(request.params.get("client_id"), record);
        return new JSONObject().put("success", true).put("push_info", record);
    }

    private Object receiveTask(Request request) throws JSONException {
        receivedTasks.add(request.params.get("task_id"));
        return new JSONObject().put("success", true).put("received", receivedTasks.size());
    }

    /**
     * The 91 app store's update check (a free store; nothing in it is paid): the seed's entry for
     * the package sent, offered when its version code is above the one sent.
     */
    private Object checkStoreUpdate(Request request) throws JSONException {
        JSONObject app = seed.getJSONObject("store").optJSONObject(request.params.get("packageName"));
        if (app == null) {
            return new JSONObject().put("updateType", -1).put("message", "应用未收录");
        }
        boolean newer = app.getInt("versionCode") > Integer.parseInt(request.params.get("versionCode"));
        return new JSONObject(app.toString()).put("updateType", newer ? 1 : 0)
                .put("packageName", request.params.get("packageName"))
                .put("fullSize", downloadBytes(java.net.URI.create(app.getString("downurl")).getPath()).length);
    }

    /** A file under /download/: its bytes name the path, so each file differs. */
    private static byte[] downloadBytes(String path) {
        return ("PK stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** Answers the path's next request with this HTTP error status. */
    public void failNext(String path, int status) {
        failures.put(path, status);
    }

    @Override
    public void close() {
        server.stop(0);
        restore("http.proxyHost", previousProxyHost);
        restore("http.proxyPort", previousProxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"), path, params);
        requests.add(request);

        int status;
        Object body;
        Handler handler = handlers.get(path.startsWith("/download/") ? "/download/" : path);
        Integer failure = failures.remove(path);
        if (failure != null) {
            status = failure;
            body = "{}";
        } else if (handler == null) {
            status = 404;
            body = "{}";
        } else {
            try {
                status = 200;
                body = handler.handle(request);
            } catch (JSONException | RuntimeException e) {
                status = 500;
                body = "{}";
            }
        }
        boolean file = body instanceof byte[];
        byte[] bytes = file ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
