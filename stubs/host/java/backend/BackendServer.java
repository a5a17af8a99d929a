/*
 * BackendServer: a stand-in for the app's backend (the service behind the Retrofit endpoints in
 * com.dranetro.well.xiecheng.MainService), for the start command and the tests, written from the
 * app's own client code. It does the real work: members with their own RSA key pairs, bearer
 * tokens, server fields RSA-encrypted per member, stored orders, feedback and reports. Answers are
 * the app's BaseResult JSON {"code": "200", "message": "ok", "data": ...}, code a string ("400" bad
 * input, "401" missing/unknown bearer token, "404" unknown path, also sent as HTTP 404).
 * Data files (servers.json, goods.json, settings.json, flags/*.png) come from the classpath under
 * backend/ (stubs/host/resources/backend).
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;

/**
 * Serves the app's endpoints over HTTP on 127.0.0.1. handle first answers GET /flags/<name>.png
 * from the classpath, then passes every other request to route, which picks a handler by method
 * and path. It wraps the handler's result, or the code and message of a thrown Fail, in the
 * BaseResult JSON; any other exception becomes code 500. Silent login creates one member per
 * deviceId with a 2048-bit RSA key pair and issues a fresh token, and caller maps the
 * Authorization bearer token back to that member for later calls. serverList encrypts each
 * server's SECRET fields with the calling member's public key. Orders, feedback and reports get an
 * id from one shared counter and a createTime, and are kept in memory only. Until start runs, url
 * names port 0; after stop, the port is kept, so the next start binds the same one.
 */
public final class BackendServer {
    /** ServersBean fields sent RSA-encrypted with the calling member's public key. */
    private static final Set<String> SECRET = Set.of("address", "port", "uuid", "adId", "adChaYeId", "adBannerId");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Fail extends RuntimeException { // answered as {"code": code, "message": message}
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
    }

    private static final class Member {
        String id, type, deviceId;
        KeyPair keys;
        volatile String token; // the latest; every token issued stays in byToken
        volatile Integer lastServerId;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong sequence = new AtomicLong(100000);
    private final List<JsonObject> servers = new CopyOnWriteArrayList<>(), goods = new CopyOnWriteArrayList<>();
    private final JsonObject settings;
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>(), feedbacks = new CopyOnWriteArrayList<>(),
            adReports = new CopyOnWriteArrayList<>(), usageReports = new CopyOnWriteArrayList<>();
    private final Map<String, Member> byDevice = new ConcurrentHashMap<>(), byToken = new ConcurrentHashMap<>();
    private final Set<String> memberIds = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private int port;
    private ExecutorService pool;

    /** Loads the data files from the classpath (backend/...). */
    public BackendServer() {
        json("servers.json", null).getAsJsonArray().forEach(e -> servers.add(e.getAsJsonObject()));
        json("goods.json", null).getAsJsonArray().forEach(e -> goods.add(e.getAsJsonObject()));
        settings = json("settings.json", "{}").getAsJsonObject();
    }

    /** Binds a free port the first time, and the same port again after stop(). */
    public synchronized BackendServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        port = http.getAddress().getPort();
        http.setExecutor(pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + port + "/"; }

    public synchronized void stop() {
        if (http != null) { http.stop(0); pool.shutdownNow(); http = null; }
    }

    // Accessors for the tests. Stored records are read-only live views; the server and goods
    // data and the settings are the live, mutable objects the answers are built from.
    public List<JsonObject> orders() { return Collections.unmodifiableList(orders); }
    public List<JsonObject> feedbacks() { return Collections.unmodifiableList(feedbacks); }
    public List<JsonObject> adReports() { return Collections.unmodifiableList(adReports); }
    public List<JsonObject> usageReports() { return Collections.unmodifiableList(usageReports); }
    public int memberCount() { return byDevice.size(); }
    public List<JsonObject> servers() { return servers; }
    public List<JsonObject> goods() { return goods; }
    public JsonObject settings() { return settings; }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), file = path.startsWith("/flags/") ? path.substring(7) : "";
            if (ex.getRequestMethod().equals("GET") && file.matches("[A-Za-z0-9_-]+\\.png")) {
                byte[] png = bytes("flags/" + file);
                if (png != null) { send(ex, 200, "image/png", png); return; }
            }
            String code = "200", message = "ok";
            JsonElement data = JsonNull.INSTANCE;
            try {
                data = route(ex.getRequestMethod() + " " + path, ex);
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
            } catch (Exception e) {
                code = "500";
                message = String.valueOf(e);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            reply.addProperty("message", message);
            reply.add("data", data);
            // Only 404 and 500 change the HTTP status; a 400 or 401 still goes out as HTTP 200,
            // with the failure only in the body's code.
            int status = code.equals("404") || code.equals("500") ? Integer.parseInt(code) : 200;
            send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private JsonElement route(String key, HttpExchange ex) throws Exception {
        switch (key) {
            case "POST /rabbit/member/silentLogin": return login(body(ex));
            case "GET /rabbit/server/list/v110": return serverList(caller(ex));
            case "GET /rabbit/goods/list": { JsonObject d = new JsonObject(); d.add("goods", gson.toJsonTree(goods)); return d; }
            case "POST /rabbit/order/save": return saveOrder(caller(ex), body(ex));
            case "POST /rabbit/feedback/save": return saveFeedback(body(ex));
            case "POST /rabbit/member/loadingAdSuc": adReports.add(record(caller(ex), body(ex))); return new JsonPrimitive("ok");
            case "POST /rabbit/member/lastTimeUseSuc": {
                Member m = caller(ex);
                JsonObject b = body(ex);
                // lastServerId, where sent, becomes the last used server if it names a known one.
                if (str(b, "lastServerId") != null) {
                    int serverId = number(str(b, "lastServerId"), "lastServerId");
                    if (servers.stream().anyMatch(s -> idOf(s) == serverId)) m.lastServerId = serverId;
                }
                usageReports.add(record(m, b));
                return loginEntity(m);
            }
            case "POST /api/user/u-property": return property(caller(ex), form(ex).get("property"));
            default: throw new Fail("404", "unknown path " + key);
        }
    }

    private JsonObject login(JsonObject b) throws GeneralSecurityException {
        String deviceId = str(b, "deviceId");
        if (deviceId == null || deviceId.isBlank()) throw new Fail("400", "deviceId is required");
        Member m;
        synchronized (this) {
            m = byDevice.get(deviceId);
            if (m == null) {
                m = new Member();
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(2048, random);
                m.keys = gen.generateKeyPair();
                m.type = settings.has("memberType") ? settings.get("memberType").getAsString() : "1";
                m.deviceId = deviceId;
                do { // 16 digits, the first not 0
                    // floorMod keeps the offset in 0 to 8,999,999,999,999,999, so the id runs from
                    // 1,000,000,000,000,000 to 9,999,999,999,999,999; an id already handed out
                    // makes the loop draw again.
                    m.id = String.valueOf(1_000_000_000_000_000L + Math.floorMod(random.nextLong(), 9_000_000_000_000_000L));
                } while (!memberIds.add(m.id));
                byDevice.put(deviceId, m);
            }
            // Each login gets a fresh token; earlier tokens keep naming the same member.
            m.token = new BigInteger(160, random).toString(36);
            byToken.put(m.token, m);
        }
        return loginEntity(m);
    }

    private JsonObject loginEntity(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("token", m.token);
        o.addProperty("id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("key", Base64.getEncoder().encodeToString(m.keys.getPrivate().getEncoded()));
        o.addProperty("showRewardAd", showRewardAd());
        return o;
    }

    private JsonObject serverList(Member m) throws GeneralSecurityException {
        JsonArray list = new JsonArray();
        JsonObject prefer = null;
        Integer last = m.lastServerId; // preferServer: the member's last used server, else the first
        for (JsonObject s : servers) {
            JsonObject bean = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                if (e.getValue().isJsonNull()) continue;
                if (SECRET.contains(e.getKey())) bean.addProperty(e.getKey(), encrypt(e.getValue().getAsString(), m.keys.getPublic()));
                else if (e.getKey().equals("countryFlag") && !e.getValue().getAsString().contains("://"))
                    bean.addProperty("countryFlag", url() + "flags/" + e.getValue().getAsString());
                else bean.add(e.getKey(), e.getValue().deepCopy());
            }
            list.add(bean);
            if (prefer == null && last != null && idOf(s) == last) prefer = bean;
        }
        if (prefer == null && list.size() > 0) prefer = list.get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("preferServer", prefer == null ? JsonNull.INSTANCE : prefer);
        data.add("servers", list);
        return data;
    }

    private JsonPrimitive saveOrder(Member m, JsonObject b) {
        int goodsId = number(str(b, "goodsId"), "goodsId");
        if (goods.stream().noneMatch(g -> idOf(g) == goodsId)) throw new Fail("400", "unknown goodsId " + goodsId);
        if (!m.id.equals(str(b, "userId"))) throw new Fail("400", "userId is not the caller's member id");
        JsonObject order = stamp(new JsonObject());
        order.addProperty("goodsId", goodsId);
        order.addProperty("payChannel", str(b, "payChannel"));
        order.addProperty("userId", m.id);
        orders.add(order);
        return order.get("id").getAsJsonPrimitive();
    }

    private JsonPrimitive saveFeedback(JsonObject b) {
        String content = str(b, "feedbackContent"), email = str(b, "email");
        if (content == null || content.isBlank()) throw new Fail("400", "feedbackContent is required");
        if (email == null || !email.contains("@")) throw new Fail("400", "email is not valid");
        JsonObject f = stamp(b.deepCopy());
        feedbacks.add(f);
        return f.get("id").getAsJsonPrimitive();
    }

    /** Gives a stored record its new id (a numeric string) and createTime. */
    private JsonObject stamp(JsonObject o) {
        o.addProperty("id", String.valueOf(sequence.incrementAndGet()));
        o.addProperty("createTime", LocalDateTime.now().format(TIME));
        return o;
    }

    private JsonPrimitive property(Member m, String name) {
        return new JsonPrimitive(switch (name == null ? "" : name) {
            case "id" -> m.id;
            case "type" -> m.type;
            case "deviceId" -> m.deviceId;
            case "lastServerId" -> m.lastServerId == null ? "" : m.lastServerId.toString(); // "" until one is reported
            case "showRewardAd" -> String.valueOf(showRewardAd());
            default -> throw new Fail("400", name == null ? "property is required" : "unknown property " + name);
        });
    }

    private static int idOf(JsonObject o) {
        // A record without an id gets Integer.MIN_VALUE, so it matches no parsed goodsId or
        // lastServerId except that very value.
        return o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsInt() : Integer.MIN_VALUE;
    }

    private static int number(String text, String field) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            throw new Fail("400", field + " must be a number");
        }
    }

    private boolean showRewardAd() {
        return settings.has("showRewardAd") && settings.get("showRewardAd").getAsBoolean();
    }

    private Member caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) throw new Fail("401", "bearer token required");
        Member m = byToken.get(auth.substring(7).trim());
        if (m == null) throw new Fail("401", "unknown token");
        return m;
    }

    /** A stored report: a copy of the posted JSON plus id, createTime and the caller's memberId. */
    private JsonObject record(Member m, JsonObject posted) {
        JsonObject r = stamp(posted.deepCopy());
        r.addProperty("memberId", m.id);
        return r;
    }

    private static String text(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(text(ex)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Fail("400", "body must be a JSON object");
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String encrypt(String text, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] bytes(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private JsonElement json(String name, String fallback) {
        try {
            byte[] b = bytes(name);
            if (b == null && fallback == null) throw new IllegalStateException("missing data file " + name);
            return JsonParser.parseString(b == null ? fallback : new String(b, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
