/*
 * Works the My skills list and the single-skill edit screen under Robolectric. Each action is
 * checked both on screen and in the user record that signIn returns and the requests update.
 * mySkills is the shared setup: it posts one earlier skill, reaches home, opens the list and waits
 * for its only row. Search, switches, deleting and image upload finish in the background, so their
 * effects are awaited with waitFor, while refusals are read at once from the latest toast. The
 * edit test ends by reopening the editor to see the saved values filled back in.
 */
package teldavik.asia.co;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SabtMaharat;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static teldavik.asia.co.SkillsHost.skills;

/** My skills: the list from the profile, adding by search, the on/off switch, deleting, and editing one skill. */
public class SkillsJobsTest extends AppTest {

    /** Signs in a job seeker who added an electrician skill earlier, and opens My skills from the home drawer. */
    private SkillsJobs mySkills(String phone, JsonObject[] user) throws Exception {
        // The record is handed back through the one-element array, because the method's return
        // value is the screen.
        user[0] = signIn(phone, "jobseeker");
        user[0].addProperty("name", "علی");
        user[0].addProperty("family", "رضایی");
        // The skill is posted before home so that the profile loaded there holds it. Waiting for
        // one row means the list has been filled from that profile before the screen is returned.
        SkillsHost.addSkillEarlier(1, "برقکار");
        Account home = SkillsHost.home();
        home.findViewById(R.id.llSkillsJobs).performClick();
        SkillsJobs screen = follow(SkillsJobs.class);
        RecyclerView list = screen.findViewById(R.id.rvSkills);
        waitFor("the skill list", () -> list.getAdapter().getItemCount() == 1);
        return screen;
    }

    private static String title(RecyclerView list, int position) {
        // SkillsHost.row lays the list out first, because a row has no view holder until layout.
        return ((TextView) SkillsHost.row(list, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void listsAddsBySearchSwitchesAndDeletes() throws Exception {
        JsonObject[] user = new JsonObject[1];
        SkillsJobs screen = mySkills("09126660001", user);
        RecyclerView list = screen.findViewById(R.id.rvSkills);
        assertEquals("برقکار", title(list, 0));
        // The skill posted with work_time "full" shows the full-time label as its subtitle.
        assertEquals("تمام وقت", ((TextView) SkillsHost.row(list, 0).findViewById(R.id.tvSubTitle)).getText().toString());
        // The summary text starts with the user's skill count, 1 at this point.
        assertTrue(((TextView) screen.findViewById(R.id.tvYouSubmit)).getText().toString().startsWith("شما 1 مهارت"));

        // add by search (the counts include the job seekers seeded in stubs/backend/employer.json)
        RecyclerView results = screen.findViewById(R.id.rvSearch);
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("لوله");
        // Results appear after a background search: the list turns visible and holds one match for
        // the typed text.
        waitFor("the search results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        assertTrue(((TextView) SkillsHost.row(results, 0).findViewById(R.id.tvTitle)).getText().toString().startsWith("لوله کش ( 1 )"));
        // Tapping a result adds it as a second skill, both in the list and on the record, with
        // category_id 2 and active 1.
        SkillsHost.row(results, 0).performClick();
        waitFor("the new skill in the list", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("لوله کش", title(list, 1));
        assertEquals(2, skills(user[0]).size());
        // The test keeps this skill object, and the waits below read its active field, so the
        // record is changed in place by later requests.
        JsonObject plumber = skills(user[0]).get(1).getAsJsonObject();
        assertEquals(2, plumber.get("category_id").getAsInt());
        assertEquals(1, plumber.get("active").getAsInt());

        // a skill already in the list is refused before any request
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("برق");
        // The first result's title carries a count in parentheses, 3 here.
        waitFor("the search results", () -> results.getVisibility() == View.VISIBLE
                && ((TextView) SkillsHost.row(results, 0).findViewById(R.id.tvTitle)).getText().toString().startsWith("برقکار ( 3 )"));
        SkillsHost.row(results, 0).performClick();
        // The refusal toast appears straight after the click and the record still holds two
        // skills, so no skill was added.
        assertEquals("شما این تخصص را قبلا انتخاب کرده اید!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, skills(user[0]).size());

        // switch off, then on again
        Switch active = SkillsHost.row(list, 1).findViewById(R.id.swAvtivity);
        assertTrue(active.isChecked());
        // Switching off is checked on both sides: the record's active field and the screen's
        // static profileData copy, both at index 1.
        active.performClick();
        waitFor("the skill switched off", () -> plumber.get("active").getAsInt() == 0);
        waitFor("the local flag", () -> SkillsJobs.profileData.getUserSkills().get(1).getActive() == 0);
        // The row is looked up again before switching back on, and the change to 1 is awaited on
        // the record.
        SkillsHost.row(list, 1).findViewById(R.id.swAvtivity).performClick();
        waitFor("the skill switched on", () -> plumber.get("active").getAsInt() == 1);

        // the know-it-all switch
        screen.findViewById(R.id.swYavar).performClick();
        assertEquals("فعال", ((TextView) screen.findViewById(R.id.tv2)).getText().toString());
        waitFor("know-it-all on", () -> user[0].get("know_it_all").getAsInt() == 1);

        // delete the first skill
        SkillsHost.row(list, 0).findViewById(R.id.imgDel).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("مهارت از لیست مهارت ها حذف شود؟", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming removes the first skill, so the plumber skill is left first in the record and
        // in the list. The list adapter and the static profileData copy are both awaited.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the skill deleted", () -> skills(user[0]).size() == 1);
        waitFor("the list", () -> list.getAdapter().getItemCount() == 1 && SkillsJobs.profileData.getUserSkills().size() == 1);
        assertEquals("لوله کش", title(list, 0));
        assertEquals("لوله کش", skills(user[0]).get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void editsASkillWithAResumeImageAndShowsItOnReopening() throws Exception {
        JsonObject[] user = new JsonObject[1];
        SkillsJobs screen = mySkills("09126660002", user);
        // Camera and storage are granted before the image chooser is used.
        SkillsHost.grantCameraAndStorage();
        SkillsHost.row(screen.findViewById(R.id.rvSkills), 0).findViewById(R.id.imgEdit).performClick();
        SabtMaharat edit = follow(SabtMaharat.class);
        assertEquals("برقکار", ((TextView) edit.findViewById(R.id.tvName)).getText().toString());

        // no image yet: refused
        edit.findViewById(R.id.btnUpdateSkill).performClick();
        // A skill cannot be saved without at least one image; this check comes before any price
        // check.
        assertEquals("لطفا حداقل یک تصویر آپلود کنید.", ShadowToast.getTextOfLatestToast());

        // a resume image
        edit.findViewById(R.id.llChooseImage).performClick();
        SkillsHost.takePhoto(edit);
        JsonObject skill = skills(user[0]).get(0).getAsJsonObject();
        // The upload is linked to the skill: mediumable_type user_skill, field resume, and the
        // skill's own id.
        waitFor("the stored image", () -> skill.getAsJsonArray("medium").size() == 1);
        JsonObject medium = skill.getAsJsonArray("medium").get(0).getAsJsonObject();
        assertEquals("user_skill", medium.get("mediumable_type").getAsString());
        assertEquals("resume", medium.get("mediumable_field").getAsString());
        assertEquals(skill.get("id").getAsInt(), medium.get("mediumable_id").getAsInt());
        RecyclerView images = edit.findViewById(R.id.rvImages);
        waitFor("the image in the grid", () -> images.getAdapter().getItemCount() == 1
                && SkillsJobs.profileData.getUserSkills().get(0).getMedium().size() == 1);

        // full time without a monthly price: refused
        edit.findViewById(R.id.btnUpdateSkill).performClick();
        // Because the skill is full time, the next check asks for a monthly salary.
        assertEquals("لطفا حقوق ماهیانه را وارد نمایید.", ShadowToast.getTextOfLatestToast());

        EditText price = edit.findViewById(R.id.fulltimePrice);
        price.setText("2500000");
        // The field groups digits by thousands as typed. The saved fulltime_price is the plain
        // 2500000, so the separators are removed before posting.
        waitFor("the grouped price", () -> price.getText().toString().equals("2,500,000"));
        ((EditText) edit.findViewById(R.id.edtDesc)).setText("سیم کشی ساختمان و تابلو برق");
        ((EditText) edit.findViewById(R.id.edtDescPrice)).setText("بسته به متراژ");
        ((EditText) edit.findViewById(R.id.edtWorkYear)).setText("6");
        // Choosing on-site service saves in_place 1. The discount choice with 10 saves
        // has_discount 1 and discount 10.
        edit.findViewById(R.id.rbYesKhademat).performClick();
        edit.findViewById(R.id.rbTakhfifYes).performClick();
        ((EditText) edit.findViewById(R.id.edtDarsadTakhfif)).setText("10");
        edit.findViewById(R.id.btnUpdateSkill).performClick();
        waitFor("the screen to close", edit::isFinishing);

        assertEquals(2500000, skill.get("fulltime_price").getAsLong());
        assertEquals("سیم کشی ساختمان و تابلو برق", skill.get("skill_description").getAsString());
        assertEquals("بسته به متراژ", skill.get("price_description").getAsString());
        assertEquals(6, skill.get("work_year").getAsInt());
        // The trainee flag was never touched and is saved as 0.
        assertEquals(0, skill.get("trainee").getAsInt());
        assertEquals(1, skill.get("in_place").getAsInt());
        assertEquals(1, skill.get("has_discount").getAsInt());
        assertEquals(10, skill.get("discount").getAsInt());
        assertEquals("full", skill.get("work_time").getAsString());

        SabtMaharat again = follow(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SabtMaharat.class).putExtra("INDEX", 0));
        // visibleTexts collects the reopened screen's shown texts; the discount value "10" must be
        // among them.
        List<String> texts = visibleTexts(again);
        assertEquals("2,500,000", ((EditText) again.findViewById(R.id.fulltimePrice)).getText().toString());
        assertEquals("سیم کشی ساختمان و تابلو برق", ((EditText) again.findViewById(R.id.edtDesc)).getText().toString());
        assertEquals("بسته به متراژ", ((EditText) again.findViewById(R.id.edtDescPrice)).getText().toString());
        assertEquals("6", ((EditText) again.findViewById(R.id.edtWorkYear)).getText().toString());
        assertEquals("10", ((EditText) again.findViewById(R.id.edtDarsadTakhfif)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rbYesKhademat)).isChecked());
        assertTrue(texts.contains("10"));
        // The reopened editor lists the one resume image saved earlier.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvImages)).getAdapter().getItemCount());
    }
}
