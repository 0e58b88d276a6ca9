/*
 * Opens the activity_finish_all layout and then calls finish() right away, so the screen closes as
 * soon as it is created.
 */
package teldavik.asia.co.taxi.trip_price_and_time_model;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import teldavik.asia.co.R;

public class FinishAll extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_all);
        finish();

    }
}
