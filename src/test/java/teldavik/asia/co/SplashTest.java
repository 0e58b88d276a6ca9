package teldavik.asia.co;

import android.content.Intent;

import org.junit.Test;

import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.utils.Loading;

import static org.junit.Assert.assertNotNull;

public class SplashTest extends AppTest {

    @Test
    public void applicationStartsTheLauncherWithItsLayout() {
        Splash splash = launch(new Intent(Intent.ACTION_MAIN));
        assertNotNull(splash.findViewById(R.id.tvPercent));
        assertNotNull((Loading) splash.findViewById(R.id.customLoading));
    }
}
