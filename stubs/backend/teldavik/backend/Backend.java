/*
 * Stand-in for the app's own backend (https://<host>/api/...) and for the outside map service
 * api.neshan.org, which can't be had here. It serves HTTPS on 127.0.0.1:443 under every host
 * name the app uses (the JVM gets a hosts file and a trust store, made by build/backend-cert.sh),
 * keeps its state in memory and starts from the seed data in stubs/backend/seed.json.
 */
package teldavik.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** A request as the handlers see it: the path after /api/, the query and form values, the caller. */
    public static class Req {
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public JsonObject user;

        public String get(String key) {
            return params.get(key);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static Backend instance;
    private static final File DIR = new File("stubs/backend");

    /** Settings and catalogues; tests change them as the backend's admin would. */
    public final JsonObject seed;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;
    private HttpsServer server;

    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            instance = new Backend();
            instance.listen();
        }
        return instance;
    }

    private Backend() throws IOException {
        seed = new JsonParser().parse(read(new File(DIR, "seed.json"))).getAsJsonObject();
        routes.put("android", r -> seed.get("android"));
        routes.put("setting/getAllSetting", r -> {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("settings").entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("key", e.getKey());
                item.addProperty("value", e.getValue().toString());
                data.add(item);
            }
            return ok(data);
        });
        routes.put("setting/getRule", r -> ok(seed.get("rules")));
        routes.put("help/getHelp", r -> ok(seed.get("help")));
        routes.put("categories/proposed", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("categories"))
                if (c.getAsJsonObject().get("proposed").getAsInt() == 1) data.add(c);
            return ok(data);
        });
        routes.put("provincecity/getProvince", r -> ok(seed.get("provinces")));
        routes.put("provincecity/getCity", r -> ok(seed.get("cities")));
        routes.put("packages/getPackage", r -> ok(seed.get("packages")));
        routes.put("violations/get", r -> ok(seed.get("violations")));
        routes.put("users/login", this::login);
        routes.put("users/verify", this::verify);
        routes.put("users/profile", r -> r.user == null ? error("کاربر یافت نشد") : ok(profile(r.user)));
        routes.put("users/update", this::update);
        routes.put("users/travel/list2", r -> ok(JsonNull.INSTANCE));
        routes.put("users/chat/receiverList2", r -> ok(new JsonArray()));
        routes.put("supports/getSupport2", r -> ok(new JsonArray()));
        routes.put("users/sendNotif", r -> ok(null));
        routes.put("users/shareCount", r -> ok(null));
    }

    // ---- login: the SMS gateway is outside; the code is kept here and printed ----

    private Object login(Req r) {
        String phone = r.get("phone");
        if (phone == null || phone.length() < 11) return error("شماره موبایل معتبر نیست");
        String code = String.valueOf(10000 + random.nextInt(90000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return ok(null, "کد تایید ارسال شد");
    }

    private synchronized Object verify(Req r) {
        String phone = r.get("phone");
        String code = smsCodes.get(phone == null ? "" : phone);
        if (code == null || !code.equals(r.get("code"))) return error("کد تایید اشتباه است");
        smsCodes.remove(phone);
        JsonObject user = userByPhone(phone);
        if (user == null) user = newUser(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user_type", user.get("user_type"));
        return ok(data);
    }

    /** The code last sent to this phone number, as the SMS gateway would deliver it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values())
            if (phone.equals(u.get("phone").getAsString())) return u;
        return null;
    }

    private JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextUserId++);
        u.addProperty("phone", phone);
        u.addProperty("user_type", "none");
        u.addProperty("user_status", "requested");
        u.addProperty("gender", "male");
        u.addProperty("birthday", "1360-01-01");
        u.addProperty("work_type", "solo");
        for (String k : new String[]{"star_level", "know_it_all", "wallet_charge", "package_id", "sms_answer",
                "call_answer", "chat_answer", "share_phone", "share_location", "lat", "lng"})
            u.addProperty(k, 0);
        users.put(u.get("id").getAsInt(), u);
        return u;
    }

    // ---- profile ----

    private synchronized JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        if (!p.has("medium")) p.add("medium", new JsonArray());
        if (!p.has("user_skills")) p.add("user_skills", new JsonArray());
        JsonObject pack = new JsonObject();
        pack.addProperty("number_category", 5);
        for (JsonElement e : seed.getAsJsonArray("packages"))
            if (e.getAsJsonObject().get("id").getAsInt() == p.get("package_id").getAsInt()) pack.add("number_category", e.getAsJsonObject().get("number_category"));
        p.add("package", pack);
        return p;
    }

    private synchronized Object update(Req r) {
        if (r.user == null) return error("کاربر یافت نشد");
        String username = r.get("username");
        if (username != null && !username.isEmpty())
            for (JsonObject u : users.values())
                if (u != r.user && u.has("username") && username.equals(u.get("username").getAsString()))
                    return error("این نام کاربری قبلا ثبت شده است");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().equals("id") || e.getKey().equals("phone")) continue;
            String value = e.getValue();
            if (e.getKey().equals("birthday")) value = padDate(value);
            if (r.user.has(e.getKey()) && r.user.get(e.getKey()).isJsonPrimitive()
                    && r.user.get(e.getKey()).getAsJsonPrimitive().isNumber() && value.matches("-?\\d+"))
                r.user.addProperty(e.getKey(), Integer.parseInt(value));
            else
                r.user.addProperty(e.getKey(), value);
        }
        return ok(null, "اطلاعات ذخیره شد");
    }

    /** "1365-7-3" becomes "1365-07-03": the app reads the birthday by character position. */
    static String padDate(String date) {
        String[] p = date.split("-");
        if (p.length != 3) return date;
        return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** A user record, for tests that play the part of the backend's admin. */
    public synchronized JsonObject user(int id) {
        return users.get(id);
    }

    // ---- replies ----

    static JsonObject ok(JsonElement data) {
        return ok(data, "");
    }

    static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 1);
        o.addProperty("message", message);
        return o;
    }

    // ---- HTTP ----

    private void listen() throws Exception {
        String password = System.getProperty("backend.keystore.password", "changeit");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/backend.p12"))) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/storage/")) {
                File f = new File(new File(DIR, "storage"), new File(path).getName());
                if (f.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                    return;
                }
            }
            Req r = new Req();
            r.path = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            parseParams(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parseParams(new String(body, StandardCharsets.UTF_8), r.params);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                Integer id = tokens.get(auth.substring(7).trim());
                synchronized (this) {
                    r.user = id == null ? null : users.get(id);
                }
            }
            Handler h = routes.get(r.path);
            if (h == null) {
                System.out.println("[backend] no such path: " + r.path);
                send(ex, 404, "application/json; charset=utf-8", error("not found").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = h.handle(r);
            String text = reply instanceof String ? (String) reply : new GsonBuilder().disableHtmlEscaping().create().toJson((JsonElement) reply);
            send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", error("server error").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query strings come unencoded from the app (Persian text, spaces): decode what decodes, keep the rest. */
    static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
