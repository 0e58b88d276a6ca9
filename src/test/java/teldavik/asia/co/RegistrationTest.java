/*
 * Runs a new job seeker's registration from FirstRegister through skills, payment and verification
 * to Account. Side tests cover invite codes, replacing an avatar and adding a skill by voice.
 * Screens are built with Robolectric, and each next started intent is checked and followed by
 * hand, so every step asserts which screen the app asked for and what it carried. The bank is
 * played by reading the order token from the VIEW intent and marking that server order paid or
 * not. FirstRegisterPay is then paused and resumed so it checks the order. The static helpers at
 * the end are shared with RegistrationFormTest; profileOf and media read the shared profile and
 * the server record.
 */
package teldavik.asia.co;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mikelau.croperino.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.FirstRegister;
import teldavik.asia.co.karjoo.login_register.FirstRegisterPay;
import teldavik.asia.co.karjoo.login_register.FirstRegisterSkills;
import teldavik.asia.co.karjoo.login_register.FirstRegisterVerify;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new job seeker's registration after the role choice: FirstRegister (avatar, name, birthday),
 * FirstRegisterSkills, FirstRegisterPay with the bank outside, FirstRegisterVerify, then Account.
 */
public class RegistrationTest extends AppTest {

    @Before
    public void freshProcess() {
        // Kept by the app for the life of its process; each test starts the app anew.
        FirstRegister.isInvite = false;
    }

    @Test
    public void newJobSeekerRegistersPaysAndLandsOnAccount() throws Exception {
        // The user signs in with role none; user_type becomes jobseeker_not_payment once
        // FirstRegister saves.
        JsonObject user = signIn("09125550001", "none");
        FirstRegister first = Robolectric.buildActivity(FirstRegister.class).setup().get();
        // The form is filled only after the shared profile holds this user.
        waitFor("the profile", () -> profileOf(user));

        type(first, R.id.edtName, "مریم");
        type(first, R.id.edtFamily, "کاظمی");
        // rb2 picks the gender that is stored as female.
        first.findViewById(R.id.rb2).performClick();
        first.findViewById(R.id.btnTaeedVaEdamehFR).performClick();
        // With no avatar the save is refused at once, before a birthday is even picked. The
        // expected toast starts with a space, exactly as shown.
        assertEquals(" لطفا عکس پروفایل خود را آپلود کنید", ShadowToast.getTextOfLatestToast());

        grantCameraAndStorage();
        first.findViewById(R.id.imgCamera).performClick();
        takePhoto(first);
        // The upload must land both on the server record and in the shared profile's media.
        waitFor("the avatar on the profile", () -> media(user, "avatar") == 1 && SkillsJobs.profileData.getMedium().size() == 1);
        JsonObject avatar = user.getAsJsonArray("medium").get(0).getAsJsonObject();
        // The new file is attached to this user's record with type users and the user's id.
        assertEquals("users", avatar.get("mediumable_type").getAsString());
        assertEquals(user.get("id").getAsInt(), avatar.get("mediumable_id").getAsInt());

        // Wheel positions count from zero: month 6 is the seventh month, shown as مهر, and day 4
        // is the fifth. Together with the year this gives the stored 1370-07-05.
        pick(first, R.id.tvYear, 55);
        pick(first, R.id.tvMonth, 6);
        pick(first, R.id.tvDay, 4);
        assertEquals("مهر", text(first, R.id.tvMonth));
        first.findViewById(R.id.btnTaeedVaEdamehFR).performClick();
        // The save starts FirstRegisterSkills with the first and last names joined by a space, and
        // writes the form to the server record.
        Intent toSkills = nextStarted();
        assertEquals(FirstRegisterSkills.class.getName(), toSkills.getComponent().getClassName());
        assertEquals("مریم کاظمی", toSkills.getStringExtra("NAME_FAMILY"));
        assertEquals("مریم", user.get("name").getAsString());
        assertEquals("female", user.get("gender").getAsString());
        assertEquals("1370-07-05", user.get("birthday").getAsString());
        assertEquals("jobseeker_not_payment", user.get("user_type").getAsString());

        FirstRegisterSkills skills = follow(toSkills);
        // The skills screen shows the name it was handed.
        waitFor("the name", () -> "مریم کاظمی".equals(text(skills, R.id.tvName)));
        skills.findViewById(R.id.btnTaeedVaZakhireFR).performClick();
        // Continuing with no skill chosen is refused at once.
        assertEquals("لطفا حداقل یک مهارت انتخاب کنید.", ShadowToast.getTextOfLatestToast());
        // tvSearch1 opens the search field, where typing برق finds a single trade.
        skills.findViewById(R.id.tvSearch1).performClick();
        type(skills, R.id.edtSearch, "برق");
        RecyclerView results = skills.findViewById(R.id.rvSearch);
        waitFor("the search results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        clickRow(results, 0);
        RecyclerView added = skills.findViewById(R.id.rvSkills);
        waitFor("the added skill", () -> added.getAdapter().getItemCount() == 1);
        JsonObject skill = user.getAsJsonArray("user_skills").get(0).getAsJsonObject();
        // The trade is stored with category 1 and with full time as its default work time.
        assertEquals(1, skill.get("category_id").getAsInt());
        assertEquals("full", skill.get("work_time").getAsString());
        skills.findViewById(R.id.btnTaeedVaZakhireFR).performClick();

        // The first visit to the bank ends unpaid: the order stays unpaid and the user may retry.
        ActivityController<FirstRegisterPay> pay = Robolectric.buildActivity(FirstRegisterPay.class, expect(FirstRegisterPay.class)).setup();
        // Without an invite, the default package costs 50,000 toman.
        assertEquals("پرداخت 50,000 تومان", text(pay.get(), R.id.tvPrice));
        String token = openBank(pay);
        // Pausing and resuming plays leaving for the bank and coming back. The screen then checks
        // its order and starts FirstRegisterVerify.
        pay.pause().resume();
        Intent unpaid = expect(FirstRegisterVerify.class);
        // PAY_STATUS "0" reports the unpaid order; the verify screen offers a retry.
        assertEquals("0", unpaid.getStringExtra("PAY_STATUS"));
        FirstRegisterVerify failed = follow(unpaid);
        assertEquals("پرداخت شما ناموفق بود لطفا مجددا تلاش نمایید.", text(failed, R.id.tvPayDesc));
        assertEquals("تلاش مجدد", text(failed, R.id.btnFirstRegisterPay));
        // The unpaid order is not applied, so the user type is unchanged.
        assertFalse(backend.orders.get(token).get("applied").getAsBoolean());
        assertEquals("jobseeker_not_payment", user.get("user_type").getAsString());

        // The retry button starts FirstRegisterPay again, and a second bank visit is opened from
        // it.
        failed.findViewById(R.id.llFirstRegisterPay).performClick();
        pay = Robolectric.buildActivity(FirstRegisterPay.class, expect(FirstRegisterPay.class)).setup();
        token = openBank(pay);
        // Marking the server order paid before the return makes the check succeed. PAY_STATUS
        // becomes "1", the user becomes jobseeker and package 1 is set.
        backend.orders.get(token).addProperty("paid", true);
        pay.pause().resume();
        Intent paid = expect(FirstRegisterVerify.class);
        assertEquals("1", paid.getStringExtra("PAY_STATUS"));
        assertEquals("jobseeker", user.get("user_type").getAsString());
        assertEquals(1, user.get("package_id").getAsInt());
        FirstRegisterVerify verify = follow(paid);
        // The success screen shows the user's name and no retry button.
        assertTrue(visibleTexts(verify).contains("مریم کاظمی"));
        assertFalse(visibleTexts(verify).contains("تلاش مجدد"));

        // Back from the verify screen leads to Account with its job seeker tab, incKarjoo, shown.
        verify.onBackPressed();
        follow(Account.class);
        waitFor("the karjoo tab", () -> Account.Ui.incKarjoo.getVisibility() == View.VISIBLE);

        // Started again, the app now takes the paid job seeker straight to Account.
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
    }

    @Test
    public void inviteCodeMustNameAUserAndGivesTheInvitedPackage() throws Exception {
        // Another user owns the user name reza1370, which serves as the invite code.
        signIn("09125550002", "jobseeker").addProperty("username", "reza1370");
        JsonObject user = signIn("09125550003", "none");
        // The avatar is given first so the save is not refused for a missing photo.
        giveAvatar(user);
        FirstRegister first = Robolectric.buildActivity(FirstRegister.class).setup().get();
        waitFor("the profile", () -> profileOf(user));
        type(first, R.id.edtName, "علی");
        type(first, R.id.edtFamily, "رضایی");

        // An invite code that names no user is refused by the server. No next screen starts and
        // the name is not saved.
        type(first, R.id.edtInviteCode, "nobody99");
        first.findViewById(R.id.btnTaeedVaEdamehFR).performClick();
        waitFor("the refusal", () -> "کد معرف در سیستم وجود ندارد!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(user.has("name"));

        // A code naming an existing user lets the save through and is stored as invite_code. No
        // gender was picked, so male is stored.
        type(first, R.id.edtInviteCode, "reza1370");
        first.findViewById(R.id.btnTaeedVaEdamehFR).performClick();
        expect(FirstRegisterSkills.class);
        assertEquals("reza1370", user.get("invite_code").getAsString());
        assertEquals("male", user.get("gender").getAsString());

        // An invited user is offered the default package with the invitation discount.
        FirstRegisterPay pay = Robolectric.buildActivity(FirstRegisterPay.class).setup().get();
        // The invited price is 40,000 instead of 50,000 toman.
        assertEquals("پرداخت 40,000 تومان", text(pay, R.id.tvPrice));
        pay.findViewById(R.id.llFirstRegisterPay).performClick();
        // The bank intent's last path segment is the order token. The order is for package 3 at
        // 40000, so openBank, which expects package 1, is not used here.
        JsonObject order = backend.orders.get(nextStarted().getData().getLastPathSegment());
        assertEquals("3", order.get("package_id").getAsString());
        assertEquals(40000, order.get("price").getAsInt());
    }

    @Test
    public void aNewAvatarReplacesTheOldOne() throws Exception {
        JsonObject user = signIn("09125550004", "none");
        // The existing avatar has id 1, so a new one can be told apart by any other id.
        giveAvatar(user);
        FirstRegister first = Robolectric.buildActivity(FirstRegister.class).setup().get();
        waitFor("the profile", () -> profileOf(user));
        grantCameraAndStorage();
        // With an avatar present, the camera icon first asks to replace it. The support-library
        // dialog's positive button deletes the old file.
        first.findViewById(R.id.imgCamera).performClick();
        android.support.v7.app.AlertDialog replace = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        replace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the old avatar deleted", () -> media(user, "avatar") == 0);
        takePhoto(first);
        waitFor("the new avatar", () -> media(user, "avatar") == 1);
        // Both the server record and the shared profile must then hold a single avatar whose id is
        // not 1.
        assertTrue(user.getAsJsonArray("medium").get(0).getAsJsonObject().get("id").getAsInt() != 1);
        waitFor("the profile with the new avatar", () -> SkillsJobs.profileData.getMedium().size() == 1
                && SkillsJobs.profileData.getMedium().get(0).getId() != 1);
    }

    @Test
    public void skillFoundByVoiceIsAddedOnceSetPartTimeAndDeleted() throws Exception {
        JsonObject user = signIn("09125550005", "none");
        FirstRegisterSkills skills = Robolectric.buildActivity(FirstRegisterSkills.class).setup().get();
        waitFor("the profile", () -> profileOf(user));
        RecyclerView results = skills.findViewById(R.id.rvSearch);
        RecyclerView added = skills.findViewById(R.id.rvSkills);
        // Two passes choose the same trade. The second is refused with a toast, and the list and
        // record stay at one skill.
        for (int attempt = 0; attempt < 2; attempt++) {
            skills.findViewById(R.id.imgMicroPhone1).performClick();
            skills.findViewById(R.id.imgMicroPhone).performClick();
            // Tapping imgMicroPhone1 and then imgMicroPhone leads to a speech recognition intent.
            Intent speech = nextStarted();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
            ArrayList<String> heard = new ArrayList<>();
            heard.add("لوله کش");
            // The recogniser's answer comes back as the activity result, with the heard phrase as
            // the only candidate, and the screen places it in the search field.
            shadowOf(skills).receiveResult(speech, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
            assertEquals("لوله کش", text(skills, R.id.edtSearch));
            waitFor("the search results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
            clickRow(results, 0);
            waitFor("the skill list", () -> added.getAdapter().getItemCount() == 1);
        }
        assertEquals("شما این تخصص را قبلا انتخاب کرده اید!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.getAsJsonArray("user_skills").size());

        JsonObject skill = user.getAsJsonArray("user_skills").get(0).getAsJsonObject();
        // The list is laid out so that row 0 has a view holder.
        layOut(added);
        View row = added.findViewHolderForAdapterPosition(0).itemView;
        // rbP switches the skill to part time, and the server record follows.
        row.findViewById(R.id.rbP).performClick();
        waitFor("part time", () -> "part".equals(skill.get("work_time").getAsString()));
        // imgDel removes the skill from both the list and the record.
        row.findViewById(R.id.imgDel).performClick();
        waitFor("the deleted skill", () -> added.getAdapter().getItemCount() == 0);
        assertEquals(0, user.getAsJsonArray("user_skills").size());
    }

    /** Whether the profile the screens share is this user's (it outlives a screen). */
    static boolean profileOf(JsonObject user) {
        // Null is checked first because no profile exists until a screen loads one. A profile left
        // by another user fails the id match.
        return SkillsJobs.profileData != null && SkillsJobs.profileData.getId() == user.get("id").getAsInt();
    }

    /** An avatar already on the user's record, as an earlier upload leaves it. */
    static void giveAvatar(JsonObject user) {
        JsonObject avatar = new JsonObject();
        // Id 1 is what aNewAvatarReplacesTheOldOne uses to tell the old file from a new one.
        avatar.addProperty("id", 1);
        avatar.addProperty("url", "https://app.example/storage/help_jobseeker_1.png");
        avatar.addProperty("mediumable_type", "users");
        avatar.addProperty("mediumable_field", "avatar");
        // mediumable_id takes the user's own id element.
        avatar.add("mediumable_id", user.get("id"));
        JsonArray media = new JsonArray();
        media.add(avatar);
        // Any medium array already on the record is replaced, leaving this avatar as the only
        // file.
        user.add("medium", media);
    }

    // ---- the user's part: typing, the pickers and the camera ----

    /** Opens a birthday wheel and picks the row at position. */
    static void pick(Activity screen, int wheel, int position) {
        screen.findViewById(wheel).performClick();
        // Clicking the wheel shows a dialog whose rvSelectDay list holds the rows, and a pick must
        // close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow(dialog.findViewById(R.id.rvSelectDay), position);
        assertFalse(dialog.isShowing());
    }

    /** Lays the list out in full, as the screen would show it, and taps a row. */
    static void clickRow(RecyclerView list, int position) {
        layOut(list);
        // Without a layout a RecyclerView has no view holders, so findViewHolderForAdapterPosition
        // would return null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void layOut(RecyclerView list) {
        // An exact width of 1080 and an unspecified height let every row be measured. Laying out
        // at the measured height then attaches all rows, not just those that would fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    static void grantCameraAndStorage() {
        // Granted up front so the screens go straight to the photo chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Chooses the camera in the picker, plays the camera (a small photo in the file it was given)
     * and runs the crop screen; both results go back to the screen that asked.
     */
    static void takePhoto(Activity screen) throws IOException {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded here. The chooser must
        // also be showing, because an earlier dismissed dialog may still be the latest.
        waitFor("the chooser", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera.
        shadowOf(chooser).clickOnItem(0);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the file named by EXTRA_OUTPUT. A 60 by 40 blue JPEG at quality 90
        // is written there as the photo taken.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result carries no data because the photo is already in the file. The screen
        // then starts the crop screen.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // Run with that intent, CropImage finishes with RESULT_OK, and its result is passed back
        // to the asking screen, again with no data.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** The next screen the app starts, which must be the expected one. */
    static Intent expect(Class<? extends Activity> expected) {
        // Fails unless the next started intent names that activity, and returns it so it can be
        // followed or built.
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps pay: an order is made and the bank page opens outside the app. Returns its token. */
    private String openBank(ActivityController<FirstRegisterPay> pay) {
        // The bank opens through ACTION_VIEW, and the link's last path segment keys the order in
        // backend.orders.
        pay.get().findViewById(R.id.llFirstRegisterPay).performClick();
        Intent bank = nextStarted();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        String token = bank.getData().getLastPathSegment();
        JsonObject order = backend.orders.get(token);
        // Each call here expects the uninvited default package 1, still unpaid.
        assertEquals("default_package", order.get("type").getAsString());
        assertEquals("1", order.get("package_id").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        return token;
    }

    /** How many of the user's files have this field. */
    static int media(JsonObject user, String field) {
        int n = 0;
        // A record with no medium counts as zero. Files are matched by mediumable_field, such as
        // avatar, national or bill.
        JsonArray media = user.has("medium") ? user.getAsJsonArray("medium") : new JsonArray();
        for (JsonElement m : media)
            if (field.equals(m.getAsJsonObject().get("mediumable_field").getAsString())) n++;
        return n;
    }
}
