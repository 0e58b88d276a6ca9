/*
 * Drives the taxi-skill screen and the working-hours screen under Robolectric. Each test checks
 * what a save sent by reading the user record that signIn returns, which the app's requests
 * update. Each test signs in a new job seeker, reaches home through SkillsHost.home so the profile
 * is loaded, then opens a screen with follow and works it by typing and clicks. Refusals are read
 * at once from the latest toast. Uploads and saves are awaited with waitFor. Each test ends by
 * reopening the screen to check that the saved values are shown again.
 */
package teldavik.asia.co;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;

import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SabtMaharatDrivers;
import teldavik.asia.co.karjoo.login_register.YourWorkHour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static teldavik.asia.co.SkillsHost.skills;

/** A taxi skill's vehicle and documents, and the working hours of the week. */
public class SkillDetailsTest extends AppTest {

    /** Signs in a job seeker with a name (the screens' drawers show it). */
    private JsonObject signedIn(String phone) throws Exception {
        // The name and family are put on the record before any screen loads the profile, so the
        // screens that read them find them set.
        JsonObject user = signIn(phone, "jobseeker");
        user.addProperty("name", "رضا");
        user.addProperty("family", "کریمی");
        return user;
    }

    /** Uploads one document through its button and waits until the skill holds one more file. */
    private static void upload(SabtMaharatDrivers screen, int button, JsonObject skill) throws Exception {
        // The count is taken before the click so the wait finishes only on one new medium entry,
        // not on one counted by an earlier upload.
        int before = skill.getAsJsonArray("medium").size();
        screen.findViewById(button).performClick();
        // takePhoto waits for the chooser dialog that this click opens, so it must run after the
        // click.
        SkillsHost.takePhoto(screen);
        waitFor("the upload", () -> skill.getAsJsonArray("medium").size() == before + 1);
    }

    @Test
    public void taxiSkillSavesVehicleDetailsAndDocuments() throws Exception {
        JsonObject user = signedIn("09127770001");
        // The skill is posted before home() so the profile that home loads already holds it; INDEX
        // 0 below then opens this, the user's only skill.
        SkillsHost.addSkillEarlier(5, "تاکسی");
        SkillsHost.home();
        // Camera and storage are granted before any document button is used.
        SkillsHost.grantCameraAndStorage();
        SabtMaharatDrivers screen = follow(new Intent(RuntimeEnvironment.getApplication(), SabtMaharatDrivers.class).putExtra("INDEX", 0));
        JsonObject skill = skills(user).get(0).getAsJsonObject();
        assertEquals("تاکسی", text(screen, R.id.tvName));
        // The motorcycle plate row stays hidden here; the save later posts vehicle_type "car".
        assertEquals(View.GONE, screen.findViewById(R.id.llpelakMotor).getVisibility());

        // With nothing filled in, the save stops at its first check, the vehicle name. The toast
        // can be read straight after the click because the check runs synchronously.
        screen.findViewById(R.id.btnUpdateSkill).performClick();
        assertEquals("لطفا نام وسیله را وارد نمایید.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edtName, "پژو 405");
        type(screen, R.id.edtColor, "سفید");
        type(screen, R.id.edtPelak1, "12");
        type(screen, R.id.edtPelak2, "ب");
        type(screen, R.id.edtPelak3, "345");
        type(screen, R.id.edtPelak4, "67");
        type(screen, R.id.edtYear, "1395");
        // With every text field filled, validation moves on to the documents and asks first for
        // the national card image.
        screen.findViewById(R.id.btnUpdateSkill).performClick();
        assertEquals("لطفا تصویر کارت ملی را آپلود نمایید.", ShadowToast.getTextOfLatestToast());

        // The button order matches the fields array below: the n-th upload is expected to store
        // the n-th mediumable_field. The last button, btnChooseImage, is the vehicle photo.
        int[] documents = {R.id.btnDriverNational, R.id.btnCarCardFront, R.id.btnCarCardBack, R.id.btnBimehNamehFront,
                R.id.btnBimehNamehBack, R.id.btnCertificateFront, R.id.btnCertificateBack, R.id.btnChooseImage};
        for (int button : documents) upload(screen, button, skill);
        RecyclerView photos = screen.findViewById(R.id.rvImages);
        // After eight uploads the grid holds one item, the vehicle photo; the seven document
        // images are not listed in it.
        waitFor("the vehicle photo in the list", () -> photos.getAdapter().getItemCount() == 1);
        JsonArray media = skill.getAsJsonArray("medium");
        String[] fields = {"travel_national", "travel_vehicle_card", "travel_vehicle_card_back", "travel_insurance",
                "travel_insurance_back", "travel_certificate_car_front", "travel_certificate_car_back", "travel_vehicle"};
        // Entries are compared by position, so this also checks that the medium array keeps upload
        // order.
        for (int i = 0; i < fields.length; i++)
            assertEquals(fields[i], media.get(i).getAsJsonObject().get("mediumable_field").getAsString());

        // The skill is marked accepted first, so the later "requested" value proves that saving an
        // edit resets its approval state.
        skill.addProperty("admin_activate", "accepted");
        screen.findViewById(R.id.btnUpdateSkill).performClick();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("requested", skill.get("admin_activate").getAsString());
        assertEquals("پژو 405", skill.get("vehicle_name").getAsString());
        assertEquals("car", skill.get("vehicle_type").getAsString());
        assertEquals("1395", skill.get("vehicle_year").getAsString());
        assertEquals("سفید", skill.get("vehicle_color").getAsString());
        // The four plate fields are joined with '#' in on-screen order: 12, ب, 345 and 67 become
        // "12#ب#345#67".
        assertEquals("12#ب#345#67", skill.get("vehicle_car_plate").getAsString());

        // Reopening fills the fields from the saved skill; the third plate field showing "345"
        // shows the stored plate is split back on '#'.
        SabtMaharatDrivers again = follow(new Intent(RuntimeEnvironment.getApplication(), SabtMaharatDrivers.class).putExtra("INDEX", 0));
        assertEquals("پژو 405", text(again, R.id.edtName));
        assertEquals("سفید", text(again, R.id.edtColor));
        assertEquals("1395", text(again, R.id.edtYear));
        assertEquals("345", text(again, R.id.edtPelak3));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvImages)).getAdapter().getItemCount());
    }

    @Test
    public void workingHoursAreSavedAndShownAgain() throws Exception {
        JsonObject user = signedIn("09127770002");
        SkillsHost.home();
        YourWorkHour screen = follow(new Intent(RuntimeEnvironment.getApplication(), YourWorkHour.class));
        RecyclerView rows = screen.findViewById(R.id.rvWorkHours);
        CheckBox allDays = screen.findViewById(R.id.chkAllDays);

        // Checking all days before a start time is set is refused with a toast, and the box is
        // left unchecked.
        allDays.performClick();
        assertEquals("لطفا زمان شروع را مشخص کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(allDays.isChecked());

        screen.findViewById(R.id.btnStartHour).performClick();
        Dialog picker = shownDialog(R.id.edtHour);
        ((EditText) picker.findViewById(R.id.edtHour)).setText("8");
        ((EditText) picker.findViewById(R.id.edtMin)).setText("0");
        picker.findViewById(R.id.btnOk).performClick();
        // Hour 8 and minute 0 are shown zero-padded, with spaces around the colon, on the button.
        assertEquals("08 : 00", text(screen, R.id.btnStartHour));

        screen.findViewById(R.id.btnEndHour).performClick();
        Dialog endPicker = shownDialog(R.id.edtHour);
        ((EditText) endPicker.findViewById(R.id.edtHour)).setText("25");
        ((EditText) endPicker.findViewById(R.id.edtMin)).setText("30");
        endPicker.findViewById(R.id.btnOk).performClick();
        // Hour 25 is outside 0 to 23 and is refused. The dialog stays open, so the same picker is
        // reused below with hour 17 and the minute 30 kept.
        assertEquals("عدد ورودی برای ساعت میتواند 0 تا 23 باشد.", ShadowToast.getTextOfLatestToast());
        ((EditText) endPicker.findViewById(R.id.edtHour)).setText("17");
        endPicker.findViewById(R.id.btnOk).performClick();
        assertEquals("17 : 30", text(screen, R.id.btnEndHour));

        allDays.performClick();
        // With both times set, all days fills seven rows, one per day of the week.
        assertEquals(7, rows.getAdapter().getItemCount());
        // Removing row 6, the last one, leaves six rows; the stored week then runs from Saturday
        // to Thursday.
        SkillsHost.row(rows, 6).findViewById(R.id.imgDel).performClick();
        assertEquals(6, rows.getAdapter().getItemCount());
        screen.findViewById(R.id.btnSabt).performClick();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("اطلاعات با موفقیت ثبت شد.", ShadowToast.getTextOfLatestToast());

        JsonArray week = user.getAsJsonArray("work_times");
        assertEquals(6, week.size());
        // Stored times have no spaces ("08:00"), unlike the button label, and each day is stored
        // as "day_" plus its English name.
        assertEquals("{\"day\":\"day_Saturday\",\"time_from\":\"08:00\",\"time_to\":\"17:30\"}", week.get(0).toString());
        assertEquals("day_Thursday", week.get(5).getAsJsonObject().get("day").getAsString());

        YourWorkHour again = follow(new Intent(RuntimeEnvironment.getApplication(), YourWorkHour.class));
        RecyclerView shown = again.findViewById(R.id.rvWorkHours);
        // The saved hours load back in the background, so the rows are awaited. Each row shows the
        // Persian day name and the stored times.
        waitFor("the saved hours", () -> shown.getAdapter().getItemCount() == 6);
        View first = SkillsHost.row(shown, 0);
        assertEquals("شنبه", ((TextView) first.findViewById(R.id.tvDay)).getText().toString());
        assertEquals("08:00", ((TextView) first.findViewById(R.id.tvStartHour)).getText().toString());
        assertEquals("17:30", ((TextView) first.findViewById(R.id.tvEndHour)).getText().toString());
        assertEquals("پنجشنبه", ((TextView) SkillsHost.row(shown, 5).findViewById(R.id.tvDay)).getText().toString());
    }

    /** Picks a time in the screen's picker dialog as typed. */
    private static void pickTime(YourWorkHour screen, int button, String hour, String minute) {
        // The hour and minute are typed exactly as given, so non-ASCII digits reach the dialog
        // unchanged.
        screen.findViewById(button).performClick();
        Dialog picker = shownDialog(R.id.edtHour);
        ((EditText) picker.findViewById(R.id.edtHour)).setText(hour);
        ((EditText) picker.findViewById(R.id.edtMin)).setText(minute);
        picker.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void workingHoursOpenFromAccountKeepPersianDigits() throws Exception {
        JsonObject user = signedIn("09127770003");
        Account home = SkillsHost.home();
        home.findViewById(R.id.btnYourWorkHour).performClick();
        // The screen is opened by the home button's click, so follow takes the activity that the
        // click started.
        YourWorkHour screen = follow(YourWorkHour.class);
        // Persian digits pass the picker's hour range check just as ASCII digits do.
        pickTime(screen, R.id.btnStartHour, "۸", "۰");
        pickTime(screen, R.id.btnEndHour, "۱۶", "۳۰");
        // The first add uses the spinner's default day. The wait below lets spinnerDay change to
        // Monday after the new selection before the second add.
        click(screen, R.id.btnAdd);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        waitFor("Monday chosen", () -> "دوشنبه".equals(screen.spinnerDay));
        click(screen, R.id.btnAdd);
        click(screen, R.id.btnSabt);
        // The save is awaited by work_times appearing on the user record.
        waitFor("the hours saved", () -> user.has("work_times"));

        home.findViewById(R.id.btnYourWorkHour).performClick();
        RecyclerView shown = follow(YourWorkHour.class).findViewById(R.id.rvWorkHours);
        waitFor("the saved hours", () -> shown.getAdapter().getItemCount() == 2);
        assertEquals("دوشنبه", text(SkillsHost.row(shown, 1), R.id.tvDay));
        // The end time comes back in Persian digits, so the hours are stored as typed rather than
        // converted.
        assertEquals("۱۶:۳۰", text(SkillsHost.row(shown, 1), R.id.tvEndHour));
    }
}
