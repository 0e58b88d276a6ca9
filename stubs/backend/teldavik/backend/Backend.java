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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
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
        /** Multipart file parts by part name. */
        public final Map<String, byte[]> files = new HashMap<>();
        /** The raw body of a JSON request. */
        public String body;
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
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** Orders by token; tests mark one paid (the bank is a billing service and answers unpaid). */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** What a paid order of each type does to its user, applied once by orders/checkToken. */
    final Map<String, java.util.function.BiConsumer<JsonObject, JsonObject>> orderEffects = new HashMap<>();
    private final Map<Integer, byte[]> storedFiles = new ConcurrentHashMap<>();
    private int nextId = 1001;
    /** Blocks between users, which the chat also obeys. */
    final Employer employer;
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
        routes.put("users/sendNotif", r -> ok(null));
        routes.put("orders/register", this::registerOrder);
        routes.put("orders/checkToken", this::checkOrder);
        orderEffects.put("default_package", this::applyPackage);
        orderEffects.put("upgrade", this::applyPackage);
        orderEffects.put("wallet", (user, order) -> user.addProperty("wallet_charge",
                user.get("wallet_charge").getAsInt() + order.get("price").getAsInt()));
        new Registration(this);
        new Skills(this);
        employer = new Employer(this);
        new Money(this);
        new Messages(this);
        new Ads(this);
        new Taxi(this);
    }

    /** Seed data of one part of the app, stubs/backend/<name>.json. */
    static JsonObject seedFile(String name) throws IOException {
        return new JsonParser().parse(read(new File(DIR, name + ".json"))).getAsJsonObject();
    }

    /** For the area classes: serve a path (after /api/). */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    synchronized int nextId() {
        return nextId++;
    }

    // ---- orders: the bank page is outside; an order stays unpaid unless a test marks it paid ----

    private synchronized Object registerOrder(Req r) {
        if (r.user == null) return error("کاربر یافت نشد");
        String type = r.get("type");
        JsonObject order = new JsonObject();
        String token = UUID.randomUUID().toString().replace("-", "");
        order.addProperty("token", token);
        order.addProperty("type", type);
        order.addProperty("user_id", r.user.get("id").getAsInt());
        for (String k : new String[]{"package_id", "price", "event_token", "organization_id"})
            if (r.get(k) != null) order.addProperty(k, r.get(k));
        JsonObject pack = pack(order.has("package_id") ? Integer.parseInt(order.get("package_id").getAsString()) : -1);
        if (("default_package".equals(type) || "upgrade".equals(type) || "organization".equals(type)) && pack == null)
            return error("بسته یافت نشد");
        if (pack != null) order.addProperty("price", pack.get("price").getAsInt());
        else if ("wallet".equals(type) && (r.get("price") == null || !r.get("price").matches("[1-9]\\d*")))
            return error("مبلغ وارد شده معتبر نیست");
        order.addProperty("paid", false);
        order.addProperty("applied", false);
        orders.put(token, order);
        JsonObject data = new JsonObject();
        data.addProperty("payment_url", "https://app.example/pay/" + token);
        data.addProperty("token", token);
        return ok(data);
    }

    private synchronized Object checkOrder(Req r) {
        JsonObject order = orders.get(r.get("token") == null ? "" : r.get("token"));
        JsonObject reply = ok(null);
        boolean paid = order != null && order.get("paid").getAsBoolean();
        if (paid && !order.get("applied").getAsBoolean()) {
            order.addProperty("applied", true);
            JsonObject user = users.get(order.get("user_id").getAsInt());
            java.util.function.BiConsumer<JsonObject, JsonObject> effect = orderEffects.get(order.get("type").getAsString());
            if (effect != null) effect.accept(user, order);
            addFactor(user, order.get("type").getAsString(), order.get("price").getAsInt());
        }
        reply.addProperty("is_paid", paid ? 1 : 0);
        return reply;
    }

    private void applyPackage(JsonObject user, JsonObject order) {
        user.addProperty("package_id", Integer.parseInt(order.get("package_id").getAsString()));
        user.addProperty("package_expired_at_persian", persianDate(System.currentTimeMillis() + 365L * 86400000L));
        user.addProperty("user_type", "jobseeker");
    }

    /** A package of the catalogue, or null. */
    JsonObject pack(int id) {
        for (JsonElement e : seed.getAsJsonArray("packages"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** A category of the catalogue, or null. */
    JsonObject category(int id) {
        for (JsonElement c : seed.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        return null;
    }

    /** A line of the user's payment history (users/factors). */
    synchronized void addFactor(JsonObject user, String typeName, int price) {
        if (!user.has("factors")) user.add("factors", new JsonArray());
        JsonObject f = new JsonObject();
        long now = System.currentTimeMillis();
        f.addProperty("type_name", typeName);
        f.addProperty("created_at_persian_date", persianDate(now));
        f.addProperty("created_at_persian_time", persianTime(now));
        f.addProperty("price", price);
        user.getAsJsonArray("factors").add(f);
    }

    // ---- stored files (uploads), served at https://app.example/storage/m<id>.jpg ----

    /** Stores an uploaded file as a medium record (id, url, mediumable_*). */
    JsonObject storeMedium(byte[] data, String type, String field, int ownerId) {
        int id = nextId();
        storedFiles.put(id, data);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("url", "https://app.example/storage/m" + id + ".jpg");
        m.addProperty("mediumable_type", type);
        m.addProperty("mediumable_field", field);
        m.addProperty("mediumable_id", ownerId);
        return m;
    }

    // ---- Persian (Jalali) dates, as the app shows them ----

    static String persianDate(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Tehran"));
        c.setTimeInMillis(millis);
        int[] j = jalali(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
        return String.format("%04d-%02d-%02d", j[0], j[1], j[2]);
    }

    static String persianTime(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Tehran"));
        c.setTimeInMillis(millis);
        return String.format("%02d:%02d", c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE));
    }

    static String persianFull(long millis) {
        return persianDate(millis) + " " + persianTime(millis);
    }

    /** Gregorian to Jalali: days since 1 Farvardin 1 counted through 33-year cycles. */
    static int[] jalali(int gy, int gm, int gd) {
        int[] monthDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthDays[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = 1 + (int) (days < 186 ? days % 31 : (days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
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
        u.addProperty("qr_code", "https://app.example/storage/qr_code.png");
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
        JsonObject pack = new JsonObject(), bought = pack(p.get("package_id").getAsInt());
        pack.addProperty("number_category", bought == null ? 5 : bought.get("number_category").getAsInt());
        p.add("package", pack);
        return p;
    }

    /** Keys only the server writes: orders, the wallet, the campaign and payouts set them, never users/update. */
    private static final Set<String> SERVER_OWNED = new HashSet<>(Arrays.asList("id", "phone", "wallet_charge",
            "package_id", "package_expired_at_persian", "organization_package", "organization_ads", "invite_settled",
            "campain_factors", "payouts", "factors"));
    /** The user types the app itself sends; a paid type comes from an order only. */
    private static final Set<String> APP_USER_TYPES = new HashSet<>(Arrays.asList("jobseeker_not_payment", "employer"));

    private synchronized Object update(Req r) {
        if (r.user == null) return error("کاربر یافت نشد");
        if (usernameTaken(r.user, r.get("username"))) return error("این نام کاربری قبلا ثبت شده است");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (SERVER_OWNED.contains(e.getKey())) continue;
            if (e.getKey().equals("user_type") && !APP_USER_TYPES.contains(e.getValue())) continue;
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

    /** Whether another user holds this user name (letter case aside); an empty name is nobody's. */
    synchronized boolean usernameTaken(JsonObject caller, String username) {
        if (username == null || username.trim().isEmpty()) return false;
        for (JsonObject u : users.values())
            if (u != caller && u.has("username") && !u.get("username").isJsonNull()
                    && username.trim().equalsIgnoreCase(u.get("username").getAsString())) return true;
        return false;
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
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/storage/m")) {
                byte[] data = storedFiles.get(Integer.parseInt(path.replaceAll("\\D", "")));
                if (data != null) {
                    send(ex, 200, "image/jpeg", data);
                    return;
                }
            }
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
            else if (type != null && type.startsWith("multipart/form-data"))
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            else if (type != null && type.startsWith("application/json"))
                r.body = new String(body, StandardCharsets.UTF_8);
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

    /** Form fields go to params, file parts (those with a filename) to files. */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String content = part.substring(split + 4, part.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name.group(1), bytes);
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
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
