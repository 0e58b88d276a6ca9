/*
 * Each test rewrites the android entry of the backend's seed with android(), launches Splash, and
 * checks which dialog it shows and what its button starts. restore puts the seed back after every
 * test. The connection is checked before the version, so with no connection the retry dialog comes
 * first.
 */
package teldavik.asia.co;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import teldavik.asia.co.common_register.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Splash's gate: the connection, then the version the backend reports against this build (21). */
public class VersionGateTest extends AppTest {

    /**
     * Holds the seed entry as it was before the change; it stays null until android() runs, and
     * then restore does nothing.
     */
    private JsonElement saved;

    /**
     * All three values go in as strings: active "0" or "1", the reported version, and required "1"
     * for a forced update.
     */
    private void android(String active, String version, String required) {
        saved = backend.seed.get("android");
        JsonObject reply = new JsonObject();
        reply.addProperty("active", active);
        reply.addProperty("version", version);
        reply.addProperty("required", required);
        backend.seed.add("android", reply);
    }

    @After
    public void restore() {
        if (saved != null) backend.seed.add("android", saved);
    }

    @Test
    public void appDownShowsOnlyAnExit() throws InterruptedException {
        android("0", "21", "0");
        launch(new Intent(Intent.ACTION_MAIN));
        shownDialog(R.id.btnExit1);
        // Four seconds pass with the exit dialog shown, and no activity may start during them.
        Thread.sleep(4000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateSendsToTheStore() {
        android("1", "22", "1");
        launch(new Intent(Intent.ACTION_MAIN));
        shownDialog(R.id.btnUpdate).findViewById(R.id.btnUpdate).performClick();
        // The update button opens the store page for this package.
        assertEquals("market://details?id=teldavik.asia.co", nextStarted().getData().toString());
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() {
        android("1", "22", "0");
        launch(new Intent(Intent.ACTION_MAIN));
        shownDialog(R.id.btnLater).findViewById(R.id.btnLater).performClick();
        // Leaving the update for later goes on to Register, since no one is signed in.
        assertEquals(Register.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void noConnectionWaitsForRetry() {
        setConnected(false);
        launch(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = shownDialog(R.id.btnRetry);
        // The connection is restored before the retry, so the retry passes the check and routing
        // goes on to Register.
        setConnected(true);
        dialog.findViewById(R.id.btnRetry).performClick();
        assertEquals(Register.class.getName(), nextStarted().getComponent().getClassName());
    }
}
