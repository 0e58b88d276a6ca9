/*
 * Runs a package-payment screen. It loads the package list, picks the package flagged with isCo
 * equal to 1, and shows that package's price and description. Tapping pay registers an order,
 * keeps the returned PaymentTokenModel in a field and opens the payment URL with an ACTION_VIEW
 * intent. When the activity resumes with that field set, the token is posted for verification. A
 * paid result reloads the shared profile in SkillsJobs and shows a success dialog that leads to
 * TakmilEtelaat; any other result shows a failure dialog. The drawer header is filled from
 * SkillsJobs.profileData in both onCreate and onResume.
 */
package teldavik.asia.co.panel_sazmani;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.FirstRegister;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.login_register.check_payment_model.PaymentCheck;
import teldavik.asia.co.karjoo.login_register.payment_token_model.PaymentTokenModel;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each network step shows its own spinner and dismisses it in its success, parse-error and failure
 * branches. Only the spinner in refreshProfile can be cancelled by the user.
 */
public class Pay extends SuperActivity {

    /**
     * View holder created in onCreate; every later method reaches widgets through it, so onCreate
     * builds it before wiring clicks or filling the header.
     */
    public Ui ui;

    /**
     * Id of the package chosen in getPackage. It stays 0 if the list has not loaded or no package
     * has isCo equal to 1, and is then sent as "0" in the order form. The wallet request also
     * sends it, as org_id.
     */
    int packageId = 0;
    /**
     * Holds the registered order between the pay tap and the return from the payment page; a
     * non-null value makes onResume verify the payment. It is cleared on an error response, a
     * parse failure or a back press, but not after a check, so every later resume verifies again.
     */
    public PaymentTokenModel paymentTokenModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pay);

        // Binds the layout views only after setContentView, since the decor view holds the layout
        // from that point on.
        ui = new Ui(getWindow().getDecorView());

        // The wallet payment button is hidden on this screen, leaving btnPay as the payment option
        // shown.
        ui.btnPayWallet.setVisibility(View.GONE);

        // Starts the package download before the rest of the setup; its result arrives through a
        // callback and fills btnPay and tvDesc1 later.
        getPackage();

        //رنگ استاتوس بار
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {

            // Both jobseeker user types get the gradient title bar, the karjoo drawer menu and the
            // status bar colour from G; every other type gets the karfarma title bar and menu, and
            // the status bar is left unchanged.
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);

            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);

            G.setStatusbarColor(this);

        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);

            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // Sets the default avatar first; each medium whose mediumableField is "avatar" then
        // overwrites it, so with several avatar entries the last one in the list is shown.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        //تنظیم و نمایش نام کاربر:
        String name = "";
        // Null name or family parts become empty strings, so a missing family name shows the name
        // followed by a single space instead of the text "null".
        if (SkillsJobs.profileData.getName() != null) {
            name = SkillsJobs.profileData.getName();
        }
        String family = "";
        if (SkillsJobs.profileData.getFamily() != null) {
            family = SkillsJobs.profileData.getFamily();
        }
        ui.tvNameNavDrawer.setText(name + " " + family);
        ui.tvNameNavDrawer2.setText(name + " " + family);

        // Drawer menu handlers come from HelperNavMenu and take this activity; onClick then wires
        // the screen's own buttons.
        HelperNavMenu.navMenuOnClick2(this);

        onClick();
    }

    /**
     * Fetches the package list with the stored TOKEN, stores it in the shared
     * FirstRegister.aPackage and selects the package to pay for. A connection failure offers a
     * retry, which calls this method again with a new spinner, or giving up, which finishes the
     * activity.
     */
    private void getPackage() {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {

            WebService.getDataWith_GET("https://jobs.example/api/packages/getPackage", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);

                        Gson gson = new GsonBuilder().create();
                        // Overwrites the package list held statically in FirstRegister, so other
                        // screens reading it see this response.
                        FirstRegister.aPackage = gson.fromJson(response, Moldels.Package.class);

                        // Every package with isCo equal to 1 overwrites packageId and posts its
                        // own UI update, so the last match wins. With flags 0, 1, 1 the third
                        // package's id is used, and its price and description are posted last.
                        for (int i = 0; i < FirstRegister.aPackage.getData().size(); i++) {
                            if (FirstRegister.aPackage.getData().get(i).getIsCo() == 1) {
                                packageId = FirstRegister.aPackage.getData().get(i).getId();
                                final int finalI = i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // finalI is captured so the runnable reads the same entry
                                        // the loop matched. The price is formatted by
                                        // Number.divideNumbers and the description is rendered as
                                        // HTML.
                                        ui.btnPay.setText("پرداخت " + teldavik.asia.co.utils.Number.divideNumbers(FirstRegister.aPackage.getData().get(finalI).getPrice() + "") + " تومان");
                                        ui.tvDesc1.setText(Html.fromHtml(FirstRegister.aPackage.getData().get(finalI).getDescription()));
                                    }
                                });
                            }
                        }
                        // The spinner closes right after the updates are posted, so the text may
                        // change just after it disappears.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        // A response that fails to parse, or that lacks the expected data, closes
                        // the screen after the spinner is dismissed.
                        finish();
                    }

                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    // Not cancelable, so the user must choose either retry or give up.
                    builder.setCancelable(false);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getPackage();
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
                    builder.show();
                }
            });

        } catch (IOException e) {
            // If the call throws here, only the spinner is closed; no retry dialog is shown and
            // the screen stays open without package data.
            e.printStackTrace();
            progressDialog.dismiss();
        }

    }

    /**
     * Registers an organization order for packageId. When the response error code is 0, it opens
     * the returned payment URL in an external viewer. The stored paymentTokenModel is what
     * onResume later checks; a non-zero error code or a parse failure clears it, so no check
     * follows.
     */
    private void getPaymentToken1() {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody body = new FormBody.Builder()
                .add("type", "organization")
                .add("package_id", packageId + "")
                .build();
        Log.i("aaaaa", "" + packageId);
        try {

            WebService.sendDataWith_POST("https://jobs.example/api/orders/register", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {

                        Log.i("aaaasd", response);
                        Gson gson = new GsonBuilder().create();
                        paymentTokenModel = gson.fromJson(response, PaymentTokenModel.class);

                        if (paymentTokenModel.getError() == 0) {

                            String url = paymentTokenModel.getData().getPayment_url();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            Log.i("aaafgfg", url);

                            // Leaving for the payment page pauses this activity; coming back
                            // triggers onResume, which verifies the payment with the token kept
                            // above.
                            startActivity(i);

                        } else {

                            // Shows the server's message; appending an empty string turns a null
                            // message into the text "null" instead of passing null to the toast.
                            Toast.makeText(G.currentActivity, paymentTokenModel.getMessage() + "", Toast.LENGTH_LONG).show();
                            paymentTokenModel = null;
                        }

                        progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        paymentTokenModel = null;
                        Log.e("error:", e + "");
                        G.toast("پرداخت ناموفق بود لطفا مجددا تلاش نمایید.");

                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.i("error", e.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                }
            });

        } catch (IOException e) {
            Log.i("error", e.toString());
            progressDialog.dismiss();
            Log.i("error", e.toString());


        }
    }

    /**
     * Posts the stored order token to the verification endpoint. It needs paymentTokenModel to be
     * non-null, which onResume checks before calling it.
     */
    private void checkPayment() {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody body = new FormBody.Builder()
                .add("token", paymentTokenModel.getData().getToken())
                .build();


        try {

            WebService.sendDataWith_POST("https://jobs.example/api/orders/checkToken", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                    Log.i("response434", response);

                    Gson gson = new GsonBuilder().create();
                    PaymentCheck paymentCheck = gson.fromJson(response, PaymentCheck.class);

                    // Only isPaid equal to 1 counts as paid; refreshProfile then reloads the
                    // profile while the success dialog opens. Any other value shows the failure
                    // dialog.
                    if (paymentCheck.getIsPaid() == 1) {
                        refreshProfile();
                        dialogPaymentStatus(1);

                    } else {
                        dialogPaymentStatus(0);
                    }

                    progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.e("error:", e + "");
                        G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                    }

                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.i("error", e.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");
                }
            });

        } catch (IOException e) {
            Log.i("error", e.toString());
            progressDialog.dismiss();
            Log.i("error", e.toString());
        }

    }

    /**
     * Reloads the user profile into the shared SkillsJobs.profile and profileData, which the
     * drawer header reads on each resume.
     */
    private void refreshProfile() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Touches outside do not cancel the spinner, so only the back key reaches the cancel
        // listener, and that finishes the activity.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        progressDialog.show();

        try {

            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);

                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);

                        SkillsJobs.profileData = SkillsJobs.profile.getData();

                        progressDialog.dismiss();

                    } catch (Exception e) {

                        progressDialog.dismiss();
                        // A response that cannot be parsed closes the screen instead of leaving a
                        // partly loaded profile on view.
                        finish();

                        Log.e("error:", e + "");

                    }
                }

                @Override
                public void onFailed(IOException e) {
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", e + "");

                    // A connection failure offers to retry the request by calling this method again.
                    progressDialog.dismiss();
                    // No negative button is added and the builder keeps its default cancelable
                    // setting, so the dialog can also be dismissed without retrying.
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            refreshProfile();
                        }
                    });
                    builder.show();
                }
            });

        } catch (IOException e) {
            progressDialog.dismiss();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", e + "");
        }
    }

    /**
     * Requests a wallet payment directly through OkHttp, sending packageId as org_id, and only
     * logs the reply. The declared IOException is caught by the wallet button listener.
     */
    void POST_PayWithWallet() throws IOException {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("type", "event")
                .add("org_id", packageId + "")
                .build();

        Request request = new Request.Builder()
                .url("https://jobs.example/api/wallets/payment")
                .post(body)
                .addHeader("Content-Type", "application/json;Charset=UTF-8")
                .addHeader("accept", "application/json")
                .addHeader("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                .build();

        // enqueue runs the request on OkHttp's background threads, so the reply is logged and the
        // spinner dismissed through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, on the callback thread; reading it consumes the
                // response stream, so the string is kept for the runnable.
                final String myResponse = response.body().string();
                try {
                    Pay.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Log.wtf("POST_PayWithWallet", myResponse);

                            progressDialog.dismiss();
                        }
                    });

                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs after onCreate and again on every return, including the return from the payment page. A
     * stored token triggers verification, and the header is rebuilt so that profile changes since
     * the last display appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paymentTokenModel != null) {
            checkPayment();

        }

        // Uses a different default avatar resource from onCreate; matching medium entries then
        // overwrite it, and the last match wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        //تنظیم و نمایش نام کاربر:
        String name = "";
        if (SkillsJobs.profileData.getName() != null) {
            name = SkillsJobs.profileData.getName();
        }
        String family = "";
        if (SkillsJobs.profileData.getFamily() != null) {
            family = SkillsJobs.profileData.getFamily();
        }
        ui.tvNameNavDrawer.setText(name + " " + family);
        ui.tvNameNavDrawer2.setText(name + " " + family);
    }

    /**
     * Clears the token so this instance does not verify again, then finishes explicitly after the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        paymentTokenModel = null;
        finish();
    }


    /**
     * Connects the three buttons. The back image calls onBackPressed, so both routes clear the
     * token in the same way.
     */
    private void onClick() {

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ui.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPaymentToken1();
            }
        });
        ui.btnPayWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The declared IOException is only printed; network failures after the request is
                // queued arrive in the OkHttp callback instead.
                try {
                    POST_PayWithWallet();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the result dialog from a custom layout. Status 1 shows the success image, the success
     * text and a button leading to TakmilEtelaat; any other value shows the failure image, the
     * failure text and a close button.
     */
    private void dialogPaymentStatus(final int status) {

        final Dialog dialogPayStatus = new Dialog(this);
        // requestFeature has to come before setContentView; Android throws if a window feature is
        // requested after the content is added.
        dialogPayStatus.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogPayStatus.setContentView(R.layout.dialog_panel_sazmani_pay_status);
        dialogPayStatus.getWindow().setBackgroundDrawableResource(R.color.transparent);

        final TextView tvTopTitle = (TextView) dialogPayStatus.findViewById(R.id.tvTopTitle);
        final TextView tvDesc = (TextView) dialogPayStatus.findViewById(R.id.tvDesc);
        final TextView tv2 = (TextView) dialogPayStatus.findViewById(R.id.tv2);
        final ImageView imgPaymentStatus = (ImageView) dialogPayStatus.findViewById(R.id.imgPaymentStatus);

        final ViewGroup llDialog4 = (ViewGroup) dialogPayStatus.findViewById(R.id.llDialog4);
        final ViewGroup llEnter = (ViewGroup) dialogPayStatus.findViewById(R.id.llEnter);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Dialog width is nine tenths of the screen width in integer arithmetic; for example, a
        // 1080-pixel-wide display gives 1080 * 9 / 10 = 972 pixels.
        llDialog4.getLayoutParams().width = width * 9 / 10;

        if (status == 1) {
            imgPaymentStatus.setImageResource(R.drawable.img_wallet_chared_successfully);

            tvDesc.setText("کارفرمای گرامی تبریک ! \nپرداخت  شما با موفقیت انجام شد. ضمن سپاس از اعتماد شما، اکنون میبایست اطلاعاتی از مجموعه ی خود ثبت و سپس آگهی استخدامی خود را درج نمایید. پس از تایید پشتیبانی آگهی شما برای کارجویان و متخصصان ارسال خواهد شد.");
            tv2.setText("ورود به پنل سازمانی");
        } else {
            imgPaymentStatus.setImageResource(R.drawable.img_pay_unsecsessful);

            tvDesc.setText("پرداخت ناموفق بود لطفا مجددا تلاش نمایید.");
            tv2.setText("بستن");
            tvTopTitle.setText("پرداخت ناموفق بود.");
        }


        llEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPayStatus.dismiss();
                // Only a successful payment moves on, to TakmilEtelaat, and finishes this screen;
                // after a failure the button just closes the dialog and leaves the user here to
                // pay again.
                if (status == 1) {

                    startActivity(new Intent(G.currentActivity, TakmilEtelaat.class));
                    finish();
                }
            }
        });

        // Back dismisses the dialog and finishes the activity. Returning true for every key also
        // consumes all other keys while the dialog is shown.
        dialogPayStatus.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    finish();
                }
                return true;
            }
        });
        dialogPayStatus.setCancelable(false);
        dialogPayStatus.show();


    }


    /**
     * Holds the screen's views; the constructor passes the given root view to parseUi, inherited
     * from HelperUi, which fills the public fields.
     */
    private class Ui extends HelperUi {
        public EditText edtSearch;

        public android.support.v7.widget.RecyclerView rvBlockedContacts;
        public android.support.v7.widget.RecyclerView rvBlockedContacts2;
        public android.support.v4.widget.DrawerLayout drawerLayout;

        public com.facebook.drawee.view.SimpleDraweeView sdvNavDrawer;
        public android.widget.TextView tvNameNavDrawer;
        public com.facebook.drawee.view.SimpleDraweeView sdvNavDrawer2;
        public android.widget.TextView tvNameNavDrawer2;

        public android.widget.ImageView imgBack;
        public android.widget.Button btnPay;
        public android.widget.Button btnPayWallet;
        public android.widget.TextView tvDesc1;
        public android.widget.TextView tv1;


        public ViewGroup llTitlebar;
        public ViewGroup incNavMenuKarfarma;
        public ViewGroup incNavMenuKarjoo;

        public Ui(View view) {
            parseUi(view);
        }
    }
}
