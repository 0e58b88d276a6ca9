package teldavik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's paths for this part of the app (see Backend): a job seeker's public page as
 * an employer sees it (profileWithId, comments, reports, blocks, share/proposal/call counters), the
 * map search, and the username check of the profile forms. Job seekers to find start from
 * stubs/backend/employer.json (ids 9001xx, clear of the ids login gives).
 */
final class Employer {
    private final Backend b;
    /** Blocks: {blocker_id, blocked_id, description, created_at}. */
    final List<JsonObject> blocks = new ArrayList<>();
    /** Comments: {sender_id, receiver_id, title, description, rate, created_at}. */
    final List<JsonObject> comments = new ArrayList<>();

    Employer(Backend b) throws IOException {
        this.b = b;
        for (JsonElement u : Backend.seedFile("employer").getAsJsonArray("users"))
            b.users.put(u.getAsJsonObject().get("id").getAsInt(), u.getAsJsonObject());
        b.route("users/profileWithId", this::profileWithId);
        b.route("users/setComment", this::setComment);
        b.route("violations/set", this::setViolation);
        b.route("users/block", this::block);
        b.route("users/unBlock", this::unBlock);
        b.route("users/blockedList", this::blockedList);
        b.route("users/shareCount", this::shareCount);
        b.route("users/mapSearch", this::mapSearch);
        b.route("users/checkUsername", this::checkUsername);
    }

    // ---- a job seeker's page ----

    private Object profileWithId(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject u = b.users.get(intParam(r, "id"));
            if (u == null) return Backend.error("کاربر یافت نشد");
            u.addProperty("visit", intOf(u, "visit") + 1);
            JsonObject p = new JsonObject();
            for (String k : new String[]{"id", "name", "family", "username", "phone", "description", "birthday",
                    "user_status", "work_type", "team_name", "team_landline_phone", "star_level", "call_answer",
                    "chat_answer", "visit"})
                if (u.has(k)) p.add(k, u.get(k));
            p.addProperty("qr_code", u.has("qr_code") ? u.get("qr_code").getAsString() : "");
            p.addProperty("age", age(u));
            p.addProperty("proposed_count", intOf(u, "proposed_count"));
            p.add("avatar", avatar(u));
            JsonArray skills = u.has("user_skills") ? u.getAsJsonArray("user_skills").deepCopy() : new JsonArray();
            for (JsonElement s : skills)
                if (!s.getAsJsonObject().has("medium")) s.getAsJsonObject().add("medium", new JsonArray());
            p.add("user_skills", skills);
            JsonArray received = new JsonArray();
            int sum = 0, count = 0;
            for (JsonObject c : comments) {
                if (c.get("receiver_id").getAsInt() != u.get("id").getAsInt()) continue;
                JsonObject item = new JsonObject();
                item.add("sender_data", person(b.users.get(c.get("sender_id").getAsInt())));
                item.add("description", c.get("description"));
                item.addProperty("created_at_persian_date", Backend.persianDate(c.get("created_at").getAsLong()));
                item.add("rate", c.get("rate"));
                received.add(item);
                sum += c.get("rate").getAsInt();
                count++;
            }
            p.add("user_comments", received);
            p.addProperty("avg_point", count == 0 ? 0 : Math.round((float) sum / count));
            return Backend.ok(p);
        }
    }

    private Object setComment(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject receiver = b.users.get(intParam(r, "receiver_id"));
            if (receiver == null) return Backend.error("کاربر یافت نشد");
            if (receiver == r.user) return Backend.error("برای خودتان نمی توانید نظر ثبت کنید");
            int rate;
            try {
                rate = Math.round(Float.parseFloat(r.get("rate")));
            } catch (Exception e) {
                rate = 0;
            }
            if (rate < 1 || rate > 5) return Backend.error("امتیاز باید بین ۱ تا ۵ باشد");
            String description = r.get("description") == null ? "" : r.get("description").trim();
            if (description.isEmpty()) return Backend.error("متن نظر را وارد کنید");
            JsonObject c = new JsonObject();
            c.add("sender_id", r.user.get("id"));
            c.add("receiver_id", receiver.get("id"));
            c.addProperty("title", r.get("title") == null ? "" : r.get("title"));
            c.addProperty("description", description);
            c.addProperty("rate", rate);
            c.addProperty("created_at", System.currentTimeMillis());
            comments.add(c);
            return Backend.ok(null, "نظر شما ثبت شد");
        }
    }

    private Object setViolation(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject violator = b.users.get(intParam(r, "violator_user_id"));
            if (violator == null) return Backend.error("کاربر یافت نشد");
            int violationId = intParam(r, "violation_id");
            boolean known = false;
            for (JsonElement v : b.seed.getAsJsonArray("violations"))
                known |= v.getAsJsonObject().get("id").getAsInt() == violationId;
            if (!known && violationId != 0) return Backend.error("نوع تخلف معتبر نیست");
            JsonObject report = new JsonObject();
            report.add("reporter_id", r.user.get("id"));
            report.add("violator_user_id", violator.get("id"));
            report.addProperty("violation_id", violationId);
            report.addProperty("description", r.get("description") == null ? "" : r.get("description"));
            report.addProperty("created_at", System.currentTimeMillis());
            if (!violator.has("violation_reports")) violator.add("violation_reports", new JsonArray());
            violator.getAsJsonArray("violation_reports").add(report);
            return Backend.ok(null, "گزارش تخلف ثبت شد");
        }
    }

    // ---- blocks ----

    private Object block(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject blocked = b.users.get(intParam(r, "blocked_id"));
            if (blocked == null) return Backend.error("کاربر یافت نشد");
            if (blocked == r.user) return Backend.error("نمی توانید خودتان را مسدود کنید");
            if (findBlock(r.user.get("id").getAsInt(), blocked.get("id").getAsInt()) != null)
                return Backend.error("این کاربر قبلا مسدود شده است");
            JsonObject block = new JsonObject();
            block.add("blocker_id", r.user.get("id"));
            block.add("blocked_id", blocked.get("id"));
            block.addProperty("description", r.get("description") == null ? "" : r.get("description"));
            block.addProperty("created_at", System.currentTimeMillis());
            blocks.add(block);
            return Backend.ok(null, "کاربر مسدود شد");
        }
    }

    private Object unBlock(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject block = findBlock(r.user.get("id").getAsInt(), intParam(r, "blocked_id"));
            if (block == null) return Backend.error("این کاربر مسدود نیست");
            blocks.remove(block);
            return Backend.ok(null, "کاربر از حالت مسدود خارج شد");
        }
    }

    private Object blockedList(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonArray data = new JsonArray();
            for (JsonObject block : blocks) {
                if (block.get("blocker_id").getAsInt() != r.user.get("id").getAsInt()) continue;
                JsonObject blocked = b.users.get(block.get("blocked_id").getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("created_at_persian_date", Backend.persianDate(block.get("created_at").getAsLong()));
                item.add("description", block.get("description"));
                item.add("blocked_data", person(blocked));
                JsonArray titles = new JsonArray();
                if (blocked.has("user_skills"))
                    for (JsonElement s : blocked.getAsJsonArray("user_skills")) {
                        JsonObject t = new JsonObject();
                        t.add("title", s.getAsJsonObject().get("title"));
                        titles.add(t);
                    }
                item.add("blocked_skills", titles);
                data.add(item);
            }
            return Backend.ok(data);
        }
    }

    /** The block of blocker on blocked, or null. Called holding b. */
    private JsonObject findBlock(int blocker, int blocked) {
        for (JsonObject block : blocks)
            if (block.get("blocker_id").getAsInt() == blocker && block.get("blocked_id").getAsInt() == blocked) return block;
        return null;
    }

    /** Whether either user blocked the other. Called holding b. */
    boolean blockedEitherWay(int one, int other) {
        return findBlock(one, other) != null || findBlock(other, one) != null;
    }

    // ---- counters of the viewed user: shares, proposals, calls ----

    private Object shareCount(Backend.Req r) {
        String type = r.get("type") == null ? "" : r.get("type");
        String key;
        switch (type) {
            case "share": key = "share_count"; break;
            case "proposed": key = "proposed_count"; break;
            case "call": key = "call_count"; break;
            default: return Backend.error("نوع نامعتبر است");
        }
        synchronized (b) {
            JsonObject u = b.users.get(intParam(r, "user_id"));
            if (u == null) return Backend.error("کاربر یافت نشد");
            u.addProperty(key, intOf(u, key) + 1);
            return Backend.ok(null);
        }
    }

    // ---- map search: users with an active skill near a point ----

    private Object mapSearch(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        double lat, lng, radiusKm;
        try {
            lat = Double.parseDouble(r.get("lat"));
            lng = Double.parseDouble(r.get("lng"));
            radiusKm = r.get("distance") == null || r.get("distance").isEmpty() ? 0 : Double.parseDouble(r.get("distance"));
        } catch (Exception e) {
            return Backend.error("موقعیت معتبر نیست");
        }
        int categoryId = intParam(r, "category_id");
        boolean knowItAll = "1".equals(r.get("know_it_all"));
        int me = r.user.get("id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        synchronized (b) {
            for (JsonObject u : b.users.values()) {
                int id = u.get("id").getAsInt();
                if (id == me || blockedEitherWay(me, id)) continue;
                if (u.has("show_in_map") && "0".equals(u.get("show_in_map").getAsString())) continue;
                if (knowItAll && intOf(u, "know_it_all") != 1) continue;
                if (!u.has("lat") || !u.has("lng") || (u.get("lat").getAsDouble() == 0 && u.get("lng").getAsDouble() == 0)) continue;
                JsonObject skill = null;
                if (u.has("user_skills"))
                    for (JsonElement e : u.getAsJsonArray("user_skills")) {
                        JsonObject s = e.getAsJsonObject();
                        if (intOf(s, "active") == 1 && (categoryId == 0 || intOf(s, "category_id") == categoryId)) {
                            skill = s;
                            break;
                        }
                    }
                if (skill == null) continue;
                double metres = haversine(lat, lng, u.get("lat").getAsDouble(), u.get("lng").getAsDouble());
                if (radiusKm > 0 && metres > radiusKm * 1000) continue;
                JsonObject item = person(u);
                item.add("lat", u.get("lat"));
                item.add("lng", u.get("lng"));
                for (String k : new String[]{"gender", "phone", "sms_answer", "call_answer", "chat_answer", "star_level"})
                    if (u.has(k)) item.add(k, u.get(k));
                item.addProperty("avg_point", avgPoint(id));
                item.addProperty("distance", Math.round(metres));
                item.add("skill", skill.get("title"));
                item.add("category_id", skill.get("category_id"));
                found.add(item);
            }
        }
        found.sort((x, y) -> Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject item : found) data.add(item);
        return Backend.ok(data);
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- username check of the profile forms: error 0 = free ----

    private Object checkUsername(Backend.Req r) {
        if (b.usernameTaken(r.user, r.get("username"))) return Backend.error("این نام کاربری قبلا ثبت شده است");
        return Backend.ok(null, "نام کاربری آزاد است");
    }

    // ---- helpers (called holding b) ----

    /** id, name, family and avatar list of a user, as comments and blocks show the other side. */
    private static JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        p.add("id", u.get("id"));
        if (u.has("name")) p.add("name", u.get("name"));
        if (u.has("family")) p.add("family", u.get("family"));
        p.add("avatar", avatar(u));
        return p;
    }

    private static JsonArray avatar(JsonObject u) {
        JsonArray avatar = new JsonArray();
        if (u.has("medium"))
            for (JsonElement m : u.getAsJsonArray("medium"))
                if ("avatar".equals(m.getAsJsonObject().get("mediumable_field").getAsString())) avatar.add(m);
        return avatar;
    }

    private int avgPoint(int userId) {
        int sum = 0, count = 0;
        for (JsonObject c : comments)
            if (c.get("receiver_id").getAsInt() == userId) {
                sum += c.get("rate").getAsInt();
                count++;
            }
        return count == 0 ? 0 : Math.round((float) sum / count);
    }

    /** Age in years from the Jalali birthday "YYYY-MM-DD" and today's Jalali date. */
    private static int age(JsonObject u) {
        try {
            String[] birth = u.get("birthday").getAsString().split("-");
            String[] today = Backend.persianDate(System.currentTimeMillis()).split("-");
            int age = Integer.parseInt(today[0]) - Integer.parseInt(birth[0]);
            int todayMd = Integer.parseInt(today[1]) * 100 + Integer.parseInt(today[2]);
            if (todayMd < Integer.parseInt(birth[1]) * 100 + Integer.parseInt(birth[2])) age--;
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? (int) Double.parseDouble(o.get(key).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intParam(Backend.Req r, String key) {
        try {
            return Integer.parseInt(r.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
