/*
 * Shows one block of HTML text in tv2, either app help or cooperation terms, depending on the
 * boolean "HELP" intent extra. Help text comes from the "help" entry of the settings Splash has
 * already loaded; that entry's JSON is parsed into ModelHelp. Terms are fetched over the network
 * with the stored token while a progress dialog shows. Any failure leads to a retry dialog that
 * checks the network again and either fetches again or shows a disconnect dialog. The drawer
 * header and title bar are set from SkillsJobs.profileData, and Back always leads to Account.
 */
package teldavik.asia.co.karjoo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class Laws extends SuperActivity {
    public Ui ui;

    /**
     * Records which mode onCreate chose from the intent.
     */
    boolean help = false;

    public List<LawDatum> laws = new ArrayList<>();

    /**
     * getLawData creates a new progress dialog on each call, so after a retry this field points to
     * the latest one. The two dialog fields are likewise replaced each time their builders run.
     */
    private ProgressDialog progressDialog;
    private Dialog dialogNetDisconnect, dialogOnFailed;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laws);

        ui = new Ui(getWindow().getDecorView());

        G.setStatusbarColor(this);

        Intent intent = getIntent();
        // getBooleanExtra defaults to false, so an intent without the extra opens in terms mode.
        if (intent.getBooleanExtra("HELP", false)) {
            help = true;
            ui.tv1.setText("راهنمای استفاده از اپلیکیشن ستاره");
            // The loop never breaks. If several settings have the key "help", the last one sets
            // the text; if none does, tv2 keeps its layout text.
            for (int i = 0; i < Splash.getAllSetting.getData().size(); i++) {
                if (Splash.getAllSetting.getData().get(i).getKey().equals("help")) {
                    String ss = Splash.getAllSetting.getData().get(i).getValue();
                    Gson gson = new GsonBuilder().create();
                    // The setting's value is itself a JSON object with a "help" field, e.g.
                    // {"help":"<b>Hi</b>"}, which Html.fromHtml shows as bold "Hi".
                    ModelHelp help = gson.fromJson(ss, ModelHelp.class);
                    ui.tv2.setText(Html.fromHtml(help.getHelp()));
                }
            }
        } else {
            help = false;
            ui.tv1.setText("شرایط و قوانین همکاری با ستاره");

            // Only terms mode makes a network request; help mode uses the settings already held in
            // memory.
            getLawData();
        }


        //-------------------------------- NavDrawer --------------------------------

        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);

            G.setStatusbarColor(this);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // The default avatar is set first, so it stays if no medium has the field "avatar". If
        // several do, the last URL wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);

        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }


        // String concatenation turns a null name or family into the text "null".
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());


        //-------------------------------- Onclick --------------------------------

        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer's click handlers are bound again each time the screen resumes, not only once
        // when it is created.
        HelperNavMenu.navMenuOnClick2(this);
    }

    private void onClick() {
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getLawData() {
        // Shown before the request. It is dismissed after a response, parsed or not, in onFailed
        // and in the IOException catch.
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        try {
            // The TOKEN preference defaults to an empty string when no token has been stored.
            WebService.getDataWith_GET("https://app.example/api/setting/getRule", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String body) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName()+"response", body);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(body, Moldels.SimpleResponse.class);
                        // Any exception from parsing the body or reading its data falls into the
                        // catch below, which shows an error toast and the retry dialog.
                        ui.tv2.setText(Html.fromHtml(simpleResponse.getData()));
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        dialogOnFailed();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName()+"onFailed", "" + e);
                    dialogOnFailed();
                }
            });
        } catch (IOException ex) {
            progressDialog.dismiss();
            ex.printStackTrace();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName()+"catch", "" + ex);
            dialogOnFailed();
        }
    }

    //-- dialogNetDisconnect --

    private void dialogNetDisconnect() {
        dialogNetDisconnect = new Dialog(this);
        // requestFeature must come before setContentView; calling it later throws
        // AndroidRuntimeException.
        dialogNetDisconnect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogNetDisconnect.setContentView(R.layout.dialog_net_disconnect);
        dialogNetDisconnect.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = dialogNetDisconnect.findViewById(R.id.btnRetry);
        ViewGroup llDialog4 = dialogNetDisconnect.findViewById(R.id.llDialog4);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = llDialog4.getLayoutParams();
        // The dialog is 80% of the screen width. Multiplying before dividing keeps integer
        // precision: 1080 px gives 1080 * 8 / 10 = 864, whereas 8 / 10 alone would be 0.
        layoutParams.width = width * 8 / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNetDisconnect.dismiss();

                // The dialog is dismissed before the check. If the network is still down, a new
                // disconnect dialog is built and shown, so retries can repeat without limit.
                if (G.isNetworkConnect(G.currentActivity)) {
                    getLawData();
                } else {
                    dialogNetDisconnect();
                }
            }
        });

        dialogNetDisconnect.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back closes the dialog and finishes the activity directly, bypassing
                // onBackPressed, so Account is not started on this path. Returning true for every
                // key stops all keys from reaching the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    finish();
                }
                return true;
            }
        });
        // Because the dialog is not cancelable, touching outside it does nothing; Retry or Back
        // through the key listener are the only ways out.
        dialogNetDisconnect.setCancelable(false);
        dialogNetDisconnect.show();
    }

    //-- dialogOnFailed --

    private void dialogOnFailed() {
        // Works like dialogNetDisconnect but uses the failure layout. Retry fetches again when
        // online, and otherwise hands off to the disconnect dialog.
        dialogOnFailed = new Dialog(this);
        dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = (Button) dialogOnFailed.findViewById(R.id.btnRetry);
        ViewGroup llDialog4 = (ViewGroup) dialogOnFailed.findViewById(R.id.llDialog4);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams layoutParams = llDialog4.getLayoutParams();
        layoutParams.width = width * 8 / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnFailed.dismiss();

                if (G.isNetworkConnect(G.currentActivity)) {
                    getLawData();
                } else {
                    dialogNetDisconnect();
                }
            }
        });

        dialogOnFailed.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    finish();
                }
                return true;
            }
        });
        dialogOnFailed.setCancelable(false);
        dialogOnFailed.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity by default; Account is then started, so
        // Back leads there whichever screen opened this one.
        super.onBackPressed();
        startActivity(new Intent(G.currentActivity, Account.class));
        finish();
    }

    /**
     * Gson fills the private field by reflection from the JSON key "help"; the setter is not
     * needed for parsing.
     */
    public class ModelHelp {
        @SerializedName("help")
        @Expose
        private String help;

        public String getHelp() {
            return help;
        }

        public void setHelp(String help) {
            this.help = help;
        }
    }

    /**
     * Maps a JSON object's "value" key; the laws list holds this type.
     */
    public class LawDatum {
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * The views onCreate fills: titles, drawer header name and avatar, title bar, and the two menu
     * includes toggled by user type.
     */
    private class Ui extends HelperUi {
        public TextView tvNameNavDrawer, tvNameNavDrawer2;
        public TextView tv1, tv2;

        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;

        public ImageView imgBack;

        public ViewGroup llTitlebar, incNavMenuKarfarma, incNavMenuKarjoo;


        public Ui(View v) {
            parseUi(v);
        }
    }
}
