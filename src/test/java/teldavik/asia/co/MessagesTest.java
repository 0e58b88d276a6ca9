/*
 * Drives the app's chat screens under Robolectric against the backend object from AppTest. Helpers
 * sign users in, start activities and poll with waitFor until asynchronous replies show up in
 * views or in fields such as Pms.chatPm and G.unreadCount. Where two users are made, the job
 * seeker signs in first and the employer last, so the token the screens send is the employer's.
 * home() then restarts from Splash so that user's chat list loads afresh. Every screen opened
 * through open() or next() is recorded in screens, so the @After method can leave each one before
 * the next test starts.
 */
package teldavik.asia.co;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoFileUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.PickOrShowLocation;
import teldavik.asia.co.karjoo.calls.Pms;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chats between two users (text, location, image), the message centre with its unread counts, the support chat.
 * Each test's first start is an employer's: Splash switches a job seeker's home tab 300 ms after routing, which
 * the first, slow start in a JVM can overrun before the home screen exists.
 */
public class MessagesTest extends AppTest {

    /**
     * Controllers in the order they were started. The location-and-photo test adds its chat
     * controller by hand because it needs the controller itself to drive the chat's lifecycle.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Starts a screen as the host does, and keeps it to close at the end. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed with its views attached, as after a real launch.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Takes the intent the app last asked to start and checks that it targets the expected class.
     * It then starts that class with the same intent, so the extras the caller put in reach the
     * new screen.
     */
    private <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** The user leaves the chats (back from a chat, away from the message centre), so their pollers stop. */
    @After
    public void leave() {
        // A chat is left with a back press, as the user leaves it. Other screens are only paused,
        // and screens already finishing, such as a chat that went back, are skipped.
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() instanceof Pms) screen.get().onBackPressed();
            else if (!screen.get().isFinishing()) screen.pause();
        }
    }

    /**
     * Only signIn returns the user's record, so the name and family are added to it afterwards.
     * The other side later sees them joined by one space, as the centre's row in the first test
     * shows with "علی رضایی".
     */
    private JsonObject person(String phone, String userType, String name, String family) throws Exception {
        JsonObject user = signIn(phone, userType);
        user.addProperty("name", name);
        user.addProperty("family", family);
        return user;
    }

    /** The signed-in user's home, after a fresh start (the chat list is not loaded yet in a new process). */
    private static Account home() {
        // Reset before launching, so a later waitFor on isChatListReady can pass only once this
        // start has loaded the list, not on a flag left true by an earlier start.
        CallHistory.isChatListReady = false;
        // Starts the app as the launcher would; follow then takes the screen the routing starts,
        // which must be Account.
        launch(new Intent(Intent.ACTION_MAIN));
        return follow(Account.class);
    }

    /** The chat with a user, as the job seeker's page opens it. */
    private static Intent chatWith(JsonObject user) {
        // ID is the user's int id turned into a string with "" +, and NAME is name and family
        // joined by a space. Pms reads its partner from these extras, as the id check in the first
        // test confirms.
        return new Intent(RuntimeEnvironment.getApplication(), Pms.class)
                .putExtra("ID", "" + user.get("id").getAsInt())
                .putExtra("NAME", user.get("name").getAsString() + " " + user.get("family").getAsString());
    }

    @Test
    public void twoUsersChatAndReadingClearsTheUnreadCount() throws Exception {
        // The employer signs in last, so the first home() and the chat opened below belong to the
        // employer, with the seeker as the partner.
        JsonObject seeker = person("09127770002", "jobseeker", "سارا", "محمدی");
        JsonObject employer = person("09127770001", "employer", "علی", "رضایی");
        home();
        Pms sent = open(Pms.class, chatWith(seeker));
        ((EditText) sent.findViewById(R.id.edtMsg)).setText("سلام، فردا وقت دارید؟");
        sent.findViewById(R.id.imgSend).performClick();
        // Polled rather than read right after the click, since the message appears in chatPm only
        // once the send has completed.
        waitFor("the message in the sender's chat", () -> sent.chatPm.contains("سلام، فردا وقت دارید؟"));
        View mine = row(sent.findViewById(R.id.rvPms), 0);
        // ll2 is the layout this row shows for the signed-in user's own message. The receiver's
        // chat below shows ll1 for the same text.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll2).getVisibility());
        assertEquals("سلام، فردا وقت دارید؟", text(mine, R.id.tvPm2));

        // Signing in again replaces the stored token, and home() restarts the app, so the next
        // chat list is the seeker's.
        signIn("09127770002", "jobseeker");
        Account home = home();
        // One message was sent and none read, so the unread total after the list loads is exactly
        // 1.
        waitFor("the unread badge total", () -> CallHistory.isChatListReady && G.unreadCount == 1);
        home.findViewById(R.id.llCallChat).performClick();
        CallHistory centre = next(CallHistory.class);
        centre.findViewById(R.id.tv1Tab).performClick();
        // The employer's chat is the only entry in this tab, so it is row 0. Its count of "1"
        // matches the badge total above.
        View entry = row(centre.findViewById(R.id.rvAzKarfarmayan), 0);
        assertEquals("علی رضایی", text(entry, R.id.tvName));
        assertEquals("1", text(entry, R.id.tvUnreadCount));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.tvUnreadCount).getVisibility());

        entry.findViewById(R.id.imgChat).performClick();
        Pms received = next(Pms.class);
        // received.id comes from the ID extra the centre put on the intent, so this shows the
        // centre opened the chat with the employer's id.
        assertEquals("" + employer.get("id").getAsInt(), received.id);
        waitFor("the message in the receiver's chat", () -> received.chatPm.contains("سلام، فردا وقت دارید؟"));
        View theirs = row(received.findViewById(R.id.rvPms), 0);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.ll1).getVisibility());
        // Compared after trim(), so spaces around the name in the view do not matter.
        assertEquals("علی رضایی", text(theirs, R.id.tvName1).trim());

        // Opening the chat marked it read: the next load of the list (the next start) has nothing unread.
        home = home();
        // A fresh start reloads the list from the server, so a total of 0 reflects what the server
        // stored, not state kept by the closed screens.
        waitFor("the chat list", () -> CallHistory.isChatListReady);
        assertEquals(0, G.unreadCount);
        home.findViewById(R.id.llCallChat).performClick();
        CallHistory again = next(CallHistory.class);
        again.findViewById(R.id.tv1Tab).performClick();
        // A read chat's count view is hidden (GONE) rather than showing "0".
        assertEquals(View.GONE, row(again.findViewById(R.id.rvAzKarfarmayan), 0).findViewById(R.id.tvUnreadCount).getVisibility());
    }

    @Test
    public void locationFromThePickerAndAPhotoAreSent() throws Exception {
        JsonObject seeker = person("09127770012", "jobseeker", "مینا", "کریمی");
        person("09127770011", "employer", "رضا", "احمدی");
        home();
        // Built here instead of through open() because the chat has to be paused, stopped and
        // restarted around the picker, and that needs the controller.
        ActivityController<Pms> controller = Robolectric.buildActivity(Pms.class, chatWith(seeker)).setup();
        screens.add(controller);
        Pms chat = controller.get();

        chat.findViewById(R.id.imgPickLocation).performClick();
        Intent pick = nextStarted();
        assertEquals(PickOrShowLocation.class.getName(), pick.getComponent().getClassName());
        // The chat is paused and stopped as when the picker covers it, and restarted only after
        // the result is delivered, the order Android itself uses on return.
        controller.pause().stop();
        PickOrShowLocation picker = follow(pick);
        ((EditText) picker.findViewById(R.id.edtLat)).setText("35.7219");
        ((EditText) picker.findViewById(R.id.edtLng)).setText("51.3347");
        picker.findViewById(R.id.btnConfirm).performClick();
        assertTrue(picker.isFinishing());
        // receiveResult finds the request started with pick and passes the picker's result code
        // and intent to the chat's onActivityResult.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.restart().resume();

        // Granted up front, so the photo option goes straight to its chooser and camera without a
        // permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat.findViewById(R.id.imgPickPhoto).performClick();
        // Item 0 of the chooser is the camera, as the ACTION_IMAGE_CAPTURE check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes its shot into the file it was given.
        File shot = CroperinoFileUtil.getmFileTemp();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(shot.toPath(), jpeg.toByteArray());
        // The camera result carries no data because the image is in the file. The crop result
        // below carries none either, so the chat still reads the same file.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, null);

        // Positions in lat and imageUrl are used as row positions in rvPms. A row without a photo
        // has an empty url, so the photo's row is the first non-empty url.
        waitFor("the location and the photo in the chat", () -> chat.lat.contains("35.7219")
                && chat.imageUrl.stream().anyMatch(url -> !url.isEmpty()));
        int photo = chat.imageUrl.indexOf(chat.imageUrl.stream().filter(url -> !url.isEmpty()).findFirst().get());
        // Downloads what the server stored under that url and compares it with the file's bytes,
        // showing the shot was uploaded unchanged.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(chat.imageUrl.get(photo)).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), served);
        assertEquals(View.VISIBLE, row(chat.findViewById(R.id.rvPms), photo).findViewById(R.id.sdv2).getVisibility());

        // The location message's row is the index where "35.7219" sits in lat.
        View place = row(chat.findViewById(R.id.rvPms), chat.lat.indexOf("35.7219"));
        assertEquals(View.VISIBLE, place.findViewById(R.id.imgLocation2).getVisibility());
        place.findViewById(R.id.imgLocation2).performClick();
        Intent show = nextStarted();
        // "0" in PICK_LOCATION opens the location screen to show a place, not to pick one.
        assertEquals("0", show.getStringExtra("PICK_LOCATION"));
        PickOrShowLocation shown = follow(show);
        // The shown text is the typed latitude, " , ", then the longitude, exactly as entered in
        // the picker.
        assertEquals("35.7219 , 51.3347", ((TextView) shown.findViewById(R.id.tvLocation)).getText().toString());
    }

    @Test
    public void supportChatShowsTheSentMessage() throws Exception {
        person("09127770021", "employer", "نرگس", "امیری");
        Account home = home();
        // llCallChat2 opens the centre with the support chat's panel (inc3) showing.
        home.findViewById(R.id.llCallChat2).performClick();
        CallHistory centre = next(CallHistory.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.inc3).getVisibility());
        ((EditText) centre.findViewById(R.id.edtMsg)).setText("پرداخت من ثبت نشده است");
        centre.findViewById(R.id.imgSend).performClick();
        RecyclerView support = centre.findViewById(R.id.rvPoshtibaniChat);
        // The adapter stays null until the support list is first loaded, hence the null check; a
        // count of 1 means the message just sent.
        waitFor("the message in the support tab", () -> support.getAdapter() != null && support.getAdapter().getItemCount() == 1);
        View mine = row(support, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll2).getVisibility());
        assertEquals("پرداخت من ثبت نشده است", text(mine, R.id.tvPm2));
        assertEquals("نرگس امیری", text(mine, R.id.tvName2));
        // The count is stored as a string, and after the user's single message it reads "1".
        assertEquals("1", G.preferences.getString("SUPPORT_READED_COUNT", ""));

        // The user leaves the centre briefly and comes back: the support chat is polled again.
        screens.get(screens.size() - 1).pause().stop().restart().resume();
        ((EditText) centre.findViewById(R.id.edtMsg)).setText("هنوز پاسخی نگرفته ام");
        centre.findViewById(R.id.imgSend).performClick();
        // Two items: the first message and this one, in sending order.
        waitFor("the message sent after returning", () -> support.getAdapter().getItemCount() == 2);
        assertEquals("هنوز پاسخی نگرفته ام", text(row(support, 1), R.id.tvPm2));
    }

    @Test
    public void aRefusedMessageDoesNotStopTheChatFromUpdating() throws Exception {
        JsonObject seeker = person("09127770052", "jobseeker", "کاوه", "نوری");
        // Read right after the seeker's sign-in, before the employer's sign-in replaces the stored
        // token, so the request below can be sent as the seeker.
        String seekerToken = G.preferences.getString("TOKEN", "");
        JsonObject employer = person("09127770051", "employer", "لیلا", "صادقی");
        home();
        Pms chat = open(Pms.class, chatWith(seeker));
        ((EditText) chat.findViewById(R.id.edtMsg)).setText("   ");
        chat.findViewById(R.id.imgSend).performClick();
        waitFor("the refusal", () -> "پیام خالی است".equals(ShadowToast.getTextOfLatestToast()));

        // The job seeker writes from his own phone.
        new OkHttpClient().newCall(new Request.Builder().url("https://app.example/api/users/chat/send")
                .header("Authorization", "Bearer " + seekerToken)
                .post(new FormBody.Builder().add("receiver_id", "" + employer.get("id").getAsInt()).add("text", "بله، ساعت ده").build())
                .build()).execute().close();
        // The seeker's message reaches the chat only through its own updating, so this shows
        // updating kept running after the refusal.
        waitFor("the job seeker's answer in the chat", () -> chat.chatPm.contains("بله، ساعت ده"));
        // Row 0 is the seeker's message, shown in the other side's layout (ll1), because the
        // refused text never entered the list.
        assertEquals(View.VISIBLE, row(chat.findViewById(R.id.rvPms), 0).findViewById(R.id.ll1).getVisibility());
    }

    @Test
    public void reportAndBanFromTheChatThenTheBannedUserCannotBeMessaged() throws Exception {
        JsonObject seeker = person("09127770042", "jobseeker", "نیما", "فراهانی");
        JsonObject employer = person("09127770041", "employer", "زهرا", "کاظمی");
        home();
        // The report dialog is opened only after Splash has filled this list.
        waitFor("the violation list Splash loads", () -> KarjooPage.violation != null);
        Pms chat = open(Pms.class, chatWith(seeker));

        chat.findViewById(R.id.imgReport).performClick();
        Dialog report = shownDialog(R.id.spinner1);
        ((Spinner) report.findViewById(R.id.spinner1)).setSelection(2);
        ((EditText) report.findViewById(R.id.edtReason)).setText("پیام های توهین آمیز");
        report.findViewById(R.id.btnYes).performClick();
        assertFalse(report.isShowing());
        // The report lands on the violator's record, so it is read from the seeker's JsonObject.
        JsonObject sent = waitForReport(seeker);
        assertEquals(employer.get("id"), sent.get("reporter_id"));
        assertEquals(seeker.get("id"), sent.get("violator_user_id"));
        assertEquals(3, sent.get("violation_id").getAsInt());   // the third reason, "رفتار نامناسب"
        assertEquals("پیام های توهین آمیز", sent.get("description").getAsString());

        chat.findViewById(R.id.imgBan).performClick();
        Dialog ban = shownDialog(R.id.edtReason);
        ((EditText) ban.findViewById(R.id.edtReason)).setText("مزاحمت");
        ban.findViewById(R.id.btnYes).performClick();
        // The ban is confirmed by its toast text, which is polled because the server's reply
        // arrives later.
        waitFor("the ban", () -> "کاربر مسدود شد!".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) chat.findViewById(R.id.edtMsg)).setText("سلام");
        chat.findViewById(R.id.imgSend).performClick();
        waitFor("the refusal", () -> "امکان ارسال پیام به این کاربر وجود ندارد".equals(ShadowToast.getTextOfLatestToast()));
        // The send to the banned user is refused before it enters the chat, so chatPm stays empty.
        assertTrue(chat.chatPm.isEmpty());
    }

    /** The last violation report the stand-in kept on the user (only the backend's admin reads them). */
    private JsonObject waitForReport(JsonObject violator) {
        // Both the check and the read hold backend's monitor, so they see the record in the state
        // the lock guards.
        waitFor("the report", () -> {
            synchronized (backend) {
                return violator.has("violation_reports");
            }
        });
        synchronized (backend) {
            JsonArray reports = violator.getAsJsonArray("violation_reports");
            // The last element is the most recent report, so a repeated report would be the one
            // returned.
            return reports.get(reports.size() - 1).getAsJsonObject();
        }
    }
}
