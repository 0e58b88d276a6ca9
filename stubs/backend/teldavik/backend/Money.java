package teldavik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's paths for this part of the app (see Backend): paying from the wallet
 * balance, the payment history, and the invite campaign (tiers from money.json, invites counted
 * from the invite_code that users/update keeps on each new user, revenue moved to the wallet or
 * asked for as a payout).
 */
final class Money {
    private final Backend b;
    /** Campaign tiers, ascending count: [{"count","price"}…]. */
    private final JsonArray tiers;

    Money(Backend b) throws IOException {
        this.b = b;
        tiers = Backend.seedFile("money").getAsJsonArray("campain_tiers");
        b.route("wallets/payment", this::payFromWallet);
        b.route("users/factors", this::factors);
        b.route("campains/list", this::campaign);
        b.route("campains/campainFactors", this::campaignFactors);
        b.route("campains/campainToWallet", this::campaignToWallet);
        b.route("campains/checkout", this::checkout);
    }

    // ---- wallet ----

    /** Pays a package upgrade or an organisation ad (event) from wallet_charge: refused when the balance is short. */
    private Object payFromWallet(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            String type = r.get("type");
            JsonObject pack = null, ad = null;
            if ("upgrade".equals(type)) {
                pack = r.get("package_id") != null && r.get("package_id").matches("\\d+")
                        ? b.pack(Integer.parseInt(r.get("package_id"))) : null;
                if (pack == null) return Backend.error("بسته یافت نشد");
            } else if ("event".equals(type)) {
                ad = Ads.ownAd(r.user, r.get("org_id"));
                if (ad == null) return Backend.error("آگهی یافت نشد");
            } else {
                return Backend.error("نوع پرداخت معتبر نیست");
            }
            int price = (pack != null ? pack : ad).get("price").getAsInt();
            int balance = r.user.get("wallet_charge").getAsInt();
            if (balance < price) return Backend.error("موجودی کیف پول کافی نیست");
            r.user.addProperty("wallet_charge", balance - price);
            if (pack != null) {
                JsonObject order = new JsonObject();
                order.addProperty("package_id", pack.get("id").getAsString());
                order.addProperty("price", price);
                b.orderEffects.get("upgrade").accept(r.user, order);
                b.addFactor(r.user, "upgrade_wallet", price);
                return Backend.ok(null, "ارتقا حساب با موفقیت انجام شد");
            }
            Ads.markPaid(ad);
            b.addFactor(r.user, "event", price);
            return Backend.ok(null, "پرداخت آگهی با موفقیت انجام شد");
        }
    }

    /** The caller's payment history, newest first, with each type named as the user reads it. */
    private Object factors(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonArray data = new JsonArray();
            if (r.user.has("factors"))
                for (JsonElement e : r.user.getAsJsonArray("factors")) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    f.addProperty("type_name", typeName(f.get("type_name").getAsString()));
                    data.add(f);
                }
            return Backend.ok(newestFirst(data));
        }
    }

    private static String typeName(String type) {
        switch (type) {
            case "default_package": return "خرید بسته";
            case "upgrade": return "ارتقای بسته";
            case "upgrade_wallet": return "ارتقای بسته از کیف پول";
            case "wallet": return "شارژ کیف پول";
            case "organization": return "بسته سازمانی";
            case "event": return "پرداخت آگهی";
            case "campain": return "انتقال درآمد کمپین به کیف پول";
            default: return type;
        }
    }

    private static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));
        return out;
    }

    // ---- invite campaign ----

    /** Users who registered with this user's username as invite code and are not yet settled. */
    private List<JsonObject> openInvites(JsonObject inviter) {
        List<JsonObject> invited = new ArrayList<>();
        if (!inviter.has("username")) return invited;
        String code = inviter.get("username").getAsString();
        for (JsonObject u : b.users.values())
            if (u != inviter && u.has("invite_code") && code.equals(u.get("invite_code").getAsString())
                    && !u.has("invite_settled"))
                invited.add(u);
        return invited;
    }

    /**
     * Revenue of n open invites, as the campaign screen shows it: every invite at one rate, the
     * price one tier above the highest of the first three thresholds reached (price 0 below the
     * first).
     */
    private int revenue(int n) {
        int tier = 0;
        for (int i = 0; i < 3 && i < tiers.size() - 1; i++)
            if (n >= tiers.get(i).getAsJsonObject().get("count").getAsInt()) tier = i + 1;
        return n * tiers.get(tier).getAsJsonObject().get("price").getAsInt();
    }

    private Object campaign(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            JsonObject reply = Backend.ok(tiers.deepCopy());
            reply.addProperty("invite_counts", openInvites(r.user).size());
            String code = r.user.has("username") && !r.user.get("username").getAsString().isEmpty()
                    ? r.user.get("username").getAsString() : null;
            reply.addProperty("invite_code", code);
            reply.addProperty("invite_link", code == null ? "" : "https://jobs-portal.example/users/invite/" + code);
            return reply;
        }
    }

    private Object campaignFactors(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            return Backend.ok(newestFirst(r.user.has("campain_factors") ? r.user.getAsJsonArray("campain_factors") : new JsonArray()));
        }
    }

    /** Marks the open invites settled and returns their revenue (0 when there is none). */
    private int settle(JsonObject user) {
        List<JsonObject> invited = openInvites(user);
        int amount = revenue(invited.size());
        if (amount > 0)
            for (JsonObject u : invited) u.addProperty("invite_settled", 1);
        return amount;
    }

    private Object campaignToWallet(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            int amount = settle(r.user);
            if (amount == 0) return Backend.error("درآمدی برای انتقال به کیف پول وجود ندارد");
            r.user.addProperty("wallet_charge", r.user.get("wallet_charge").getAsInt() + amount);
            if (!r.user.has("campain_factors")) r.user.add("campain_factors", new JsonArray());
            long now = System.currentTimeMillis();
            JsonObject f = new JsonObject();
            f.addProperty("created_at_persian_date", Backend.persianDate(now));
            f.addProperty("created_at_persian_time", Backend.persianTime(now));
            f.addProperty("price", amount);
            r.user.getAsJsonArray("campain_factors").add(f);
            b.addFactor(r.user, "campain", amount);
            return Backend.ok(null, "درآمد کمپین به کیف پول منتقل شد");
        }
    }

    /** A payout request for the open campaign revenue, to the user's bank account (Sheba). */
    private Object checkout(Backend.Req r) {
        synchronized (b) {
            if (r.user == null) return Backend.error("کاربر یافت نشد");
            if (blank(r.user, "shaba_number") || blank(r.user, "national_code"))
                return Backend.error("برای تسویه ابتدا شماره شبا و کد ملی خود را ثبت کنید");
            int amount = settle(r.user);
            if (amount == 0) return Backend.error("پولی برای تسویه وجود ندارد");
            if (!r.user.has("payouts")) r.user.add("payouts", new JsonArray());
            JsonObject p = new JsonObject();
            p.addProperty("price", amount);
            p.add("shaba_number", r.user.get("shaba_number"));
            p.addProperty("created_at_persian_full", Backend.persianFull(System.currentTimeMillis()));
            p.addProperty("status", "requested");
            r.user.getAsJsonArray("payouts").add(p);
            return Backend.ok(null, "درخواست تسویه به مبلغ " + amount + " تومان ثبت شد");
        }
    }

    private static boolean blank(JsonObject user, String key) {
        return !user.has(key) || user.get(key).isJsonNull() || user.get(key).getAsString().trim().isEmpty();
    }
}
