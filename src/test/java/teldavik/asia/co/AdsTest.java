/*
 * Robolectric tests of the organisation panel, run against the test backend whose JSON user
 * objects the tests edit directly and then read back to check what the app sent. Screens are
 * driven through clicks and typed text, and asynchronous results are awaited with waitFor.
 * Returning from the bank is simulated by pausing and resuming an ActivityController. Before the
 * second resume, an order in backend.orders is marked paid, so that resume sees a completed
 * payment.
 */
package teldavik.asia.co;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.panel_sazmani.ListAgahiha;
import teldavik.asia.co.panel_sazmani.NewRequest;
import teldavik.asia.co.panel_sazmani.Pay;
import teldavik.asia.co.panel_sazmani.TakmilEtelaat;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The organisation panel: a job ad created and paid at the bank, the list of ads with their switches,
 * one ad's figures and applicants, the organisation package, the organisation's details.
 */
public class AdsTest extends AppTest {

    /**
     * Reads the text of the most recent toast from Robolectric's shadow; validation and refusal
     * messages are checked this way.
     */
    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A job seeker with a skill in each category, as the job-seeker side registers them. */
    private JsonObject jobSeeker(String phone, String name, String family, int... categories) throws Exception {
        // Signing in leaves this user's preferences in place, so the next signIn, for the
        // organisation, replaces them.
        JsonObject user = signIn(phone, "jobseeker");
        // The edits are made under the backend lock, the same lock each test takes before changing
        // backend data.
        synchronized (backend) {
            user.addProperty("name", name);
            user.addProperty("family", family);
            JsonArray skills = new JsonArray();
            for (int category : categories) {
                JsonObject skill = new JsonObject();
                // Skill ids combine the category with the last three digits of the user id, so
                // each user and category pair gets its own id; category 4 and user 1023 give 4023.
                skill.addProperty("id", 1000 * category + user.get("id").getAsInt() % 1000);
                skill.addProperty("category_id", category);
                skills.add(skill);
            }
            user.add("user_skills", skills);
        }
        return user;
    }

    /** Signs the organisation in and starts the app, which lands on the home screen. */
    private JsonObject organisation(String phone) throws Exception {
        // Returns the backend user object; the tests keep reading it afterwards to check the app's
        // requests.
        JsonObject user = signIn(phone, "employer");
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
        return user;
    }

    /** An ad as NewRequest posts it (Moldels.Agahi as JSON), for the screens that list ads. */
    private int postAd(String title, int... categories) throws Exception {
        String list = "";
        // Builds one JSON entry per category, joined by commas; categories 3 and 6 give two
        // entries with total 0.
        for (int category : categories) list += (list.isEmpty() ? "" : ",") + "{\"category_id\":" + category + ",\"description\":\"\",\"total\":0}";
        String body = "{\"category_list\":[" + list + "],\"title\":\""
                + title + "\",\"province_id\":1,\"city_id\":1,\"user_tel\":1,\"user_message\":1,\"user_email\":1,"
                + "\"user_phone\":\"\",\"show_company_name\":1,\"send_sms\":1,\"send_notification\":1,\"send_email\":0,"
                + "\"status\":1,\"price\":0,\"payment_type\":\"unpaid\"}";
        // Posts the ad directly over HTTP, bypassing the UI, using the TOKEN of the organisation
        // currently signed in.
        String reply = new OkHttpClient().newCall(new Request.Builder().url("https://jobportal.example/api/users/setOrganization")
                .header("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        // Returns the id of the first element of the reply's data array.
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject ad(JsonObject organisation, int index) {
        // Indexes into the organization_ads array held on the backend's user object, so the result
        // shows the server's current copy of the ad.
        return organisation.getAsJsonArray("organization_ads").get(index).getAsJsonObject();
    }

    private static String bankToken(Intent bank) {
        // The bank is opened as an ACTION_VIEW intent; the last path segment is the order token
        // that keys backend.orders.
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertTrue(bank.getDataString(), bank.getDataString().startsWith("https://app.example/pay/"));
        return bank.getData().getLastPathSegment();
    }

    @Test
    public void organisationCreatesAnAdAndPaysAtTheBank() throws Exception {
        jobSeeker("09131110001", "علی", "رضایی", 1);
        jobSeeker("09131110002", "رضا", "کریمی", 1, 4);
        JsonObject org = organisation("09131110010");
        Account.Ui.btnNewRequest.performClick();
        // The controller is kept so that pause and resume can later simulate coming back from the
        // bank.
        ActivityController<NewRequest> controller = Robolectric.buildActivity(NewRequest.class, nextStarted()).setup();
        NewRequest screen = controller.get();

        // Validation runs in order: the title is checked first, then at least one skill.
        screen.findViewById(R.id.btnTaeedVaEdameh).performClick();
        assertEquals("لطفا عنوان استخدام را وارد کنید.", latestToast());
        type(screen, R.id.edtTitle, "استخدام برقکار");
        type(screen, R.id.edtEmail, "jobs@example.com");
        screen.findViewById(R.id.btnTaeedVaEdameh).performClick();
        assertEquals("لطفا حداقل یک مهارت انتخاب کنید.", latestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incStepOne).getVisibility());

        screen.findViewById(R.id.llProvince).performClick();
        // Row 1 is picked in the province dialog and again in the city dialog; after each pick the
        // chosen name is shown in tvCity.
        row(shownDialog(R.id.rvSelectDay).findViewById(R.id.rvSelectDay), 1).performClick();
        assertEquals("اصفهان", text(screen, R.id.tvCity));
        screen.findViewById(R.id.llCity).performClick();
        row(shownDialog(R.id.rvSelectDay).findViewById(R.id.rvSelectDay), 1).performClick();
        assertEquals("کاشان", text(screen, R.id.tvCity));

        type(screen, R.id.edtSearch, "برق");
        RecyclerView found = screen.findViewById(R.id.rvSearch);
        // The category search answers asynchronously, so the test waits until exactly one match is
        // listed.
        waitFor("the categories found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        View category = row(found, 0);
        // two job seekers here and two seeded ones (stubs/backend/employer.json)
        assertEquals("برقکار ( 4 ) ", text(category, R.id.tvTitle));
        category.performClick();
        // Confirming step one moves the screen to step two and the price shown there.
        screen.findViewById(R.id.btnTaeedVaEdameh).performClick();
        // four job seekers, by SMS (150), notification (50) and email (100) each
        waitFor("the price", () -> text(screen, R.id.tvTotalPrice).contains(" 1200 "));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.incStepTwo).getVisibility());

        // Paying must open the bank rather than charge anything at once.
        screen.findViewById(R.id.btnTaeedVaPardakht).performClick();
        String token = bankToken(nextStarted());
        // The ad on the server holds what was entered: title, chosen city, price, email, and a
        // category total equal to the four job seekers counted.
        JsonObject ad = ad(org, 0);
        assertEquals("استخدام برقکار", ad.get("title").getAsString());
        assertEquals(4, ad.get("city_id").getAsInt());
        assertEquals(1200, ad.get("price").getAsInt());
        assertEquals("jobs@example.com", ad.get("email").getAsString());
        assertEquals(4, ad.getAsJsonArray("category_list").get(0).getAsJsonObject().get("total").getAsInt());

        // Resuming makes the screen check the order; it is still unpaid, so the refusal toast is
        // shown and the ad stays unpaid.
        controller.pause().resume();   // back from the bank without paying
        waitFor("the refusal", () -> "پرداخت ناموفق لطفا مجددا تلاش کنید".equals(latestToast()));
        assertEquals("unpaid", ad.get("payment_type").getAsString());

        backend.orders.get(token).addProperty("paid", true);
        // With the order marked paid, this resume finishes NewRequest, opens ListAgahiha, marks
        // the ad paid and records a factor for 1200.
        controller.pause().resume();
        ListAgahiha list = follow(ListAgahiha.class);
        assertTrue(screen.isFinishing());
        assertEquals("paid", ad.get("payment_type").getAsString());
        assertEquals(1200, org.getAsJsonArray("factors").get(0).getAsJsonObject().get("price").getAsInt());
        View shown = row(list.findViewById(R.id.rvAgahiha), 0);
        assertEquals("عنوان استخدام: استخدام برقکار", text(shown, R.id.tvTitle));
        // A paid ad is listed with its switch on.
        assertTrue(((CompoundButton) shown.findViewById(R.id.swEnable)).isChecked());
    }

    @Test
    public void organisationPaysANewAdFromItsWallet() throws Exception {
        // The wallet_charge is set before the app starts, so the screens read the 250 balance from
        // the start.
        JsonObject org = signIn("09131110060", "employer");
        synchronized (backend) {
            org.addProperty("wallet_charge", 250);
        }
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
        Account.Ui.btnNewRequest.performClick();
        NewRequest screen = follow(NewRequest.class);
        type(screen, R.id.edtTitle, "استخدام لوله کش");
        type(screen, R.id.edtSearch, "لوله");
        RecyclerView found = screen.findViewById(R.id.rvSearch);
        waitFor("the categories found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        screen.findViewById(R.id.btnTaeedVaEdameh).performClick();
        // the one seeded plumber (stubs/backend/employer.json) by SMS (150), notification (50) and email (100):
        // the balance of 250 covers the price without SMS only, and the wallet is offered only then
        waitFor("the price", () -> text(screen, R.id.tvTotalPrice).contains(" 300 "));
        CompoundButton sms = screen.findViewById(R.id.chkSms2);
        // The loop ends with SMS off, leaving the wallet button visible for the click below.
        for (boolean checked : new boolean[]{false, true, false}) {
            sms.setChecked(checked);
            waitFor("the wallet button", () -> screen.findViewById(R.id.btnPayAdvsWithWallet).getVisibility() == (checked ? View.GONE : View.VISIBLE));
        }
        String total = text(screen, R.id.tvTotalPrice);

        // With SMS off, the expected price is the notification and email only, 50 + 100 = 150,
        // which the 250 balance covers.
        screen.findViewById(R.id.btnPayAdvsWithWallet).performClick();
        // Clicking btnPay on the list must open a NewRequest with an empty rvConditions list.
        follow(ListAgahiha.class).findViewById(R.id.btnPay).performClick();
        assertEquals(0, ((RecyclerView) follow(NewRequest.class).findViewById(R.id.rvConditions)).getAdapter().getItemCount());
        assertTrue(screen.isFinishing());
        JsonObject ad = ad(org, 0);
        int price = ad.get("price").getAsInt();
        // The charged price must be the one shown in tvTotalPrice when the wallet was chosen.
        assertTrue(total, price > 0 && total.contains(" " + price + " "));
        assertEquals("paid", ad.get("payment_type").getAsString());
        assertTrue("sent out", ad.has("sent_at"));
        // The wallet is reduced by the price, so 250 - 150 leaves 100.
        assertEquals(250 - price, org.get("wallet_charge").getAsInt());
        assertEquals(price, org.getAsJsonArray("factors").get(0).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void adSwitchFollowsTheServer() throws Exception {
        JsonObject org = organisation("09131110020");
        // Both ads use category 2; the second is then set to status 0 on the server, so its switch
        // must start off.
        postAd("حسابدار", 2);
        postAd("منشی", 2);
        synchronized (backend) {
            ad(org, 1).addProperty("status", 0);
        }
        Account.Ui.btnListAgahiha.performClick();
        ListAgahiha list = follow(ListAgahiha.class);
        RecyclerView ads = list.findViewById(R.id.rvAgahiha);
        CompoundButton first = row(ads, 0).findViewById(R.id.swEnable);
        assertTrue(first.isChecked());
        assertFalse(((CompoundButton) row(ads, 1).findViewById(R.id.swEnable)).isChecked());
        // The skill line shows the ad's category as the list renders it.
        assertEquals("مهارت مورد نیاز: لوله کش ", text(row(ads, 0), R.id.tvSkills));

        first.performClick();
        // Turning the switch off must set the ad's status to 0 on the server.
        waitFor("the ad disabled", () -> ad(org, 0).get("status").getAsInt() == 0);

        // the second ad is gone from the server (removed by its admin): the switch goes back
        synchronized (backend) {
            org.getAsJsonArray("organization_ads").remove(1);
        }
        // The row still shows the removed ad, so the server's refusal must produce the toast and
        // put the switch back.
        row(ads, 1).findViewById(R.id.swEnable).performClick();
        waitFor("the refusal", () -> "آگهی یافت نشد".equals(latestToast()));
        waitFor("the switch back", () -> !((CompoundButton) row(ads, 1).findViewById(R.id.swEnable)).isChecked());
        // The first ad stays off after the second is refused.
        assertFalse(((CompoundButton) row(ads, 0).findViewById(R.id.swEnable)).isChecked());

        // A freshly built list must show the server's state, with the first ad still disabled.
        ListAgahiha again = Robolectric.buildActivity(ListAgahiha.class).setup().get();
        assertFalse(((CompoundButton) row(again.findViewById(R.id.rvAgahiha), 0).findViewById(R.id.swEnable)).isChecked());
    }

    @Test
    public void adFiguresAndApplicants() throws Exception {
        JsonObject maryam = jobSeeker("09131110031", "مریم", "کاظمی", 3, 6);
        jobSeeker("09131110032", "سینا", "نوری", 3, 6);
        jobSeeker("09131110033", "نیما", "صادقی", 6);
        JsonObject org = organisation("09131110030");
        postAd("نقاش", 3, 6);
        // The second ad gives the zero case for the figures checked at the end.
        postAd("راننده", 5);   // no job seeker drives a taxi, and nobody has seen the new ad
        synchronized (backend) {
            JsonObject applicant = new JsonObject();
            applicant.addProperty("user_id", maryam.get("id").getAsInt());
            applicant.addProperty("category_id", 3);
            // created_at is given in milliseconds; the applicant row must show it as a yyyy-MM-dd
            // date.
            applicant.addProperty("created_at", System.currentTimeMillis());
            ad(org, 0).getAsJsonArray("applicants").add(applicant);
            ad(org, 0).addProperty("visit", 5);
        }
        Account.Ui.btnListAgahiha.performClick();
        ListAgahiha list = follow(ListAgahiha.class);
        View shown = row(list.findViewById(R.id.rvAgahiha), 0);
        // The list row counts the ad's applicants, one here.
        assertEquals("1", text(shown, R.id.tvNumOfRequests));
        shown.performClick();

        waitFor("the figures", () -> list.findViewById(R.id.ll2).getVisibility() == View.VISIBLE);
        // painters: two job seekers here and one seeded (stubs/backend/employer.json); couriers: three here
        assertEquals("تعداد ارسالی ها 6 پیام", text(list, R.id.tv5));
        View figures = row(list.findViewById(R.id.rvAmar), 0);
        // The first figures row, for the first category, shows three job seekers reached, five
        // visits and one applicant.
        assertEquals("3", text(figures, R.id.tv1));
        assertEquals("5", text(figures, R.id.tv2));
        assertEquals("1", text(figures, R.id.tv3));
        assertEquals("نقاش ساختمان", text(figures, R.id.tvSkill4));
        View applicant = row(list.findViewById(R.id.rvReq), 0);
        assertEquals("مریم کاظمی ( نقاش ساختمان ) ", text(applicant, R.id.tvTitle));
        assertTrue(text(applicant, R.id.tvDate).matches("\\d{4}-\\d{2}-\\d{2}"));

        // The message button opens KarjooPage for the applicant, passing their user id and the
        // category they applied under.
        applicant.findViewById(R.id.btnPmToKarjoo).performClick();
        Intent page = nextStarted();
        assertEquals(KarjooPage.class.getName(), page.getComponent().getClassName());
        assertEquals(maryam.get("id").getAsInt(), page.getIntExtra("KARJOO_ID", 0));
        assertEquals(3, page.getIntExtra("CATEGORY_ID", 0));

        // imgBack leaves the figures so the second ad can be opened from the list.
        list.findViewById(R.id.imgBack).performClick();
        row(list.findViewById(R.id.rvAgahiha), 1).performClick();
        waitFor("the second ad's figures", () -> list.findViewById(R.id.ll2).getVisibility() == View.VISIBLE);
        assertEquals("تعداد ارسالی ها 0 پیام", text(list, R.id.tv5));
        View empty = row(list.findViewById(R.id.rvAmar), 0);
        assertEquals("تاکسی", text(empty, R.id.tvSkill4));
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3}) assertEquals("0", text(empty, id));
        // With all counts at zero, each bar image is given a width of 0.
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3}) assertEquals(0, empty.findViewById(id).getLayoutParams().width);
    }

    @Test
    public void payBuysTheOrganisationPackageAtTheBank() throws Exception {
        JsonObject org = organisation("09131110040");
        ActivityController<Pay> controller = Robolectric.buildActivity(Pay.class).setup();
        Pay pay = controller.get();
        // The price is loaded asynchronously, so the test waits for the button's label.
        waitFor("the package price", () -> text(pay, R.id.btnPay).equals("پرداخت 200,000 تومان"));
        pay.findViewById(R.id.btnPay).performClick();
        String token = bankToken(nextStarted());

        controller.pause().resume();   // back from the bank without paying
        // After an unpaid return, a dialog reports the failure and organization_package stays
        // unset.
        Dialog failed = shownDialog(R.id.llEnter);
        assertEquals("پرداخت ناموفق بود.", text(failed.getWindow().getDecorView(), R.id.tvTopTitle));
        failed.findViewById(R.id.llEnter).performClick();
        assertNull(org.get("organization_package"));

        backend.orders.get(token).addProperty("paid", true);
        controller.pause().resume();
        // After a paid return, the dialog's tv2 text changes, the package becomes 5, and a factor
        // for 200000 is recorded.
        Dialog done = shownDialog(R.id.llEnter);
        waitFor("the success", () -> text(done.getWindow().getDecorView(), R.id.tv2).equals("ورود به پنل سازمانی"));
        assertEquals(5, org.get("organization_package").getAsInt());
        assertEquals(200000, org.getAsJsonArray("factors").get(0).getAsJsonObject().get("price").getAsInt());
        done.findViewById(R.id.llEnter).performClick();
        // Confirming the success dialog opens TakmilEtelaat.
        assertEquals(TakmilEtelaat.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void organisationDetailsAreSaved() throws Exception {
        JsonObject org = organisation("09131110050");
        synchronized (backend) {
            JsonArray media = new JsonArray();
            // One medium is seeded for each of the four document fields, so the details screen can
            // set its bill, national and organisation flags when it loads.
            for (String field : new String[]{"avatar", "statute_organization", "national_card_organization", "bill_organization"}) {
                JsonObject medium = new JsonObject();   // as users/upload keeps them
                medium.addProperty("id", media.size() + 1);
                medium.addProperty("url", "https://app.example/storage/help_employer_1.png");
                medium.addProperty("mediumable_type", "users");
                medium.addProperty("mediumable_field", field);
                medium.addProperty("mediumable_id", org.get("id").getAsInt());
                media.add(medium);
            }
            org.add("medium", media);
        }
        Account.Ui.btnListAgahiha.performClick();
        follow(ListAgahiha.class).findViewById(R.id.btnTakmilEttelaat).performClick();
        TakmilEtelaat details = follow(TakmilEtelaat.class);
        waitFor("the documents", () -> details.bill && details.national && details.organization);
        // the national card replaced twice in one visit: asked each time, one card left
        RegistrationTest.grantCameraAndStorage();
        // Each pass confirms the replace dialog and takes a new photo; afterwards the profile's
        // medium list still holds four entries, with the national card last.
        for (int i = 0; i < 2; i++) {
            details.findViewById(R.id.ll2).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RegistrationTest.takePhoto(details);
            waitFor("the new card in the profile", () -> details.national && SkillsJobs.profileData.getMedium().size() == 4
                    && SkillsJobs.profileData.getMedium().get(3).getMediumableField().equals("national_card_organization"));
        }
        // The server keeps one national card medium, not one per upload.
        assertEquals(1, RegistrationTest.media(org, "national_card_organization"));

        type(details, R.id.edtName, "سارا");
        type(details, R.id.edtFamily, "احمدی");
        type(details, R.id.edtCompanyName, "شرکت نمونه");
        type(details, R.id.edtLandLinePhone, "2188776655");
        type(details, R.id.edtAddress, "تهران، خیابان آزادی");
        type(details, R.id.edtDesc, "تولید قطعات");
        details.findViewById(R.id.btnTaeedVaZakhire).performClick();
        // A landline without the leading 0 is refused with a toast, and nothing is saved to the
        // server.
        assertEquals("لطفا شماره تلفن را با فرمت 0xxxxxxxxxx وارد کنید.", latestToast());
        assertFalse(org.has("team_name"));

        // With the leading 0 the form saves, ListAgahiha opens, and the fields reach the server.
        type(details, R.id.edtLandLinePhone, "02188776655");
        details.findViewById(R.id.btnTaeedVaZakhire).performClick();
        follow(ListAgahiha.class);
        assertEquals("شرکت نمونه", org.get("team_name").getAsString());
        assertEquals("02188776655", org.get("team_landline_phone").getAsString());
        assertEquals("تهران، خیابان آزادی", org.get("address").getAsString());
        assertEquals("سارا", org.get("name").getAsString());
    }
}
