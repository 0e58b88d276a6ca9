/*
 * Serves two modes chosen by the PICK_LOCATION extra on one layout with two panels, showing
 * exactly one. Pick mode prefills editable latitude and longitude, starting from G.lat/G.lng and
 * replacing them with the shared tracker's reading when it has a fix. Show mode prints the given
 * pair and hands it to any app that handles geo URIs.
 */
package teldavik.asia.co.karjoo.calls;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.SuperActivity;

/**
 * PICK_LOCATION "1": the user confirms a location (prefilled with the current one), returned with
 * result code 45 and String extras LAT, LNG. "0": shows the given LAT, LNG and opens it in a maps app.
 */
public class PickOrShowLocation extends SuperActivity {
    private Ui ui;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pick_or_show_location);
        ui = new Ui(getWindow().getDecorView());

        // "1".equals also handles a missing extra: no value or any other value falls into show
        // mode.
        if ("1".equals(getIntent().getStringExtra("PICK_LOCATION"))) {
            ui.llPick.setVisibility(View.VISIBLE);
            // Each tracker getter re-reads the last known location. A latitude of 0 is treated as
            // no fix, since the tracker starts at 0.
            double lat = G.lat, lng = G.lng;
            if (Account.gpsTracker != null && Account.gpsTracker.getLatitude() != 0) {
                lat = Account.gpsTracker.getLatitude();
                lng = Account.gpsTracker.getLongitude();
            }
            // Double text form, e.g. 35.7 becomes "35.7".
            ui.edtLat.setText(lat + "");
            ui.edtLng.setText(lng + "");
            ui.btnConfirm.setOnClickListener(v -> {
                Intent data = new Intent();
                // The trimmed text is returned as typed, not parsed, so edits by the user are
                // passed back unchecked.
                data.putExtra("LAT", ui.edtLat.getText().toString().trim());
                data.putExtra("LNG", ui.edtLng.getText().toString().trim());
                // Callers must test for result code 45, not RESULT_OK.
                setResult(45, data);
                finish();
            });
        } else {
            // Missing extras print as "null" in the label and the URI.
            final String lat = getIntent().getStringExtra("LAT"), lng = getIntent().getStringExtra("LNG");
            ui.llShow.setVisibility(View.VISIBLE);
            ui.tvLocation.setText(lat + " , " + lng);
            ui.btnOpenMap.setOnClickListener(v -> {
                try {
                    // For 35.7 and 51.4 this builds "geo:35.7,51.4?q=35.7,51.4"; the q part asks
                    // the maps app to mark the point.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
                } catch (ActivityNotFoundException e) {
                    G.toast("برنامه نقشه روی این دستگاه نصب نیست");
                }
            });
        }
    }

    private static class Ui extends HelperUi {
        public ViewGroup llPick, llShow;
        public EditText edtLat, edtLng;
        public Button btnConfirm, btnOpenMap;
        public TextView tvLocation;

        public Ui(View root) {
            parseUi(root);
        }
    }
}
