/*
 * Walks a user signed in with user_type none through the employer role choice, the help slides and
 * the account form, then checks each field saved on the backend's user object. A second test
 * checks that the short form will not save without a profile picture, then saves a name, a gender
 * and a picked month. Both tests edit the user objects returned by signIn directly: first to add
 * an avatar, and later to read back what the screens saved.
 */
package teldavik.asia.co;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import teldavik.asia.co.common_register.Register;
import teldavik.asia.co.common_register.intro.Intro;
import teldavik.asia.co.karfarma.P_Info_Karfarma1;
import teldavik.asia.co.karfarma.P_Info_Karfarma2;
import teldavik.asia.co.karjoo.login_register.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The employer's profile forms: the account form (P_Info_Karfarma2) that makes a new user an
 * employer, with its username check, and the short form (P_Info_Karfarma1). Both need a profile
 * picture; its upload belongs to another part, so the tests give the user one as the backend's
 * admin would.
 */
public class EmployerProfileTest extends AppTest {

    /**
     * Adds a one-element medium array holding an avatar entry tied to the user by mediumable_type
     * users, mediumable_field avatar and the user's own id. The second test shows the short form
     * refuses to save until such an entry exists.
     */
    private static void giveAvatar(JsonObject user) {
        JsonObject avatar = new JsonObject();
        avatar.addProperty("id", 77001);
        avatar.addProperty("url", "https://app.example/storage/help_employer_1.png");
        avatar.addProperty("mediumable_type", "users");
        avatar.addProperty("mediumable_field", "avatar");
        avatar.add("mediumable_id", user.get("id"));
        JsonArray medium = new JsonArray();
        medium.add(avatar);
        user.add("medium", medium);
    }

    /**
     * Reads a field as a string. A key never set makes get return null, so a save that did not
     * happen fails the test here.
     */
    private static String field(JsonObject user, String key) {
        return user.get(key).getAsString();
    }

    @Test
    public void newUserChoosesEmployerFillsTheAccountFormAndBecomesAnEmployer() throws Exception {
        JsonObject user = signIn("09362000001", "none");
        giveAvatar(user);
        launch(new Intent(Intent.ACTION_MAIN));
        Register choose = follow(Register.class);
        click(choose, R.id.btnKarfarma);
        Intro intro = follow(Intro.class);
        // Waits until the Next button is enabled before clicking it, and takes that as the slides
        // having loaded.
        waitFor("the help slides", () -> intro.findViewById(R.id.btnNext).isEnabled());
        click(intro, R.id.btnNext);
        Account home = follow(Account.class);
        click(home, R.id.llAccount2);
        P_Info_Karfarma2 form = follow(P_Info_Karfarma2.class);

        type(form, R.id.edtName, "سارا");
        type(form, R.id.edtFamily, "محمدی");
        ((RadioButton) form.findViewById(R.id.rbFemale)).setChecked(true);
        TextView alert = form.findViewById(R.id.tvAllertUserName);
        View mark = form.findViewById(R.id.imgUserName);
        type(form, R.id.edtUserName, "ali_rezaei");
        // ali_rezaei already belongs to seeded job seeker 900101, whose invite link in
        // EmployerTest ends in that name, so the check shows the alert. A free name must then hide
        // the alert and show the mark.
        waitFor("the name taken", () -> alert.getVisibility() == View.VISIBLE
                && "این نام کاربری در سیستم موجود است.".equals(alert.getText().toString()));
        type(form, R.id.edtUserName, "sara_m");
        waitFor("the name free", () -> alert.getVisibility() != View.VISIBLE && mark.getVisibility() == View.VISIBLE);

        ((CheckBox) form.findViewById(R.id.chkAreYouCompany)).setChecked(true);
        type(form, R.id.edtCompanyName, "ساختمانی سارا");
        type(form, R.id.edtCompanyTel, "0214455");
        // With the company box checked, 0214455 is refused with a toast and the screen stays open.
        // 02144556677 is accepted.
        click(form, R.id.btnTaeedVaZakhirePInfo);
        assertEquals("لطفا تلفن شرکت را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtCompanyTel, "02144556677");
        click(form, R.id.btnTaeedVaZakhirePInfo);
        // Saving returns the app to Account, and the user's fields are read only after that screen
        // has started.
        follow(Account.class);

        assertEquals("employer", field(user, "user_type"));
        assertEquals("سارا", field(user, "name"));
        assertEquals("محمدی", field(user, "family"));
        assertEquals("female", field(user, "gender"));
        assertEquals("sara_m", field(user, "username"));
        // Checking chkAreYouCompany saves work_type as team, along with the company name and phone
        // as team_name and team_landline_phone.
        assertEquals("team", field(user, "work_type"));
        assertEquals("ساختمانی سارا", field(user, "team_name"));
        assertEquals("02144556677", field(user, "team_landline_phone"));
        // No birthday was picked on this form, so the value saved is the form's default.
        assertEquals("1360-01-01", field(user, "birthday"));

        // the saved employer now starts on the home screen instead of the role choice
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
    }

    @Test
    public void shortFormNeedsAPictureThenSavesNameAndBirthday() throws Exception {
        JsonObject user = signIn("09362000002", "none");
        // Built directly, without going through Account. Once the profile has loaded, rbMale
        // becomes checked, and the wait uses that as its signal.
        P_Info_Karfarma1 form = Robolectric.buildActivity(P_Info_Karfarma1.class).setup().get();
        waitFor("the profile", () -> ((RadioButton) form.findViewById(R.id.rbMale)).isChecked());
        type(form, R.id.edtName, "بهرام");
        type(form, R.id.edtFamily, "نیکو");
        click(form, R.id.btnTaeedVaZakhirePInfo);
        // With no medium entry, saving stops at the picture toast and the user gets no name.
        assertEquals(" لطفا عکس پروفایل خود را آپلود کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(user.has("name"));

        giveAvatar(user);
        // A fresh form is built so it loads the profile again, this time with the avatar.
        P_Info_Karfarma1 again = Robolectric.buildActivity(P_Info_Karfarma1.class).setup().get();
        waitFor("the profile", () -> ((RadioButton) again.findViewById(R.id.rbMale)).isChecked());
        type(again, R.id.edtName, "بهرام");
        type(again, R.id.edtFamily, "نیکو");
        click(again, R.id.tvMonth);
        Dialog months = shownDialog(R.id.rvSelectDay);
        RecyclerView list = months.findViewById(R.id.rvSelectDay);
        // The dialog's list is measured and laid out by hand at 1080 by 4000 pixels so its rows
        // exist as children. Child 6 is the seventh row, which shows up as month 07 in the saved
        // birthday 1360-07-01.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(6).performClick();
        click(again, R.id.btnTaeedVaZakhirePInfo);
        // A successful save closes the form rather than starting another screen, so the test waits
        // for it to finish.
        waitFor("the form to close", again::isFinishing);

        assertEquals("بهرام", field(user, "name"));
        assertEquals("نیکو", field(user, "family"));
        assertEquals("male", field(user, "gender"));
        assertEquals("1360-07-01", field(user, "birthday"));
    }
}
