package teldavik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in backend's paths for this part of the app (see Backend): the organisation panel.
 * An organisation's job ads live in its user record, "organization_ads", each with its categories
 * (category_id, description, total = job seekers it goes to), its price, status, payment_type
 * ("unpaid" until a paid order or wallet payment for it), payment_token and "applicants"
 * ({user_id, category_id, created_at millis}, read by the ad's figures; no path adds any, so the
 * list stays empty). Sending prices per job seeker and channel come from ads.json.
 */
final class Ads {
    private final Backend b;
    private final JsonObject unitPrice;

    Ads(Backend b) throws IOException {
        this.b = b;
        unitPrice = Backend.seedFile("ads").getAsJsonObject("unit_price");
        b.route("users/getTypeSendCost", this::sendCost);
        b.route("users/setOrganization", this::create);
        b.route("users/setOrganizationUpdatePayment", this::updatePayment);
        b.route("users/setOrganizationStatus", this::setStatus);
        b.route("users/getOrganization", this::list);
        b.route("users/getOrganizationRequest", this::detail);
        b.orderEffects.put("event", this::eventPaid);
        b.orderEffects.put("organization", (user, order) ->
                user.addProperty("organization_package", Integer.parseInt(order.get("package_id").getAsString())));
        // NewRequest finds its categories through the category search; served here only when no
        // other part of the stand-in serves it.
    }

    // ---- what sending costs: per category, the job seekers with that skill times the unit price ----

    private Object sendCost(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            Set<Integer> ids = new LinkedHashSet<>();
            for (String id : (r.get("category_id") == null ? "" : r.get("category_id")).split(",")) {
                if (id.trim().isEmpty()) continue;
                try {
                    ids.add(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    return Backend.error("دسته بندی نامعتبر است");
                }
            }
            for (int id : ids)
                if (b.category(id) == null) return Backend.error("دسته بندی یافت نشد");
            boolean sms = "1".equals(r.get("sms")), notification = "1".equals(r.get("notification")), email = "1".equals(r.get("email"));
            JsonArray smsPrices = new JsonArray(), notificationPrices = new JsonArray(), emailPrices = new JsonArray(), total = new JsonArray();
            for (int id : ids) {
                int count = jobSeekers(id);
                smsPrices.add(item("total_sms_price", sms ? count * unit("sms") : 0));
                notificationPrices.add(item("total_notification_price", notification ? count * unit("notification") : 0));
                emailPrices.add(item("total_email_price", email ? count * unit("email") : 0));
                JsonObject t = item("total_count", count);
                t.add("name", b.category(id).get("name"));
                total.add(t);
            }
            JsonObject data = new JsonObject();
            data.add("sms", smsPrices);
            data.add("notification", notificationPrices);
            data.add("email", emailPrices);
            data.add("total", total);
            return Backend.ok(data);
        }
    }

    private int unit(String channel) {
        return unitPrice.get(channel).getAsInt();
    }

    /** Job seekers (paid or not yet) with a skill in the category. */
    private int jobSeekers(int categoryId) {
        int count = 0;
        for (JsonObject u : b.users.values()) {
            if (!u.get("user_type").getAsString().startsWith("jobseeker") || !u.has("user_skills")) continue;
            for (JsonElement s : u.getAsJsonArray("user_skills"))
                if (s.getAsJsonObject().get("category_id").getAsInt() == categoryId) {
                    count++;
                    break;
                }
        }
        return count;
    }

    private static JsonObject item(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    // ---- a new ad: Moldels.Agahi as JSON (snake_case keys, camelCase accepted too) ----

    private Object create(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonObject in;
            try {
                in = new JsonParser().parse(r.body == null ? "" : r.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return Backend.error("اطلاعات آگهی نامعتبر است");
            }
            String title = text(in, "title");
            if (title == null || title.trim().isEmpty()) return Backend.error("عنوان استخدام را وارد کنید");
            JsonElement list = field(in, "category_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0)
                return Backend.error("حداقل یک مهارت انتخاب کنید");
            boolean sms = number(in, "send_sms") == 1, notification = number(in, "send_notification") == 1, email = number(in, "send_email") == 1;
            JsonArray categories = new JsonArray();
            Set<Integer> seen = new LinkedHashSet<>();
            int price = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                int id = number(c, "category_id");
                if (b.category(id) == null) return Backend.error("دسته بندی یافت نشد");
                if (!seen.add(id)) continue;
                int count = jobSeekers(id);
                price += count * ((sms ? unit("sms") : 0) + (notification ? unit("notification") : 0) + (email ? unit("email") : 0));
                JsonObject cat = item("category_id", id);
                cat.addProperty("description", text(c, "description") == null ? "" : text(c, "description"));
                cat.addProperty("total", count);
                categories.add(cat);
            }
            int province = number(in, "province_id");
            if (!exists("provinces", province, 0)) return Backend.error("استان یافت نشد");
            int city = number(in, "city_id");
            if (city != 0 && !exists("cities", city, province)) return Backend.error("شهر یافت نشد");

            JsonObject ad = new JsonObject();
            long now = System.currentTimeMillis();
            ad.addProperty("id", b.nextId());
            ad.addProperty("user_id", r.user.get("id").getAsInt());
            ad.addProperty("title", title.trim());
            ad.add("category_list", categories);
            ad.addProperty("province_id", province);
            ad.addProperty("city_id", city);
            for (String k : new String[]{"user_tel", "user_message", "user_email", "show_company_name"})
                ad.addProperty(k, number(in, k) == 1 ? 1 : 0);
            ad.addProperty("user_phone", text(in, "user_phone") == null ? "" : text(in, "user_phone"));
            ad.addProperty("email", text(in, "email") == null ? "" : text(in, "email"));
            ad.addProperty("send_sms", sms ? 1 : 0);
            ad.addProperty("send_notification", notification ? 1 : 0);
            ad.addProperty("send_email", email ? 1 : 0);
            ad.addProperty("status", field(in, "status") == null || number(in, "status") == 1 ? 1 : 0);
            ad.addProperty("price", price);
            ad.addProperty("payment_type", "unpaid");
            ad.addProperty("payment_token", UUID.randomUUID().toString().replace("-", ""));
            ad.addProperty("visit", 0);
            ad.add("applicants", new JsonArray());
            ad.addProperty("created_at", now);
            if (!r.user.has("organization_ads")) r.user.add("organization_ads", new JsonArray());
            r.user.getAsJsonArray("organization_ads").add(ad);

            JsonObject made = item("id", ad.get("id").getAsInt());
            made.add("payment_token", ad.get("payment_token"));
            JsonArray data = new JsonArray();
            data.add(made);
            return Backend.ok(data, "آگهی ثبت شد");
        }
    }

    /** A key as Agahi's field names give it, snake_case or camelCase. */
    private static JsonElement field(JsonObject o, String snake) {
        if (o.has(snake) && !o.get(snake).isJsonNull()) return o.get(snake);
        StringBuilder camel = new StringBuilder();
        for (String part : snake.split("_"))
            camel.append(camel.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        return o.has(camel.toString()) && !o.get(camel.toString()).isJsonNull() ? o.get(camel.toString()) : null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = field(o, key);
        return e == null ? null : e.getAsString();
    }

    private static int number(JsonObject o, String key) {
        JsonElement e = field(o, key);
        try {
            return e == null ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** A province, or a city of the given province, in the catalogue. */
    private boolean exists(String catalogue, int id, int province) {
        for (JsonElement e : b.seed.getAsJsonArray(catalogue)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() == id && (province == 0 || o.get("province_id").getAsInt() == province)) return true;
        }
        return false;
    }

    // ---- payment: an ad is paid only by a paid order (here) or a wallet payment ----

    private void eventPaid(JsonObject user, JsonObject order) {
        JsonObject ad = order.has("organization_id") ? ownAd(user, order.get("organization_id").getAsString()) : null;
        if (ad != null && order.has("event_token") && ad.get("payment_token").getAsString().equals(order.get("event_token").getAsString())) {
            markPaid(ad);
            order.addProperty("price", ad.get("price").getAsInt());
        } else {
            order.addProperty("price", 0);
        }
    }

    /** For a payment path: the ad is paid for; it goes out when the app confirms (setOrganizationUpdatePayment). */
    static void markPaid(JsonObject ad) {
        ad.addProperty("payment_type", "paid");
    }

    /** One of the user's ads by id (as the app sends it, text), or null. */
    static JsonObject ownAd(JsonObject user, String id) {
        if (id == null || !user.has("organization_ads")) return null;
        for (JsonElement e : user.getAsJsonArray("organization_ads"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) return e.getAsJsonObject();
        return null;
    }

    private Object updatePayment(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonObject ad = null;
            if (r.user.has("organization_ads"))
                for (JsonElement e : r.user.getAsJsonArray("organization_ads"))
                    if (e.getAsJsonObject().get("payment_token").getAsString().equals(r.get("payment_token")))
                        ad = e.getAsJsonObject();
            if (ad == null) return Backend.error("آگهی یافت نشد");
            if (!"paid".equals(r.get("payment_type"))) return Backend.error("نوع پرداخت نامعتبر است");
            if (!"paid".equals(ad.get("payment_type").getAsString())) return Backend.error("پرداخت این آگهی انجام نشده است");
            if (!ad.has("sent_at")) {
                ad.addProperty("sent_at", System.currentTimeMillis());
                // The SMS, push and mail gateways are outside the stand-in.
                System.out.println("[backend] ad " + ad.get("id") + " sent to " + recipients(ad) + " job seekers (sms "
                        + ad.get("send_sms") + ", notification " + ad.get("send_notification") + ", email " + ad.get("send_email") + ")");
            }
            return Backend.ok(null, "پرداخت ثبت شد");
        }
    }

    private static int recipients(JsonObject ad) {
        int total = 0;
        for (JsonElement c : ad.getAsJsonArray("category_list")) total += c.getAsJsonObject().get("total").getAsInt();
        return total;
    }

    private Object setStatus(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonObject ad = ownAd(r.user, r.get("organization_id"));
            if (ad == null) return Backend.error("آگهی یافت نشد");
            String status = r.get("status");
            if (!"0".equals(status) && !"1".equals(status)) return Backend.error("وضعیت نامعتبر است");
            ad.addProperty("status", Integer.parseInt(status));
            return Backend.ok(null, "1".equals(status) ? "آگهی فعال شد" : "آگهی غیرفعال شد");
        }
    }

    // ---- the organisation's ads, and one ad's figures and applicants ----

    private Object list(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonArray data = new JsonArray();
            if (r.user.has("organization_ads"))
                for (JsonElement e : r.user.getAsJsonArray("organization_ads")) {
                    JsonObject ad = e.getAsJsonObject();
                    JsonObject item = item("id", ad.get("id").getAsInt());
                    item.add("title", ad.get("title"));
                    item.add("status", ad.get("status"));
                    item.addProperty("request_count", ad.getAsJsonArray("applicants").size());
                    JsonArray names = new JsonArray();
                    for (JsonElement c : ad.getAsJsonArray("category_list")) {
                        JsonObject name = item("id", c.getAsJsonObject().get("category_id").getAsInt());
                        name.add("name", b.category(c.getAsJsonObject().get("category_id").getAsInt()).get("name"));
                        names.add(name);
                    }
                    item.add("category", names);
                    item.add("payment_type", ad.get("payment_type"));
                    item.add("price", ad.get("price"));
                    item.addProperty("created_at_persian_date", Backend.persianDate(ad.get("created_at").getAsLong()));
                    data.add(item);
                }
            return Backend.ok(data);
        }
    }

    private Object detail(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonObject ad = ownAd(r.user, r.get("organization_id"));
            if (ad == null) return Backend.error("آگهی یافت نشد");
            JsonArray applicants = ad.getAsJsonArray("applicants");
            JsonArray perCategory = new JsonArray();
            for (JsonElement c : ad.getAsJsonArray("category_list")) {
                int id = c.getAsJsonObject().get("category_id").getAsInt();
                int count = 0;
                for (JsonElement a : applicants)
                    if (a.getAsJsonObject().get("category_id").getAsInt() == id) count++;
                JsonObject row = item("request_count", count);
                row.add("category_name", b.category(id).get("name"));
                perCategory.add(row);
            }
            JsonArray people = new JsonArray();
            for (JsonElement e : applicants) {
                JsonObject a = e.getAsJsonObject();
                JsonObject user = b.users.get(a.get("user_id").getAsInt());
                if (user == null) continue;
                JsonObject row = item("id", user.get("id").getAsInt());
                row.addProperty("name", user.has("name") ? user.get("name").getAsString() : "");
                row.addProperty("family", user.has("family") ? user.get("family").getAsString() : "");
                row.add("category_name", b.category(a.get("category_id").getAsInt()).get("name"));
                row.addProperty("category_id", a.get("category_id").getAsString());
                row.addProperty("created_at_persian_date", Backend.persianDate(a.get("created_at").getAsLong()));
                people.add(row);
            }
            JsonObject figures = new JsonObject();
            // Per category: the app multiplies it by the number of categories.
            figures.addProperty("total_count", String.valueOf(recipients(ad) / ad.getAsJsonArray("category_list").size()));
            figures.add("visit", ad.get("visit"));
            figures.add("category_request", perCategory);
            figures.add("user_request", people);
            JsonArray data = new JsonArray();
            data.add(figures);
            return Backend.ok(data);
        }
    }
}
