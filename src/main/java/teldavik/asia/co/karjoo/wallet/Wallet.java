/*
 * Runs the wallet screen: it shows the user's balance and package expiry, upgrades the account to
 * a package paid from the wallet or through a bank page, and tops up the wallet by a typed amount.
 * onCreate starts the package request and wires the adapter, theme, avatar and click handlers.
 * onResume reloads the profile, and that reload then loads the campaign data that fills the
 * balance texts. Bank payments keep the returned token, open the payment URL and set fromBank. The
 * next onResume posts the token to verify the payment and shows a result dialog, and closing that
 * dialog reloads the profile again.
 */
package teldavik.asia.co.karjoo.wallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.supportModel.Support;
import teldavik.asia.co.karjoo.campain.Campain;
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

import okhttp3.FormBody;

/**
 * Screen state is split between instance fields and static fields. The static selectedPos, prices,
 * pNames, selectedPrice and fromBank live beyond one instance of the activity. The nested static
 * adapter reads selectedPos, and fromBank carries the bank trip across the pause and resume.
 */
public class Wallet extends SuperActivity {
    /**
     * Two bottom sheets: the first is expanded by llChargeAccount and the second by llTD. Both get
     * peek height 0 in onCreate, so a collapsed sheet shows nothing on screen.
     */
    private BottomSheetBehavior mBottomSheetBehaviour, mBottomSheetBehaviour2;
    public int height, width;
    /**
     * Index of the highlighted package row, shared by titleList, packageId, prices and pNames. It
     * is static so that onBindViewHolder in the static adapter can read it. btnPay3 does nothing
     * unless it is below packageId.size().
     */
    public static int selectedPos;
    public RecyclerViewPackages recyclerViewPackages;
    /**
     * Row titles for the adapter. The adapter keeps this same list object, so getPackage refills
     * it in place with clear and add instead of assigning a new list.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Package ids in the same order as titleList. Entry i is what btnPay3 sends as package_id
     * while row i is selected.
     */
    private ArrayList<String> packageId = new ArrayList<>();
    /**
     * Package prices as strings, in the same order as titleList. They are parsed with
     * Integer.parseInt for the balance comparison and shown in tvPricee.
     */
    public static ArrayList<String> prices = new ArrayList<>();
    /**
     * Package descriptions in the same order as titleList, rendered as HTML into tvNamee.
     */
    public static ArrayList<String> pNames = new ArrayList<>();
    /**
     * Holds the typed top-up amount after llCharge, or a marker, upgrade_from_wallet or
     * upgrade_from_bank, after btnPay3. checkPayment tests only for upgrade_from_bank and
     * otherwise quotes this value as the charged amount.
     */
    private String chargePrice = "";
    public Ui       ui;
    /**
     * Set when a payment URL has been opened. onResume clears it and uses it to run checkPayment
     * once on the return.
     */
    public static boolean fromBank = false;
    /**
     * Last order-register response. checkPayment posts its token, and onResume skips verification
     * while it is null.
     */
    private PaymentTokenModel paymentTokenModel;
    /**
     * Price string of the selected package. It is set on load and on each row click, just before
     * the balance comparison.
     */
    public  static String selectedPrice = "0";

    /**
     * Loads the campaign list under a spinner that cannot be cancelled. On a zero error code it
     * fills the expiry and balance texts from SkillsJobs.profileData, so it relies on that data
     * being set; its call site is the success path of refreshProfile.
     */
    private void getData() {

        ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            WebService.getDataWith_GET("https://jobboard.example/api/campains/list",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons456456", response);
                                // SkillsJobs.profile is replaced by an empty Moldels.Profile here.
                                // The texts below read SkillsJobs.profileData, which this line
                                // leaves as refreshProfile assigned it.
                                SkillsJobs.profile = new Moldels.Profile();
                                Campain.campain = new GsonBuilder().create().fromJson(response,
                                        teldavik.asia.co.karjoo.campain.Models.Campain.class);
                                // Gson maps the whole response into the shared Campain.campain
                                // model before its error code is tested.
                                if (Campain.campain.getError() == 0) {
                                    ui.tvExpireTime.setText(SkillsJobs.profileData.getPackage_expired_at_persian());
                                    ui.tvTotalRevenue.setText("درآمد شما: " + SkillsJobs.profileData.getWallet_charge() + " " + "تومان");
                                    ui.tvYourWalletMoney.setText("اعتبار کیف پول شما: " + teldavik.asia.co.utils.Number.divideNumbers("" + SkillsJobs.profileData.getWallet_charge()));
                                } else {
                                    // A non-zero error shows the server's message, and the spinner
                                    // is still dismissed below.
                                    Toast.makeText(G.context, Campain.campain.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();

                            } catch (Exception e) {
                                // Any parse or view error ends here, including a response Gson
                                // cannot map or a null campaign model.
                                progressDialog.dismiss();
                                Log.e("error", "" + e);
                                Toast.makeText(G.context, "خطا7777774", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailed(IOException e) {
                            // On a network failure the user can retry or give up. Retry reruns the
                            // whole request with a new spinner. Giving up only closes the dialog
                            // and keeps the screen open, unlike getPackage, whose negative button
                            // finishes the activity.
                            progressDialog.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(G.currentActivity);
                            builder1.setTitle("خطا در برقراری اتصال");
                            builder1.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                            builder1.setPositiveButton(
                                    "تلاش مجدد",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            getData();


                                        }
                                    });
                            builder1.setNegativeButton(
                                    "بی خیال",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            builder1.show();
                        }
                    });
        } catch (IOException e) {
            // If the request cannot be issued at all, the spinner closes and the activity
            // finishes.
            progressDialog.dismiss();
            Log.e("error", "" + e);
            Toast.makeText(G.context, "خطا9", Toast.LENGTH_SHORT).show();


            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. Ui must be bound before the sheet behaviours and the adapter use
        // its views, and onClick must run after recyclerViewPackages exists, because it registers
        // the row listener on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);

        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);

        mBottomSheetBehaviour = BottomSheetBehavior.from(ui.nestedScrollView);
        // Peek height 0 makes the collapsed state fully hidden, so each sheet is either expanded
        // or out of sight.
        mBottomSheetBehaviour.setPeekHeight(0);
        mBottomSheetBehaviour2 = BottomSheetBehavior.from(ui.nestedScrollView2);
        mBottomSheetBehaviour2.setPeekHeight(0);


        // getPackage is started before the adapter below is created. Its response handler refills
        // titleList and calls notifyDataSetChanged on recyclerViewPackages.
        getPackage();

        // The adapter is given titleList itself, so rows appear once getPackage fills that list
        // and notifies.
        recyclerViewPackages = new RecyclerViewPackages(G.currentActivity, titleList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        ui.rvPackages.setLayoutManager(layoutManager);
        ui.rvPackages.setItemAnimator(new DefaultItemAnimator());
        ui.rvPackages.setAdapter(recyclerViewPackages);



        // The two jobseeker user types get the karjoo backgrounds and nav menu, and every other
        // type gets the karfarma look. getUserType() must be non-null here, since equals is called
        // on it.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.nestedScrollView.setBackgroundResource(R.drawable.bg_bottom_sheet_karjoo_gradiant);
            ui.nestedScrollView2.setBackgroundResource(R.drawable.bg_bottom_sheet_karjoo_gradiant);
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        } else {
            ui.nestedScrollView.setBackgroundResource(R.drawable.bg_bottom_sheet_karfarma_gradiant);
            ui.nestedScrollView2.setBackgroundResource(R.drawable.bg_bottom_sheet_karfarma_gradiant);
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }
        // The default avatar icon is set first. The loop replaces it for each medium whose
        // mediumableField is avatar, so with several such media the last one wins, and both drawer
        // images get the same URI.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {

                final Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        // A null name or family part becomes an empty string. A profile with only a name yields
        // that name followed by one space.
        String fullName = (SkillsJobs.profileData.getName() != null ? SkillsJobs.profileData.getName() : "") + " "
                + (SkillsJobs.profileData.getFamily() != null ? SkillsJobs.profileData.getFamily() : "");
        ui.tvNameNavDrawer.setText(fullName);
        ui.tvNameNavDrawer2.setText(fullName);

        // Registers every click handler. It needs recyclerViewPackages to exist already.
        onClick();

        // Both background loads only fill shared models and counters. Neither shows a spinner or
        // reports failure to the user.
        getChatList();
        getPoshtibaniPms();
    }


    /**
     * Fetches support messages into CallHistory.support and stores their count in
     * G.totalSupportPms. Parse errors are swallowed and a network failure does nothing, so earlier
     * values stay in place.
     */
    private void getPoshtibaniPms() {

        try {

            WebService.getDataWith_GET_POSHTIBANI("https://jobboard.example/api/supports/getSupport2",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                CallHistory.support = new GsonBuilder().create().fromJson(response, Support.class);
                                G.totalSupportPms = CallHistory.support.getData().size();

                                // These lines only log: the SUPPORT_READED_COUNT preference with
                                // an empty default, and the two counters.
                                Log.i("aaaa48754005", G.preferences.getString("SUPPORT_READED_COUNT", ""));
                                Log.i("aaaavcvv", "" + G.totalSupportPms);
                                Log.i("aaaavcvv2", "" + G.unreadCount);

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


    /**
     * Fetches the chat receiver list into CallHistory.chatList and sums each entry's unread count
     * into G.unreadCount.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://jobboard.example/api/users/chat/receiverList2",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.wtf("chatApiCheck", response + "--0--");
                                CallHistory.chatList = new GsonBuilder().create().fromJson(response, Moldels.ChatList.class);
                                // The ready flag is raised before the sum. If summing throws, the
                                // list is marked ready while G.unreadCount keeps its previous
                                // value.
                                CallHistory.isChatListReady = true;
                                // Example: entries with 2, 0 and 3 unread give 5, and an empty
                                // list gives 0. G.unreadCount is only written once the loop has
                                // finished.
                                int unreadCount2 = 0;
                                for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                                    unreadCount2 = unreadCount2 + CallHistory.chatList.getData().get(i).getUnreadCount();
                                }
                                G.unreadCount = unreadCount2;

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


    /**
     * Loads packages into FirstRegister.aPackage and rebuilds the four lists that share the
     * package order. It then selects the first row and prepares the price text, description and
     * wallet option for that row.
     */
    private void getPackage() {

        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://jobboard.example/api/packages/getPackage",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {


                                Log.i("response77779", response);
                                FirstRegister.aPackage = new GsonBuilder().create().fromJson(response, Moldels.Package.class);
                                // All four lists are cleared together, so one index keeps pointing
                                // at the same package after every reload.
                                titleList.clear();
                                prices.clear();
                                pNames.clear();
                                packageId.clear();

                                // only regular packages: no company packages and no discounted ones
                                for (int i = 0; i < FirstRegister.aPackage.getData().size(); i++) {

                                    // A package is kept only when isCo is not 1 and isDiscount is
                                    // 0. Example: given (isCo 0, isDiscount 0), (1, 0) and (0, 1),
                                    // only the first enters the lists, at index 0.
                                    if (FirstRegister.aPackage.getData().get(i).getIsCo() != 1) {
                                        if (FirstRegister.aPackage.getData().get(i).getIsDiscount() == 0) {

                                    titleList.add(FirstRegister.aPackage.getData().get(i).getName());
                                    prices.add(FirstRegister.aPackage.getData().get(i).getPrice() + "");
                                    pNames.add(FirstRegister.aPackage.getData().get(i).getDescription() + "");
                                    packageId.add(FirstRegister.aPackage.getData().get(i).getId() + "");
                                        }
                                    }

                                }
                                Log.i("aaaa545454", titleList.size() + "");
                                // This notify makes the adapter redraw from the refilled titleList
                                // it shares.
                                recyclerViewPackages.notifyDataSetChanged();


                                // Selection resets to the first row on every load. If no package
                                // passed the filter, prices.get(0) throws, and the catch below
                                // dismisses the spinner and shows the generic toast.
                                selectedPos = 0;
                                selectedPrice = prices.get(0);


                                // ll55 is shown only when the balance covers the price. A balance
                                // of 50000 against a price of 30000 shows it. Against 80000 it is
                                // hidden and chkFromWallet is unchecked, so btnPay3 takes the bank
                                // path. parseInt throws if the price string is not a plain
                                // integer.
                                if (SkillsJobs.profileData.getWallet_charge() >= Integer.parseInt(selectedPrice)) {
                                    ui.ll55.setVisibility(View.VISIBLE);

                                } else {
                                    ui.ll55.setVisibility(View.GONE);
                                    ui.chkFromWallet.setChecked(false);

                                }

                                ui.tvPricee.setText("هزینه ارتقا " + teldavik.asia.co.utils.Number.divideNumbers(prices.get(0)) + " تومان");
                                // Html.fromHtml renders the description markup, and
                                // TextUtils.concat keeps its spans while adding a leading space.
                                ui.tvNamee.setText(TextUtils.concat(" ", Html.fromHtml(pNames.get(0))));
                                progressDialog.dismiss();

                            } catch (Exception e) {
                                Log.e("error:", "" + e);
                                progressDialog.dismiss();
                                G.toast("خطایی رخ داد66");

                            }

                        }

                        @Override
                        public void onFailed(IOException e) {
                            // Here, declining the retry finishes the activity.
                            progressDialog.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(G.currentActivity);
                            builder1.setTitle("خطا در برقراری اتصال");
                            builder1.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                            builder1.setPositiveButton(
                                    "تلاش مجدد",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                            getPackage();
                                        }
                                    });
                            builder1.setNegativeButton(
                                    "بی خیال",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                            builder1.show();
                        }


                    });
        } catch (IOException e) {
            // If the request cannot be issued, only the spinner closes. The lists stay empty, so
            // btnPay3 ignores clicks.
            e.printStackTrace();
            progressDialog.dismiss();
        }


    }

    @Override
    protected void onResume() {
        // Runs when the screen is first shown and on every return to it, including from the bank
        // page and from TransactionHistory. Each time it reloads the profile, and that reload then
        // reloads the campaign data.
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) ui.tvNamee.getLayoutParams();
        // The description text takes half the screen width: a width of 1080 px gives 540. The
        // params object is changed in place.
        params.width = width * 5 / 10;

        // The shared nav menu handling is set up through HelperNavMenu with this activity.
        HelperNavMenu.navMenuOnClick2(this);
		refreshProfile();


        // returning from the bank's payment page: verify the payment
        if (fromBank) {
            // The flag is cleared before verifying, so one return gives one check. refreshProfile
            // above has already been started, so both requests run at the same time, each with its
            // own spinner.
            fromBank = false;
            // Without a stored token response there is nothing to verify.
            if (paymentTokenModel != null) {
                checkPayment();

            }

        }
    }
    /**
     * Reloads the profile into SkillsJobs.profile and profileData, updates both balance texts,
     * collapses any expanded sheet and then calls getData. Its spinner can be cancelled with back,
     * which finishes the activity; a touch outside it does not cancel it.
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
            public void onCancel(DialogInterface arg0) {
                Wallet.this.finish();
            }
        });
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://jobboard.example/api/users/profile",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                                SkillsJobs.profile = new GsonBuilder().create().fromJson(response, Moldels.Profile.class);

                                // profileData is what the rest of the screen reads: onCreate,
                                // getData and the wallet option checks in getPackage and the row
                                // click handler.
                                SkillsJobs.profileData = SkillsJobs.profile.getData();
                                ui.tvTotalRevenue.setText("درآمد شما: " + teldavik.asia.co.utils.Number.divideNumbers("" + SkillsJobs.profileData.getWallet_charge()) + " " + "تومان");
                                ui.tvYourWalletMoney.setText("اعتبار کیف پول شما: " + teldavik.asia.co.utils.Number.divideNumbers("" + SkillsJobs.profileData.getWallet_charge()));
                                // Sheets left expanded, for example during a bank payment, are
                                // collapsed once fresh data arrives.
                                if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED)
                                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);

                                if (mBottomSheetBehaviour2.getState() == BottomSheetBehavior.STATE_EXPANDED)
                                    mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                progressDialog.dismiss();

                                // getData starts only after profileData has been assigned, because
                                // it reads that data.
                                getData();

                            } catch (Exception e) {
                                progressDialog.dismiss();
                                // A profile that cannot be parsed closes the screen.
                                finish();
                                Toast.makeText(G.context, "خطا7طز4", Toast.LENGTH_SHORT).show();
                                Log.e("error:", "" + e);
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                            // keep retrying until the profile loads
                            progressDialog.dismiss();
                            // Each retry builds a new spinner and starts at once, with no delay or
                            // count. Cancelling one of these spinners finishes the activity.
                            refreshProfile();
                        }
                    });
        } catch (IOException e) {
            // If the request cannot be issued, the screen closes with a toast.
            progressDialog.dismiss();
            finish();
            Toast.makeText(G.context, "خطا75554", Toast.LENGTH_SHORT).show();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }


    }

    /**
     * Posts a package upgrade paid from the wallet balance, sending type and package_id. On a zero
     * error it shows the success dialog. In both outcomes it reloads the profile and collapses
     * both sheets.
     */
    private void payOfWallet(String type, String package_id) {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("type", type)
                .add("package_id", package_id);

        FormBody formBody = formBuilder.build();
        try {
            WebService.sendDataWith_POST("https://jobboard.example/api/wallets/payment", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);

                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response,
                                        Moldels.SimpleResponse.class);
                                // A non-zero error shows the server's message as a toast; the
                                // profile is still refreshed below.
                                if (simpleResponse.getError() == 0)
                                    dialogPaymentStatus("ارتقا حساب با موفقیت انجام شد.", 1);
                                else
                                    G.toast(simpleResponse.getMessage());
                                // On success this reload runs now, and the dialog's close button
                                // or back key runs it again.
                                refreshProfile();
                                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);


                                progressDialog.dismiss();

                            } catch (Exception e) {
                                // A response Gson cannot map ends here, with no profile reload and
                                // the sheets left as they were.
                                Log.i("error", e.toString());
                                progressDialog.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد!3", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {


                            // A network failure changes nothing on the screen apart from the
                            // toast.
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
     * Registers a bank-paid package upgrade order. On a zero error it opens the returned payment
     * URL through an ACTION_VIEW intent and sets fromBank, so the next onResume verifies the
     * payment. The response is kept in paymentTokenModel even when its error is non-zero.
     */
    private void getPaymentToken(String type, String package_id) {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("type", type)
                .add("package_id", package_id);


        FormBody formBody = formBuilder.build();
        try {
            WebService.sendDataWith_POST("https://jobboard.example/api/orders/register", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);


                                Gson gson = new GsonBuilder().create();
                                paymentTokenModel = gson.fromJson(response,
                                        PaymentTokenModel.class);
                                // Both sheets collapse before the result is checked, so they close
                                // whether or not the order succeeds.
                                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);

                                // fromBank is set only on a zero error. A non-zero error shows the
                                // server's message as a toast, and no verification follows.
                                if (paymentTokenModel.getError() == 0) {
                                    String url=paymentTokenModel.getData().getPayment_url();
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    Log.i("aaafgfg",url);
                                    startActivity(intent);

                                    fromBank = true;
                                } else
                                    Toast.makeText(G.currentActivity, "" + paymentTokenModel.getMessage(), Toast.LENGTH_LONG).show();

                                progressDialog.dismiss();

                            } catch (Exception e) {
                                Log.i("error", e.toString());
                                progressDialog.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد!5", Toast.LENGTH_LONG).show();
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
     * Does the same order registration and bank hand-off as getPaymentToken, but for a wallet
     * top-up. It sends price instead of package_id, taken from the typed amount that llCharge
     * stored in chargePrice.
     */
    private void getPaymentToken1(String type, String price) {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("type", type)
                .add("price", price);

        // The amount is sent as the string passed in, exactly as it came from the field after
        // digit conversion.
        FormBody formBody = formBuilder.build();
        try {
            WebService.sendDataWith_POST("https://jobboard.example/api/orders/register", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.i("asdasdasdasd", response);


                                Gson gson = new GsonBuilder().create();
                                paymentTokenModel = gson.fromJson(response,
                                        PaymentTokenModel.class);
                                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);

                                // As in getPaymentToken, only a zero error opens the bank page and
                                // arms the check that onResume runs on return.
                                if (paymentTokenModel.getError() == 0) {
                                    String url=paymentTokenModel.getData().getPayment_url();
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    Log.i("aaafgfg",url);
                                    startActivity(intent);

                                    fromBank = true;
                                } else
                                    Toast.makeText(G.currentActivity, "" + paymentTokenModel.getMessage(), Toast.LENGTH_LONG).show();

                                progressDialog.dismiss();

                            } catch (Exception e) {
                                Log.i("error", e.toString());
                                progressDialog.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد6!", Toast.LENGTH_LONG).show();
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
     * Posts the token from paymentTokenModel to verify the bank payment, where isPaid 1 means
     * success. paymentTokenModel must be non-null, as onResume ensures before calling.
     */
    private void checkPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("token", paymentTokenModel.getData().getToken());


        FormBody formBody = formBuilder.build();
        try {
            WebService.sendDataWith_POST("https://jobboard.example/api/orders/checkToken", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                            Log.i("response434", response);

                            Gson gson = new GsonBuilder().create();
                            PaymentCheck paymentCheck = gson.fromJson(response,
                                    PaymentCheck.class);

                            if (paymentCheck.getIsPaid() == 1) {

                                // chargePrice tells which flow returned. upgrade_from_bank gives
                                // the upgrade message; any other value is taken as the typed
                                // top-up amount, so an amount of 50000 is placed into the charge
                                // message.
                                String msg = chargePrice.equals("upgrade_from_bank") ? "ارتقا حساب با موفقیت انجام شد." :
                                        "حساب شما با موفقیت به مبلغ " + chargePrice + " شارژ شد.";
                                dialogPaymentStatus(msg, 1);

                            } else {
                                // The failure branch splits the same way, between the upgrade
                                // failure text and a generic payment failure text.
                                String msg = chargePrice.equals("upgrade_from_bank") ? "ارتقا حساب ناموفق بود لطفا مجددا تلاش نمایید." :
                                        "پرداخت ناموفق بود لطفا مجددا تلاش نمایید. ";
                                dialogPaymentStatus(msg, 0);
                            }
                            progressDialog.dismiss();
                            } catch (Exception e) {
                                // A response that cannot be mapped shows only a toast, with no
                                // status dialog.
                                Log.i("error", e.toString());
                                progressDialog.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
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


    //    status 1:ok ,0:fail
    private void dialogPaymentStatus(String txt, int status) {
        final Dialog dialogPayStatus = new Dialog(this);
        dialogPayStatus.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogPayStatus.setContentView(R.layout.dialog_wallet_charge_status);
        dialogPayStatus.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnClose = (Button) dialogPayStatus.findViewById(R.id.btnClose);
        final TextView tvPayDesc = (TextView) dialogPayStatus.findViewById(R.id.tvPayDesc);
        final ImageView imgPayStatus = (ImageView) dialogPayStatus.findViewById(R.id.imgPayStatus);
        ViewGroup llDialog4 = (ViewGroup) dialogPayStatus.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) llDialog4.getLayoutParams();
        // The dialog body is 80 percent of the screen width: a width of 1080 px gives 864.
        params.width = (width * 8) / 10;
        tvPayDesc.setText(txt);
        if (status == 1) {
            imgPayStatus.setImageResource(R.drawable.img_wallet_chared_successfully);
        } else {
            imgPayStatus.setImageResource(R.drawable.img_wallet_chared_unsuccessfully);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPayStatus.dismiss();
                refreshProfile();
            }
        });
        // The key listener returns true for every key, so all key events are consumed; only back
        // dismisses the dialog and reloads the profile. With setCancelable(false), touches outside
        // do not close it.
        dialogPayStatus.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogPayStatus.dismiss();
                    refreshProfile();
                }
                return true;
            }
        });
        dialogPayStatus.setCancelable(false);
        dialogPayStatus.show();
    }

    /**
     * Wires every click handler on the screen. It must run after Ui and recyclerViewPackages
     * exist.
     */
    void onClick() {
        ui.btnPay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Ignores the click while the package list is empty or not loaded yet: with no
                // packages, selectedPos 0 is not below size 0.
                if (selectedPos >= packageId.size())
                    return;
                // A checked box pays from the balance. Every place that hides ll55 also unchecks
                // the box, so the box stays checked only while the balance covered the selected
                // price at the last check.
                if (ui.chkFromWallet.isChecked()) {

                    payOfWallet("upgrade", packageId.get(selectedPos));
                    chargePrice = "upgrade_from_wallet";


                } else {

                    getPaymentToken("upgrade", packageId.get(selectedPos));
                    // The marker is stored after the request starts. checkPayment reads
                    // upgrade_from_bank on the return to choose the upgrade wording.
                    chargePrice = "upgrade_from_bank";

                }
            }
        });
        recyclerViewPackages.setClickListener(new RecyclerViewPackages.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position2) {

                // Updating selectedPos and notifying rebinds all rows, which moves the highlight
                // that onBindViewHolder draws from selectedPos.
                selectedPos = position2;
                recyclerViewPackages.notifyDataSetChanged();

                selectedPrice = prices.get(position2);

                // This is the same balance rule as in getPackage, applied to the tapped row's
                // price.
                if (SkillsJobs.profileData.getWallet_charge() >= Integer.parseInt(selectedPrice)) {
                    ui.ll55.setVisibility(View.VISIBLE);

                } else {
                    ui.ll55.setVisibility(View.GONE);
                    ui.chkFromWallet.setChecked(false);

                }
                ui.tvPricee.setText("هزینه ارتقا " + teldavik.asia.co.utils.Number.divideNumbers(prices.get(position2)) + " تومان");
                ui.tvNamee.setText(TextUtils.concat(" ", Html.fromHtml(pNames.get(position2))));

            }
        });


        ui.llCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden from the clicked view's window before the request starts.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The typed text goes through Number.changeToLatinNumber and is kept in
                // chargePrice. That value is both the price sent and the amount checkPayment later
                // quotes.
                chargePrice = teldavik.asia.co.utils.Number.changeToLatinNumber(ui.edtPrice.getText().toString());
                getPaymentToken1("wallet", chargePrice);

            }
        });
        ui.llChargeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header expands only its own sheet and sets the title to match. The other
                // sheet's state is left as it is.
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                ui.tvTopTitle.setText("شارژ حساب");
            }
        });

        ui.llTD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_EXPANDED);
                ui.tvTopTitle.setText("تمدید دوره");
            }
        });

        ui.ll88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses both sheets and restores the wallet title.
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                ui.tvTopTitle.setText("کیف پول");

            }
        });

        ui.imgBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                ui.tvTopTitle.setText("کیف پول");
            }
        });
        ui.imgBackBottomSheet2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);
                ui.tvTopTitle.setText("کیف پول");
            }
        });

        ui.llTransActionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from the history screen runs onResume, which reloads the profile.
                startActivity(new Intent(G.currentActivity, TransactionHistory.class));


            }
        });
        ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Expanded sheets are collapsed before the drawer opens from the right edge.
                if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);


                }
                if (mBottomSheetBehaviour2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
                ui.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow uses the same order as onBackPressed: first sheet, then second
                // sheet, then leave the screen.
                Wallet.this.onBackPressed();

            }
        });
    }

    @Override
    public void onBackPressed() {


        // Each back press collapses at most one expanded sheet, and the first sheet takes
        // priority. Only when both are collapsed does back leave the screen.
        if (mBottomSheetBehaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);

        } else {

            if (mBottomSheetBehaviour2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehaviour2.setState(BottomSheetBehavior.STATE_COLLAPSED);

            } else {
                super.onBackPressed();

            }

        }

    }

    /**
     * Adapter for the package title rows. It highlights the row at the outer static selectedPos
     * and forwards each tap to a single ItemClickListener.
     */
    public static class RecyclerViewPackages extends RecyclerView.Adapter<RecyclerViewPackages.ViewHolder> {
        public ArrayList<String> title;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;


        // data is passed into the constructor
        public RecyclerViewPackages(Context context, ArrayList<String> title) {
            this.mInflater = LayoutInflater.from(context);
            // Keeps the caller's list object, so the owner's later edits show after
            // notifyDataSetChanged.
            this.title = title;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_update_package, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to each row cell
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {


            holder.tvTitle.setText(title.get(position));

            // The selected row gets bg_shape4 with black text, and every other row gets an empty
            // background with white text. Both branches set both properties, so a recycled view
            // never keeps an old highlight.
            if (position==selectedPos) {
                holder.tvTitle.setBackgroundResource(R.drawable.bg_shape4);
                holder.tvTitle.setTextColor(Color.BLACK);
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.bg_shape_empty);
                holder.tvTitle.setTextColor(Color.WHITE);

            }


        }

        // total number of rows
        @Override
        public int getItemCount() {
            // The row count follows the shared title list, and is zero until packages load.
            return title.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvTitle;


            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The listener receives the adapter position, and the tapped row gets the
                // highlight background at once. Wallet's listener then notifies the adapter, which
                // rebinds every row from selectedPos.
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
                tvTitle.setBackgroundResource(R.drawable.bg_shape4);
            }

        }

        // convenience method for getting data at click position
        String getItem(int id) {
            // The index must be within the title list, or get throws.
            return title.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(ItemClickListener itemClickListener) {

            // Replaces any earlier listener. Without one, a tap only changes the row's background.
            this.mClickListener = itemClickListener;
        }

        // receives row clicks
        public interface ItemClickListener {
            void onItemClick(View view, int position);


        }

    }

    /**
     * Holds the screen's views. These public fields are not assigned in this class; the
     * constructor passes the root view to parseUi, inherited from HelperUi.
     */
    private class Ui extends HelperUi {
        public ViewGroup inc1, inc2,  inc3 ,llCallChat2, llHelp2, llTitlebar, llExit2,ll55,
                llPanelSazmani2, llFav2, llLaws2, llAccount2, incNavMenuKarjoo, llAccount,
                llWallet, llWallet2, llBlocked, llBlocked2, llCampain2, llCampain, incNavMenuKarfarma, llExit,
                llHelp, llFav, llLaws, llPanelSazmani, llSkillsJobs, llCallChat, llChargeAccount, llCharge,
                llTransActionHistory ,llTD,llPackages , ll88;
        public NestedScrollView nestedScrollView , nestedScrollView2;
        public CheckBox chkFromWallet;
        public ImageView imgBack , imgBackBottomSheet ,imgBackBottomSheet2 ;
        public EditText edtPrice ;
        public RecyclerView rvPackages, rvAzKarjooyan, rvAzKarfarmayan;
        public TextView tvExpireTime, tvTotalRevenue, tvYourWalletMoney, tvNameNavDrawer, tvNameNavDrawer2, tvPricee, tv1, tvNamee, tvTopTitle;
        public ImageView imgNavMenu, img1Indicator, img2Indicator, img3Indicator;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public DrawerLayout drawerLayout;
        public Button btnPay3;


        public Ui(View view) {
            // onCreate passes the window's decor view, so lookups cover the whole activity layout,
            // including the included nav menus and both sheets.
            parseUi(view);
        }

    }
}
