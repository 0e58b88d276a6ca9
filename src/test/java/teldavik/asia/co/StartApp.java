package teldavik.asia.co;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the stand-in backend, then the app as its host starts it (the
 * application from the manifest, then its launcher activity). Prints the screen the app lands
 * on after Splash, its class and visible texts.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(launcher);
        Intent next = nextStarted();
        Activity screen = follow(next);
        System.out.println("Landed on: " + next.getComponent().getClassName());
        for (String text : visibleTexts(screen)) System.out.println("  " + text);
    }
}
