/*
 * Tests the employer's phone book under Robolectric by clicking real views. A contact is added
 * either from a job seeker's page or by posting the same request, and then the list, the note
 * screen with its reminder, deletion and search are driven. Each step is checked against both the
 * screens and the phone book the server returns. post sends whatever TOKEN G.preferences holds, so
 * it speaks for whoever signed in last. The row views taken from the list are kept and clicked
 * again after note screens close, so the list must stay alive behind those screens.
 */
package teldavik.asia.co;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karfarma.fav_contacts.FavContacts;
import teldavik.asia.co.karfarma.fav_contacts.FavContactsNote;
import teldavik.asia.co.karjoo.calls.Pms;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The employer's phone book: a contact added from a job seeker's page, its notes and reminders, its removal. */
public class PhoneBookTest extends AppTest {

    /**
     * Signs a job seeker in and fills the returned record in place with a name and two skills,
     * each skill with an empty medium array. Other tests here change a user's server state the
     * same way.
     */
    private JsonObject jobSeeker(String phone) throws Exception {
        JsonObject user = signIn(phone, "jobseeker");
        user.addProperty("name", "مینا");
        user.addProperty("family", "کریمی");
        JsonArray skills = new JsonArray();
        for (String title : new String[]{"برقکار", "نقاش ساختمان"}) {
            JsonObject skill = new JsonObject();
            skill.addProperty("title", title);
            skill.add("medium", new JsonArray());
            skills.add(skill);
        }
        user.add("user_skills", skills);
        return user;
    }

    /** The signed-in employer's request, as a screen of another part of the app sends it. */
    private static String post(String path, FormBody form) throws IOException {
        // Sends the request synchronously and returns the whole body as text. With no TOKEN stored
        // the header is a bare "Bearer ". Try-with-resources closes the response once the body has
        // been read.
        try (Response reply = new OkHttpClient().newCall(new Request.Builder().url("https://jobs-portal.example/api/" + path)
                .header("Authorization", "Bearer " + G.preferences.getString("TOKEN", "")).post(form).build()).execute()) {
            return reply.body().string();
        }
    }

    /** The request the job seeker's page (KarjooPage) adds its user to the phone book with. */
    private static void addFromTheJobSeekersPage(JsonObject user) throws IOException {
        // Sends a fixed name, the user's id and phone, reminder_time 0 and an empty description.
        // The reply is ignored, so a refused add only shows up later as a missing row.
        post("users/setPhoneBook", new FormBody.Builder().add("user_id", "" + user.get("id").getAsInt())
                .add("name", "مینا کریمی").add("phone", user.get("phone").getAsString())
                .add("reminder_time", "0").add("description", "").build());
    }

    /** The signed-in employer's home, after a fresh start. */
    private static Account home() {
        // A MAIN intent restarts the app from its launcher screen; follow fails unless a signed-in
        // employer is routed on to Account.
        launch(new Intent(Intent.ACTION_MAIN));
        return follow(Account.class);
    }

    /** The signed-in employer's phone book, from the home screen's menu. */
    private static FavContacts phoneBook() {
        return phoneBook(home());
    }

    private static FavContacts phoneBook(Account home) {
        // llFav2 is the menu entry for the phone book. phoneBook is only set once the list has
        // loaded, so waiting on it lets callers read rows straight away.
        home.findViewById(R.id.llFav2).performClick();
        FavContacts contacts = follow(FavContacts.class);
        waitFor("the phone book", () -> contacts.phoneBook != null);
        return contacts;
    }

    @Test
    public void employerKeepsAContactWithANoteAndAReminderThenDeletesIt() throws Exception {
        signIn("09128880001", "employer");
        // Home is kept so the phone book can be opened from it again after the job seeker's page.
        Account home = home();
        // The seeded job seeker's page (stubs/backend/employer.json), as the map opens it.
        KarjooPage page = follow(new Intent(Intent.ACTION_MAIN).setClassName("teldavik.asia.co", KarjooPage.class.getName())
                .putExtra("KARJOO_ID", 900101).putExtra("DISTANCE", 1500.0).putExtra("SKILL_TITLE", "برقکار").putExtra("CATEGORY_ID", 1));
        // Waits for the page's data, shown by the scroll view becoming visible, before tapping its
        // add button ll1.
        waitFor("the page", () -> page.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.ll1).performClick();
        // The add has succeeded when the confirmation toast appears. The phone book is then opened
        // from the kept home screen rather than from a fresh launch.
        waitFor("the contact added", () -> "مخاطب به دفترچه تلفن اضافه شد".equals(ShadowToast.getTextOfLatestToast()));
        FavContacts contacts = phoneBook(home);
        RecyclerView list = contacts.findViewById(R.id.rvFavContacts);
        View contact = row(list, 0);
        assertEquals("علی رضایی", text(contact, R.id.tvName));
        // The contact's skills appear on one line, joined by " | ".
        assertEquals("برقکار | لوله کش", text(contact, R.id.tvSkills));

        contact.findViewById(R.id.imgNote).performClick();
        FavContactsNote note = follow(FavContactsNote.class);
        assertEquals("برای علی رضایی یادداشتی ثبت کنید.", text(note, R.id.tv1));
        // A contact with no notes yet hides the button that lists them.
        waitFor("no notes yet", () -> note.findViewById(R.id.btnShowMyNotes).getVisibility() == View.GONE);
        ((EditText) note.findViewById(R.id.edtDesc)).setText("برای سیم کشی تماس بگیرم");
        ((CheckBox) note.findViewById(R.id.chk1)).setChecked(true);
        // Checking the reminder box reveals the day and hour choices.
        assertEquals(View.VISIBLE, note.findViewById(R.id.llRemind).getVisibility());
        // Yesterday's weekday (Saturday 0 to Friday 6), earlier in the week except on Saturdays: six days on either way.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        ((Spinner) note.findViewById(R.id.spDays)).setSelection((day.get(Calendar.DAY_OF_WEEK) + 6) % 7);
        note.findViewById(R.id.btnStartHour).performClick();
        // shownDialog waits for the dialog that holds edtHour, the hour and minute picker.
        Dialog time = shownDialog(R.id.edtHour);
        ((EditText) time.findViewById(R.id.edtHour)).setText("9");
        ((EditText) time.findViewById(R.id.edtMin)).setText("30");
        time.findViewById(R.id.btnOk).performClick();
        // The picker writes back hours and minutes zero-padded: 9 and 30 show as "09 : 30".
        assertEquals("09 : 30", text(note, R.id.btnStartHour));
        note.findViewById(R.id.btnTaeed).performClick();
        // Saving closes the note screen, and its finishing is the sign that the save has returned.
        waitFor("the note saved", note::isFinishing);
        // Yesterday's weekday is six days ahead, so the expected reminder is today plus six days
        // at 09:30:00 Tehran time. A run on a Wednesday picks Tuesday, the following Tuesday at
        // 09:30. Calendar rolls the date over month ends.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE) + 6, 9, 30, 0);
        // The server keeps reminder_time in whole seconds. Dividing by 1000 also drops the
        // milliseconds that set() leaves untouched. Entry 0 is the only contact.
        assertEquals(day.getTimeInMillis() / 1000, new JsonParser().parse(post("users/getPhoneBook", new FormBody.Builder().build()))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("reminder_time").getAsLong());

        contact.findViewById(R.id.imgNote).performClick();
        FavContactsNote notes = follow(FavContactsNote.class);
        // Now that a note exists, the button that lists notes appears.
        waitFor("the notes button", () -> notes.findViewById(R.id.btnShowMyNotes).getVisibility() == View.VISIBLE);
        notes.findViewById(R.id.btnShowMyNotes).performClick();
        RecyclerView saved = notes.findViewById(R.id.rvMyNotes);
        assertEquals(View.VISIBLE, saved.getVisibility());
        View first = row(saved, 0);
        assertEquals("برای سیم کشی تماس بگیرم", text(first, R.id.tvDesc));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvTime).getVisibility());
        // The note's time shows a year of the form 14xx, then the date and the hour. The shown
        // text doubles as the failure message.
        assertTrue(text(first, R.id.tvTime), text(first, R.id.tvTime).matches("14\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Back returns to the phone book, whose row view is still held in contact.
        notes.onBackPressed();

        contact.findViewById(R.id.imgDelete).performClick();
        // The latest dialog is the delete confirmation, and its positive button sends the removal.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row removed", () -> list.getAdapter().getItemCount() == 0);
        // A fresh start reloads the phone book from the server, which shows the removal was stored
        // and not only taken off the screen.
        FavContacts reopened = phoneBook();
        assertTrue(reopened.phoneBook.getData().isEmpty());
    }

    @Test
    public void refusalsOnTheContactScreens() throws Exception {
        // The job seeker signs in first, so the employer's later sign-in leaves post using the
        // employer's token.
        JsonObject seeker = jobSeeker("09128880012");
        signIn("09128880011", "employer");
        // The contact is added by request rather than through the page, so this test needs no
        // seeded job seeker.
        addFromTheJobSeekersPage(seeker);
        FavContacts contacts = phoneBook();
        RecyclerView list = contacts.findViewById(R.id.rvFavContacts);
        View contact = row(list, 0);

        contact.findViewById(R.id.imgNote).performClick();
        FavContactsNote note = follow(FavContactsNote.class);
        // Saving an empty note is refused at once with a toast.
        note.findViewById(R.id.btnTaeed).performClick();
        assertEquals("لطفا ابتدا یادداشتی تایپ کنید.", ShadowToast.getTextOfLatestToast());
        note.findViewById(R.id.btnStartHour).performClick();
        Dialog time = shownDialog(R.id.edtHour);
        ((EditText) time.findViewById(R.id.edtHour)).setText("24");
        ((EditText) time.findViewById(R.id.edtMin)).setText("10");
        time.findViewById(R.id.btnOk).performClick();
        // 24 lies outside the hour range 0 to 23. The toast says so and the picker stays open for
        // a correction, so it is dismissed here by hand.
        assertEquals("عدد ورودی برای ساعت میتواند 0 تا 23 باشد.", ShadowToast.getTextOfLatestToast());
        assertTrue(time.isShowing());
        time.dismiss();
        note.onBackPressed();

        // The contact is removed on another device; removing it here again is refused and the row stays.
        post("users/destroyPhoneBook", new FormBody.Builder().add("user_id", "" + seeker.get("id").getAsInt())
                .add("phone", seeker.get("phone").getAsString()).build());
        contact.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> "مخاطب یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal leaves the adapter's one row in place.
        assertEquals(1, list.getAdapter().getItemCount());

        // A search result's chat button opens the in-app chat with that contact, as the full list's does.
        type(contacts, R.id.edtSearch, "مینا");
        RecyclerView found = contacts.findViewById(R.id.rvFavContacts2);
        // Search results fill a second list, rvFavContacts2, which shows once the search returns
        // its one match.
        waitFor("the search", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.imgChat).performClick();
        Intent chat = nextStarted();
        assertEquals(Pms.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the contact's user id as a string extra named ID.
        assertEquals("" + seeker.get("id").getAsInt(), chat.getStringExtra("ID"));
    }
}
