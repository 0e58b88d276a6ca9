/*
 * Shows the trip that Splash keeps in a static field and posts the driver's status for that trip.
 * Both buttons go through setStatus, which differs only in the status string and in what a success
 * does: "done" closes the screen, while "here" disables the arrived button and leaves the screen
 * open.
 */
package teldavik.asia.co.taxi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.FormBody;
import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

/**
 * Driver's screen during an accepted trip (a plain panel: no map can render here). It shows the
 * trip from Splash.taxiRequestListModel and reports "arrived" (here) and "finished" (done).
 */
public class DriverMap extends SuperActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_driver_map);
        new Ui(getWindow().getDecorView());

        // Without a stored trip the info text keeps its layout value; the buttons are still wired,
        // but setStatus then sends nothing.
        if (Splash.taxiRequestListModel != null && Splash.taxiRequestListModel.getData() != null) {
            // Coordinates show as the trip model's raw strings; the price is grouped by
            // divideNumbers from its string form.
            Ui.tvTripInfo.setText("مبدا مسافر: " + Splash.taxiRequestListModel.getData().getRequestedLat() + " , "
                    + Splash.taxiRequestListModel.getData().getRequestedLng() + "\nمبلغ پیشنهادی مسافر: "
                    + teldavik.asia.co.utils.Number.divideNumbers("" + Splash.taxiRequestListModel.getData().getPrice()) + " تومان");
        }
        Ui.btnArrived.setOnClickListener(v -> setStatus("here"));
        Ui.btnFinished.setOnClickListener(v -> setStatus("done"));
    }

    private void setStatus(final String status) {
        if (Splash.taxiRequestListModel == null || Splash.taxiRequestListModel.getData() == null) return;
        FormBody body = new FormBody.Builder()
                .add("travel_id", Splash.taxiRequestListModel.getData().getId() + "")
                .add("status", status)
                .build();
        try {
            // Posts travel_id and status with the token saved under TOKEN, the preference that
            // HelperNavMenu's exit clears.
            WebService.sendDataWith_POST("https://app.example/api/users/travel/status", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    Moldels.SimpleResponse simpleResponse = new GsonBuilder().create().fromJson(response, Moldels.SimpleResponse.class);
                    // A non-zero error shows the server's message and changes nothing else, so the
                    // driver can tap again.
                    if (simpleResponse.getError() != 0) {
                        G.toast(simpleResponse.getMessage());
                    } else if (status.equals("done")) {
                        G.toast("سفر به پایان رسید");
                        finish();
                    } else {
                        Ui.btnArrived.setEnabled(false);
                        G.toast("رسیدن شما به مسافر اعلام شد");
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // Failures in the callback and in sending end in the same toast; the status is
                    // not resent.
                    G.toast(getString(R.string.webservice_onFail));
                }
            });
        } catch (IOException e) {
            G.toast(getString(R.string.webservice_onFail));
        }
    }

    /**
     * A newer DriverMap's Ui overwrites these static fields, and the click handlers read them when
     * they run.
     */
    public static class Ui extends HelperUi {
        public static ViewGroup llDialogDriver;
        public static TextView tvTripInfo;
        public static Button btnArrived, btnFinished;

        public Ui(View root) {
            parseUi(root);
        }
    }
}
