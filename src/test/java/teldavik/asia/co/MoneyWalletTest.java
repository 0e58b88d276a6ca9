/*
 * Covers the wallet's balance and packages, bank charges and upgrades, upgrades paid from the
 * wallet, the payment history and the package list, all against the backend. user() signs a job
 * seeker in with a chosen wallet_charge and loads the profile into SkillsJobs.profileData.
 * openWallet waits until both the package price and the balance are shown. A bank payment is
 * followed through the ACTION_VIEW intent the wallet starts, optionally marking that order paid in
 * backend.orders. The wallet's lifecycle is then cycled as a return from the bank page, after
 * which the wallet shows a result dialog found by its tvPayDesc view.
 */
package teldavik.asia.co;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import teldavik.asia.co.karjoo.Packages;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.wallet.TransactionHistory;
import teldavik.asia.co.karjoo.wallet.Wallet;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Moldels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet: its balance, charging it through the bank, upgrading a package; the payment history; the package list. */
public class MoneyWalletTest extends AppTest {

    /** A signed-in user with a balance, and the profile the menu screens read, as Splash loads it. */
    private JsonObject user(String phone, int balance) throws Exception {
        // The balance, name and family are set on the record before the profile is fetched, so the
        // fetched profile carries them.
        JsonObject user = signIn(phone, "jobseeker");
        user.addProperty("wallet_charge", balance);
        user.addProperty("name", "مریم");
        user.addProperty("family", "کاظمی");
        // Fetched with the token this sign-in just stored.
        String reply = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/api/users/profile")
                .header("Authorization", "Bearer " + G.preferences.getString("TOKEN", "")).build()).execute().body().string();
        SkillsJobs.profileData = new GsonBuilder().create().fromJson(reply, Moldels.Profile.class).getData();
        return user;
    }

    private static ActivityController<Wallet> openWallet(String balanceText) {
        ActivityController<Wallet> controller = Robolectric.buildActivity(Wallet.class).setup();
        Wallet wallet = controller.get();
        // tvPricee is filled once the package list has loaded. The balance is then compared as the
        // whole line, with thousands separators, so 70000 is expected as "70,000".
        waitFor("the packages", () -> ((TextView) wallet.findViewById(R.id.tvPricee)).getText().length() > 0);
        waitFor("the balance", () -> text(wallet, R.id.tvYourWalletMoney).equals("اعتبار کیف پول شما: " + balanceText));
        return controller;
    }

    /** The payment result dialog, once shown (a progress dialog may be shown after it). */
    private static Dialog resultDialog() {
        // A one-element array lets the lambda hand back what it found. The loop keeps the last
        // showing dialog that contains tvPayDesc, so a progress dialog shown after it does not
        // hide it.
        Dialog[] found = new Dialog[1];
        waitFor("the payment result", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.tvPayDesc) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private static String resultText(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvPayDesc)).getText().toString();
    }

    /** Opens the bank page as the app asks, and returns the order's token from its address. */
    private static String bankPage() {
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getData().toString();
        assertTrue(url, url.startsWith("https://app.example/pay/"));
        // The order's token is the last path segment of the bank address, and it is the key into
        // backend.orders.
        return page.getData().getLastPathSegment();
    }

    /** The user comes back from the bank page to the wallet. */
    private static void returnFromBank(ActivityController<Wallet> controller) {
        // A full stop and restart, as when the user comes back from the bank page. The result
        // dialog appears only after it.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void walletShowsTheBalanceAndOffersTheWalletOnlyWhenItCoversThePrice() throws Exception {
        // 70,000 covers the first regular package's 50,000.
        user("09131110001", 70000);
        Wallet wallet = openWallet("70,000").get();
        // the first regular package (50,000) is selected; the balance covers it
        assertEquals("هزینه ارتقا 50,000 تومان", text(wallet, R.id.tvPricee));
        // ll55 is visible while the balance covers the selected price, and hidden once 120,000 is
        // selected below.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll55).getVisibility());

        // the gold package (120,000, third regular one) is more than the balance
        android.support.v7.widget.RecyclerView rv = wallet.findViewById(R.id.rvPackages);
        // measure and layout give the list a size so it binds its rows. Without them,
        // findViewHolderForAdapterPosition would have no holder to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("هزینه ارتقا 120,000 تومان", text(wallet, R.id.tvPricee));
        assertEquals(View.GONE, wallet.findViewById(R.id.ll55).getVisibility());
    }

    @Test
    public void chargingThroughTheBankRaisesTheBalanceOnlyWhenPaid() throws Exception {
        JsonObject user = user("09131110002", 5000);
        ActivityController<Wallet> controller = openWallet("5,000");
        Wallet wallet = controller.get();

        // a bank upgrade the user leaves unpaid
        wallet.findViewById(R.id.btnPay3).performClick();
        // This order is never marked paid.
        String upgrade = bankPage();
        // The order was recorded as an upgrade before the bank page opened.
        assertEquals("upgrade", backend.orders.get(upgrade).get("type").getAsString());
        returnFromBank(controller);
        Dialog failed = resultDialog();
        assertEquals("ارتقا حساب ناموفق بود لطفا مجددا تلاش نمایید.", resultText(failed));
        failed.findViewById(R.id.btnClose).performClick();
        // The failed upgrade leaves package_id at 0.
        assertEquals(0, user.get("package_id").getAsInt());

        // a charge the bank reports paid
        wallet.findViewById(R.id.llChargeAccount).performClick();
        ((EditText) wallet.findViewById(R.id.edtPrice)).setText("۲۵۰۰۰");
        // The amount was typed as "۲۵۰۰۰" in Persian digits. The result reports 25000, so the
        // typed value was read as that number.
        wallet.findViewById(R.id.llCharge).performClick();
        String charge = bankPage();
        // Marking the order paid on the server is what the wallet finds when the user returns.
        backend.orders.get(charge).addProperty("paid", true);
        returnFromBank(controller);
        Dialog paid = resultDialog();
        assertEquals("حساب شما با موفقیت به مبلغ 25000 شارژ شد.", resultText(paid));
        paid.findViewById(R.id.btnClose).performClick();
        // 5,000 + 25,000 = 30,000.
        waitFor("the new balance", () -> text(wallet, R.id.tvYourWalletMoney).equals("اعتبار کیف پول شما: 30,000"));

        // the history lists the charge
        wallet.findViewById(R.id.llTransActionHistory).performClick();
        TransactionHistory history = follow(TransactionHistory.class);
        waitFor("the history", () -> visibleTexts(history).contains("25,000 تومان"));
        List<String> texts = visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("شارژ کیف پول"));
        // The unpaid upgrade order leaves no row in the history.
        assertFalse(texts.toString(), texts.contains("ارتقای بسته"));
    }

    @Test
    public void upgradingFromTheWalletDeductsAndAppliesThePackage() throws Exception {
        // 130,000 covers the third package's 120,000.
        JsonObject user = user("09131110003", 130000);
        Wallet wallet = openWallet("130,000").get();
        android.support.v7.widget.RecyclerView rv = wallet.findViewById(R.id.rvPackages);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((CheckBox) wallet.findViewById(R.id.chkFromWallet)).setChecked(true);
        // With the wallet box checked, the upgrade is paid from the balance and no bank page is
        // opened.
        wallet.findViewById(R.id.btnPay3).performClick();

        Dialog done = resultDialog();
        assertEquals("ارتقا حساب با موفقیت انجام شد.", resultText(done));
        // 130,000 − 120,000 = 10,000.
        waitFor("the new balance", () -> text(wallet, R.id.tvYourWalletMoney).equals("اعتبار کیف پول شما: 10,000"));
        assertEquals(4, user.get("package_id").getAsInt());
        // The Persian expiry date is held as four digits, two and two, joined by dashes.
        assertTrue(user.get("package_expired_at_persian").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // The cached profile is updated too, so screens that read profileData see the new balance.
        assertEquals(10000, (int) SkillsJobs.profileData.getWallet_charge());
        // No bank page was started.
        assertNull(nextStartedOrNull());
    }

    @Test
    public void walletUpgradeIsRefusedWhenTheBalanceNoLongerCoversIt() throws Exception {
        JsonObject user = user("09131110004", 60000);
        Wallet wallet = openWallet("60,000").get();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll55).getVisibility());
        // spent elsewhere since the screen loaded
        user.addProperty("wallet_charge", 10000);
        ((CheckBox) wallet.findViewById(R.id.chkFromWallet)).setChecked(true);
        wallet.findViewById(R.id.btnPay3).performClick();

        // The server refuses the upgrade itself, and the screen then reloads the balance.
        waitFor("the server's refusal", () -> ShadowToast.showedToast("موجودی کیف پول کافی نیست"));
        waitFor("the refreshed balance", () -> text(wallet, R.id.tvYourWalletMoney).equals("اعتبار کیف پول شما: 10,000"));
        // No dialog has a tvPayDesc view, so no success result was shown.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertNull("no success dialog", d.findViewById(R.id.tvPayDesc));
        assertEquals(10000, user.get("wallet_charge").getAsInt());
        assertEquals(0, user.get("package_id").getAsInt());
        // No factors list was added to the record, so nothing was billed.
        assertFalse(user.has("factors"));
    }

    @Test
    public void walletOpenedAgainShowsThePriceTheServerNowAsks() throws Exception {
        user("09131110006", 70000);
        // The first screen is closed before the price changes, so the next one loads everything
        // again.
        openWallet("70,000").get().finish();
        // the admin changes the basic package's price before the user comes back
        JsonObject basic = backend.seed.getAsJsonArray("packages").get(0).getAsJsonObject();
        // backend.seed is shared with other tests, so the original 50,000 is restored even if an
        // assertion fails.
        try {
            basic.addProperty("price", 60000);
            Wallet wallet = openWallet("70,000").get();
            // 60,000 shows that the price is read from the server on each opening.
            assertEquals("هزینه ارتقا 60,000 تومان", text(wallet, R.id.tvPricee));
        } finally {
            basic.addProperty("price", 50000);
        }
    }

    @Test
    public void packagesListsTheCatalogue() throws Exception {
        user("09131110005", 0);
        // Opened with FROM_KARJOO set to true.
        Packages packages = Robolectric.buildActivity(Packages.class, new Intent().putExtra("FROM_KARJOO", true)).setup().get();
        android.support.v7.widget.RecyclerView rv = packages.findViewById(R.id.rvPackages);
        waitFor("the packages", () -> rv.getAdapter() != null);
        rv.measure(0, 0);
        // A taller layout than the wallet's lets all five rows bind, so visibleTexts sees them
        // all.
        rv.layout(0, 0, 1000, 5000);
        assertEquals(5, rv.getAdapter().getItemCount());
        List<String> texts = visibleTexts(packages);
        assertTrue(texts.toString(), texts.contains("ثبت تا ۱۰ مهارت"));
        // This list shows the price as plain digits, without separators.
        assertTrue(texts.toString(), texts.contains("120000"));
        assertTrue(texts.toString(), texts.contains("ثبت آگهی استخدام سازمانی"));
        assertFalse(packages.isFinishing());
    }

    /**
     * Returns null when no activity start is pending, so a test can assert that none was made.
     */
    private static Intent nextStartedOrNull() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
