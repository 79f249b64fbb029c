/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver for tests and the start example. It serves only the paths the app calls,
 * keeps its state in memory and computes each reply from the requests it got; its starting data
 * (the daily event, FAQ entries, friends, the advert) comes from seed.json beside this file, and
 * the images that it names are served as placeholder.png.
 * Tests start it on 127.0.0.1 and point the app's http:// hosts at it with the JVM properties
 * http.proxyHost/http.proxyPort.
 * It also stands in for the uploads server, WeChat's sign-in service and the 91 store's update
 * check (https):
 * https.proxyHost/https.proxyPort lead to a CONNECT tunnel to a local TLS server with the
 * self-signed certificate of uploads.p12 (for the three hosts), which the
 * tests' trust store holds (surefire's argLine). An uploaded file is kept under a name computed
 * from its bytes and served on http at /@/media/ + name.
 */
package me.garsavio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn implements AutoCloseable {

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    private interface Handler {
        Object handle(Request request) throws JSONException;
    }

    private final HttpServer server;
    private final HttpsServer uploadServer;
    private final ServerSocket tunnel;
    private final Map<String, byte[]> uploadedFiles = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private final JSONObject seed;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, Handler> prefixHandlers = new LinkedHashMap<>();
    private final AtomicInteger dialogues = new AtomicInteger();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, JSONObject> pushInfo = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final List<String> receivedTasks = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> failures = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

    private final Map<String, String> signInTokens = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final Map<String, Set<String>> coinTasks = Collections.synchronizedMap(new LinkedHashMap<String, Set<String>>());
    private final Map<String, Map<String, String>> medals = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    private final Set<String> listedMedals = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final JSONArray feedbacks = new JSONArray();
    private final Map<String, JSONObject> archives = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    private final Map<String, JSONObject> accounts = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

    private final Map<String, String> previousProperties = new LinkedHashMap<>();

    private BackendStandIn() throws IOException, JSONException {
        String seedText = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        seed = new JSONObject(seedText);
        // each image that the seed names (the advert, the event's share photo, the friends'
        // portraits) is served as the one placeholder image beside this file
        byte[] placeholder = Files.readAllBytes(Paths.get("stubs/server/placeholder.png"));
        for (Matcher image = Pattern.compile("http://[^/\"]+(/[^\"]+\\.jpg)\"").matcher(seedText); image.find(); ) {
            handlers.put(image.group(1), r -> placeholder);
        }
        handlers.put("/yunying_activity/", r -> seed.getJSONObject("daily_event"));
        handlers.put("/pub/set_push_info/", this::setPushInfo);
        handlers.put("/task_receive/", this::receiveTask);
        handlers.put("/service.ashx", this::checkStoreUpdate);
        prefixHandlers.put("/download/", r -> downloadBytes(r.path));
        prefixHandlers.put("/media/audio/", r -> downloadBytes(r.path));
        prefixHandlers.put("/activity/", this::eventsPage);
        prefixHandlers.put("/webapp/news/", r -> "<html><body><h1>" + r.path.split("/")[3] + "</h1></body></html>");
        handlers.put("/robot/p/get_native_dialogue/", r -> new JSONObject().put("local_topic", new JSONObject()
                .put("greeting", new JSONArray().put(talk("r", new JSONArray().put(text("今天也要多走走哦。")))))));
        handlers.put("/robot/p/start_dialogue/", r -> dialogue(dialogues.incrementAndGet(), false, text("你好，我是你的健康助手。想了解些什么？")));
        handlers.put("/robot/p/get_next_dialogue/", this::nextDialogue);
        handlers.put("/robot/p/upload_data_and_get_dialogue/", this::uploadedDialogue);
        handlers.put("/sns/oauth2/access_token", this::exchangeCode);
        handlers.put("/sns/userinfo", this::userInfo);
        handlers.put("/gold_coin/finish_gold_coin_task/", this::finishCoinTask);
        handlers.put("/gold_coin/get_finished_medal_list/", this::medalList);
        handlers.put("/api/pedometer/contest_start/", this::contestStart);
        handlers.put("/api/pedometer/friends/", this::friends);
        handlers.put("/api/pedometer/daily_info/", r -> new JSONObject()
                .put("update_version", seed.getJSONObject("update").getString("version"))
                .put("update_url", seed.getJSONObject("update").getString("url"))
                .put("adverts", new JSONArray().put(seed.getJSONObject("advert"))));
        // the splash ads' server, an ad service: no ad is ever available
        handlers.put("/showad/", r -> new JSONObject().put("ads", new JSONArray()));
        handlers.put("/feedback/create/", this::createFeedback);
        handlers.put("/feedback/history/", r -> new JSONObject().put("result", new JSONArray(feedbacks.toString())));
        handlers.put("/feedback/faqinfo/", r -> new JSONObject().put("result", seed.getJSONArray("faq")));
        handlers.put("/feedback/is_view/", this::viewFeedback);
        handlers.put("/robot/p/get_ehr/", this::getArchive);
        handlers.put("/robot/p/create_ehr/", r -> saveArchive(r, false));
        handlers.put("/robot/p/update_ehr/", r -> saveArchive(r, true));
        handlers.put("/files/upload/", this::keepUpload);
        prefixHandlers.put("/@/media/", r -> Objects.requireNonNull(uploadedFiles.get(r.path.substring("/@/media/".length()))));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        uploadServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server/uploads.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            uploadServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        uploadServer.createContext("/", this::serve);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the server on 127.0.0.1 and sends the JVM's http:// traffic to it. */
    public static BackendStandIn start() throws IOException, JSONException {
        BackendStandIn standIn = new BackendStandIn();
        standIn.server.start();
        standIn.uploadServer.start();
        Thread tunnel = new Thread(standIn::tunnel);
        tunnel.setDaemon(true);
        tunnel.start();
        standIn.setProperty("http.proxyHost", "127.0.0.1");
        standIn.setProperty("http.proxyPort", String.valueOf(standIn.getPort()));
        standIn.setProperty("https.proxyHost", "127.0.0.1");
        standIn.setProperty("https.proxyPort", String.valueOf(standIn.tunnel.getLocalPort()));
        return standIn;
    }

    private void setProperty(String key, String value) {
        previousProperties.put(key, System.getProperty(key));
        System.setProperty(key, value);
    }

    /** Each CONNECT request: its head is answered, then the bytes go both ways to the uploads server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) {
                    last = last << 8 | b;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                Socket upload = new Socket(InetAddress.getLoopbackAddress(), uploadServer.getAddress().getPort());
                pipe(in, upload.getOutputStream(), upload);
                pipe(upload.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closedAfter) {
        Thread copy = new Thread(() -> {
            byte[] chunk = new byte[4096];
            try {
                for (int n; (n = from.read(chunk)) > 0; ) {
                    to.write(chunk, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            }
            try {
                closedAfter.close();
            } catch (IOException ignored) {
                // already closed
            }
        });
        copy.setDaemon(true);
        copy.start();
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

    /** WeChat's sign-in service (a stand-in): a code gives a token, and the token the user. */
    private Object exchangeCode(Request request) throws JSONException {
        // Unlike WeChat's own access_token service, which also checks the appid, secret and
        // grant_type it is sent and takes each code only once, this one reads only the code. Any
        // non-empty code, even one already used, is stored so that userInfo can check it, and
        // gives the token "token-" plus the code and the openid "openid-" plus the code. A missing
        // or empty code gives errcode 40029.
        String code = request.params.get("code");
        if (code == null || code.isEmpty()) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        signInTokens.put("token-" + code, code);
        return new JSONObject().put("access_token", "token-" + code).put("openid", "openid-" + code).put("expires_in", 7200);
    }

    private Object userInfo(Request request) throws JSONException {
        // The token passes only if exchangeCode stored it and the openid matches. Unlike WeChat,
        // which rejects a token after the 7200 seconds it reports, this token never expires. The
        // reply also holds only openid, unionid, nickname and headimgurl, without the sex,
        // province, city, country and privilege fields that WeChat's userinfo returns.
        String code = signInTokens.get(request.params.get("access_token"));
        if (code == null || !("openid-" + code).equals(request.params.get("openid"))) {
            return new JSONObject().put("errcode", 40014).put("errmsg", "invalid access_token");
        }
        return new JSONObject().put("openid", "openid-" + code).put("unionid", "union-" + code)
                .put("nickname", "微信用户" + code).put("headimgurl", "http://media.assistant.example/media/" + code + ".jpg");
    }

    /**
     * A gold-coin task counts once per union id and day, 10 coins each. Medals come from the days
     * registered (3, 5, 10, 20), the step tasks and 200 coins.
     */
    private Object finishCoinTask(Request request) throws JSONException {
        String unionId = request.params.get("union_id");
        String task = request.params.get("task_name");
        String today = LocalDate.now().toString();
        Set<String> done = coinTasks.computeIfAbsent(unionId, k -> new LinkedHashSet<>());
        boolean counted = done.add(today + " " + task);
        long registDays = done.stream().filter(t -> t.endsWith(" REGIST")).count();
        int coins = done.size() * 10;
        Map<String, String> earned = medals.computeIfAbsent(unionId, k -> new LinkedHashMap<>());
        for (int days : new int[]{3, 5, 10, 20}) {
            if (registDays >= days) {
                earned.putIfAbsent("D" + days + "_REGISTER", today);
            }
        }
        String stepMedal = task.equals("5000STEPPLUS") ? "STEPPLUS5000" : task.equals("10000STEP") ? "STEP10000"
                : task.equals("20000STEP") ? "STEP20000" : null;
        if (stepMedal != null) {
            earned.putIfAbsent(stepMedal, today);
        }
        if (coins >= 200) {
            earned.putIfAbsent("GOLD200", today);
        }
        return new JSONObject().put("succeed", String.valueOf(counted)).put("err_msg", counted ? "" : "今天已完成")
                .put("result", new JSONObject().put("regist_days", registDays).put("gold_coin", coins));
    }

    /** The account's medals in the order earned; each is new until listed once. */
    private Object medalList(Request request) throws JSONException {
        String unionId = request.params.get("union_id");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> medal : medals.getOrDefault(unionId, Collections.emptyMap()).entrySet()) {
            boolean isNew = listedMedals.add(unionId + " " + medal.getKey());
            list.put(new JSONObject().put("medal_name", medal.getKey()).put("obtain_date", medal.getValue()).put("is_new", String.valueOf(isNew)));
        }
        return new JSONObject().put("medal_list", list);
    }

    /** Records the account for the contest; the reply holds it with its latest medal. */
    private Object contestStart(Request request) throws JSONException {
        String unionId = request.params.get("union_id");
        JSONObject account = new JSONObject().put("union_id", unionId).put("nick_name", request.params.get("nickname"))
                .put("figure", request.params.get("figure"));
        accounts.put(unionId, account);
        String latest = "";
        for (String medal : medals.getOrDefault(unionId, Collections.emptyMap()).keySet()) {
            latest = medal;
        }
        return new JSONObject().put("succeed", true).put("err_msg", "")
                .put("result", new JSONObject().put("account", new JSONObject(account.toString()).put("latest_medal", latest))
                        .put("friends", new JSONArray()));
    }

    /**
     * The contest of a union id: its account as registered by contest_start, and its friends (the
     * seed's friends for the union ids in the seed's friends_of, none for others), each with
     * today's round (the friend's steps; a frozen friend is to be woken).
     */
    private Object friends(Request request) throws JSONException {
        String unionId = request.params.get("union_id");
        JSONObject account = accounts.containsKey(unionId) ? new JSONObject(accounts.get(unionId).toString())
                : new JSONObject().put("union_id", unionId);
        JSONArray friends = new JSONArray();
        JSONArray seedFriends = new JSONArray();
        JSONArray friendsOf = seed.getJSONArray("friends_of");
        for (int i = 0; i < friendsOf.length(); i++) {
            seedFriends = friendsOf.getString(i).equals(unionId) ? seed.getJSONArray("friends") : seedFriends;
        }
        for (int i = 0; i < seedFriends.length(); i++) {
            JSONObject friend = new JSONObject(seedFriends.getJSONObject(i).toString());
            friend.put("pk_results", new JSONArray().put(new JSONObject().put("date", LocalDate.now().toString())
                    .put("step1", friend.getInt("step")).put("wake", friend.optBoolean("frozen"))));
            friends.put(friend);
        }
        return new JSONObject().put("succeed", true).put("err_msg", "")
                .put("result", new JSONObject().put("account", account).put("friends", friends));
    }

    /** The uploads server: keeps the multipart "file" part under a name computed from its bytes. */
    private Object keepUpload(Request request) throws JSONException {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n" + body.substring(0, body.indexOf("\r\n"));
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"file\"")) + 4;
        byte[] file = Arrays.copyOfRange(request.body, start, body.indexOf(delimiter, start));
        String name = UUID.nameUUIDFromBytes(file).toString();
        uploadedFiles.put(name, file);
        return new JSONObject().put("file", name);
    }

    /** A new feedback, kept for the history; the reply is the saved feedback. */
    private synchronized Object createFeedback(Request request) throws JSONException {
        JSONObject feedback = new JSONObject().put("id", String.valueOf(feedbacks.length() + 1))
                .put("type", request.params.get("type")).put("question", request.params.get("question")).put("image_url", request.params.getOrDefault("image_url", ""))
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("answer", "").put("answer_time", "").put("is_viewed", false);
        feedbacks.put(feedback);
        return feedback;
    }

    private synchronized Object viewFeedback(Request request) throws JSONException {
        for (int i = 0; i < feedbacks.length(); i++) {
            if (feedbacks.getJSONObject(i).getString("id").equals(request.params.get("id"))) {
                feedbacks.getJSONObject(i).put("is_viewed", true);
                return new JSONObject().put("success", true);
            }
        }
        return new JSONObject().put("success", false);
    }

    /** The health archive kept for the device that asks; error_code 2 while it has none. */
    private Object getArchive(Request request) throws JSONException {
        JSONObject archive = archives.get(request.params.get("device_id"));
        return archive != null ? new JSONObject(archive.toString()).put("success", true)
                : new JSONObject().put("success", false).put("error_code", 2).put("err_msg", "no archive");
    }

    /** Creates the device's archive from what was posted, or updates the one it has. */
    private Object saveArchive(Request request, boolean update) throws JSONException {
        String device = request.params.get("device_id");
        if (update != archives.containsKey(device)) {
            return new JSONObject().put("success", false).put("error_code", update ? 2 : 3)
                    .put("err_msg", update ? "no archive" : "archive exists");
        }
        JSONObject archive = new JSONObject().put("ehr_id", update ? archives.get(device).getString("ehr_id") : "ehr-" + (archives.size() + 1));
        for (String key : new String[]{"sex", "age", "height", "weight", "steps_target"}) {
            archive.put(key, request.params.get(key));
        }
        archives.put(device, archive);
        return new JSONObject(archive.toString()).put("success", true);
    }

    /**
     * The assistant robot: a small script. Each answer offers the same four choices; the steps
     * choice first asks for the records (need_load_again), and the upload answers with the latest
     * day's count in them.
     */
    private Object nextDialogue(Request request) throws JSONException {
        int id = Integer.parseInt(request.params.get("dialogue_id"));
        switch (new JSONArray(request.params.get("user_choice")).optString(0)) {
            case "steps":
                return dialogue(id, true);
            case "news":
                return dialogue(id, false, new JSONObject().put("type", "news").put("news_id", "42")
                        .put("title", "每天走一万步").put("digest", "坚持步行有益健康"));
            case "audio":
                return dialogue(id, false, new JSONObject().put("type", "audio")
                        .put("content", "http://media.assistant.example/media/audio/walk.mp3"));
            default:
                String sleep = request.params.containsKey("sleep_time")
                        ? "你的睡眠时间是" + request.params.get("sleep_time") + "到" + request.params.get("awake_time") : "你还没有设置睡眠时间";
                return dialogue(id, false, text(sleep), new JSONObject().put("type", "modify_sleep_data").put("content", "修改睡眠时间"));
        }
    }

    private Object uploadedDialogue(Request request) throws JSONException {
        JSONObject days = new JSONObject(request.params.get("steps_data"));
        String latest = "";
        for (Iterator<String> keys = days.keys(); keys.hasNext(); ) {
            String day = keys.next();
            latest = day.compareTo(latest) > 0 ? day : latest;
        }
        JSONArray records = latest.isEmpty() ? new JSONArray() : days.getJSONArray(latest);
        String steps = records.length() == 0 ? "0" : records.getJSONArray(records.length() - 1).getString(1);
        return dialogue(Integer.parseInt(request.params.get("dialogue_id")), false,
                new JSONObject().put("type", "today_step").put("content", "今天你走了" + steps + "步").put("steps", steps));
    }

    private static JSONObject dialogue(int id, boolean needData, JSONObject... contents) throws JSONException {
        JSONArray robot = new JSONArray();
        for (JSONObject content : contents) {
            robot.put(content);
        }
        JSONObject talk = talk("r", robot);
        JSONArray choices = new JSONArray();
        String[][] options = {{"steps", "看看今天的步数"}, {"news", "看看健康资讯"}, {"audio", "听一段语音"}, {"sleep", "我的睡眠时间"}};
        for (String[] option : options) {
            choices.put(talk("u", new JSONArray().put(text(option[1]))).put("id", option[0]));
        }
        return new JSONObject().put("success", true).put("dialogue_id", id).put("need_load_again", needData)
                .put("dialogue_content", new JSONArray().put(needData ? talk : talk.put("children", choices)));
    }

    private static JSONObject talk(String role, JSONArray contents) throws JSONException {
        return new JSONObject().put("role", role).put("content_list", contents);
    }

    private static JSONObject text(String content) throws JSONException {
        return new JSONObject().put("type", "text").put("content", content);
    }

    /** The events pages: each names the page and what the app appended; the index links the lottery and the prizes. */
    private Object eventsPage(Request request) {
        String union = request.params.get("union_id");
        return "<html><body><h1>" + request.path + "</h1><p>" + union + " " + request.params.get("steps") + " "
                + request.params.get("date") + "</p><a href=\"/activity/lucky_draw/?union_id=" + union + "\">lottery</a>"
                + "<a href=\"/activity/my_prize/?union_id=" + union + "\">prize</a></body></html>";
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
        uploadServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // closing
        }
        for (Map.Entry<String, String> property : previousProperties.entrySet()) {
            restore(property.getKey(), property.getValue());
        }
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
        byte[] raw = readAll(exchange.getRequestBody());
        if (!String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"), path, params, raw);
        requests.add(request);

        int status;
        Object body;
        Handler handler = handlers.get(path);
        for (Map.Entry<String, Handler> prefix : prefixHandlers.entrySet()) {
            if (handler == null && path.startsWith(prefix.getKey())) {
                handler = prefix.getValue();
            }
        }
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
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream"
                : body instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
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
