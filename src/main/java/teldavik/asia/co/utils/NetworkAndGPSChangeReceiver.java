/*
 * Watches connectivity broadcasts and, when no network is connected, shows a non-cancelable retry
 * dialog over G.currentActivity; a second builder makes a similar dialog that links to the
 * location settings. onReceive reads the active network from ConnectivityManager and calls the
 * disconnect builder only when no such dialog is already showing, which is why each dialog is kept
 * in a field between broadcasts. Both builders set their layout to 80 percent of the display width
 * and send the back key to the Finish activity.
 */
package teldavik.asia.co.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import teldavik.asia.co.R;

public class NetworkAndGPSChangeReceiver extends BroadcastReceiver {

    /**
     * Kept across broadcasts so onReceive can check whether the disconnect dialog is still on
     * screen; it is null until the first disconnect.
     */
    public Dialog dialogNetDisconnect;
    /**
     * Set only by dialogGPS() and holds the most recently built location dialog.
     */
    public Dialog dialogGPS;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception here, including one thrown while building the dialog, is caught and logged.
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network and a network that exists but is not connected both count as
            // disconnected.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
            if (isConnected) {
                Log.d("Network Available ", "Flag No 1");
            }
            else
            {
                Log.d("Network unAvailable ", "Flag No 2");
                // A new dialog is built only when none is currently showing, so repeated broadcasts
                // do not stack dialogs.
                if (dialogNetDisconnect == null || !dialogNetDisconnect.isShowing()) {
                    dialogNetDisconnect();
                }
            }
        } catch (Exception e) {
            Log.e("NetworkAndGPSChangeReceiver", "Failed to handle connectivity change", e);
        }
    }

    private void dialogNetDisconnect() {
        // The dialog is bound to G.currentActivity rather than the receiver's context, so that
        // value must be non-null when a disconnect arrives.
        dialogNetDisconnect = new Dialog(G.currentActivity);
        // Android throws if window features are requested after setContentView adds content, so
        // this call must stay before setContentView.
        dialogNetDisconnect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogNetDisconnect.setContentView(R.layout.dialog_net_disconnect);
        dialogNetDisconnect.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = (Button) dialogNetDisconnect.findViewById(R.id.btnRetry);

        ViewGroup layout = (ViewGroup) dialogNetDisconnect.findViewById(R.id.llDialog4);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // Integer arithmetic: on a display 1080 pixels wide the layout becomes 1080*8/10 = 864
        // pixels.
        layout.getLayoutParams().width = (width * 8) / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNetDisconnect.dismiss();
                // Retry closes the dialog first and, while still offline, builds and shows a fresh
                // one that replaces the field.
                if (G.isNetworkConnect(G.currentActivity)) {
                    dialogNetDisconnect.dismiss();
                }else {
                    dialogNetDisconnect();
                }
            }
        });
        dialogNetDisconnect.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only the key release counts here, so one back press starts Finish once;
                // returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Finish.class));
                }
                return false;
            }
        });
        // Non-cancelable means back presses and outside touches no longer close the dialog, so the
        // key listener and the Retry button are the only ways out.
        dialogNetDisconnect.setCancelable(false);
        dialogNetDisconnect.show();
    }

    private void dialogGPS() {
        dialogGPS = new Dialog(G.currentActivity);
        dialogGPS.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogGPS.setContentView(R.layout.dialog_gps);
        dialogGPS.getWindow().setBackgroundDrawableResource(R.color.transparent);


        // The settings button opens the system location-source settings screen, and the dialog
        // stays open behind it.
        Button btnSetting = (Button) dialogGPS.findViewById(R.id.btnSetting);
        Button btnRetry = (Button) dialogGPS.findViewById(R.id.btnRetry);

        ViewGroup layout = (ViewGroup) dialogGPS.findViewById(R.id.llDialog4);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        layout.getLayoutParams().width = (width * 8) / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGPS.dismiss();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                G.currentActivity.startActivity(intent);
            }
        });

        dialogGPS.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Unlike the disconnect dialog, this listener checks no key action, so both the
                // press and the release of back reach this branch.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Finish.class));
                }
                return false;
            }
        });
        dialogGPS.setCancelable(false);
        dialogGPS.show();
    }
}
