/*
 * Exercises the invite campaign, the payout request and the campaign rows of the payment history
 * against the backend. invited() creates users who name an invite code through the same
 * users/update call registration sends. inviter() signs in last, so every call() and screen
 * afterwards acts as the inviter, and it loads the profile the screens read into
 * SkillsJobs.profileData. openCampaign waits until the screen shows the expected invite count and
 * the profile. Tests then check the inviter's record for what the server stored, such as bank
 * details, wallet_charge and payouts.
 */
package teldavik.asia.co;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import teldavik.asia.co.karjoo.campain.Campain;
import teldavik.asia.co.karjoo.login_register.FillForms;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.mali.Tasvieh;
import teldavik.asia.co.karjoo.wallet.TransactionHistory;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Moldels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite campaign: invites, tiers and revenue, the bank details, moving revenue to the wallet, the payout request. */
public class MoneyCampaignTest extends AppTest {

    /**
     * One client shared by every helper request in this class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Sends an authenticated request as whoever signed in last. A null form makes it a GET,
     * otherwise a POST, and the raw body is returned without checking the status.
     */
    private static String call(String path, FormBody form) throws Exception {
        Request.Builder request = new Request.Builder().url("https://app.example/api/" + path)
                .header("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""));
        if (form != null) request.post(form);
        return HTTP.newCall(request.build()).execute().body().string();
    }

    /** New users who register with this invite code, as FirstRegister sends it. */
    private void invited(String code, String phonePrefix, int count) throws Exception {
        // Each invitee gets a distinct phone made from the prefix plus the index; for example
        // "0914100000" with count 6 gives 09141000000 to 09141000005. Each signs in as an unpaid
        // job seeker and names the code.
        for (int i = 0; i < count; i++) {
            signIn(phonePrefix + i, "jobseeker_not_payment");
            call("users/update", new FormBody.Builder().add("name", "دوست").add("invite_code", code).build());
        }
    }

    /** The inviter, signed in, with a username (and bank details if given), and the profile the screens read. */
    private JsonObject inviter(String phone, String username, boolean bankDetails) throws Exception {
        // Signed in after the invitees, so the stored token from here on is the inviter's.
        JsonObject user = signIn(phone, "jobseeker");
        FormBody.Builder form = new FormBody.Builder().add("name", "رضا").add("family", "احمدی").add("username", username);
        // Only filled when asked for, so tests can open the campaign with or without an account to
        // pay to.
        if (bankDetails) form.add("shaba_number", "IR120170000000123456789012").add("national_code", "0012345678");
        call("users/update", form.build());
        // Fetched after the update, so the profile already has the username and any bank fields
        // the screens show.
        SkillsJobs.profileData = new GsonBuilder().create().fromJson(call("users/profile", null), Moldels.Profile.class).getData();
        return user;
    }

    /** A returning visitor: the intro and the stage notice are already seen. */
    private static void seenIntro() {
        // commit() writes at once, so the screen opened next reads both values. "1" is the same
        // value the stage notice stores once confirmed.
        G.preferences.edit().putBoolean("IS_FIRST_TIME_COME_IN_CAMPAIN_JOBSEEKER", false)
                .putString("DIALOG_CAMPAIN_STEP_TWO", "1").commit();
    }

    private static Campain openCampaign(int invites) {
        // tv9 holds the invite count as " N نفر". Waiting on it and then on the family field makes
        // sure both the campaign and the profile were applied before other views are read.
        Campain campaign = Robolectric.buildActivity(Campain.class).setup().get();
        waitFor("the campaign", () -> text(campaign, R.id.tv9).contains(" " + invites + " نفر"));
        waitFor("the profile", () -> text(campaign, R.id.edtFamily).length() > 0);
        return campaign;
    }

    @Test
    public void campaignShowsInvitesTiersAndRevenueThenTakesBankDetails() throws Exception {
        // Six invitees use reza_c1 and one uses another code, so a count of 6 shows that only
        // matching codes are counted.
        invited("reza_c1", "0914100000", 6);
        invited("someone_else", "0914100010", 1);
        JsonObject user = inviter("09141000099", "reza_c1", false);
        Campain campaign = openCampaign(6);

        assertEquals("5\n  نفر", text(campaign, R.id.tvA));
        assertEquals("40\n  نفر", text(campaign, R.id.tvD));
        assertEquals("10*2000\n    تومان", text(campaign, R.id.tvF));
        // 6 invites have passed the first tier (5): 2,000 each
        assertEquals("درامد شما: 12,000 تومان است.", text(campaign, R.id.tvYourRevenu));
        assertEquals("reza_c1", text(campaign, R.id.tvCodeMoarref));
        // The link is the invite page's address ending in the username.
        assertEquals("https://jobs-portal.example/users/invite/reza_c1", text(campaign, R.id.InviteLink));

        // the stage notice for the green stage, until confirmed
        Dialog stage = shownDialog(R.id.btnOk);
        // The green stage's notice is the one shown, since six invites have passed the first tier.
        assertTrue(((TextView) stage.findViewById(R.id.tvDesc)).getText().toString().startsWith("شما به مرحله سبز"));
        stage.findViewById(R.id.btnOk).performClick();
        // Confirming stores "1", the same value seenIntro() writes to skip the notice.
        assertEquals("1", G.preferences.getString("DIALOG_CAMPAIN_STEP_TWO", "0"));

        // first visit: the intro, then the bank form (no bank details yet)
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.llEmogiHa).getVisibility());
        // Three taps on btn1 step through the intro to the bank form (inc2), which opens because
        // this user has no bank details.
        for (int i = 0; i < 3; i++) campaign.findViewById(R.id.btn1).performClick();
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.inc2).getVisibility());
        // Prefilled from profileData.
        assertEquals("رضا", text(campaign, R.id.edtName));

        ((EditText) campaign.findViewById(R.id.edtKodMelli)).setText("0012345678");
        ((EditText) campaign.findViewById(R.id.edtSheba)).setText("IR12");
        // "IR12" is too short for a sheba, so the screen refuses with a toast and nothing reaches
        // the server, as the check below confirms.
        campaign.findViewById(R.id.btnTaeed).performClick();
        assertEquals("شماره شبا را وارد کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(user.has("shaba_number"));

        ((EditText) campaign.findViewById(R.id.edtSheba)).setText("IR120170000000123456789012");
        campaign.findViewById(R.id.btnTaeed).performClick();
        // The record gains shaba_number only once the save request has gone through.
        waitFor("the saved details", () -> user.has("shaba_number"));
        assertEquals("IR120170000000123456789012", user.get("shaba_number").getAsString());
        assertEquals("0012345678", user.get("national_code").getAsString());
        // Once the details are saved, the bank form is hidden and inc3 takes its place.
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.inc3).getVisibility());
        assertEquals(View.GONE, campaign.findViewById(R.id.inc2).getVisibility());
    }

    @Test
    public void revenueMovesToTheWalletOnceAndShowsInTheHistory() throws Exception {
        // Three invites, below the first tier of five.
        invited("sara_c2", "0914200000", 3);
        JsonObject user = inviter("09142000099", "sara_c2", true);
        seenIntro();
        Campain campaign = openCampaign(3);
        // inc3 shows at once because the inviter already has bank details.
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.inc3).getVisibility());
        // below the first tier: 1,000 each
        assertEquals("درامد شما: 3,000 تومان است.", text(campaign, R.id.tvYourRevenu));

        campaign.findViewById(R.id.llTransferToWallet).performClick();
        // Moving the revenue resets the invite count to 0, which tv9 shows, and the revenue drops
        // with it.
        waitFor("the moved revenue", () -> text(campaign, R.id.tv9).contains(" 0 نفر"));
        assertEquals("درامد شما: 0 تومان است.", text(campaign, R.id.tvYourRevenu));
        // 3 invites at 1,000 each put 3,000 into a wallet that held nothing.
        assertEquals(3000, user.get("wallet_charge").getAsInt());

        // nothing left to move
        campaign.findViewById(R.id.llTransferToWallet).performClick();
        // With no invites left, the revenue is 0 and the second move is refused; the balance below
        // is unchanged.
        waitFor("the refusal", () -> "درآمدی برای انتقال به کیف پول وجود ندارد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3000, user.get("wallet_charge").getAsInt());

        // btnPays opens the payment history, whose first tab lists the wallet transfer.
        campaign.findViewById(R.id.btnPays).performClick();
        TransactionHistory history = follow(TransactionHistory.class);
        waitFor("the payment history", () -> visibleTexts(history).contains("3,000 تومان"));
        assertTrue(visibleTexts(history).contains("انتقال درآمد کمپین به کیف پول"));
        history.findViewById(R.id.llTab2).performClick();
        // The transfer row disappearing shows that the campaign income tab has loaded its own
        // rows.
        waitFor("the campaign income", () -> !visibleTexts(history).contains("انتقال درآمد کمپین به کیف پول"));
        List<String> texts = visibleTexts(history);
        // the tab's own label, then the row
        assertEquals(texts.toString(), 2, texts.stream().filter("درآمد از کمپین"::equals).count());
        assertTrue(texts.toString(), texts.contains("3,000 تومان"));
        assertFalse(texts.toString(), texts.contains("انتقال درآمد کمپین به کیف پول"));

        // tab 1 again, then again once the server no longer knows the session: its rows go
        history.findViewById(R.id.tv1Tab).performClick();
        // Waits for the transfer row again, so the refusal below starts from a tab that was
        // showing rows.
        waitFor("the payment history again", () -> visibleTexts(history).contains("انتقال درآمد کمپین به کیف پول"));
        // Replacing the token makes the server treat the next request as coming from an unknown
        // user.
        G.preferences.edit().putString("TOKEN", "signed-out").commit();
        history.findViewById(R.id.tv1Tab).performClick();
        waitFor("the refusal", () -> "کاربر یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the tab no longer shows the rows loaded earlier.
        assertFalse(visibleTexts(history).toString(), visibleTexts(history).contains("انتقال درآمد کمپین به کیف پول"));
    }

    @Test
    public void payoutRequestSettlesTheRevenue() throws Exception {
        // Six invites at 2,000 each above the first tier give 12,000.
        invited("nima_c3", "0914300000", 6);
        JsonObject user = inviter("09143000099", "nima_c3", true);
        seenIntro();
        Campain campaign = openCampaign(6);
        campaign.findViewById(R.id.btnTasvie).performClick();
        Tasvieh payout = follow(Tasvieh.class);
        // The total is the same 12,000 the campaign showed.
        assertEquals("درامد کلی شما: 12,000 تومان", text(payout, R.id.tvTotalRevenue));

        // settle now rather than wait for the next tier: the offer quotes the revenue shown
        Dialog offer = shownDialog(R.id.btnTasviehNow);
        String desc = ((TextView) offer.findViewById(R.id.tvDesc)).getText().toString();
        // Matched as substrings with the spacing the screen uses: rate 2000, total 12000, and the
        // figures 10 and 3000.
        assertTrue(desc, desc.contains(" 2000  (مبلغ  12000تومان") && desc.contains(" 10  نفر پیش بروید به ازای هر نفر  3000 "));
        offer.findViewById(R.id.btnTasviehNow).performClick();
        // Tasvieh finishes itself after a successful request.
        waitFor("the request", payout::isFinishing);
        assertTrue(ShadowToast.showedToast("درخواست شما با موفقیت ثبت شد و پس از تایید مدیریت به حساب شما واریز می شود"));
        // The server keeps exactly one payout, of 12000.
        assertEquals(1, user.getAsJsonArray("payouts").size());
        assertEquals(12000, user.getAsJsonArray("payouts").get(0).getAsJsonObject().get("price").getAsInt());
        // invite_counts drops to 0 and wallet_charge stays 0, so the revenue went to the payout
        // and not to the wallet.
        assertTrue(call("campains/list", null).contains("\"invite_counts\":0"));
        assertEquals(0, user.get("wallet_charge").getAsInt());
    }

    @Test
    public void anUnpaidJobSeekerWithoutAUsernameIsSentToTheJobSeekerFormToShare() throws Exception {
        // Signed in as unpaid and given no username, so there is no invite code to share.
        signIn("09145000099", "jobseeker_not_payment");
        call("users/update", new FormBody.Builder().add("name", "سارا").add("family", "نوری").build());
        SkillsJobs.profileData = new GsonBuilder().create().fromJson(call("users/profile", null), Moldels.Profile.class).getData();
        seenIntro();
        Campain campaign = openCampaign(0);
        campaign.findViewById(R.id.llShareLink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens FillForms and closes the campaign.
        assertEquals(FillForms.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(campaign.isFinishing());
    }

    @Test
    public void payoutIsRefusedWithoutBankDetails() throws Exception {
        invited("leila_c4", "0914400000", 6);
        // No bank details on the server, so the campaign opens on the bank form (inc2).
        JsonObject user = inviter("09144000099", "leila_c4", false);
        seenIntro();
        Campain campaign = openCampaign(6);
        assertEquals(View.VISIBLE, campaign.findViewById(R.id.inc2).getVisibility());

        // the form is empty: the screen asks for it first
        campaign.findViewById(R.id.btnTasvie).performClick();
        assertEquals("لطفا اطلاعات لازم را پر نمایید و دوباره درخواست تسویه را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the screen stopped at the empty form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // typed but never saved: the server has no account to pay to
        ((EditText) campaign.findViewById(R.id.edtKodMelli)).setText("0012345678");
        ((EditText) campaign.findViewById(R.id.edtSheba)).setText("IR120170000000123456789012");
        // With the fields filled but not saved, the screen lets the request go on to Tasvieh. The
        // server still has no details on record and refuses it.
        campaign.findViewById(R.id.btnTasvie).performClick();
        Tasvieh payout = follow(Tasvieh.class);
        shownDialog(R.id.btnTasviehNow).findViewById(R.id.btnTasviehNow).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("برای تسویه ابتدا شماره شبا و کد ملی خود را ثبت کنید"));
        // the refused request is not reported as registered, and the screen stays open
        assertFalse("no success toast", ShadowToast.showedToast("درخواست شما با موفقیت ثبت شد و پس از تایید مدیریت به حساب شما واریز می شود"));
        assertFalse("the screen stays open", payout.isFinishing());
        assertFalse(user.has("payouts"));
        // invite_counts is still 6, so nothing was settled.
        assertTrue(call("campains/list", null).contains("\"invite_counts\":6"));
    }
}
