package teldavik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in backend's paths for a job seeker's working hours (see Backend): the week is kept on the
 * user record as "work_times", one row per day. The skill paths themselves are in Registration.
 */
final class Skills {
    private static final List<String> DAYS = Arrays.asList("day_Saturday", "day_Sunday", "day_Monday",
            "day_Tuesday", "day_Wednesday", "day_Thursday", "day_Friday");
    private final Backend b;

    Skills(Backend b) {
        this.b = b;
        b.route("users/getWorkTime", this::getWorkTime);
        b.route("users/setWorkTime", this::setWorkTime);
    }

    /** The caller's rows, Saturday first. */
    private Object getWorkTime(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            return Backend.ok(r.user.has("work_times") ? r.user.get("work_times").deepCopy() : new JsonArray());
        }
    }

    /** Replaces the caller's whole week with the posted JSON array of {day, time_from, time_to}. */
    private Object setWorkTime(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        JsonElement body;
        try {
            body = new JsonParser().parse(r.body == null ? "" : r.body);
        } catch (RuntimeException e) {
            return Backend.error("اطلاعات ارسالی معتبر نیست");
        }
        if (!body.isJsonArray()) return Backend.error("اطلاعات ارسالی معتبر نیست");
        JsonArray rows = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String day = text(in, "day"), from = text(in, "time_from"), to = text(in, "time_to");
            if (!DAYS.contains(day) || !seen.add(day) || !isTime(from) || !isTime(to))
                return Backend.error("ساعات کاری معتبر نیست");
            JsonObject row = new JsonObject();
            row.addProperty("day", day);
            row.addProperty("time_from", from);
            row.addProperty("time_to", to);
            rows.add(row);
        }
        JsonArray sorted = new JsonArray();
        for (String day : DAYS)
            for (JsonElement row : rows)
                if (row.getAsJsonObject().get("day").getAsString().equals(day)) sorted.add(row);
        synchronized (b) {
            r.user.add("work_times", sorted);
        }
        return Backend.ok(null, "ساعات کاری ذخیره شد");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    /** "HH:MM", 00:00 to 23:59, in any script's digits (a Persian keyboard types "۱۶:۳۰"). */
    private static boolean isTime(String t) {
        if (t == null) return false;
        StringBuilder latin = new StringBuilder();
        for (char c : t.toCharArray()) latin.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        return latin.toString().matches("([01]\\d|2[0-3]):[0-5]\\d");
    }
}
