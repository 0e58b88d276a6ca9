/*
 * Runs SuperActivity's creation steps and then finishes immediately, so this screen closes as soon
 * as it opens.
 */
package teldavik.asia.co.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class ActivityAfterPayment extends SuperActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
