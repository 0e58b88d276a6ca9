/*
 * Exercises FillForms for a job seeker whose record already holds an avatar. open gives the
 * avatar, builds the screen and waits until SkillsJobs.profileData belongs to this user. The first
 * test checks that a taken user name is flagged while it is typed and refused on save, and that a
 * free one saves and moves to the authentication tab. The second fills that tab, uploads two
 * photos and works with the skills tab it lands on. Photo, permission and media helpers are shared
 * with RegistrationTest, and assertions read the user's server record directly.
 */
package teldavik.asia.co;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teldavik.asia.co.karjoo.login_register.FillForms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static teldavik.asia.co.RegistrationTest.giveAvatar;
import static teldavik.asia.co.RegistrationTest.grantCameraAndStorage;
import static teldavik.asia.co.RegistrationTest.media;
import static teldavik.asia.co.RegistrationTest.profileOf;
import static teldavik.asia.co.RegistrationTest.takePhoto;

/** The job seeker's account form (FillForms): the personal info tab and the authentication tab. */
public class RegistrationFormTest extends AppTest {

    /**
     * The avatar is given before the screen starts, and the profile wait ensures the shared
     * profile holds this user before any typing.
     */
    private FillForms open(JsonObject user) {
        giveAvatar(user);
        FillForms form = Robolectric.buildActivity(FillForms.class).setup().get();
        waitFor("the profile", () -> profileOf(user));
        return form;
    }

    @Test
    public void personalInfoIsSavedAndATakenUserNameRefused() throws Exception {
        // Another job seeker already owns sara_k1, so that name counts as taken.
        signIn("09125550011", "jobseeker").addProperty("username", "sara_k1");
        JsonObject user = signIn("09125550012", "jobseeker");
        FillForms form = open(user);
        type(form, R.id.edtName, "مریم");
        type(form, R.id.edtFamily, "کاظمی");

        type(form, R.id.edtUserName, "sara_k1");
        // The name is checked as it is typed; a taken one shows the alert text under the field.
        waitFor("the name check", () -> form.findViewById(R.id.tvAllertUserName).getVisibility() == View.VISIBLE);
        assertEquals("این نام کاربری در سیستم موجود است.", text(form, R.id.tvAllertUserName));
        // Saving despite the alert is refused with a toast. Neither the user name nor the name
        // typed with it is stored, and the form stays on the personal info tab.
        form.findViewById(R.id.btnTaeedVaZakhirePI).performClick();
        waitFor("the refusal", () -> "این نام کاربری قبلا ثبت شده است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.has("username"));
        assertFalse(user.has("name"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.incPersonalInfo).getVisibility());

        type(form, R.id.edtUserName, "maryam_k");
        ImageView mark = form.findViewById(R.id.imgUserName);
        // A free name is marked by the img_tick drawable, which is compared by its resource id.
        waitFor("the free name", () -> mark.getVisibility() == View.VISIBLE
                && shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.img_tick);
        // After a free name, both the taken-name alert and the check's progress bar are hidden.
        for (int id : new int[]{R.id.tvAllertUserName, R.id.pbUserName}) assertEquals(View.GONE, form.findViewById(id).getVisibility());
        // Saving now moves on to the authentication tab. Fields left untouched are stored with the
        // form's defaults, as checked below.
        form.findViewById(R.id.btnTaeedVaZakhirePI).performClick();
        waitFor("the authentication tab", () -> form.findViewById(R.id.incAuthentication).getVisibility() == View.VISIBLE);
        assertEquals("maryam_k", user.get("username").getAsString());
        assertEquals("مریم", user.get("name").getAsString());
        assertEquals("کاظمی", user.get("family").getAsString());
        assertEquals("solo", user.get("work_type").getAsString());
        assertEquals("1360-01-01", user.get("birthday").getAsString());
        assertEquals("stored no SMS, untouched", 0, user.get("sms_answer").getAsInt());
        // Once saved, the user name field is locked against edits.
        waitFor("the saved name on the form", () -> !form.findViewById(R.id.edtUserName).isEnabled());
    }

    @Test
    public void authenticationUploadsTheNationalCardAndBill() throws Exception {
        JsonObject user = signIn("09125550013", "jobseeker");
        // Five trades are added in this order, so index 1 is the electrician, which is then turned
        // off.
        SkillsHost.addSkillEarlier(5, "تاکسی");
        SkillsHost.addSkillEarlier(1, "برقکار");
        SkillsHost.skills(user).get(1).getAsJsonObject().addProperty("active", 0);
        SkillsHost.addSkillEarlier(6, "پیک موتوری");
        SkillsHost.addSkillEarlier(2, "لوله کش");
        SkillsHost.addSkillEarlier(3, "نقاش ساختمان");
        user.addProperty("package_id", 2); // then he bought the drivers' package
        FillForms form = open(user);
        // The authentication tab is opened directly rather than by saving personal info.
        form.findViewById(R.id.tvAuthenticationTab1).performClick();
        // The tab reloads the profile into the form behind a spinner; the user types after it.
        waitFor("the reloaded form", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, form.findViewById(R.id.incAuthentication).getVisibility());
        // The national code and landline are filled in, but saving without the national card photo
        // is refused at once.
        type(form, R.id.edtKodMelli, "0012345678");
        type(form, R.id.edtTel, "02112345678");
        form.findViewById(R.id.btnTaeedVaZakhireAuthentication).performClick();
        assertEquals("لطفا تصویر کارت ملی را انتخاب کنید", ShadowToast.getTextOfLatestToast());

        grantCameraAndStorage();
        // ll2 takes the national card photo and ll3 the bill; neither is uploaded until the form
        // is confirmed.
        form.findViewById(R.id.ll2).performClick();
        takePhoto(form);
        form.findViewById(R.id.ll3).performClick();
        takePhoto(form);
        assertEquals(0, media(user, "national") + media(user, "bill"));
        form.findViewById(R.id.btnTaeedVaZakhireAuthentication).performClick();
        // Confirming uploads both photos and the two fields, then shows the skills tab.
        waitFor("the skills tab", () -> form.findViewById(R.id.incSkillsJobs).getVisibility() == View.VISIBLE);
        assertEquals(1, media(user, "national"));
        assertEquals(1, media(user, "bill"));
        assertEquals("0012345678", user.get("national_code").getAsString());
        assertEquals("02112345678", user.get("landline_phone").getAsString());
        // The star level is awaited rather than read once, until it reaches 1 after
        // authentication.
        waitFor("the first star", () -> user.get("star_level").getAsInt() == 1);
        // The switch in row 1 of the skills list turns the electrician back on beside the taxi.
        SkillsHost.row(form.findViewById(R.id.rvSkills), 1).findViewById(R.id.swAvtivity).performClick();
        waitFor("the electrician on beside the taxi", () -> SkillsHost.skills(user).get(1).getAsJsonObject().get("active").getAsInt() == 1);

        // taxi and courier are outside the package's five: a fourth trade is stored
        assertEquals("شما 3 مهارت ثبت کرده اید میتوانید 2 مهارت دیگر نیز ثبت نمایید.", text(form, R.id.tvYouSubmit));
        // The text above counts five stored trades less taxi and courier, which leaves three
        // against the package's five and so two free. A search for برنامه then offers a trade to
        // add.
        type(form, R.id.edtSearch, "برنامه");
        waitFor("the search results", () -> form.findViewById(R.id.rvSearch).getVisibility() == View.VISIBLE);
        SkillsHost.row(form.findViewById(R.id.rvSearch), 0).performClick();
        // Picking the first search result adds a sixth skill to the five already stored.
        waitFor("the fourth trade stored", () -> SkillsHost.skills(user).size() == 6);
    }
}
