package teldavik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in backend's paths for this part of the app (see Backend): chats between users, the
 * support thread of each user, and an employer's phone book with notes and reminders.
 */
final class Messages {
    private final Backend b;
    /** Every chat message, oldest first: sender_id, receiver_id, text|lat+lng|medium, read, created. */
    private final List<JsonObject> chats = new ArrayList<>();
    /** Support threads by user id, oldest first. */
    private final Map<Integer, JsonArray> supports = new HashMap<>();
    /** Phone books by owner id; each contact holds its own notes. */
    private final Map<Integer, List<JsonObject>> phoneBooks = new HashMap<>();

    Messages(Backend b) {
        this.b = b;
        b.route("users/chat/receiverList2", this::receiverList);
        b.route("users/chat/chats2", this::chats);
        b.route("users/chat/send", this::send);
        b.route("supports/getSupport2", this::getSupport);
        b.route("supports/setSupport", this::setSupport);
        b.route("users/setPhoneBook", this::setPhoneBook);
        b.route("users/getPhoneBook", this::getPhoneBook);
        b.route("users/destroyPhoneBook", this::destroyPhoneBook);
        b.route("users/getPhoneBookReminder", this::getReminders);
        b.route("users/getServerTime", r -> {
            // The start of today in Tehran: the app adds the chosen day, hour and minute to it.
            java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Tehran"));
            c.set(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DATE), 0, 0, 0);
            JsonArray data = new JsonArray();
            data.add(String.valueOf(c.getTimeInMillis() / 1000));
            data.add(c.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.LONG, Locale.ENGLISH));
            return Backend.ok(data);
        });
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static Integer parseId(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- chats ----

    private synchronized Object receiverList(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        int me = id(r.user);
        // Other users by their latest message, newest conversation first.
        Map<Integer, JsonObject> last = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new HashMap<>();
        for (JsonObject m : chats) {
            int from = m.get("sender_id").getAsInt(), to = m.get("receiver_id").getAsInt();
            if (from != me && to != me) continue;
            int other = from == me ? to : from;
            last.remove(other);
            last.put(other, m);
            if (to == me && !m.get("read").getAsBoolean()) unread.merge(other, 1, Integer::sum);
        }
        List<Integer> order = new ArrayList<>(last.keySet());
        java.util.Collections.reverse(order);
        JsonArray data = new JsonArray();
        synchronized (b) {
            for (int other : order) {
                JsonObject u = b.users.get(other);
                JsonObject e = new JsonObject();
                e.addProperty("id", other);
                e.addProperty("name", text(u, "name"));
                e.addProperty("family", text(u, "family"));
                e.addProperty("phone", text(u, "phone"));
                e.add("user_type", u.get("user_type"));
                JsonArray skills = u.has("user_skills") ? u.getAsJsonArray("user_skills") : new JsonArray();
                e.addProperty("user_skill", skills.size() > 0 ? text(skills.get(0).getAsJsonObject(), "title") : "");
                e.addProperty("unread_count", unread.getOrDefault(other, 0));
                JsonArray lastChat = new JsonArray();
                lastChat.add(view(last.get(other)));
                e.add("last_chat", lastChat);
                data.add(e);
            }
        }
        return Backend.ok(data);
    }

    /** A message as the app reads it. */
    private JsonObject view(JsonObject m) {
        JsonObject v = new JsonObject();
        long created = m.get("created").getAsLong();
        v.add("id", m.get("id"));
        v.add("sender_id", m.get("sender_id"));
        v.add("receiver_id", m.get("receiver_id"));
        v.add("text", m.has("text") ? m.get("text") : JsonNull.INSTANCE);
        v.add("lat", m.has("lat") ? m.get("lat") : JsonNull.INSTANCE);
        v.add("lng", m.has("lng") ? m.get("lng") : JsonNull.INSTANCE);
        v.add("medium", m.has("medium") ? m.get("medium") : new JsonArray());
        JsonObject sender = new JsonObject();
        synchronized (b) {
            JsonObject u = b.users.get(m.get("sender_id").getAsInt());
            sender.add("id", m.get("sender_id"));
            sender.addProperty("name", text(u, "name"));
            sender.addProperty("family", text(u, "family"));
        }
        v.add("sender_data", sender);
        v.addProperty("created_at_persian_date", Backend.persianDate(created));
        v.addProperty("created_at_persian_full", Backend.persianFull(created));
        return v;
    }

    /** A bare array: the whole conversation with receiver_id, oldest first; their messages to the caller become read. */
    private synchronized Object chats(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        int me = id(r.user);
        Integer other = parseId(r.get("receiver_id"));
        JsonArray list = new JsonArray();
        if (other == null) return list;
        for (JsonObject m : chats) {
            int from = m.get("sender_id").getAsInt(), to = m.get("receiver_id").getAsInt();
            if (!(from == me && to == other) && !(from == other && to == me)) continue;
            if (to == me) m.addProperty("read", true);
            list.add(view(m));
        }
        return list;
    }

    private synchronized Object send(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        Integer to = parseId(r.get("receiver_id"));
        JsonObject receiver;
        synchronized (b) {
            receiver = to == null ? null : b.users.get(to);
            if (receiver == null || receiver == r.user) return Backend.error("گیرنده پیام یافت نشد");
            if (b.employer.blockedEitherWay(id(r.user), id(receiver))) return Backend.error("امکان ارسال پیام به این کاربر وجود ندارد");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", b.nextId());
        m.addProperty("sender_id", id(r.user));
        m.addProperty("receiver_id", to);
        String text = r.get("text"), lat = r.get("lat"), lng = r.get("lng");
        byte[] image = r.files.get("image");
        if (image != null && image.length > 0) {
            JsonArray medium = new JsonArray();
            medium.add(b.storeMedium(image, "chats", "image", m.get("id").getAsInt()));
            m.add("medium", medium);
        } else if (lat != null || lng != null) {
            try {
                double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
                if (la < -90 || la > 90 || ln < -180 || ln > 180) throw new NumberFormatException();
                m.addProperty("lat", la);
                m.addProperty("lng", ln);
            } catch (NumberFormatException | NullPointerException e) {
                return Backend.error("موقعیت مکانی معتبر نیست");
            }
        } else if (text != null && !text.trim().isEmpty()) {
            m.addProperty("text", text);
        } else {
            return Backend.error("پیام خالی است");
        }
        m.addProperty("read", false);
        m.addProperty("created", System.currentTimeMillis());
        chats.add(m);
        return Backend.ok(null, "پیام ارسال شد");
    }

    // ---- support ----

    private synchronized JsonArray supportThread(JsonObject user) {
        return supports.computeIfAbsent(id(user), k -> new JsonArray());
    }

    private Object getSupport(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (this) {
            return Backend.ok(supportThread(r.user).deepCopy());
        }
    }

    private Object setSupport(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        String description = r.get("description");
        if (description == null || description.trim().isEmpty()) return Backend.error("متن پیام را وارد کنید");
        JsonObject m = new JsonObject();
        m.addProperty("id", b.nextId());
        m.addProperty("description", description);
        m.addProperty("created_at_persian_full", Backend.persianFull(System.currentTimeMillis()));
        m.addProperty("sender_id", id(r.user));
        m.add("receiver_id", JsonNull.INSTANCE);
        synchronized (b) {
            m.addProperty("sender_name", text(r.user, "name"));
            m.addProperty("sender_family", text(r.user, "family"));
        }
        m.addProperty("receiver_name", "پشتیبانی");
        m.addProperty("receiver_family", "");
        synchronized (this) {
            supportThread(r.user).add(m);
        }
        return Backend.ok(null, "پیام شما برای پشتیبانی ارسال شد");
    }

    // ---- phone book ----

    private JsonObject contact(List<JsonObject> book, String userId, String phone) {
        for (JsonObject c : book)
            if (c.get("user_id").getAsString().equals(userId) && text(c, "phone").equals(phone)) return c;
        return null;
    }

    private synchronized Object setPhoneBook(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        Integer userId = parseId(r.get("user_id"));
        JsonObject person;
        synchronized (b) {
            person = userId == null ? null : b.users.get(userId);
        }
        if (person == null) return Backend.error("کاربر یافت نشد");
        String phone = r.get("phone") == null || r.get("phone").isEmpty() ? text(person, "phone") : r.get("phone");
        String reminder = r.get("reminder_time") == null ? "0" : r.get("reminder_time").trim();
        if (!reminder.matches("\\d{1,10}")) return Backend.error("زمان یادآوری معتبر نیست");
        String description = r.get("description") == null ? "" : r.get("description");
        List<JsonObject> book = phoneBooks.computeIfAbsent(id(r.user), k -> new ArrayList<>());
        JsonObject c = contact(book, String.valueOf(userId), phone);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("user_id", userId);
            c.addProperty("phone", phone);
            c.addProperty("description", "");
            c.addProperty("reminder_time", "0");
            c.add("notes", new JsonArray());
            book.add(c);
        }
        if (r.get("name") != null && !r.get("name").trim().isEmpty()) c.addProperty("name", r.get("name").trim());
        else if (!c.has("name")) c.addProperty("name", (text(person, "name") + " " + text(person, "family")).trim());
        if (!description.isEmpty() || !reminder.equals("0")) {
            c.addProperty("description", description);
            c.addProperty("reminder_time", reminder);
            JsonObject note = new JsonObject();
            note.addProperty("description", description);
            note.addProperty("reminder_time", reminder);
            note.addProperty("created", System.currentTimeMillis());
            c.getAsJsonArray("notes").add(note);
        }
        return Backend.ok(null, "مخاطب ذخیره شد");
    }

    private synchronized Object getPhoneBook(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        JsonArray data = new JsonArray();
        for (JsonObject c : phoneBooks.getOrDefault(id(r.user), new ArrayList<>())) {
            JsonObject e = new JsonObject();
            for (String k : new String[]{"user_id", "name", "phone", "description", "reminder_time"}) e.add(k, c.get(k));
            JsonArray skills = new JsonArray();
            synchronized (b) {
                JsonObject person = b.users.get(c.get("user_id").getAsInt());
                if (person != null && person.has("user_skills"))
                    for (JsonElement s : person.getAsJsonArray("user_skills")) {
                        JsonObject t = new JsonObject();
                        t.addProperty("title", text(s.getAsJsonObject(), "title"));
                        skills.add(t);
                    }
            }
            e.add("skills", skills);
            data.add(e);
        }
        return Backend.ok(data);
    }

    private synchronized Object destroyPhoneBook(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        List<JsonObject> book = phoneBooks.getOrDefault(id(r.user), new ArrayList<>());
        JsonObject c = contact(book, String.valueOf(r.get("user_id")).trim(), r.get("phone") == null ? "" : r.get("phone"));
        if (c == null) return Backend.error("مخاطب یافت نشد");
        book.remove(c);
        return Backend.ok(null, "مخاطب حذف شد");
    }

    /** A bare array: the caller's notes on that contact, oldest first. */
    private synchronized Object getReminders(Backend.Req r) {
        JsonArray list = new JsonArray();
        if (r.user == null) return list;
        String userId = String.valueOf(r.get("userId")).trim();
        JsonObject person;
        synchronized (b) {
            Integer id = parseId(userId);
            person = id == null ? null : b.users.get(id);
        }
        for (JsonObject c : phoneBooks.getOrDefault(id(r.user), new ArrayList<>())) {
            if (!c.get("user_id").getAsString().equals(userId)) continue;
            for (JsonElement e : c.getAsJsonArray("notes")) {
                JsonObject n = e.getAsJsonObject();
                String reminder = n.get("reminder_time").getAsString();
                JsonObject v = new JsonObject();
                v.addProperty("reminder_time", reminder);
                v.addProperty("reminder_persian_full", reminder.equals("0") ? "" : Backend.persianFull(Long.parseLong(reminder) * 1000));
                v.addProperty("description", text(n, "description"));
                v.addProperty("name", person == null ? "" : text(person, "name"));
                v.addProperty("family", person == null ? "" : text(person, "family"));
                list.add(v);
            }
        }
        return list;
    }
}
