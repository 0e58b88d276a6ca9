/*
 * Shows a rules text fetched from the server. onCreate binds the views, then getLawData requests
 * the rules with the stored TOKEN while a spinner dialog covers the screen. The response is parsed
 * by Gson into Moldels.Rul, and its data string is rendered as HTML into tv2. A parse error or a
 * request that cannot be issued closes the screen with a toast, while a network failure offers a
 * retry that calls getLawData again. The back icon and the back key both end the activity.
 */
package teldavik.asia.co.common_register;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class FirstLaws extends SuperActivity {
    public Ui    ui;
    /**
     * Last parsed rules response; it is replaced on each successful request, including retries.
     */
    public Moldels.Rul  rul;
    /**
     * Spinner for the current request; getLawData creates a fresh dialog on every call, so after a
     * retry this refers to the newest one.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_first_laws);
        // Built before getLawData and onClick, since the response callback writes to ui.tv2 and
        // onClick wires ui.imgBack.
        ui = new Ui(getWindow().getDecorView());

        getLawData();
        onClick();
    }

    private void onClick() {


        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back icon through onBackPressed so both exits share the same finish
                // path.
                onBackPressed();

            }
        });

    }


    private void getLawData() {

        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The spinner is shown before the request, and every outcome below dismisses it: success,
        // parse error, network failure or a thrown IOException.
        try {
            // TOKEN falls back to an empty string when no token has been stored.
            WebService.getDataWith_GET("https://jobs.example/api/setting/getRule",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "response", response);

                                Gson gson = new GsonBuilder().create();
                                // An empty body makes Gson return null, so rul.getData() then
                                // throws and lands in the catch below, as does a body that does
                                // not fit Moldels.Rul.
                                rul = gson.fromJson(response, Moldels.Rul.class);

                                // The data string is treated as HTML markup, so tags in it are
                                // rendered rather than shown as text.
                                ui.tv2.setText(Html.fromHtml(rul.getData()));
                                progressDialog.dismiss();

                            } catch (Exception e) {
                                progressDialog.dismiss();

                                Log.e("error:", e + "");
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                                // A bad response ends the screen instead of leaving an empty text
                                // view behind the toast.
                                finish();
                            }


                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog.dismiss();

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(G.currentActivity);
                            alertDialog.setTitle("خطا در برقراری اتصال");
                            alertDialog.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                            alertDialog.setPositiveButton("تلاش مجدد",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            // Retry restarts the whole request with a new spinner.
                                            getLawData();
                                        }
                                    });
                            alertDialog.setNegativeButton("بی خیال",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Cancelling leaves the activity open with tv2
                                            // unfilled, and the back icon still works.
                                            dialog.cancel();


                                        }
                                    });

                            alertDialog.show();
                        }
                    });
        } catch (IOException e) {
            // Reached when the request cannot even be issued; it is handled the same way as a bad
            // response.
            progressDialog.dismiss();
            Log.e("error:", e + "");
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Holds the views this screen uses; parseUi fills the fields from the given root view.
     */
    private class Ui extends HelperUi {
        public TextView  tv1,tv2;
        public ImageView imgNavMenu,imgBack;


        public Ui(View root) {
            parseUi(root);
        }
    }
}
