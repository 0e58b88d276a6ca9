/*
 * Cuts the network that the connectivity service reports, then broadcasts the change to show the
 * retry dialog. A retry tapped while still offline brings the dialog back. A retry tapped after
 * the network returns closes it.
 */
package teldavik.asia.co;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import teldavik.asia.co.common_register.FirstLaws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Any screen shows the disconnect dialog when the connection drops; retry closes it once it is back. */
public class ConnectionLostTest extends AppTest {

    @Test
    public void lostConnectionShowsDialogUntilRetrySucceeds() {
        Robolectric.buildActivity(FirstLaws.class).setup();
        setConnected(false);
        // Changing the shadow's network state alone does not notify the app. This broadcast is the
        // event after which the dialog is awaited.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Dialog dialog = shownDialog(R.id.btnRetry);

        dialog.findViewById(R.id.btnRetry).performClick();
        Dialog again = shownDialog(R.id.btnRetry);
        assertTrue("still offline: shown again", again.isShowing());

        setConnected(true);
        again.findViewById(R.id.btnRetry).performClick();
        assertFalse(again.isShowing());
    }
}
