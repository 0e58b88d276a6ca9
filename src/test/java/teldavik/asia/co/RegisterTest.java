/*
 * Drives the Register screen that a new user meets, tested by sending a code, entering a wrong
 * code and then the right one. The path continues through Splash, the role choice and the Intro
 * slides, and the file also covers the refusal of a short number and the rules link. Codes are
 * read from backend.smsCode. A successful sign-in shows as IS_REGISTER and a non-empty TOKEN in
 * G.preferences.
 */
package teldavik.asia.co;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import teldavik.asia.co.common_register.FirstLaws;
import teldavik.asia.co.common_register.Register;
import teldavik.asia.co.common_register.intro.Intro;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.FirstRegister;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user: login with the SMS code, the role choice, the help slides, then the first registration step. */
public class RegisterTest extends AppTest {

    @Test
    public void newJobSeekerLogsInChoosesAndReachesFirstRegister() {
        String phone = "09121234567";
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.edtPhone, phone);
        click(register, R.id.btnSendCode);
        waitFor("the code field", () -> register.findViewById(R.id.llVerify).getVisibility() == View.VISIBLE);

        // Prefixing "0" gives a code that cannot match. The refusal starts no screen and marks
        // nothing as registered.
        type(register, R.id.edtCode, "0" + backend.smsCode(phone));
        click(register, R.id.btnVerify);
        waitFor("the refusal", () -> "کد تایید اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(G.preferences.getBoolean("IS_REGISTER", false));

        type(register, R.id.edtCode, backend.smsCode(phone));
        click(register, R.id.btnVerify);
        // The right code leads to Splash, which then returns to Register showing the role choice.
        follow(Splash.class);
        assertTrue(G.preferences.getBoolean("IS_REGISTER", false));
        assertFalse(G.preferences.getString("TOKEN", "").isEmpty());

        Register choose = follow(Register.class);
        assertEquals(View.VISIBLE, choose.findViewById(R.id.llChoose).getVisibility());
        // btnKarjoo picks the job seeker role, which Intro receives as FLAG_KARJOO.
        click(choose, R.id.btnKarjoo);
        Intro intro = follow(Intro.class);
        assertTrue(intro.getIntent().getBooleanExtra("FLAG_KARJOO", false));

        Button next = intro.findViewById(R.id.btnNext);
        // Next is enabled only once the slides have loaded. Two taps pass the slides and start
        // FirstRegister.
        waitFor("the help slides", next::isEnabled);
        for (int i = 0; i < 2; i++) next.performClick();
        assertEquals(FirstRegister.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shortPhoneNumberIsRefused() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.edtPhone, "0912123");
        click(register, R.id.btnSendCode);
        assertEquals("شماره موبایل را کامل وارد کنید", ShadowToast.getTextOfLatestToast());
        // Too short a number gets no code from the server, and the verify block stays hidden.
        assertNull(backend.smsCode("0912123"));
        assertEquals(View.GONE, register.findViewById(R.id.llVerify).getVisibility());
    }

    @Test
    public void rulesOpenFromRegister() {
        // Opened with CHOOSE set, the rules link tvLaws leads to FirstLaws, whose tv2 fills in
        // once the rules text loads.
        Register register = Robolectric.buildActivity(Register.class, new Intent().putExtra("CHOOSE", true)).setup().get();
        click(register, R.id.tvLaws);
        FirstLaws laws = follow(FirstLaws.class);
        waitFor("the rules", () -> ((TextView) laws.findViewById(R.id.tv2)).getText().toString().contains("قوانین و مقررات"));
    }
}
