/*
 * Robolectric test of the signed-in job seeker's home screen. It signs a job seeker in, starts the
 * app, and clicks each drawer item in turn, checking which screen each one starts and that the
 * screen stays open. It then clicks exit and checks that Splash is started and the stored sign-in
 * is cleared. It relies on helpers inherited from AppTest.
 */
package teldavik.asia.co;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karfarma.BlockedUsers;
import teldavik.asia.co.karfarma.fav_contacts.FavContacts;
import teldavik.asia.co.karjoo.Laws;
import teldavik.asia.co.karjoo.Packages;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.campain.Campain;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.FillForms;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.wallet.Wallet;
import teldavik.asia.co.panel_sazmani.ListAgahiha;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signed-in home and its drawer: each item opens its screen; exit signs out. */
public class AccountNavTest extends AppTest {

    /**
     * Returns the Account screen that starting the app with ACTION_MAIN leads to for this
     * signed-in user.
     */
    private Account home(String phone, String userType) throws Exception {
        signIn(phone, userType);
        launch(new Intent(Intent.ACTION_MAIN));
        return follow(Account.class);
    }

    /** Clicks a drawer item and starts the screen it asks for, which must stay open. */
    private static <T extends Activity> T open(Account home, int item, Class<T> expected) {
        // The same home instance is reused for every item, so each call only clicks and then picks
        // up the newly started screen.
        home.findViewById(item).performClick();
        T screen = follow(expected);
        // The isFinishing check catches a screen that closes itself as soon as it starts.
        assertFalse(expected.getSimpleName() + " closed itself", screen.isFinishing());
        return screen;
    }

    @Test
    public void jobSeekerMenuOpensEachScreen() throws Exception {
        Account home = home("09125550001", "jobseeker");
        // The job seeker variant of the drawer must be the one shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.incNavMenuKarjoo).getVisibility());
        open(home, R.id.llAccount, FillForms.class);
        open(home, R.id.llSkillsJobs, SkillsJobs.class);
        open(home, R.id.llCallChat, CallHistory.class);
        open(home, R.id.llWallet, Wallet.class);
        open(home, R.id.llCampain, Campain.class);
        open(home, R.id.llBlocked, BlockedUsers.class);
        // Packages must be told through the FROM_KARJOO extra that it was opened from the job
        // seeker side.
        assertTrue(open(home, R.id.llPackages, Packages.class).getIntent().getBooleanExtra("FROM_KARJOO", false));
        open(home, R.id.llFav, FavContacts.class);
        open(home, R.id.llPanelSazmani, ListAgahiha.class);

        // Laws backs both the rules item and the help item; only the text in tv2 tells them apart.
        // The rules text is waited for, while the help text is checked straight away.
        Laws rules = open(home, R.id.llLaws, Laws.class);
        waitFor("the rules", () -> ((TextView) rules.findViewById(R.id.tv2)).getText().toString().contains("قوانین و مقررات"));
        Laws help = open(home, R.id.llHelp, Laws.class);
        assertTrue(((TextView) help.findViewById(R.id.tv2)).getText().toString().contains("راهنمای استفاده از برنامه"));

        // Exit must start Splash and clear both IS_REGISTER and TOKEN.
        home.findViewById(R.id.llExit).performClick();
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(G.preferences.getBoolean("IS_REGISTER", false));
        assertEquals("", G.preferences.getString("TOKEN", ""));
    }
}
