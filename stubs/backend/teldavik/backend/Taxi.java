package teldavik.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's paths for this part of the app (see Backend): taxi trips between a
 * passenger and one driver at a time, the rating survey after a trip, and the map service
 * api.neshan.org (reverse geocoding and routes, computed from coordinates).
 *
 * A trip: id, status (pending | confirmed | here | done | accepted_reject | requested_reject),
 * requested_id (passenger) and the pickup point, accepted_id (the asked driver), the passenger's
 * destination (accepted_lat/lng) and price, the drivers who declined it, and whether the passenger
 * still sees it.
 */
final class Taxi {
    /** A request the driver neither accepts nor declines lapses (his screen declines after 60 s). */
    static final long PENDING_MS = 90_000;
    /** How long a driver is still shown a trip the passenger cancelled. */
    static final long CANCELLED_SHOWN_MS = 120_000;
    /** Status words the app looks for anywhere in the raw trip text. */
    private static final String[] WORDS = {"pending", "confirmed", "here", "done", "accepted_reject", "requested_reject"};

    private final Backend b;
    private final JsonArray topics;
    private final JsonArray places;
    private final List<JsonObject> trips = new ArrayList<>();

    Taxi(Backend b) {
        this.b = b;
        JsonObject seed;
        try {
            seed = Backend.seedFile("taxi");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        topics = seed.getAsJsonArray("survey_topics");
        places = seed.getAsJsonArray("places");
        b.route("users/travel/list2", this::list);
        b.route("users/travel/request", this::request);
        b.route("users/travel/accept", this::accept);
        b.route("users/travel/reject", this::reject);
        b.route("users/travel/cancel", this::cancel);
        b.route("users/travel/status", this::status);
        b.route("users/getSurveyTopics", r -> Backend.ok(topics.deepCopy()));
        b.route("users/setUserSurvey", this::survey);
        b.route("v2/reverse", this::reverse);
        b.route("v2/direction", this::direction);
    }

    // ---- trips ----

    /** The caller's one current trip, as passenger or as driver; a short reply when there is none. */
    private Object list(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            expire();
            int uid = id(r.user);
            JsonObject current = null;
            for (JsonObject t : trips) {
                boolean asPassenger = id(t, "requested_id") == uid && t.get("passenger_open").getAsBoolean();
                boolean asDriver = id(t, "accepted_id") == uid && !declinedBy(t, uid) && (isActive(t)
                        || status(t).equals("requested_reject") && now() - t.get("cancelled_at").getAsLong() < CANCELLED_SHOWN_MS);
                if (asPassenger || asDriver) current = t;
            }
            if (current == null) return Backend.ok(null);
            return tripText(current);
        }
    }

    /**
     * The trip as compact JSON. The app finds the status by searching the raw text for the status
     * words, so any of them inside the users' own texts (names, vehicle) is written with its first
     * letter escaped: the same text once parsed, but not found by the search.
     */
    private String tripText(JsonObject t) {
        JsonObject data = new JsonObject();
        for (String k : new String[]{"id", "requested_id", "accepted_id", "requested_lat", "requested_lng",
                "accepted_lat", "accepted_lng", "price", "vehicle", "accepted_data"})
            if (t.has(k)) data.add(k, t.get(k));
        String text = new GsonBuilder().disableHtmlEscaping().create().toJson(data);
        for (String w : WORDS) text = text.replace(w, String.format("\\u%04x", (int) w.charAt(0)) + w.substring(1));
        return "{\"error\":0,\"message\":\"\",\"data\":{\"status\":\"" + status(t) + "\"," + text.substring(1) + "}";
    }

    private Object request(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            expire();
            JsonObject driver = b.users.get(number(r.get("driver_id")));
            if (driver == null || driver == r.user) return Backend.error("راننده یافت نشد");
            JsonObject skill = drivingSkill(driver);
            if (skill == null) return Backend.error("این کاربر راننده نیست");
            double lat, lng, dLat, dLng;
            int price;
            try {
                lat = Double.parseDouble(r.get("requested_lat"));
                lng = Double.parseDouble(r.get("requested_lng"));
                dLat = Double.parseDouble(r.get("accepted_lat"));
                dLng = Double.parseDouble(r.get("accepted_lng"));
                price = Integer.parseInt(r.get("price"));
            } catch (RuntimeException e) {
                return Backend.error("مبدا، مقصد یا مبلغ سفر مشخص نیست");
            }
            int uid = id(r.user), driverId = id(driver);
            JsonObject previous = null;
            for (JsonObject t : trips) {
                if (id(t, "requested_id") == uid && t.get("passenger_open").getAsBoolean()) previous = t;
                if (id(t, "requested_id") == uid && isActive(t)) return Backend.error("شما یک سفر فعال دارید");
                if (id(t, "accepted_id") == driverId && !declinedBy(t, driverId) && isActive(t))
                    return Backend.error("راننده در سفر دیگری است");
            }
            if (previous != null) previous.addProperty("passenger_open", false);
            JsonObject t = new JsonObject();
            t.addProperty("id", b.nextId());
            t.addProperty("status", "pending");
            t.addProperty("requested_id", uid);
            t.addProperty("accepted_id", driverId);
            t.addProperty("requested_lat", lat);
            t.addProperty("requested_lng", lng);
            t.addProperty("accepted_lat", dLat);
            t.addProperty("accepted_lng", dLng);
            t.addProperty("price", price);
            t.addProperty("requested_at", now());
            t.add("declined", new JsonArray());
            t.addProperty("passenger_open", true);
            t.addProperty("surveyed", false);
            trips.add(t);
            JsonObject data = new JsonObject();
            data.addProperty("id", t.get("id").getAsInt());
            return Backend.ok(data, "درخواست برای راننده ارسال شد");
        }
    }

    private Object accept(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            expire();
            JsonObject t = trip(r.get("travel_id"));
            if (t == null || id(t, "accepted_id") != id(r.user) || declinedBy(t, id(r.user))) return Backend.error("سفر یافت نشد");
            if (!status(t).equals("pending")) return Backend.error("این درخواست دیگر معتبر نیست");
            if (number(r.get("requested_id")) != id(t, "requested_id")) return Backend.error("مسافر این سفر دیگری است");
            JsonObject skill = drivingSkill(r.user);
            if (skill == null) return Backend.error("وسیله نقلیه شما ثبت نشده است");
            JsonObject vehicle = new JsonObject();
            for (String k : new String[]{"vehicle_type", "vehicle_name", "vehicle_color", "vehicle_motor_plate", "vehicle_car_plate"})
                vehicle.addProperty(k, skill.has(k) && !skill.get(k).isJsonNull() ? skill.get(k).getAsString() : "");
            JsonObject driver = new JsonObject();
            driver.addProperty("name", text(r.user, "name"));
            driver.addProperty("family", text(r.user, "family"));
            driver.add("avatar", avatar(r.user));
            vehicle.add("user_accepted_travel", driver);
            t.add("vehicle", vehicle);
            JsonObject acceptedData = new JsonObject();
            acceptedData.addProperty("phone", text(r.user, "phone"));
            t.add("accepted_data", acceptedData);
            t.addProperty("status", "confirmed");
            return Backend.ok(null, "سفر پذیرفته شد");
        }
    }

    private Object reject(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            expire();
            int uid = id(r.user);
            JsonObject t = trip(r.get("travel_id"));
            if (t == null || id(t, "accepted_id") != uid || declinedBy(t, uid) || number(r.get("rejected_id")) != uid)
                return Backend.error("سفر یافت نشد");
            if (!status(t).equals("pending")) return Backend.error("این درخواست دیگر معتبر نیست");
            String command = r.get("rejected_command");
            if (!"price".equals(command) && !"distance".equals(command)) return Backend.error("دلیل رد مشخص نیست");
            decline(t, uid, command, r.get("description") == null ? "" : r.get("description"));
            return Backend.ok(null, "درخواست رد شد");
        }
    }

    private Object cancel(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            expire();
            JsonObject t = trip(r.get("travel_id"));
            if (t == null || id(t, "requested_id") != id(r.user) || !t.get("passenger_open").getAsBoolean())
                return Backend.error("سفر یافت نشد");
            String s = status(t);
            if (!s.equals("pending") && !s.equals("confirmed") && !s.equals("accepted_reject"))
                return Backend.error("این سفر دیگر لغو نمی‌شود");
            t.addProperty("status", "requested_reject");
            t.addProperty("cancelled_at", now());
            t.addProperty("passenger_open", false);
            return Backend.ok(null, "سفر لغو شد");
        }
    }

    /** The driver reports reaching the passenger (here) and the end of the trip (done). */
    private Object status(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject t = trip(r.get("travel_id"));
            if (t == null || id(t, "accepted_id") != id(r.user) || declinedBy(t, id(r.user))) return Backend.error("سفر یافت نشد");
            String to = r.get("status"), from = status(t);
            boolean allowed = "here".equals(to) && from.equals("confirmed")
                    || "done".equals(to) && (from.equals("confirmed") || from.equals("here"));
            if (!allowed) return Backend.error("وضعیت سفر تغییر نمی‌کند");
            t.addProperty("status", to);
            return Backend.ok(null, "وضعیت سفر ثبت شد");
        }
    }

    /**
     * The passenger's rating of the driver after a finished trip, kept in the driver's record
     * ("travel_surveys"); it closes the trip for the passenger.
     */
    private Object survey(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject t = trip(r.get("travel_id"));
            if (t == null || id(t, "requested_id") != id(r.user)) return Backend.error("سفر یافت نشد");
            if (!status(t).equals("done")) return Backend.error("سفر هنوز تمام نشده است");
            if (t.get("surveyed").getAsBoolean()) return Backend.error("نظر شما قبلا ثبت شده است");
            if (number(r.get("receiver_id")) != id(t, "accepted_id")) return Backend.error("راننده این سفر دیگری است");
            int points = number(r.get("points"));
            if (points < 0 || points > 10) return Backend.error("امتیاز معتبر نیست");
            JsonArray chosen = new JsonArray();
            String ids = r.get("survey_topic_id") == null ? "" : r.get("survey_topic_id");
            for (String s : ids.split(",")) {
                if (s.isEmpty()) continue;
                JsonObject topic = topic(number(s));
                if (topic == null || topic.get("is_driver").getAsInt() != 1) return Backend.error("گزینه نظرسنجی معتبر نیست");
                chosen.add(topic.get("id").getAsInt());
            }
            JsonObject survey = new JsonObject();
            survey.addProperty("travel_id", t.get("id").getAsInt());
            survey.addProperty("sender_id", id(r.user));
            survey.addProperty("receiver_id", id(t, "accepted_id"));
            survey.add("survey_topic_ids", chosen);
            survey.addProperty("points", points);
            survey.addProperty("description", r.get("description") == null ? "" : r.get("description"));
            survey.addProperty("created_at_persian_full", Backend.persianFull(now()));
            JsonObject driver = b.users.get(id(t, "accepted_id"));
            if (!driver.has("travel_surveys")) driver.add("travel_surveys", new JsonArray());
            driver.getAsJsonArray("travel_surveys").add(survey);
            t.addProperty("surveyed", true);
            t.addProperty("passenger_open", false);
            return Backend.ok(null, "نظر شما ثبت شد");
        }
    }

    /** Pending requests the driver left unanswered lapse, as if he had declined them. */
    private void expire() {
        for (JsonObject t : trips)
            if (status(t).equals("pending") && now() - t.get("requested_at").getAsLong() > PENDING_MS)
                decline(t, id(t, "accepted_id"), "timeout", "");
    }

    private static void decline(JsonObject t, int driverId, String command, String description) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", driverId);
        d.addProperty("rejected_command", command);
        d.addProperty("description", description);
        t.getAsJsonArray("declined").add(d);
        t.addProperty("status", "accepted_reject");
    }

    private static boolean declinedBy(JsonObject t, int driverId) {
        for (JsonElement d : t.getAsJsonArray("declined"))
            if (d.getAsJsonObject().get("user_id").getAsInt() == driverId) return true;
        return false;
    }

    private static boolean isActive(JsonObject t) {
        String s = status(t);
        return s.equals("pending") || s.equals("confirmed") || s.equals("here");
    }

    private JsonObject trip(String id) {
        int n = number(id);
        for (JsonObject t : trips) if (t.get("id").getAsInt() == n) return t;
        return null;
    }

    private JsonObject topic(int id) {
        for (JsonElement e : topics) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The user's skill with a vehicle (car or motorbike), or null; only the drivers' package (specialty 1) drives. */
    private JsonObject drivingSkill(JsonObject user) {
        JsonObject pack = b.pack(user.get("package_id").getAsInt());
        if (pack == null || pack.get("specialty").getAsInt() != 1 || !user.has("user_skills")) return null;
        for (JsonElement e : user.getAsJsonArray("user_skills")) {
            JsonObject s = e.getAsJsonObject();
            String type = s.has("vehicle_type") && !s.get("vehicle_type").isJsonNull() ? s.get("vehicle_type").getAsString() : "";
            if (type.equals("car") || type.equals("motor")) return s;
        }
        return null;
    }

    /** The user's avatar pictures; a plain default picture when he has none (the app shows the first). */
    private static JsonArray avatar(JsonObject user) {
        JsonArray list = new JsonArray();
        if (user.has("medium"))
            for (JsonElement e : user.getAsJsonArray("medium"))
                if ("avatar".equals(e.getAsJsonObject().get("mediumable_field").getAsString())) {
                    JsonObject a = new JsonObject();
                    a.add("url", e.getAsJsonObject().get("url"));
                    list.add(a);
                }
        if (list.size() == 0) {
            JsonObject a = new JsonObject();
            a.addProperty("url", "https://app.example/storage/default_avatar.png");
            list.add(a);
        }
        return list;
    }

    // ---- api.neshan.org ----

    /** v2/reverse?lat=&lng=: the address, named after the nearest known place. */
    private Object reverse(Backend.Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.get("lat"));
            lng = Double.parseDouble(r.get("lng"));
        } catch (RuntimeException e) {
            return neshanError("CoordinateParseError");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        // Unlike the real reverse geocoding service, which builds the address from its street map
        // for any point, this stub only compares the point with the seeded places: within 100 m it
        // gives the nearest place's name, within 5 km the rounded distance to it (a point 1234.6 m
        // away reads as 1235 metres from it), and beyond that only the coordinates to four
        // decimals.
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double d = metres(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        String address;
        if (nearest != null && best < 100) address = "تهران، " + nearest.get("name").getAsString();
        else if (nearest != null && best < 5000) address = "تهران، " + Math.round(best) + " متری " + nearest.get("name").getAsString();
        else address = String.format(java.util.Locale.ROOT, "عرض %.4f، طول %.4f", lat, lng);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.addProperty("formatted_address", address);
        JsonArray addresses = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("formatted", address);
        addresses.add(a);
        reply.add("addresses", addresses);
        return reply;
    }

    /** v2/direction?origin=lat,lng&destination=lat,lng: one route, its length and driving time. */
    private Object direction(Backend.Req r) {
        double[] from = point(r.get("origin")), to = point(r.get("destination"));
        if (from == null || to == null) return neshanError("CoordinateParseError");
        // Unlike the real routing service, which follows the street network, this stub takes the
        // straight line times 1.3 and a steady 30 km/h, so two points 10 km apart give 13000 m and
        // 1560 s, shown as 13.0 km and 26 minutes.
        int distance = routeMetres(from[0], from[1], to[0], to[1]);
        int duration = routeSeconds(distance);
        JsonObject leg = new JsonObject();
        leg.addProperty("summary", "مسیر پیشنهادی");
        JsonObject d = new JsonObject();
        d.addProperty("value", distance);
        d.addProperty("text", String.format(java.util.Locale.ROOT, "%.1f کیلومتر", distance / 1000.0));
        leg.add("distance", d);
        JsonObject t = new JsonObject();
        t.addProperty("value", duration);
        t.addProperty("text", (duration + 59) / 60 + " دقیقه");
        leg.add("duration", t);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject reply = new JsonObject();
        reply.add("routes", routes);
        return reply;
    }

    private static JsonObject neshanError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("code", 470);
        o.addProperty("message", message);
        return o;
    }

    private static double[] point(String text) {
        try {
            String[] p = text.split(",");
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Streets are not straight: the route is taken as 1.3 times the straight line. */
    static int routeMetres(double lat1, double lng1, double lat2, double lng2) {
        return (int) Math.round(metres(lat1, lng1, lat2, lng2) * 1.3);
    }

    /** Driving time at 30 km/h. */
    static int routeSeconds(int metres) {
        return (int) Math.round(metres * 3.6 / 30);
    }

    /** Straight-line (haversine) distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- small helpers ----

    private static String status(JsonObject t) {
        return t.get("status").getAsString();
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static int id(JsonObject t, String key) {
        return t.get(key).getAsInt();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A whole number from a form field; -1 when absent or not a number. */
    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
