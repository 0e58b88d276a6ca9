/*
 * Drives Splash from a cold launch and checks where it routes. signIn sets up the kind of account
 * first, launch starts Splash, and nextStarted or follow read the activity it opened. Deep links
 * are checked two ways: the manifest must resolve each jobapp host to Splash, and launching the
 * link must open the screen mapped to it.
 */
package teldavik.asia.co;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;

import teldavik.asia.co.common_register.Register;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.FirstRegisterPay;
import teldavik.asia.co.karjoo.wallet.Wallet;
import teldavik.asia.co.panel_sazmani.NewRequest;
import teldavik.asia.co.panel_sazmani.Pay;
import teldavik.asia.co.utils.ActivityAfterPayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Splash's routing after the start-up requests, and the deep links it honours. */
public class StartupTest extends AppTest {

    @Test
    public void newUserLandsOnRegisterLogin() {
        // No signIn comes first, so this launch runs with no account at all.
        launch(new Intent(Intent.ACTION_MAIN));
        Intent next = nextStarted();
        assertEquals(Register.class.getName(), next.getComponent().getClassName());
        // Here the CHOOSE extra is absent or false; the user without a type later gets it set to
        // true, which is what tells the type chooser apart from the plain register screen.
        assertFalse(next.getBooleanExtra("CHOOSE", false));
    }

    @Test
    public void registeredJobSeekerLandsOnAccountAtTheKarjooTab() throws Exception {
        signIn("09120000001", "jobseeker");
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
        // The test waits on both tabs rather than checking them once, because the karjoo tab may
        // only be shown after Account has started.
        waitFor("the karjoo tab", () -> Account.Ui.incKarjoo.getVisibility() == View.VISIBLE
                && Account.Ui.incEvents.getVisibility() == View.GONE);
    }

    @Test
    public void employerLandsOnAccount() throws Exception {
        signIn("09120000002", "employer");
        launch(new Intent(Intent.ACTION_MAIN));
        follow(Account.class);
    }

    @Test
    public void userWithoutATypeIsAskedToChoose() throws Exception {
        signIn("09120000003", "jobseeker_not_payment");
        launch(new Intent(Intent.ACTION_MAIN));
        Intent next = nextStarted();
        assertEquals(Register.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("CHOOSE", false));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        signIn("09120000004", "jobseeker");
        // Each pair is a link host and the screen its launch must open; upgrade and wallet both
        // lead to Wallet.
        String[][] links = {{"upgrade", Wallet.class.getName()}, {"wallet", Wallet.class.getName()},
                {"default_package", FirstRegisterPay.class.getName()}, {"organization", Pay.class.getName()},
                {"event", NewRequest.class.getName()}};
        for (String[] link : links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jobapp://" + link[0]));
            assertEquals("manifest filter for " + link[0], "teldavik.asia.co.common_register.splash.Splash",
                    resolve(intent));
            launch(intent);
            assertEquals(link[0], link[1], nextStarted().getComponent().getClassName());
        }
        // The after_payment link is only resolved, never launched, since its filter belongs to
        // ActivityAfterPayment rather than Splash.
        assertEquals(ActivityAfterPayment.class.getName(),
                resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("jobapp://after_payment"))));
    }

    @Test
    public void defaultPackageLinkInAFreshStartShowsThePackageToPay() throws Exception {
        signIn("09120000005", "jobseeker");
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jobapp://default_package")));
        FirstRegisterPay pay = follow(FirstRegisterPay.class);
        // The screen shows the package's title and its price with the amount grouped by thousands.
        assertEquals("بسته پایه", text(pay, R.id.tvTitle));
        assertEquals("پرداخت 50,000 تومان", text(pay, R.id.tvPrice));
    }
}
