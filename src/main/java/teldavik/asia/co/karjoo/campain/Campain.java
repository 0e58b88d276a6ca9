/*
 * Drives the referral-campaign screen. It loads the campaign tiers and the user's invite count,
 * shows each tier's threshold and payout and the revenue earned, and walks the user through an
 * intro sequence to a bank-detail form and then the earnings panel. onCreate builds the view
 * holder, starts three requests and wires every click handler. The campaign-list request chains
 * into a profile reload, which redraws the panels and may open a one-time stage dialog. Parsed
 * results live in static fields (campain here, profile data on SkillsJobs, chat and support data
 * on CallHistory) that later handlers and the static revenue calculation read, so the tier list
 * must be loaded before those paths run.
 */
package teldavik.asia.co.karjoo.campain;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karfarma.P_Info_Karfarma2;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.supportModel.Support;
import teldavik.asia.co.karjoo.campain.Models.Datum;
import teldavik.asia.co.karjoo.login_register.FillForms;
import teldavik.asia.co.karjoo.login_register.ShareText.ShareText;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.mali.Tasvieh;
import teldavik.asia.co.karjoo.wallet.TransactionHistory;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Activity for the campaign screen. Each request method here has the same shape: show a spinner,
 * call a WebService helper with the stored TOKEN, parse the JSON with Gson in onResponse, then
 * dismiss the spinner. The profile, list, transfer, checkout and update requests also handle
 * onFailed by dismissing the spinner and opening dialogOnFailed with a lambda that repeats the
 * same method.
 */
public class Campain extends SuperActivity {

    /**
     * View holder built once in onCreate. Every request callback and click handler reaches the
     * layout through it, so it must exist before any request is started.
     */
    public Ui ui;
    /**
     * Last parsed campaign list, kept static so calculateRevenue can read it without an instance.
     * getData replaces it on every load, and before a successful load it can be null, which the
     * share and settlement handlers check. Its data list is read by index 0 to 3 as four tiers,
     * each with a count threshold and a per-invite price. The comparisons treat the thresholds as
     * rising from index 0 to 3.
     */
    public static teldavik.asia.co.karjoo.campain.Models.Campain campain;
    /**
     * The share or settlement dialog opened most recently, kept in a field so its own click
     * listeners can dismiss it. Opening one replaces the reference to the other.
     */
    public Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Ui is built, because the holder is created from the
        // window's decor view.
        setContentView(R.layout.campain);
        ui = new Ui(getWindow().getDecorView());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Only the campaign load is started here. Its success path calls refreshProfile, so the
        // profile redraw and the stage dialog come after the tiers. The chat and support loads
        // below run on their own and do not feed this chain.
        getData();
        onClick();
        getChatList();
        getPoshtibaniPms();
    }

    /**
     * Fetches the support message list into CallHistory.support and stores its size in
     * G.totalSupportPms. Any parse exception, including a response without a data list, is
     * swallowed before the count is updated. onFailed does nothing and opens no retry dialog, so
     * on failure both values keep whatever they held before.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://app.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        CallHistory.support = gson.fromJson(response, Support.class);
                        G.totalSupportPms = CallHistory.support.getData().size();
                        Log.i("aaaa48754005", G.preferences.getString("SUPPORT_READED_COUNT", ""));
                        Log.i("aaaavcvv", G.totalSupportPms + "");
                        Log.i("aaaavcvv2", G.unreadCount + "");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed(IOException e) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getChatList() {
        try {
            // Fetches the chat partner list, stores it on CallHistory and marks it ready, then
            // adds every entry's unread count into G.unreadCount. Example: three chats with 2, 0
            // and 5 unread give 7. The ready flag is set before the sum, so an exception while
            // summing leaves the flag true and G.unreadCount unchanged.
            WebService.getDataWith_GET_CHAT("https://app.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.wtf("chatApiCheck", response + "--0--");
                        Gson gson = new GsonBuilder().create();
                        CallHistory.chatList = gson.fromJson(response, Moldels.ChatList.class);
                        CallHistory.isChatListReady = true;

                        // The sum starts at zero, so an empty chat list writes 0 over any previous
                        // G.unreadCount.
                        int unreadCount = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                            unreadCount += CallHistory.chatList.getData().get(i).getUnreadCount();
                        }
                        G.unreadCount = unreadCount;

                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }

                @Override
                public void onFailed(IOException e) {
                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The nav menu handlers are wired again on every resume through the shared helper, not
        // once in onCreate.
        HelperNavMenu.navMenuOnClick2(this);
    }

    /**
     * The connection-failure dialog of this screen's requests: its retry button runs retry again,
     * the other button only closes it.
     */
    private void dialogOnFailed(final Runnable retry) {
        // Built on G.currentActivity rather than this, so it attaches to whichever activity the
        // shared field names when the failure arrives.
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(G.currentActivity);
        alertDialogBuilder.setTitle("خطا در برقراری اتصال");
        alertDialogBuilder
                .setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.")
                .setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // retry runs after the dialog is cancelled. A second failure opens a new
                        // instance of this dialog through the same path.
                        retry.run();
                    }
                });
        alertDialogBuilder
                .setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Reloads the profile, redraws the screen from it and may show the stage dialog. It is called
     * from getData after campain is parsed, and again from its own retry dialog, because the stage
     * checks read campain's tiers.
     * Cancelling the spinner closes the whole screen; touching outside it does not.
     */
    private void refreshProfile() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the spinner closes the screen even though the profile request may
                // still complete afterwards.
                finish();
            }
        });
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson = new GsonBuilder().create();
                        // The parsed profile and its data are stored on SkillsJobs, where setUi,
                        // the intro button, the share dialog and getData's greeting read them.
                        SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();

                        setUi();
                        // Picks which one-time stage dialog applies by comparing the invite count
                        // with the tier thresholds, testing the highest band first. A count at or
                        // above data[3], or below data[0], matches no branch and shows nothing.
                        // Example with thresholds 5, 10, 20, 40: 12 invites falls in [10, 20), so
                        // the dialog opens only while DIALOG_CAMPAIN_STEP_THREE still reads "0",
                        // its default when the key is missing.
                        if (Campain.campain.getInviteCounts() >= campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() < campain.getData().get(3).getCount()) {
                            Log.i("aaaa4564", "asdasdasd");
                            if (G.preferences.getString("DIALOG_CAMPAIN_STEP_FOUR", "0").equals("0"))
                                dialogDesc();
                        } else if (Campain.campain.getInviteCounts() < campain.getData().get(2).getCount()
                                && Campain.campain.getInviteCounts() >= campain.getData().get(1).getCount()) {
                            if (G.preferences.getString("DIALOG_CAMPAIN_STEP_THREE", "0").equals("0"))
                                dialogDesc();
                        } else if (Campain.campain.getInviteCounts() < campain.getData().get(1).getCount()
                                && Campain.campain.getInviteCounts() >= campain.getData().get(0).getCount()) {
                            if (G.preferences.getString("DIALOG_CAMPAIN_STEP_TWO", "0").equals("0"))
                                dialogDesc();
                        }

                        // The spinner is dismissed after the stage dialog is opened, so both can
                        // be on screen for a moment.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        finish();
                        Log.e("error:", e.toString());
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", e + "");
                    // The retry repeats only the profile request. The campaign list already parsed
                    // by getData is kept.
                    dialogOnFailed(() -> refreshProfile());
                }
            });
        } catch (IOException e) {
            // The helper threw before any response arrived. The screen is closed instead of
            // offering a retry.
            progressDialog.dismiss();
            G.toast("asdasdasd");
            finish();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", e + "");
        }
    }

    /**
     * Redraws the profile-dependent parts of the screen: which panel is shown, the intro text, the
     * title bar and nav menu for the user type, the drawer avatar and name, and the bank form
     * fields. A job seeker is a user type of "jobseeker" or "jobseeker_not_payment", and every
     * other type is handled as an employer. It reads SkillsJobs.profileData, so it must run after
     * refreshProfile has parsed it.
     */
    private void setUi() {
        // For a job seeker whose first-time flag is already false, the bank form inc2 is shown
        // until both the sheba number and the national code exist, and inc3 after that. The else
        // branch makes the emoji intro block visible, and it also runs for every employer
        // regardless of the employer flag.
        if ((SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) && !G.preferences.getBoolean("IS_FIRST_TIME_COME_IN_CAMPAIN_JOBSEEKER", true)) {
            if (SkillsJobs.profileData.getShaba_number() != null && SkillsJobs.profileData.getNationalCode() != null) {
                ui.inc1.setVisibility(View.GONE);
                ui.inc2.setVisibility(View.GONE);
                ui.inc3.setVisibility(View.VISIBLE);
            } else {
                ui.inc1.setVisibility(View.GONE);
                ui.inc2.setVisibility(View.VISIBLE);
                ui.inc3.setVisibility(View.GONE);
            }
        } else {
            ui.llEmogiHa.setVisibility(View.VISIBLE);
        }
        // The same panel choice for employers, keyed on the employer first-time flag. For an
        // employer whose flag is false, both this block and the emoji branch above apply.
        if (!SkillsJobs.profileData.getUserType().equals("jobseeker") && !SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment") && !G.preferences.getBoolean("IS_FIRST_TIME_COME_IN_CAMPAIN_EMPLOYER", true)) {
            if (SkillsJobs.profileData.getShaba_number() != null && SkillsJobs.profileData.getNationalCode() != null) {
                ui.inc1.setVisibility(View.GONE);
                ui.inc2.setVisibility(View.GONE);
                ui.inc3.setVisibility(View.VISIBLE);
            } else {
                ui.inc1.setVisibility(View.GONE);
                ui.inc2.setVisibility(View.VISIBLE);
                ui.inc3.setVisibility(View.GONE);
            }
        }

        // Resets the intro text, the first emoji and the first button label. The btn1 handler
        // treats the label as its state, so this puts the intro sequence back at its first step on
        // every profile refresh.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.tv1.setText("سلام دوست و متخصص عزیز\n" +
                    "شما میتوانید با معرفی دوستان خود به اپلیکیشن نمونه\n" +
                    " به ازای هر نفر پول نقد دریافت کنید تا به حساب شما\n" +
                    " واریز گردد.");
            ui.img_emoji.setImageResource(R.drawable.img_emoji1);
            ui.btn1.setText("چجوری؟");
        } else {
            ui.tv1.setText("سلام دوست و متخصص عزیز\n" +
                    "شما میتوانید با معرفی دوستان خود به اپلیکیشن نمونه\n" +
                    " به ازای هر نفر پول نقد دریافت کنید تا به حساب شما\n" +
                    " واریز گردد.\n");
            ui.img_emoji.setImageResource(R.drawable.img_emoji1);
            ui.btn1.setText("چجوری؟");
        }

        // The title bar background and the visible nav-menu include depend on the user type. Only
        // job seekers get the status-bar colour call.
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

        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);     //in while avatar mojood nist tasvir pishfarz zaheer mishavad
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);     //in while avatar mojood nist tasvir pishfarz zaheer mishavad

        // Any medium whose field is "avatar" replaces the default image in both drawer headers. If
        // several match, the last one in the list wins, and with none the default set just above
        // stays.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        // A missing name or family becomes an empty string, so a user with neither shows a single
        // space in the drawer.
        String name = (SkillsJobs.profileData.getName() != null) ? SkillsJobs.profileData.getName() : "";
        String family = (SkillsJobs.profileData.getFamily() != null) ? SkillsJobs.profileData.getFamily() : "";
        String nameFamily = name + " " + family;
        ui.tvNameNavDrawer.setText(nameFamily);
        ui.tvNameNavDrawer2.setText(nameFamily);

        // The name and family fields are enabled when either part is missing. Nothing here
        // disables them, so otherwise they keep their current enabled state.
        String nameText = "";
        String familyText = "";
        if (SkillsJobs.profileData.getName() != null)
            nameText = SkillsJobs.profileData.getName();
        else {
            ui.edtName.setEnabled(true);
            ui.edtFamily.setEnabled(true);
        }
        if (SkillsJobs.profileData.getFamily() != null)
            familyText = SkillsJobs.profileData.getFamily();
        else {
            ui.edtName.setEnabled(true);
            ui.edtFamily.setEnabled(true);
        }
        // A known national code is filled in and locked. Without one, the field keeps its current
        // text and enabled state.
        if (SkillsJobs.profileData.getNationalCode() != null) {
            ui.edtKodMelli.setText(SkillsJobs.profileData.getNationalCode());
            ui.edtKodMelli.setEnabled(false);
        }

        ui.edtName.setText(nameText);
        ui.edtFamily.setText(familyText);
        // The sheba field is set straight from the profile, so a null number leaves the field
        // empty.
        ui.edtSheba.setText(SkillsJobs.profileData.getShaba_number());

    }

    /**
     * Calls the checkout endpoint with a GET and reports only a server error message; an error
     * code of 0 gives no feedback. The spinner is dismissed after the try, so it closes after both
     * success and a parse failure, and a parse failure also shows a toast and closes the screen.
     */
    private void sendTasviyehRequest() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://app.example/api/campains/checkout", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "aaa", response);

                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                        if (simpleResponse.getError() != 0)
                            G.toast(simpleResponse.getMessage());

                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    dialogOnFailed(() -> sendTasviyehRequest());

                }
            });
        } catch (IOException e) {
            progressDialog.dismiss();
            e.printStackTrace();
            finish();
        }


    }

    /**
     * Builds a settlement prompt that compares the per-invite price now with the price at the next
     * tier. Example with thresholds 5, 10, 20, 40 and prices 1000, 2000, 4000, 8000: 12 invites
     * takes the [10, 20) branch, so the text quotes 2000 now and 4000 per invite on reaching 20.
     * At 40 or more, current and next are both the top tier. Any count below 10, including below
     * 5, uses tier 0 now and tier 1 next.
     */
    private void dialogTasvieh() {
        dialog = new Dialog(G.currentActivity);
        // requestFeature has to come before setContentView, or the framework throws once content
        // has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tasvieh);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnTasviehLater = (Button) dialog.findViewById(R.id.btnTasviehLater);
        Button btnTasviehNow = (Button) dialog.findViewById(R.id.btnTasviehNow);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Sizes the dialog body to 80 percent of screen width; on a 1080-pixel-wide display that
        // is 864 pixels. The multiply comes before the integer divide, so no fraction is lost
        // first.
        llDialog.getLayoutParams().width = width * 8 / 10;

        int priceCurrent = 0;
        int priceNext = 0;
        int countNext = 0;
        if (Campain.campain.getInviteCounts() >= campain.getData().get(3).getCount()) {
            priceCurrent = campain.getData().get(3).getPrice();
            priceNext = campain.getData().get(3).getPrice();
            countNext = campain.getData().get(3).getCount();
        } else if (Campain.campain.getInviteCounts() < campain.getData().get(3).getCount() && Campain.campain.getInviteCounts() >= campain.getData().get(2).getCount()) {
            priceCurrent = campain.getData().get(2).getPrice();
            priceNext = campain.getData().get(3).getPrice();
            countNext = campain.getData().get(3).getCount();
        } else if (Campain.campain.getInviteCounts() < campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() >= campain.getData().get(1).getCount()) {
            priceCurrent = campain.getData().get(1).getPrice();
            priceNext = campain.getData().get(2).getPrice();
            countNext = campain.getData().get(2).getCount();
        } else {
            priceCurrent = campain.getData().get(0).getPrice();
            priceNext = campain.getData().get(1).getPrice();
            countNext = campain.getData().get(1).getCount();
        }

        tvDesc.setText("اگر الان تسویه کنید به ازای هر نفر " +
                priceCurrent + " تومان میگیرید" +
                " ولی اگر ادامه دهید و تا نقطه ی ( " +
                countNext + "نفر " +
                " ) پیش بروید به ازای هر نفر " +
                priceNext + " تومان دریافت خواهید کرد.");

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnTasviehLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnTasviehNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The keyboard is hidden with the tapped button's window token before the
                // settlement screen opens.
                InputMethodManager inputManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                startActivity(new Intent(G.currentActivity, Tasvieh.class));
            }
        });
        // Cancelable, so back closes the prompt without opening the settlement screen, the same as
        // the close icon and the later button.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Wires all of the screen's click handlers once from onCreate. Several handlers read campain
     * or SkillsJobs.profileData, which are filled by the requests started in onCreate. The share
     * and settlement handlers check for a null campain and restart the campaign load instead of
     * going on.
     */
    private void onClick() {

        ui.llTransferToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves campaign earnings to the wallet. A successful transfer reloads the whole
                // campaign view.
                transferMoney();
            }
        });

        ui.imgClipBoard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies a share message followed by the invite code. Appending "@" turns a null
                // code into "null@", so the check catches a null code without a separate null
                // test. getData fills this field with a placeholder when the code is null, so the
                // field is not empty in that case and the click does nothing, with no toast.
                if (ui.tvCodeMoarref.getText().toString().length() > 0) {
                    if (!(campain.getInviteCode() + "@").equals("null@")) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("a", "این لینک کارت ویزیت من در اپلیکیشن نمونه است .اگر در این برنامه ثبت نام کنی میتونی مهارت و تخصصتو به همه ی کارفرمایان نشون بدی و یا به رایگان خدمات بگیری. ضمناً بدون قرعه کشی به ازای هر متخصص که به برنامه معرفی میکنی ..... تومان پول نقد ریافت میکنی!" + ui.tvCodeMoarref.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        G.toast("کپی شد.");
                    }
                } else
                    G.toast("متنی برای کپی کردن وجود ندارد.");
            }
        });

        // Same rule as the code copy above, applied to the invite link field.
        ui.imgClipBoard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ui.InviteLink.getText().toString().length() > 0) {
                    if (!(campain.getInviteCode() + "@").equals("null@")) {

                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("a", "این لینک کارت ویزیت من در اپلیکیشن نمونه است .اگر در این برنامه ثبت نام کنی میتونی مهارت و تخصصتو به همه ی کارفرمایان نشون بدی و یا به رایگان خدمات بگیری. ضمناً بدون قرعه کشی به ازای هر متخصص که به برنامه معرفی میکنی ..... تومان پول نقد ریافت میکنی!" + ui.InviteLink.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        G.toast("کپی شد.");
                    }
                } else
                    G.toast("متنی برای کپی کردن وجود ندارد.");
            }
        });

        ui.llShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the campaign has loaded, a tap only starts the load again. The user has
                // to tap once more after it finishes.
                if (campain == null) {
                    getData();
                    return;
                }
                Log.wtf("asfasgaga", campain.getInviteCode() + "@");

                // With no invite code, the user is sent to their profile form to choose a
                // username. Both job seeker types go to FillForms; every other type goes to
                // P_Info_Karfarma2. Either way this screen is finished.
                if ((campain.getInviteCode() + "@").equals("null@")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("حساب کاربری");
                    builder.setMessage("برای اشتراک گذاری لینک دعوت باید نام کاربری داشته باشید! برای انتخاب نام کاربری به صفحه حساب کاربری مراجعه نمایید");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
                                startActivity(new Intent(G.currentActivity, FillForms.class));
                                finish();
                            } else {
                                startActivity(new Intent(G.currentActivity, P_Info_Karfarma2.class));
                                finish();
                            }
                        }
                    });
                    builder.setNegativeButton("منصرف شدم", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    dialogShare();
                }
            }
        });

        ui.btnPays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard, then opens the transaction history screen. Nothing here
                // depends on the campaign having loaded.
                InputMethodManager inputManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                startActivity(new Intent(G.currentActivity, TransactionHistory.class));

            }
        });

        ui.btnTasvie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (campain == null) {
                    getData();
                    return;
                }
                // Settlement needs a loaded campaign, an invite count of at least the tier-0
                // threshold, and all four bank fields non-empty. Example: with a tier-0 threshold
                // of 5 and 3 invites, the toast names 5 as the minimum.
                if (campain.getInviteCounts() >= campain.getData().get(0).getCount()) {
                    // Only emptiness is checked here, and an empty field switches to the bank form
                    // panel. The length rules live in btnTaeed, so text filled in by setUi can
                    // pass this check unchanged.
                    if (ui.edtName.getText().toString().length() == 0 || ui.edtFamily.getText().toString().length() == 0 || ui.edtKodMelli.getText().toString().length() == 0 || ui.edtSheba.getText().toString().length() == 0) {
                        Toast.makeText(Campain.this, "لطفا اطلاعات لازم را پر نمایید و دوباره درخواست تسویه را انتخاب نمایید", Toast.LENGTH_LONG).show();
                        ui.inc1.setVisibility(View.GONE);
                        ui.inc2.setVisibility(View.VISIBLE);
                        ui.inc3.setVisibility(View.GONE);
                    } else {
                        startActivity(new Intent(G.currentActivity, Tasvieh.class));
                    }
                } else
                    G.toast("برای درخواست حداقل باید " + campain.getData().get(0).getCount() + " نفر را دعوت کرده باشید");
            }
        });


        // The intro steps are kept in the button's own label. Each click compares the current
        // label with three fixed labels and moves to the next text, image and label; the first
        // label comes from setUi. Changing a label in one place without changing the matching
        // equals check leaves the button with no step to take.
        ui.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ui.btn1.getText().toString().equals("چجوری؟")) {
                    if ((SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment"))) {
                        ui.tv1.setText(R.string.a_campain_text2);
                        ui.img_emoji.setImageResource(R.drawable.img_emoji2);
                        ui.btn1.setText("خیلی عالیه! تمایل دارم شرکت کنم");
                    } else {
                        ui.tv1.setText(R.string.a_campain_text2);
                        ui.img_emoji.setImageResource(R.drawable.img_emoji2);
                        ui.btn1.setText("خیلی عالیه! تمایل دارم شرکت کنم");
                    }
                } else if (ui.btn1.getText().toString().equals("خیلی عالیه! تمایل دارم شرکت کنم")) {
                    // Second step: employers and job seekers get different text resources for the
                    // third message.
                    if ((!SkillsJobs.profileData.getUserType().equals("jobseeker") && !SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment"))) {
                        ui.tv1.setText(R.string.a_campain_text3);
                        ui.img_emoji.setImageResource(R.drawable.img_emoji_3);
                        ui.btn1.setText("ادامه");
                    } else {
                        ui.tv1.setText(R.string.campain_text3);
                        ui.img_emoji.setImageResource(R.drawable.img_emoji_3);
                        ui.btn1.setText("ادامه");
                    }
                } else if (ui.btn1.getText().toString().equals("ادامه")) {
                    if ((!SkillsJobs.profileData.getUserType().equals("jobseeker") && !SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment"))) {
                        Log.i("aaaart", "asd");
                        // Final step for employers: show the earnings panel and reload the
                        // campaign when both the sheba number and the national code exist,
                        // otherwise show the bank form. After that the employer first-time flag is
                        // saved as false, so setUi skips the intro from then on.
                        if (SkillsJobs.profileData.getShaba_number() != null && SkillsJobs.profileData.getNationalCode() != null) {
                            ui.inc1.setVisibility(View.GONE);
                            ui.inc2.setVisibility(View.GONE);
                            ui.inc3.setVisibility(View.VISIBLE);
                            getData();
                        } else {
                            ui.inc1.setVisibility(View.GONE);
                            ui.inc2.setVisibility(View.VISIBLE);
                            ui.inc3.setVisibility(View.GONE);
                        }
                        // commit writes the flag synchronously. setUi reads this flag on later
                        // refreshes to pick a panel instead of the intro.
                        SharedPreferences.Editor editor1 = G.preferences.edit();
                        editor1.putBoolean("IS_FIRST_TIME_COME_IN_CAMPAIN_EMPLOYER", false);
                        editor1.commit();

                        ui.tvTitlebar.setText("در آمد از کمپین ها - حساب بانکی ");
                    } else {
                        // Same final step for job seekers, writing the job-seeker first-time flag
                        // instead.
                        if (SkillsJobs.profileData.getShaba_number() != null && SkillsJobs.profileData.getNationalCode() != null) {
                            ui.inc1.setVisibility(View.GONE);
                            ui.inc2.setVisibility(View.GONE);
                            ui.inc3.setVisibility(View.VISIBLE);
                            getData();
                        } else {
                            ui.inc1.setVisibility(View.GONE);
                            ui.inc2.setVisibility(View.VISIBLE);
                            ui.inc3.setVisibility(View.GONE);
                        }

                        SharedPreferences.Editor editor1 = G.preferences.edit();
                        editor1.putBoolean("IS_FIRST_TIME_COME_IN_CAMPAIN_JOBSEEKER", false);
                        editor1.commit();
                        ui.tvTitlebar.setText("در آمد از کمپین ها - حساب بانکی ");
                    }
                }
            }
        });

        // Skips the bank form and shows the earnings panel without saving anything. Because inc2
        // is hidden here, the next setUi can bring the form back while bank details are still
        // missing.
        ui.btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                ui.inc2.setVisibility(View.GONE);
                ui.inc3.setVisibility(View.VISIBLE);
                ui.tvTitlebar.setText("درامد از کمپین ها");
            }
        });

        ui.btnTaeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks length only: name and family need at least 2 characters, national code
                // and sheba at least 10. There is no format or checksum check. The first field
                // that fails shows its toast and stops the chain, and updateProfile runs only when
                // all four pass.
                if (ui.edtName.getText().toString().length() < 2) {
                    Toast t = Toast.makeText(G.context, "نام خود را وارد کنید.", Toast.LENGTH_SHORT);
                    t.show();
                } else if (ui.edtFamily.getText().toString().length() < 2) {
                    Toast t = Toast.makeText(G.context, "نام خانوادگی خود را وارد کنید.", Toast.LENGTH_SHORT);
                    t.show();
                } else if (ui.edtKodMelli.getText().toString().length() < 10) {
                    Toast t = Toast.makeText(G.context, "کد ملی را وارد کنید.", Toast.LENGTH_SHORT);
                    t.show();
                } else if (ui.edtSheba.getText().toString().length() < 10) {
                    Toast t = Toast.makeText(G.context, "شماره شبا را وارد کنید.", Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    updateProfile();
                }
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves the same as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Explains the stage the invite count has reached, using bands tested from the highest down.
     * For the two lower bands the text includes the price of the tier above the band; with prices
     * 1000, 2000, 4000, 8000, a count in [data[0], data[1]) quotes 2000. A count below data[0]
     * leaves the message as a single space.
     */
    private void dialogDesc() {
        final Dialog descDialog = new Dialog(G.currentActivity);
        descDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        descDialog.setContentView(R.layout.dialog_desc_campain);
        descDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnOk = (Button) descDialog.findViewById(R.id.btnOk);
        ImageView imgClose = (ImageView) descDialog.findViewById(R.id.imgClose);
        TextView tvDesc = (TextView) descDialog.findViewById(R.id.tvDesc);
        ViewGroup llDialog = (ViewGroup) descDialog.findViewById(R.id.llDialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The same 80 percent width rule as the other dialogs on this screen.
        llDialog.getLayoutParams().width = width * 8 / 10;

        String message = " ";
        if (Campain.campain.getInviteCounts() >= campain.getData().get(2).getCount()) {
            message = "شما به مرحله قرمز راه پیدا کرده اید. با تکمیل این مرحله حداقل 30 میلیون تومان پول نقد به حساب شما واریز خواهد شد. ما هم از شما متشکریم.";
        } else if (Campain.campain.getInviteCounts() < campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() >= campain.getData().get(1).getCount()) {
            message = "شما به مرحله زرد راه پیدا کرده اید. این یعنی شما به میلیونر شدن نزدیک میشوید. با ادامه در این مرحله به ازای هر متخصص دعوت شده  " +
                    campain.getData().get(2).getPrice() + " تومان به حساب شما واریز می شود این یعنی 2 برابر!";
        } else if (Campain.campain.getInviteCounts() < campain.getData().get(1).getCount() && Campain.campain.getInviteCounts() >= campain.getData().get(0).getCount()) {
            message = "شما به مرحله سبز راه پیدا کرده اید. این یعنی شما راه پول درآوردن را پیدا کرده اید! با ادامه در این مرحله به ازای هر نفر متخصص دعوت شده  " +
                    campain.getData().get(1).getPrice() + " تومان به حساب شما واریز می شود این یعنی 2 برابر!";
        }

        tvDesc.setText(message);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descDialog.dismiss();
            }
        });

        // OK writes "1" to the flag for the current band, so refreshProfile does not show that
        // band's dialog again. The close icon and back dismiss without writing, so the dialog
        // comes back on the next refresh. Each band has its own key, so moving up a band shows one
        // more dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These bands match the ones refreshProfile uses to open the dialog, so the flag
                // written is the one it checked.
                if (Campain.campain.getInviteCounts() >= campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() < campain.getData().get(3).getCount()) {
                    Log.i("aaaa4564", "asdasdasd");
                    if (G.preferences.getString("DIALOG_CAMPAIN_STEP_FOUR", "0").equals("0")) {
                        SharedPreferences.Editor editor = G.preferences.edit();
                        editor.putString("DIALOG_CAMPAIN_STEP_FOUR", "1");
                        editor.commit();
                    }
                } else if (Campain.campain.getInviteCounts() < campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() >= campain.getData().get(1).getCount()) {
                    if (G.preferences.getString("DIALOG_CAMPAIN_STEP_THREE", "0").equals("0")) {
                        SharedPreferences.Editor editor = G.preferences.edit();
                        editor.putString("DIALOG_CAMPAIN_STEP_THREE", "1");
                        editor.commit();
                    }
                } else if (Campain.campain.getInviteCounts() < campain.getData().get(1).getCount() && Campain.campain.getInviteCounts() >= campain.getData().get(0).getCount()) {
                    if (G.preferences.getString("DIALOG_CAMPAIN_STEP_TWO", "0").equals("0")) {
                        SharedPreferences.Editor editor = G.preferences.edit();
                        editor.putString("DIALOG_CAMPAIN_STEP_TWO", "1");
                        editor.commit();
                    }
                }
                descDialog.dismiss();
            }
        });
        descDialog.setCancelable(true);
        descDialog.show();
    }

    /**
     * Asks the server to move campaign earnings into the wallet. An error code of 0 reloads the
     * campaign through getData so that revenue and counts redraw; any other code shows the server
     * message. A parse failure only logs and dismisses the spinner, while a helper exception
     * closes the screen.
     */
    private void transferMoney() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            WebService.getDataWith_GET("https://app.example/api/campains/campainToWallet", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        // The shared profile object is replaced with an empty instance before
                        // parsing, whatever the response says.
                        SkillsJobs.profile = new Moldels.Profile();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                        if (simpleResponse.getError() == 0) {
                            getData();
                        } else
                            G.toast(simpleResponse.getMessage());

                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    dialogOnFailed(() -> transferMoney());
                }
            });
        } catch (IOException e) {
            progressDialog.dismiss();
            Log.e("error", e + "");
            finish();
        }
    }

    /**
     * Loads the campaign tiers and invite data into campain, paints the tier table, the colour
     * band, the revenue and the invite code and link, and then calls refreshProfile. A non-zero
     * error code shows the server message and stops before the profile reload. Any exception,
     * including fewer than four tiers, is logged and the spinner dismissed, with no retry offered.
     */
    private void getData() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            WebService.getDataWith_GET("https://app.example/api/campains/list", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.i("respons48446556", response);
                        // Only SkillsJobs.profile is reset here. SkillsJobs.profileData is a
                        // separate field, so the greeting below still uses the data from the last
                        // profile parse.
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson = new GsonBuilder().create();
                        campain = gson.fromJson(response, teldavik.asia.co.karjoo.campain.Models.Campain.class);
                        if (campain.getError() == 0) {
                            String nameFamily = "";

                            Log.i("aaacampin", campain.getInviteCounts() + "   " + campain.getData().get(2).getCount());

                            int count = campain.getInviteCounts();
                            int count1 = campain.getData().get(0).getCount();
                            int count2 = campain.getData().get(1).getCount();
                            int count3 = campain.getData().get(2).getCount();
                            int count4 = campain.getData().get(3).getCount();


                            ui.tvName.setTextColor(Color.BLACK);
                            // Example with thresholds 5, 10, 20, 40: 0 invites gives blue, 7
                            // green, 12 yellow, and 25 or 40 red. A nonzero count below the first
                            // threshold, such as 3, matches no branch and keeps the previous
                            // background.
                            if (count == 0)
                                ui.tvName.setBackgroundColor(Color.BLUE);
                            else if (count >= count1 && count < count2)
                                ui.tvName.setBackgroundColor(Color.GREEN);
                            else if (count >= count2 && count < count3)
                                ui.tvName.setBackgroundColor(Color.YELLOW);
                            else if (count >= count3 && count < count4)
                                ui.tvName.setBackgroundColor(Color.RED);
                            else if (count >= count4)
                                ui.tvName.setBackgroundColor(Color.RED);

                            // Each tier cell shows its count, and the payout cells show count and
                            // price joined by "*" as text, for example "5*1000". The product is
                            // not calculated here.
                            ui.tvA.setText(campain.getData().get(0).getCount() + "\n  نفر");
                            ui.tvB.setText(campain.getData().get(1).getCount() + "\n  نفر");
                            ui.tvC.setText(campain.getData().get(2).getCount() + "\n  نفر");
                            ui.tvD.setText(campain.getData().get(3).getCount() + "\n  نفر");
                            ui.tvE.setText(campain.getData().get(0).getCount() + "*" + campain.getData().get(0).getPrice() + "\n    تومان");
                            ui.tvF.setText(campain.getData().get(1).getCount() + "*" + campain.getData().get(1).getPrice() + "\n    تومان");
                            ui.tvG.setText(campain.getData().get(2).getCount() + "*" + campain.getData().get(2).getPrice() + "\n    تومان");
                            ui.tvH.setText(campain.getData().get(3).getCount() + "*" + campain.getData().get(3).getPrice() + "\n    تومان");

                            // The revenue is turned into a string before formatting, because
                            // Number.divideNumbers takes text.
                            ui.tvYourRevenu.setText("درامد شما: " + teldavik.asia.co.utils.Number.divideNumbers(calculateRevenue() + "") + " تومان است.");
                            ui.tv9.setText("افرادی که معرفی کردید و از طریق لینک زیر ثبت نام کرده اند " + campain.getInviteCounts() + " نفر می باشند");

                            ui.tvCodeMoarref.setText(campain.getInviteCode());
                            ui.InviteLink.setText(campain.getInviteLink());


                            // The setText calls above already ran with the null value. These
                            // placeholders replace it, and they also make the copy fields
                            // non-empty, which is why the copy handlers check the code again.
                            if ((campain.getInviteCode() + "@").equals("null@")) {
                                ui.tvCodeMoarref.setText("کد دعوت موجود نیست");
                                ui.InviteLink.setText("نام کاربری خود را وارد نکردید");
                            }

                            String name = (SkillsJobs.profileData.getName() != null) ? SkillsJobs.profileData.getName() : "";
                            String family = (SkillsJobs.profileData.getFamily() != null) ? SkillsJobs.profileData.getFamily() : "";
                            nameFamily = name + " " + family;
                            ui.tvName.setText(nameFamily + " عزیز");


                            // refreshProfile runs only after campain is set, because its stage
                            // checks read the tiers. It shows its own spinner, and this one is
                            // dismissed right after.
                            refreshProfile();
                        } else
                            Toast.makeText(G.context, campain.getMessage(), Toast.LENGTH_SHORT).show();

                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    // The retry repeats the whole campaign load, and that includes the chained
                    // profile reload.
                    dialogOnFailed(() -> getData());
                }
            });
        } catch (IOException e) {
            progressDialog.dismiss();
            Log.e("error", e + "");
            finish();
        }
    }

    /**
     * Multiplies all invites by one price chosen by band, instead of paying each tier separately.
     * Example with thresholds 5, 10, 20, 40 and prices 1000, 2000, 4000, 8000: 3 invites give
     * 3000, 7 give 14000, 12 give 48000 and 25 give 200000. It reads the static campain, so it
     * needs a loaded campaign with at least four tiers. The product is an int, so a result past
     * Integer.MAX_VALUE wraps around.
     */
    public static int calculateRevenue() {
        Log.wtf("aaaaa1111", campain.getInviteCounts() + "");
        Log.wtf("aaaaa2222", campain.getData().get(0).getPrice() + "");
        Log.wtf("aaaaa3333", campain.getData().get(1).getPrice() + "");
        Log.wtf("aaaaa4444", campain.getData().get(2).getPrice() + "");
        Log.wtf("aaaaa5555", campain.getData().get(3).getPrice() + "");

        Log.wtf("aaaaa---1111", campain.getData().get(0).getCount() + "");
        Log.wtf("aaaaa---2222", campain.getData().get(1).getCount() + "");
        Log.wtf("aaaaa---3333", campain.getData().get(2).getCount() + "");
        Log.wtf("aaaaa---4444", campain.getData().get(3).getCount() + "");

        // Bands are tested from the top. The top branch starts at data[2]'s threshold and pays
        // data[3]'s price, and each lower band pays the price one index above its lower threshold.
        if (campain.getInviteCounts() >= campain.getData().get(2).getCount()) {
            Log.wtf("aaaaa6666", campain.getData().get(3).getCount() + "");
            return campain.getInviteCounts() * campain.getData().get(3).getPrice();
        } else if (campain.getInviteCounts() < campain.getData().get(2).getCount()
                && campain.getInviteCounts() >= campain.getData().get(1).getCount()) {
            Log.wtf("aaaaa7777", campain.getData().get(3).getCount() + "");
            return campain.getInviteCounts() * campain.getData().get(2).getPrice();
        } else if (campain.getInviteCounts() < campain.getData().get(1).getCount()
                && campain.getInviteCounts() >= campain.getData().get(0).getCount()) {
            Log.wtf("aaaaa8888", campain.getData().get(3).getCount() + "");
            return campain.getInviteCounts() * campain.getData().get(1).getPrice();
        } else {
            Log.wtf("aaaaa9999", campain.getData().get(3).getCount() + "");
            return campain.getInviteCounts() * campain.getData().get(0).getPrice();
        }
    }


    /**
     * Posts the form's name, family, sheba and national code to the profile update endpoint, along
     * with the stored one_signal_id preference as one_signal. On success it shows the earnings
     * panel and reloads the campaign, which then reloads the profile so the form shows the saved
     * values. A server error leaves the form open and shows the message; a parse failure closes
     * the screen.
     */
    private void updateProfile() {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Values are taken exactly as typed. btnTaeed has already checked their lengths before
        // this runs.
        FormBody body = new FormBody.Builder()
                .add("name", ui.edtName.getText().toString())
                .add("family", ui.edtFamily.getText().toString())
                .add("shaba_number", ui.edtSheba.getText().toString())
                .add("national_code", ui.edtKodMelli.getText().toString())
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();

        try {
            WebService.sendDataWith_POST("https://app.example/api/users/update", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        if (simpleResponse.getError() == 0) {
                            ui.inc2.setVisibility(View.GONE);
                            ui.inc3.setVisibility(View.VISIBLE);
                            ui.tvTitlebar.setText("درامد از کمپین ها");
                            getData();
                        } else
                            Toast.makeText(G.currentActivity, simpleResponse.getMessage() + "", Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Log.i("error", e.toString());
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    // The retry reads the edit fields again, so changes made while the retry
                    // dialog was open are sent.
                    dialogOnFailed(() -> updateProfile());
                }
            });
        } catch (IOException e) {
            progressDialog.dismiss();
            Log.i("error", e.toString());
            finish();
        }
    }

    /**
     * Share prompt whose button sends the campaign text and the invite link through the system
     * chooser. The text comes from the app setting whose key is "shareText", parsed as JSON into
     * ShareText. If several entries match, the last one wins; if none matches, a fresh ShareText
     * is used.
     */
    private void dialogShare() {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);


        Button btnShareLink = (Button) dialog.findViewById(R.id.btnShareLink);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnShareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Gson gson = new GsonBuilder().create();
                ShareText shareText = new ShareText();
                for (int i = 0; i < Splash.getAllSetting.getData().size(); i++) {
                    if (Splash.getAllSetting.getData().get(i).getKey().equals("shareText")) {
                        shareText = gson.fromJson(Splash.getAllSetting.getData().get(i).getValue(), ShareText.class);
                    }
                }

                String usernameOrId = "";
                if (SkillsJobs.profileData.getUsername() != null)
                    usernameOrId = SkillsJobs.profileData.getUsername();
                else
                    usernameOrId = SkillsJobs.profileData.getId() + "";

                // The link comes from campain, which the share handler has already checked is
                // loaded and has a non-null invite code before opening this dialog.
                String link = campain.getInviteLink();
                String text = shareText.getCampaign() + "\n\n" + link;

                // ACTION_SEND with text/plain offers the message to any app that accepts plain
                // text. createChooser shows the picker even when a default app exists.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(i, "ارسال با ..."));

            }
        });
        // Cancelable, so back closes the prompt the same way as the close icon.
        dialog.setCancelable(true);
        dialog.show();
    }


    //******************************************** CLASSES

    private class Ui extends HelperUi {

        public Button btnLater, btnTasvie, btnTaeed, btnPays, btn1;
        public EditText edtSheba, edtFamily, edtName, edtKodMelli;
        public TextView tv1, tvA, tvB, tvC, tvD, tvE, tvF, tvG, tvH, tvName, tv9, tvCodeMoarref, InviteLink, tvYourRevenu, tvTitlebar, tvNameNavDrawer, tvNameNavDrawer2;
        public ImageView imgBack, img_emoji, img10, imgClipBoard1, imgClipBoard2;
        /**
         * inc2 holds the bank form, whose fields feed updateProfile, and inc3 is the panel shown
         * once that form is done or skipped. inc1 is hidden whenever setUi or the intro button
         * chooses one of the other two.
         */
        public ViewGroup inc1, inc2, inc3, llEmogiHa, llTitlebar, llTransferToWallet, llShareLink;
        public DrawerLayout drawerLayout;
        public ViewGroup incNavMenuKarjoo, incNavMenuKarfarma;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;

        /**
         * Passes the root view to the inherited parseUi. All access to the activity's own views
         * goes through these fields afterwards, while the dialogs look up their views with
         * findViewById.
         */
        public Ui(View v) {
            parseUi(v);
        }
    }
}
