/*
 * Shows a referral campaign payout screen with the user's invite count and earned amount, and lets
 * the user ask the server to pay it out. The campaign figures come from the shared Campain.campain
 * object, whose data list is read as four tiers, each with a count threshold and a per-person
 * price. The code here indexes entries 0 to 3, so a list with fewer than four entries throws.
 * onCreate builds the views, fills them from the profile and campaign data, and wires the buttons.
 * When the invite count sits between the first and last thresholds, it also opens a dialog
 * offering to settle now or keep going. Both the dialog and the request button lead to
 * sendTasviyehRequest, whose network callback updates the screen or closes it.
 */
package teldavik.asia.co.karjoo.mali;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.campain.Campain;
import teldavik.asia.co.karjoo.campain.Models.Datum;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

public class Tasvieh extends SuperActivity {

    /**
     * Views of the tasvieh layout, set first in onCreate and then used by setUi, onClick and the
     * request callback.
     */
    public Ui ui;
    /**
     * Settlement offer dialog, which stays null unless onCreate opened it; onBackPressed checks
     * for that.
     */
    public Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tasvieh);
        // Must be built before setUi and onClick, because both read its views.
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);

        setUi();
        onClick();

        // The offer opens only when invites are at least count[0] and below count[3]. With
        // thresholds 5, 10, 20 and 40, 12 invites open it, while 4 or 40 do not.
        if (Campain.campain.getInviteCounts() >= Campain.campain.getData().get(0).getCount()
                && Campain.campain.getInviteCounts() < Campain.campain.getData().get(3).getCount()) {

            dialogTasvieh();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the shared navigation menu setup on every resume, not only on create.
        HelperNavMenu.navMenuOnClick2(this);
    }

    private void setUi() {

        // Both jobseeker types get the jobseeker title bar and menu; any other user type gets the
        // other title bar and menu.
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
        // The placeholder is set first so it remains when no medium is an avatar. If several media
        // are avatars, the last one in the list wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri imgUri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(imgUri);
                ui.sdvNavDrawer2.setImageURI(imgUri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());


        // Both lines are written once, from the values present at creation. The revenue comes from
        // this class's calculateRevenue, not from Campain's.
        ui.tvInviteCount.setText("تعداد افراد معرفی شده توسط شما: " + Campain.campain.getInviteCounts() + " نفر");
        ui.tvTotalRevenue.setText("درامد کلی شما: " + teldavik.asia.co.utils.Number.divideNumbers(calculateRevenue() + "") + " تومان");

    }

    /**
     * Pays every invite at one flat rate, using the price one tier above the highest threshold
     * reached, and price[3] once count[2] is reached; count[3] plays no part in the choice. With
     * counts 5, 10, 20, 40 and prices 100, 200, 300, 400, 12 invites fall in [10, 20) and give 12
     * * 300 = 3600. Three invites fall below 5 and give 3 * 100 = 300. The product is int
     * arithmetic and wraps past Integer.MAX_VALUE.
     */
    public static int calculateRevenue() {
        // Logs the invite count and every tier's price and count at wtf level before a tier is
        // chosen.
        Log.wtf("aaaaa1111", Campain.campain.getInviteCounts() + "");
        Log.wtf("aaaaa2222", Campain.campain.getData().get(0).getPrice() + "");
        Log.wtf("aaaaa3333", Campain.campain.getData().get(1).getPrice() + "");
        Log.wtf("aaaaa4444", Campain.campain.getData().get(2).getPrice() + "");
        Log.wtf("aaaaa5555", Campain.campain.getData().get(3).getPrice() + "");

        Log.wtf("aaaaa---1111", Campain.campain.getData().get(0).getCount() + "");
        Log.wtf("aaaaa---2222", Campain.campain.getData().get(1).getCount() + "");
        Log.wtf("aaaaa---3333", Campain.campain.getData().get(2).getCount() + "");
        Log.wtf("aaaaa---4444", Campain.campain.getData().get(3).getCount() + "");

        // Tiers are tested from highest to lowest. Anything below count[0], including zero
        // invites, falls to the last branch and gets price[0].
        if (Campain.campain.getInviteCounts() >= Campain.campain.getData().get(2).getCount()) {
            Log.wtf("aaaaa6666", Campain.campain.getData().get(3).getCount() + "");
            return Campain.campain.getInviteCounts() * Campain.campain.getData().get(3).getPrice();
        } else if (Campain.campain.getInviteCounts() < Campain.campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() >= Campain.campain.getData().get(1).getCount()) {
            Log.wtf("aaaaa7777", Campain.campain.getData().get(3).getCount() + "");
            return Campain.campain.getInviteCounts() * Campain.campain.getData().get(2).getPrice();
        } else if (Campain.campain.getInviteCounts() < Campain.campain.getData().get(1).getCount() && Campain.campain.getInviteCounts() >= Campain.campain.getData().get(0).getCount()) {
            Log.wtf("aaaaa8888", Campain.campain.getData().get(3).getCount() + "");
            return Campain.campain.getInviteCounts() * Campain.campain.getData().get(1).getPrice();
        } else {
            Log.wtf("aaaaa9999", Campain.campain.getData().get(3).getCount() + "");
            return Campain.campain.getInviteCounts() * Campain.campain.getData().get(0).getPrice();
        }

    }

    private void dialogTasvieh() {
        // The dialog is built on G.currentActivity. The no-title feature has to be requested
        // before setContentView, or the window throws.
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tasvieh);
        // Makes the dialog window background transparent, so only the layout's own background
        // shows around the content.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        final Button btnLater = dialog.findViewById(R.id.btnTasviehLater);
        final Button btnNow = dialog.findViewById(R.id.btnTasviehNow);
        final ImageView imgClose = dialog.findViewById(R.id.imgClose);
        final TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        final ViewGroup llDialog = dialog.findViewById(R.id.llDialog);

        //calculate width of dialog
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Sets the dialog width to 80% of the screen width using integer math, so 1080 px gives
        // 864 px.
        llDialog.getLayoutParams().width = (width * 8) / 10;


        int NumOfDown, PriceOfDown, CountOfDown;
        if (Campain.campain.getInviteCounts() >= Campain.campain.getData().get(3).getCount()) {
            NumOfDown = Campain.campain.getData().get(3).getPrice();
            PriceOfDown = Campain.campain.getData().get(3).getPrice();
            CountOfDown = Campain.campain.getData().get(3).getCount();

        } else if (Campain.campain.getInviteCounts() < Campain.campain.getData().get(3).getCount() && Campain.campain.getInviteCounts() >= Campain.campain.getData().get(2).getCount()) {
            NumOfDown = Campain.campain.getData().get(2).getPrice();
            PriceOfDown = Campain.campain.getData().get(3).getPrice();
            CountOfDown = Campain.campain.getData().get(2).getCount();

        } else if (Campain.campain.getInviteCounts() < Campain.campain.getData().get(2).getCount() && Campain.campain.getInviteCounts() >= Campain.campain.getData().get(1).getCount()) {
            NumOfDown = Campain.campain.getData().get(1).getPrice();
            PriceOfDown = Campain.campain.getData().get(2).getPrice();
            CountOfDown = Campain.campain.getData().get(1).getCount();
        } else {
            NumOfDown = Campain.campain.getData().get(0).getPrice();
            PriceOfDown = Campain.campain.getData().get(1).getPrice();
            CountOfDown = Campain.campain.getData().get(1).getCount();
        }


        // Local copies of the four tiers' counts and prices, used to build the description text
        // below.
        int InvitedCount = Campain.campain.getInviteCounts();
        int NumOfLevel1 = Campain.campain.getData().get(0).getCount();
        int NumOfLevel2 = Campain.campain.getData().get(1).getCount();
        int NumOfLevel3 = Campain.campain.getData().get(2).getCount();
        int NumOfLevel4 = Campain.campain.getData().get(3).getCount();
        int PriceOfLevel1 = Campain.campain.getData().get(0).getPrice();
        int PriceOfLevel2 = Campain.campain.getData().get(1).getPrice();
        int PriceOfLevel3 = Campain.campain.getData().get(2).getPrice();
        int PriceOfLevel4 = Campain.campain.getData().get(3).getPrice();


        // These per-person figures take the price one above the highest threshold reached, as
        // calculateRevenue does: between count[0] and count[1], price[1] is quoted. They are
        // computed here and never call calculateRevenue, so the two stay in step only if both are
        // edited together. Below count[0] none of the branches match, and the layout's own text
        // stays.
        if (InvitedCount >= NumOfLevel1 && InvitedCount < NumOfLevel2) {
            tvDesc.setText("اگر الان تسویه کنید به ازای هر نفر " + PriceOfLevel2 + "  (مبلغ  " + InvitedCount * PriceOfLevel2 + "تومان میگیرید ) ولی اگر ادامه دهید و تا نقطه ی  " + NumOfLevel2 + "  نفر پیش بروید به ازای هر نفر  " + PriceOfLevel3 + "  تومان دریافت خواهید کرد  ");
        } else if (InvitedCount >= NumOfLevel2 && InvitedCount < NumOfLevel3) {
            tvDesc.setText("اگر الان تسویه کنید به ازای هر نفر " + PriceOfLevel3 + "  (مبلغ  " + InvitedCount * PriceOfLevel3 + "تومان میگیرید ) ولی اگر ادامه دهید و تا نقطه ی  " + NumOfLevel3 + "  نفر پیش بروید به ازای هر نفر  " + PriceOfLevel4 + "  تومان دریافت خواهید کرد  ");
        } else if (InvitedCount >= NumOfLevel3 && InvitedCount < NumOfLevel4) {
            tvDesc.setText("اگر الان تسویه کنید به ازای هر نفر " + PriceOfLevel4 + "  (مبلغ  " + InvitedCount * PriceOfLevel4 + "تومان میگیرید ) ولی اگر ادامه دهید و تا نقطه ی  " + NumOfLevel4 + "  نفر پیش بروید به ازای هر نفر  " + PriceOfLevel4 + "  تومان دریافت خواهید کرد  ");
        } else if (InvitedCount >= NumOfLevel4)
            tvDesc.setText("تبریک شما به پله آخر رسیدید و درآمد شما " + InvitedCount * PriceOfLevel4 + " تومان است! ");


        // Closing or choosing later ends the activity as well as the dialog, so the user leaves
        // without any request being sent.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });

        // Settling now dismisses the offer first, so only the progress spinner remains, and keeps
        // the activity open until the response arrives.
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendTasviyehRequest();
            }
        });

        // With both cancel paths turned off, outside taps do not close the dialog; one of its
        // three controls must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onClick() {

        // A zero from Campain.calculateRevenue only shows a toast. Any other result sends the
        // checkout request, whichever branch matches. The check uses Campain's method, not the one
        // in this class.
        ui.btnReqTasvieh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Campain.calculateRevenue() == 0) {
                    G.toast("پولی برای تسویه وجود ندارد!");
                } else if (Campain.campain.getInviteCounts() >= Campain.campain.getData().get(0).getCount() && Campain.campain.getInviteCounts() < Campain.campain.getData().get(3).getCount()) {

                    sendTasviyehRequest();
                } else
                    sendTasviyehRequest();

            }
        });

        // The back arrow follows the same path as the system back button.
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }//End Of onClick

    /**
     * The spinner cannot be cancelled. It stays until a response arrives or the request fails.
     */
    private void sendTasviyehRequest() {
        // Built on G.currentActivity. Each call, a retry included, creates and shows its own
        // spinner.
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // The checkout is sent as a GET with the token stored in preferences under TOKEN,
            // which defaults to an empty string.
            String newURL = "https://app.example/api/campains/checkout";
            WebService.getDataWith_GET(newURL, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    // Dismissed before parsing, so the spinner closes whatever the response holds.
                    progressDialog.dismiss();
                    Moldels.SimpleResponse simpleResponse;
                    try {
                        Log.i("aaa65645645", result);
                        // If parsing or any view update throws, the screen is closed without the
                        // success toast below.
                        simpleResponse = new GsonBuilder().create().fromJson(result, Moldels.SimpleResponse.class);
                        // A non-zero error shows a toast with the server message and leaves the
                        // screen as it is. Otherwise the message, hidden views, success toast and
                        // finish follow.
                        if (simpleResponse.getError() != 0) {
                            G.toast(simpleResponse.getMessage());
                            return;
                        }
                        // The server message replaces the invite line. The revenue line and the
                        // button are made invisible rather than gone, so the layout keeps their
                        // space.
                        ui.tvInviteCount.setText(simpleResponse.getMessage());
                        ui.tvTotalRevenue.setVisibility(View.INVISIBLE);
                        ui.btnReqTasvieh.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        finish();
                        return;
                    }
                    Toast.makeText(Tasvieh.this, "درخواست شما با موفقیت ثبت شد و پس از تایید مدیریت به حساب شما واریز می شود", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onFailed(IOException e) {
                    // A network failure keeps the activity open. Retry calls sendTasviyehRequest
                    // again with a fresh spinner; the negative button only closes the alert and
                    // leaves the screen as it was.
                    progressDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            sendTasviyehRequest();
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });

        } catch (IOException e) {
            // Reached when getDataWith_GET throws before handing off to the callback. The spinner
            // is closed, an error toast shows, and the screen ends.
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(this, "خطا در برقراری اتصال", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The offer dialog is dismissed after the super call, so its window is closed along with
        // the screen, and finish is then called.
        super.onBackPressed();

        // the dialog exists only when it was shown in onCreate
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * Holds the screen's views. It is built from the window's decor view in onCreate and read
     * through the ui field.
     */
    private class Ui extends HelperUi {
        public ImageView imgNavMenu, imgBack;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public TextView tvNameNavDrawer, tvNameNavDrawer2, tvInviteCount, tvTotalRevenue, tv1;
        public Button btnReqTasvieh;
        public DrawerLayout drawerLayout;
        public ViewGroup incNavMenuKarfarma, incNavMenuKarjoo, llTitlebar;

        public Ui(View rootView) {
            parseUi(rootView);
        }
    }
}
