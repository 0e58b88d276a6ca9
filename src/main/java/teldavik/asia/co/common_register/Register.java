/*
 * Runs a two-step phone sign-in through one shared post helper. The send-code button posts the
 * phone to users/login and, on a zero-error reply, reveals the code panel. The verify button then
 * posts the phone field, read again, together with the typed code to users/verify. post shows the
 * progress bar, parses the body with Gson into Reply and calls the given OnOk only on error 0;
 * every other outcome ends in a toast. The two choice buttons pass the job seeker flag to Intro
 * and close this screen.
 */
package teldavik.asia.co.common_register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.FormBody;
import teldavik.asia.co.R;
import teldavik.asia.co.common_register.intro.Intro;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

/**
 * Phone login (code by SMS), or with extra CHOOSE only the job seeker / employer choice. A verified
 * login stores TOKEN and IS_REGISTER and restarts at Splash, which loads the profile and routes by
 * user type (back here with CHOOSE for a new user).
 */
public class Register extends SuperActivity {
    /**
     * Views are looked up once in onCreate and reused by every listener and by post.
     */
    private Ui ui;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_register);
        // Built after setContentView, so the inflated layout already sits under the decor view.
        ui = new Ui(getWindow().getDecorView());

        // A missing CHOOSE extra reads as false, and the layout's own visibilities then stand.
        if (getIntent().getBooleanExtra("CHOOSE", false)) {
            ui.llLogin.setVisibility(View.GONE);
            ui.llChoose.setVisibility(View.VISIBLE);
        }
        // Listeners are wired in both modes, including those on buttons in the hidden panel.
        onClick();
    }

    private void onClick() {
        ui.btnSendCode.setOnClickListener(v -> {
            String phone = ui.edtPhone.getText().toString().trim();
            // Only the trimmed length is checked: 10 characters are refused, and 11 or more pass
            // unchanged whatever the characters are.
            if (phone.length() < 11) {
                G.toast("شماره موبایل را کامل وارد کنید");
                return;
            }
            post("users/login", new FormBody.Builder().add("phone", phone).build(), reply -> {
                G.toast(reply.message);
                // Runs only on error 0, so a refused phone number never reveals the code panel; a
                // second send leaves it visible.
                ui.llVerify.setVisibility(View.VISIBLE);
            });
        });
        ui.btnVerify.setOnClickListener(v -> {
            String code = ui.edtCode.getText().toString().trim();
            // The phone is not checked again here, so verify can run with whatever the phone field
            // holds.
            if (code.isEmpty()) {
                G.toast("کد تایید را وارد کنید");
                return;
            }
            // The phone comes from the field at click time, so an edit made after sending the code
            // is what gets verified.
            FormBody body = new FormBody.Builder()
                    .add("phone", ui.edtPhone.getText().toString().trim())
                    .add("code", code).build();
            post("users/verify", body, reply -> {
                // This runs inside post's try block, so a reply without data fails here and ends
                // in the generic error toast, with nothing stored.
                G.preferences.edit().putString("TOKEN", reply.data.token)
                        .putBoolean("IS_REGISTER", true).apply();
                startActivity(new Intent(this, Splash.class));
                // Finishing keeps Back on Splash from returning to this screen.
                finish();
            });
        });
        // true for the job seeker button, false for the employer button; Intro reads it as
        // FLAG_KARJOO.
        ui.btnKarjoo.setOnClickListener(v -> startIntro(true));
        ui.btnKarfarma.setOnClickListener(v -> startIntro(false));
        // This screen is not finished, so Back from the laws returns here.
        ui.tvLaws.setOnClickListener(v -> startActivity(new Intent(this, FirstLaws.class)));
    }

    private void startIntro(boolean karjoo) {
        Intent intent = new Intent(this, Intro.class);
        intent.putExtra("FLAG_KARJOO", karjoo);
        startActivity(intent);
        finish();
    }

    /** Posts to the API; onOk runs only for a parsed reply with error 0, otherwise its message is shown. */
    private void post(String path, FormBody body, final OnOk onOk) {
        // Every outcome below (reply, failure callback, or synchronous exception) hides the bar
        // again.
        ui.loading.setVisibility(View.VISIBLE);
        try {
            // The path is appended to a fixed API base; the call may also throw IOException before
            // any callback runs.
            WebService.sendDataWith_POST("https://app.example/api/" + path, body, "", new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    ui.loading.setVisibility(View.GONE);
                    try {
                        // An int field missing from the JSON stays 0, so a reply without error
                        // counts as success; a null parse result throws and lands in the catch.
                        Reply reply = new GsonBuilder().create().fromJson(response, Reply.class);
                        if (reply.error == 0) onOk.run(reply);
                        else G.toast(reply.message);
                    } catch (Exception e) {
                        // Covers malformed JSON and any exception thrown inside onOk.
                        G.toast("خطایی رخ داد!");
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    ui.loading.setVisibility(View.GONE);
                    // Transport failure reported by the callback; the same message is used for a
                    // synchronous IOException below.
                    G.toast(getString(R.string.webservice_onFail));
                }
            });
        } catch (IOException e) {
            ui.loading.setVisibility(View.GONE);
            G.toast(getString(R.string.webservice_onFail));
        }
    }

    /**
     * Receives the parsed reply only when its error is 0.
     */
    private interface OnOk {
        void run(Reply reply);
    }

    /** Reply of users/login ({error, message}) and users/verify (plus data{token, user_type}). */
    private static class Reply {
        /**
         * 0 means success; any other value shows message instead.
         */
        int error;
        String message;
        Data data;

        static class Data {
            String token;
            /**
             * Gson fills it from the user_type key.
             */
            @SerializedName("user_type")
            String userType;
        }
    }

    private static class Ui extends HelperUi {
        public ViewGroup llLogin, llVerify, llChoose;
        public EditText edtPhone, edtCode;
        public Button btnSendCode, btnVerify, btnKarjoo, btnKarfarma;
        public TextView tvLaws;
        public ProgressBar loading;

        public Ui(View root) {
            parseUi(root);
        }
    }
}
