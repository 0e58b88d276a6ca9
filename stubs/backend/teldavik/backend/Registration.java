package teldavik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/** The stand-in backend's paths for registration: uploads, categories and skills (see Backend). */
final class Registration {
    private final Backend b;

    Registration(Backend b) {
        this.b = b;
        b.route("users/upload", this::upload);
        b.route("users/deleteImage", this::deleteImage);
        b.route("categories/search", this::searchCategories);
        b.route("skills/createNoneArray", this::createSkill);
        b.route("skills/update", this::updateSkill);
        b.route("skills/destroy", this::destroySkill);
    }

    private Object upload(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        byte[] file = r.files.get("file");
        if (file == null) return Backend.error("فایلی ارسال نشد");
        String type = r.get("mediumable_type");
        synchronized (b) {
            JsonArray owner = "user_skill".equals(type) ? skill(r.user, r.get("mediumable_id"), "medium") : media(r.user);
            if (owner == null) return Backend.error("مهارت یافت نشد");
            owner.add(b.storeMedium(file, type, r.get("mediumable_field"), Integer.parseInt(r.get("mediumable_id"))));
        }
        return Backend.ok(null, "فایل بارگذاری شد");
    }

    /** Deletes one of the caller's files, on the user or on one of the user's skills. */
    private Object deleteImage(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            if (remove(media(r.user), r.get("id"))) return Backend.ok(null, "حذف شد");
            for (JsonElement s : skills(r.user))
                if (remove(s.getAsJsonObject().getAsJsonArray("medium"), r.get("id"))) return Backend.ok(null, "حذف شد");
        }
        return Backend.error("فایل یافت نشد");
    }

    /** Categories whose name holds the keyword, with how many users have a skill in each. */
    private Object searchCategories(Backend.Req r) {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim();
        JsonArray data = new JsonArray();
        synchronized (b) {
            for (JsonElement e : b.seed.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("name").getAsString().contains(keyword)) continue;
                int count = 0;
                for (JsonObject u : b.users.values())
                    for (JsonElement s : skills(u))
                        if (s.getAsJsonObject().get("category_id").getAsInt() == c.get("id").getAsInt()) count++;
                JsonObject hit = new JsonObject();
                hit.add("id", c.get("id"));
                hit.add("name", c.get("name"));
                hit.addProperty("user_count", count);
                hit.add("package_flag", c.get("package_flag"));
                data.add(hit);
            }
        }
        return Backend.ok(data);
    }

    private Object createSkill(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        JsonObject category = null;
        for (JsonElement e : b.seed.getAsJsonArray("categories"))
            if (e.getAsJsonObject().get("id").getAsString().equals(r.get("category_id"))) category = e.getAsJsonObject();
        if (category == null) return Backend.error("دسته بندی یافت نشد");
        synchronized (b) {
            for (JsonElement s : skills(r.user))
                if (s.getAsJsonObject().get("category_id").getAsInt() == category.get("id").getAsInt())
                    return Backend.error("این مهارت قبلا ثبت شده است");
            // A user who already holds a package (not one still choosing his skills at first
            // registration): driving categories need the drivers' package, and the package caps the skills;
            // as the app counts them, skills of package-flagged (driving) categories are outside that cap.
            JsonObject pack = b.pack(r.user.get("package_id").getAsInt());
            if (pack != null && category.get("package_flag").getAsInt() == 1 && pack.get("specialty").getAsInt() != 1)
                return Backend.error("برای این مهارت بسته رانندگان لازم است");
            int counted = 0;
            for (JsonElement s : skills(r.user))
                if (b.category(s.getAsJsonObject().get("category_id").getAsInt()).get("package_flag").getAsInt() != 1) counted++;
            if (pack != null && counted >= pack.get("number_category").getAsInt())
                return Backend.error("تعداد مهارت‌های بسته شما تکمیل است");
            JsonObject skill = new JsonObject();
            skill.addProperty("id", b.nextId());
            skill.add("category_id", category.get("id"));
            skill.addProperty("title", r.get("title") == null ? category.get("name").getAsString() : r.get("title"));
            JsonObject cat = new JsonObject();
            cat.add("id", category.get("id"));
            cat.add("name", category.get("name"));
            cat.add("package_flag", category.get("package_flag"));
            skill.add("category", cat);
            skill.addProperty("work_time", r.get("work_time") == null ? "full" : r.get("work_time"));
            skill.addProperty("active", r.get("active") == null ? 1 : Integer.parseInt(r.get("active")));
            skill.addProperty("admin_activate", "requested");
            skill.addProperty("work_year", 0);
            skill.addProperty("trainee", 0);
            skill.addProperty("in_place", 0);
            skill.addProperty("has_discount", 0);
            skill.addProperty("vehicle_year", "0");
            skill.add("medium", new JsonArray());
            skills(r.user).add(skill);
        }
        return Backend.ok(null, "مهارت ثبت شد");
    }

    /** Stores the posted keys on the caller's skill; numbers stay numbers. */
    private Object updateSkill(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            JsonObject skill = find(r.user, r.get("id"));
            if (skill == null) return Backend.error("مهارت یافت نشد");
            for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
                String key = e.getKey(), value = e.getValue();
                if (key.equals("id") || key.equals("one_signal")) continue;
                boolean number = key.equals("active") || key.equals("work_year") || key.equals("trainee")
                        || key.equals("in_place") || key.equals("has_discount") || key.equals("fulltime_price") || key.equals("discount");
                if (number && value.matches("-?\\d+")) skill.addProperty(key, Long.parseLong(value));
                else if (number) skill.add(key, com.google.gson.JsonNull.INSTANCE);
                else skill.addProperty(key, value);
            }
        }
        return Backend.ok(null, "مهارت به روز شد");
    }

    private Object destroySkill(Backend.Req r) {
        if (r.user == null) return Backend.error("کاربر یافت نشد");
        synchronized (b) {
            if (remove(skills(r.user), r.get("skill_id"))) return Backend.ok(null, "مهارت حذف شد");
        }
        return Backend.error("مهارت یافت نشد");
    }

    private static JsonArray media(JsonObject user) {
        if (!user.has("medium")) user.add("medium", new JsonArray());
        return user.getAsJsonArray("medium");
    }

    static JsonArray skills(JsonObject user) {
        if (!user.has("user_skills")) user.add("user_skills", new JsonArray());
        return user.getAsJsonArray("user_skills");
    }

    private static JsonObject find(JsonObject user, String id) {
        for (JsonElement s : skills(user))
            if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject();
        return null;
    }

    private static JsonArray skill(JsonObject user, String id, String member) {
        JsonObject s = find(user, id);
        return s == null ? null : s.getAsJsonArray(member);
    }

    /** Removes the element whose id is the given one; true when there was one. */
    private static boolean remove(JsonArray array, String id) {
        for (Iterator<JsonElement> it = array.iterator(); it.hasNext(); )
            if (it.next().getAsJsonObject().get("id").getAsString().equals(id)) {
                it.remove();
                return true;
            }
        return false;
    }
}
