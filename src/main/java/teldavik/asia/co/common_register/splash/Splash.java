/*
 * Acts as the app's launch screen: it animates a spinner and a percent label, checks the network
 * and asks the server whether this build may run or must update. For a signed-in user it also
 * starts several backend fetches whose callbacks fill static fields and set volatile flags. A
 * background thread waits first on canGo, which only the version check or the optional-update
 * dialog sets, then on each flag, and finally routes to Account, Register or a deep-link screen. A
 * static poller thread then refetches the trip list every 15 seconds and moves taxi screens by
 * matching substrings in the reply, even after Splash has finished.
 */
package teldavik.asia.co.common_register.splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.Register;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.supportModel.Support;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.FirstRegisterPay;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.map.Map;
import teldavik.asia.co.karjoo.wallet.Wallet;
import teldavik.asia.co.panel_sazmani.NewRequest;
import teldavik.asia.co.panel_sazmani.Pay;
import teldavik.asia.co.taxi.ActivityTaxiAlert;
import teldavik.asia.co.taxi.DriverMap;
import teldavik.asia.co.taxi.PassengerMap;
import teldavik.asia.co.taxi.taxi_request_list_model.TaxiRequestListModel;
import teldavik.asia.co.utils.Finish;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Loading;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Most state is static so that the poller thread, which keeps running after this activity
 * finishes, and other screens such as PassengerMap can read and change it.
 */
public class Splash extends SuperActivity {
    /**
     * Holds the raw text of the latest trip-list reply. getTripList tests it by length and by
     * substring rather than reading the parsed model.
     */
    public static String tripListResponse = "";
    /**
     * onCreate resets this to false. While it is true, the poller does not reopen PassengerMap for
     * a passenger with an active trip.
     */
    public static boolean userWantCloseApp;
    /**
     * Starts as an unstarted Thread, so isAlive() is false on first launch. doSomthing replaces it
     * only when it is not alive, which keeps a relaunched Splash from starting a second poller.
     */
    public static Thread threadTripList = new Thread();
    public static Runnable runnableTripList;
    /**
     * Loop condition of the poller. It is checked once per 15 s round, so setting it false stops
     * polling after the current sleep.
     */
    public static boolean continueGettingTripList = true;
    /**
     * Together with InRejecting and sendRequestForIndex, tracks a passenger's pending ride
     * request. An empty or rejected reply moves on to the next driver only while this is true and
     * InRejecting is false.
     */
    public static boolean InRequesting;
    public static boolean InRejecting;
    /**
     * Replaced only when a trip-list reply is longer than 50 characters, so a shorter reply leaves
     * the previous model in place. setDetail and the trip-done branch read it.
     */
    public static TaxiRequestListModel taxiRequestListModel;
    public String firbaseToken;
    /**
     * Index into Map.driverIdes of the next driver to ask. getTripList resets it to 0 once it
     * reaches the list size.
     */
    public static int sendRequestForIndex;
    /**
     * Filled by getPackagesList. The routing gate does not wait for it, so it can still be null
     * when the next screen opens.
     */
    public static List<Moldels.PackageData> packageData;
    public String deviceModel;//        مدل گوشی
    public String device_type = "1";
    public String device_os;
    public String app_id = "YOUR_APP_ID";
    public String language = "en";
    public String timezone = "+3300";
    static String one_signal_id = "";
    public static Moldels.Proposed proposed;
    /**
     * Set in only two places: by getVersion when no update is offered, and by the "later" button
     * of the optional-update dialog. The force-update and app-down paths leave it false, so the
     * routing thread never moves on from them.
     */
    private volatile boolean canGo = false;
    /**
     * Each of the six flags below is set by its own fetch callback once the reply is handled. The
     * routing thread reads them from another thread, which is why they are volatile.
     */
    private volatile boolean profile = false;
    private volatile boolean proposedd = false;
    private volatile boolean allSetting = false;
    private volatile boolean provincee = false;
    private volatile boolean cityy = false;
    private volatile boolean taxiRequestList = false;
    /**
     * Set by checkIntent whenever the launch intent carries a data URI. It is set before the link
     * is compared, so a link matching none of the known values starts no screen at all.
     */
    private boolean skip = false;
    public static Moldels.City city;
    public static Moldels.Province province;
    private boolean isLoad = false;
    private Dialog dialogAppIsDown;
    public static Moldels.GetAllSetting getAllSetting;
    /**
     * The parsed version reply. getVersion reads active, version and required from it to choose
     * the dialog.
     */
    private Moldels.AndroidVersion androidVersion;
    private Dialog dialogForceUpdate;
    TextView tvPercent;
    /**
     * Set in onDestroy. It ends the animation loop and stops getTripList from offering a retry
     * dialog.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.splash);
        // These statics survive from an earlier Splash in the same process, so both are reset on
        // each launch.
        continueGettingTripList = true;
        userWantCloseApp = false;
        Loading customLoading = findViewById(R.id.customLoading);
        tvPercent = findViewById(R.id.tvPercent);



        // Spinner animation: ticks every 30 ms for the life of this activity. After about 1 s (33
        // ticks) progress is 165 and percent is 33.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = 0;
                int percent = 0;
                // The loop has no end count; it runs until onDestroy sets destroyed.
                while (!destroyed) {
                    // Copies into finals because the posted Runnable runs later on the UI thread,
                    // by which time progress and percent have moved on.
                    final int tickProgress = progress;
                    final int tickPercent = percent;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Spinner position wraps at 360; e.g. tick 80 gives 400 % 360 = 40.
                            customLoading.setProgress(tickProgress % 360);

                            // About 60% of ticks update the label, so the number advances in
                            // uneven jumps. The label shows at most 99%, because the routing
                            // thread writes 100% itself.
                            double rand = Math.random() * 100;
                            if (rand < 60 && tickPercent < 100)
                                tvPercent.setText(tickPercent + "%");
                        }
                    });
                    progress += 5;
                    percent += 1;

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        // Without a network no request is sent; the dialog's retry button calls doSomthing once a
        // connection exists.
        if (G.isNetworkConnect(this)) {
            doSomthing();
        } else {
            showAllertDialog();
        }
    }

    /**
     * Builds a non-cancelable no-network dialog. Retry checks the connection again and either
     * starts doSomthing or opens a fresh dialog, so the user cycles here until online. Back closes
     * Splash.
     */
    private void showAllertDialog() {
        Dialog dialogOnFailed;
        dialogOnFailed = new Dialog(this);
        Button btnRetry;
        ViewGroup llDialog4;
        // The no-title feature has to be requested before setContentView.
        dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed.setContentView(R.layout.dialog_net_disconnect);
        dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);
        btnRetry = dialogOnFailed.findViewById(R.id.btnRetry);
        llDialog4 = dialogOnFailed.findViewById(R.id.llDialog4);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        // Dialog width is 80% of the screen width; for example 1080 px gives 1080 * 8 / 10 = 864
        // px.
        llDialog4.getLayoutParams().width = width * 8 / 10;
        final Dialog finalDialogOnFailed = dialogOnFailed;
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialogOnFailed.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    doSomthing();
                } else {
                    showAllertDialog();
                }

            }
        });
        // Returning true consumes every key, so Back, which finishes Splash, and the retry button
        // are the only ways out.
        dialogOnFailed.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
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

    /**
     * Starts the version check for every user. For a signed-in user it also starts the data
     * fetches and the poller. It then starts the routing thread that waits for all of them and
     * opens the next screen.
     */
    private void doSomthing() {
        Pushe.initialize(this, true);
        // The Pushe id is stored under "one_signal_id" only when the stored value is shorter than
        // 2 characters, that is, missing or empty.
        if (G.preferences.getString("one_signal_id", "").length() < 2) {
            SharedPreferences.Editor editor = G.preferences.edit();
            editor.putString("one_signal_id", Pushe.getPusheId(this));
            editor.commit();
        }
        String token = FirebaseInstanceId.getInstance().getToken();
        this.firbaseToken = token;


        deviceModel = Build.MODEL;
        device_os = "" + Build.VERSION.SDK_INT;
        // Runs whether or not the user is registered, because both routing paths wait on canGo,
        // which only this check releases.
        getVersion();
        // The fetches run in parallel and complete in any order. Each sets its own flag, and the
        // routing thread waits for those flags one by one.
        if (G.preferences.getBoolean("IS_REGISTER", false)) {
            updateProfile();
            getUserProfile();
            getProposed();
            getProvince();
            getCity();
            getAllSetting();
            getPackagesList();
            // Called directly so the taxiRequestList flag can be set at once. The poller below
            // also fetches on its first pass, so two trip-list requests go out almost together.
            getTripList();
            Log.i("aaaaxxxshreadstate1", threadTripList.isAlive() + "");
            runnableTripList = new Runnable() {
                @Override
                public void run() {
                    while (continueGettingTripList) {
                        Log.i("aaaaxxxtriplist1", "requestttt!");
                        getTripList();
                        try {
                            Thread.sleep(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // The poller and the violation-list call start only when no earlier poller thread is
            // still running in this process.
            if (!threadTripList.isAlive()) {
                Log.i("aaaaxxxshreadstate2", threadTripList.isAlive() + "");
                threadTripList = new Thread(runnableTripList);
                threadTripList.start();
                KarjooPage.getViolationList();
            }

            // Chat and support fetches fill counters for other screens; the routing thread does
            // not wait for them.
            getChatList();
            getPoshtibaniPms();
        }
        // The routing thread. It holds Splash for at least G.SPLASH_DELAY_MS and then waits on the
        // flags.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(G.SPLASH_DELAY_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i("aaa", "0000");
                // busy-wait until each startup request has finished
                while (!canGo) {
                }
                Log.i("aaa", "1111");
                // Flags are waited on one by one; profile and proposedd are set once their replies
                // are parsed. Packages, chat and support replies are not waited on.
                if (G.preferences.getBoolean("IS_REGISTER", false)) {
                    Log.i("aaa", "2222");
                    while (!profile) {
                    }
                    Log.wtf("aaa_profile", "3333");
                    while (!proposedd) {
                    }
                    Log.wtf("aaa_proposedd", "444");
                    while (!provincee) {
                    }
                    Log.wtf("aaa_provincee", "5555");
                    while (!cityy) {
                    }
                    Log.wtf("aaa_cityy", "6666");
                    while (!allSetting) {
                    }
                    Log.wtf("aaa_allSetting", "77777");
                    while (!taxiRequestList) {
                    }
                    Log.wtf("aaa_taxiRequestList", "888888");
                    // Runs only after the profile is loaded, for a user still signed in; it may set
                    // skip and open a deep-link screen.
                    if (G.preferences.getBoolean("IS_REGISTER", false)) checkIntent();
                }
                // Reached once every wait passes. The 100% text is posted to the UI thread because
                // this thread cannot touch views.
                Log.wtf("bbbbbbbbbb", " vxnvxnn");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvPercent.setText("100%");
                    }
                });

                // The 100 ms pause lets the 100% label show before the next screen opens.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.wtf("qqqqqqqq", " vxnvxnn");

                if (!skip) {
                    // IS_REGISTER is read again because getUserProfile clears it on an error
                    // reply, which sends such a user to Register instead.
                    if (G.preferences.getBoolean("IS_REGISTER", false)) {
                        // The route depends on the user type stored by getUserProfile. Jobseekers
                        // open Account on the karjoo tab. "none" and "jobseeker_not_payment" open
                        // Register with CHOOSE set. Employers open Account unchanged. Any other
                        // type starts no screen.
                        if (SkillsJobs.profileData.getUserType().equals("jobseeker")) {
                            Log.wtf("tttttt", "sadasfagag");
                            startActivity(new Intent(G.currentActivity, Account.class));
                            finish();

                            //karjoo page

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The 300 ms pause lets Account start before its static Ui
                                        // views are switched to the karjoo tab. A slower start
                                        // leaves them to Account, which opens on that tab.
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If Account is not yet G.currentActivity, the static
                                            // Ui views are left untouched.
                                            if (!(G.currentActivity instanceof Account)) return;
                                            Account.Ui.incEvents.setVisibility(View.GONE);
                                            Account.Ui.incKarjoo.setVisibility(View.VISIBLE);
                                            Account.Ui.incKarfarma.setVisibility(View.GONE);
                                            Account.Ui.tvEventsTab.setBackgroundResource(R.drawable.bg_shape7);
                                            Account.Ui.tvKarjooTab.setBackgroundResource(R.drawable.bg_shape1);
                                            Account.Ui.tvKarfarmaTab.setBackgroundResource(R.drawable.bg_shape7);
                                            Account.Ui.imgEventsIndicator.setVisibility(View.INVISIBLE);
                                            Account.Ui.imgKarfarmaIndicator.setVisibility(View.INVISIBLE);
                                            Account.Ui.imgKarjooIndicator.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }
                            }).start();
                        } else if (SkillsJobs.profileData.getUserType().equals("none") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
                            Intent intent = new Intent(G.currentActivity, Register.class);
                            intent.putExtra("CHOOSE", true);
                            startActivity(intent);
                            finish();
                        } else if (SkillsJobs.profileData.getUserType().equals("employer")) {
                            startActivity(new Intent(G.currentActivity, Account.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(G.currentActivity, Register.class));
                        finish();
                    }
                }
            }
        }).start();
    }


    /**
     * Stores the package list in packageData. A parse error shows a toast, and a network failure
     * is ignored.
     */
    private void getPackagesList() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/packages/getPackage", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.i("respons3234567", responce);
                        packageData = new GsonBuilder().create().fromJson(responce, Moldels.Package.class).getData();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        Toast.makeText(G.context, "خطایی رخ داد3!", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailed(IOException exception) {

                }
            });
        } catch (IOException exception) {
            Log.i("error", exception.toString());
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
        }
    }

    private void checkIntent() {

        Intent launchIntent = getIntent();
        Uri data = launchIntent.getData();

        if (data != null) {
            Log.wtf("aaa_567878", "eeeeee");
            String link = data.toString();
            link = link.replace("jobapp://", "");
            skip = true;
            Log.i("aaa_5678782222222", link);
            if (link.equals("upgrade")) {
                startActivity(new Intent(G.currentActivity, Wallet.class));
                finish();
            } else if (link.equals("wallet")) {
                startActivity(new Intent(G.currentActivity, Wallet.class));
                finish();
            } else if (link.equals("default_package")) {
                startActivity(new Intent(G.currentActivity, FirstRegisterPay.class));
                finish();
            } else if (link.equals("organization")) {
                Intent intent = new Intent(G.currentActivity, Pay.class);
                startActivity(intent);
                finish();
            } else if (link.equals("event")) {
                Intent intent = new Intent(G.currentActivity, NewRequest.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Fetches the current trip and moves screens for either side of a ride. The user's id is
     * spliced into the search text: with id 42, a reply containing requested_id":42 marks the user
     * as passenger, and accepted_id":42 as driver. The passenger branches are tried first as one
     * if-else chain, then the parsed driver and passenger branches run.
     */
    private void getTripList() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/users/travel/list2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    // The raw reply is kept in a static field so other screens and later rounds
                    // can test it.
                    tripListResponse = responce;
                    Log.i("aaaaxxxtriplist2", tripListResponse);
                    try {
                        // The flag is set before any parsing, so the routing gate passes even when
                        // a later line throws.
                        taxiRequestList = true;
                        Log.i("responsxx455", responce);
                        Log.i("responsxx45522", "    " + taxiRequestList);
                        // The result is discarded. If Account.gpsTracker is null, this throws, and
                        // the catch ends the round.
                        Account.gpsTracker.getLatitude();
                        // && binds tighter than ||, so there are two alternatives, each needing
                        // PassengerMap open while requesting and not rejecting. Either the reply
                        // is under 50 characters, meaning no trip, or the passenger's trip shows
                        // accepted_reject. Both ask the next driver. With 3 driver ids and index
                        // 3, the list is used up: the rejected panel shows and requesting stops.
                        if (tripListResponse.length() < 50 && InRequesting && !InRejecting && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap") || (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId()) && tripListResponse.contains("accepted_reject") && InRequesting && !InRejecting && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap"))) {
                            if (sendRequestForIndex < Map.driverIdes.size()) {
                                PassengerMap.sendRequest(Map.driverIdes.get(sendRequestForIndex));
                            } else {
                                InRequesting = false;
                                sendRequestForIndex = 0;
                                PassengerMap.canWorkWithMap = false;
                                PassengerMap.Ui.llDialogRejected.setVisibility(View.VISIBLE);
                                PassengerMap.Ui.llDialogRequestStatus.setVisibility(View.GONE);
                            }

                        } else if (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId()) && tripListResponse.contains("confirmed") && InRequesting && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                            InRequesting = false;

                            //set detail
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setDetail();
                                        }
                                    });
                                }
                            }).start();

                        } else if (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId()) && tripListResponse.contains("here") && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                            PassengerMap.Ui.btnCancelTrip.setVisibility(View.GONE);
                            PassengerMap.Ui.tv66.setText("راننده رسید!");
                        } else if (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId()) && tripListResponse.contains("done\"")) {
                            if (!G.currentActivity.getLocalClassName().equals("taxi.PassengerMap"))
                                startActivity(new Intent(G.currentActivity, PassengerMap.class));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(() -> {
                                        PassengerMap.onTripFinished(taxiRequestListModel.getData().getId());
                                        PassengerMap.getProfile(taxiRequestListModel.getData().getAcceptedId());
                                    });
                                }
                            }).start();

                        }

                        // Only replies longer than 50 characters are parsed. The model is nulled
                        // first, so a parse that throws leaves it null, not stale.
                        if (tripListResponse.length() > 50) {

                            taxiRequestListModel = null;
                            taxiRequestListModel = new GsonBuilder().create().fromJson(responce, TaxiRequestListModel.class);
                            Log.i(G.LOG_TAG + G.currentActivity + "responsxx456", responce);

                            // The user is the driver of a pending trip: the incoming-ride alert
                            // opens unless it is already on screen.
                            if (tripListResponse.contains("pending") && tripListResponse.contains("accepted_id\":" + SkillsJobs.profileData.getId()) && !G.currentActivity.getLocalClassName().equals("taxi.ActivityTaxiAlert")) {
                                Log.i(G.LOG_TAG + G.currentActivity + "responsxx457", responce);
                                startActivity(new Intent(G.currentActivity, ActivityTaxiAlert.class));
                            } else if (tripListResponse.contains("requested_reject") && tripListResponse.contains("accepted_id\":" + SkillsJobs.profileData.getId()) && (G.currentActivity.getLocalClassName().equals("taxi.ActivityTaxiAlert") || G.currentActivity.getLocalClassName().equals("taxi.DriverMap"))) {
                                G.toast("سفر لغو شد!");
                                Log.i("asdasdasdsa44", G.currentActivity.getLocalClassName());
                                Intent intent = new Intent(G.currentActivity, Finish.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Flag activity clear top
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                            // Runs apart from the branch above. A passenger with any active trip
                            // status is brought back to PassengerMap, unless the user asked to
                            // close the app.
                            if ((tripListResponse.contains("pending") || tripListResponse.contains("confirmed") || tripListResponse.contains("here") || tripListResponse.contains("done\"")) && tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId()) && !G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                                if (!userWantCloseApp)
                                    startActivity(new Intent(G.currentActivity, PassengerMap.class));
                            } else if (tripListResponse.contains("confirmed") || tripListResponse.contains("here")) {
                                if (tripListResponse.contains("accepted_id\":" + SkillsJobs.profileData.getId()) && !G.currentActivity.getLocalClassName().equals("taxi.DriverMap")) {

                                    Log.i("aaa42423243234", "asdasd");
                                    startActivity(new Intent(G.currentActivity, DriverMap.class));

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(300);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DriverMap.Ui.llDialogDriver.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                    }).start();

                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("error3447788:", e + "");
                        // Set again here so a failed parse while the gate is waiting does not
                        // leave the routing thread waiting for good.
                        taxiRequestList = true;
                    }
                }

                @Override
                public void onFailed(IOException exception) {
                    // While the gate waits on the trip list a failure offers a retry; later ones
                    // are left to the poller's next round.
                    Log.e("error234", exception.toString());
                    if (!taxiRequestList && !destroyed) dialogRetry(() -> getTripList());
                }
            });
        } catch (IOException exception) {
            Log.e("error234", exception.toString());
            // A synchronous IOException here closes Splash instead of retrying.
            finish();
        }
    }

    /**
     * Fills PassengerMap's driver panel from taxiRequestListModel: the first avatar URL, the call
     * button, the plates, the name and the vehicle. It runs only on the UI thread, posted from
     * getTripList.
     */
    private void setDetail() {
        Log.i("aaaa6565sdasda000000", "sdfsdf");
        PassengerMap.Ui.pr1.setVisibility(View.GONE);
        PassengerMap.Ui.tv66.setVisibility(View.VISIBLE);
        String avatar = taxiRequestListModel.getData().getVehicle().getUserAcceptedTravel().getAvatar().get(0).getUrl();
        Uri imageUri = Uri.parse(avatar);

        PassengerMap.Ui.sdvDriverAvatarMotor.setImageURI(imageUri);
        PassengerMap.Ui.sdvDriverAvatarCar.setImageURI(imageUri);
        PassengerMap.Ui.btnCallToDriver.setVisibility(View.VISIBLE);
        // The listener reads the model at click time, so it dials the phone from the latest parsed
        // reply. ACTION_DIAL opens the dialer without placing the call.
        PassengerMap.Ui.btnCallToDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + Splash.taxiRequestListModel.getData().getAcceptedData().getPhone()));
                startActivity(callIntent);
            }
        });


        // Plates are stored as '#'-separated parts: two for a motorbike, four for a car. For
        // example, "12#345" gives top "12" and bottom "345". Too few parts throw, the catch leaves
        // the fields as they were, and the method goes on.
        try {
            PassengerMap.pelakMotor = taxiRequestListModel.getData().getVehicle().getVehicleMotorPlate().split("#");
            PassengerMap.Ui.tvPelakTop.setText(PassengerMap.pelakMotor[0]);
            PassengerMap.Ui.tvPelakBottom.setText(PassengerMap.pelakMotor[1]);
        } catch (Exception e) {

        }
        try {
            PassengerMap.pelakKhodro = taxiRequestListModel.getData().getVehicle().getVehicleCarPlate().split("#");
            PassengerMap.Ui.tvPelak1.setText(PassengerMap.pelakKhodro[0]);
            PassengerMap.Ui.tvPelak2.setText(PassengerMap.pelakKhodro[1]);
            PassengerMap.Ui.tvPelak3.setText(PassengerMap.pelakKhodro[2]);
            PassengerMap.Ui.tvPelak4.setText(PassengerMap.pelakKhodro[3]);
        } catch (Exception e) {

        }
        PassengerMap.Ui.tvNameFamilyDriver.setVisibility(View.VISIBLE);
        PassengerMap.Ui.tvCarDetail.setVisibility(View.VISIBLE);


        PassengerMap.Ui.tvCarDetail.setText(taxiRequestListModel.getData().getVehicle().getVehicleName() + " " + taxiRequestListModel.getData().getVehicle().getVehicleColor());
        PassengerMap.Ui.tvNameFamilyDriver.setText("نام راننده: " + taxiRequestListModel.getData().getVehicle().getUserAcceptedTravel().getName() + " " + taxiRequestListModel.getData().getVehicle().getUserAcceptedTravel().getFamily());
        Log.i("aaaa6565sdasda", "sdfsdf");
        // Only "car" selects the car plate layout; any other vehicle type shows the motorbike
        // plate.
        if (taxiRequestListModel.getData().getVehicle().getVehicleType().equals("car")) {

            PassengerMap.Ui.llPelakCar.setVisibility(View.VISIBLE);
        } else {

            PassengerMap.Ui.llPelakMotor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets cityy on a parsed reply; a parse error closes Splash. A network failure offers a retry.
     */
    private void getCity() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/provincecity/getCity", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "responsxx", responce);
                        // Each of the four list fetches replaces SkillsJobs.profile with an empty
                        // Profile. SkillsJobs.profileData, which the routing reads, is not touched
                        // here.
                        SkillsJobs.profile = new Moldels.Profile();
                        city = new GsonBuilder().create().fromJson(responce, Moldels.City.class);
                        cityy = true;
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        finish();
                    }

                }

                @Override
                public void onFailed(IOException exception) {
                    dialogRetry(() -> getCity());
                }
            });
        } catch (IOException exception) {
            Log.e("error", exception.toString());
            finish();
        }
    }

    /**
     * Parses every server setting into getAllSetting. The "android" entry's value is itself a JSON
     * string, parsed again as AndroidVersion here only to log its active flag. A parse error
     * closes Splash.
     */
    private void getAllSetting() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/setting/getAllSetting", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.wtf(G.LOG_TAG + G.currentActivity + "responsxx234", responce);
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson = new GsonBuilder().create();
                        getAllSetting = gson.fromJson(responce, Moldels.GetAllSetting.class);

                        // If getData() is empty, the loop is skipped and the flag is still set.
                        for (int i = 0; i < getAllSetting.getData().size(); i++) {
                            if (getAllSetting.getData().get(i).getKey().equals("android"))
                                Log.i("aaa2", "" + gson.fromJson(getAllSetting.getData().get(i).getValue(), Moldels.AndroidVersion.class).getActive());
                        }

                        allSetting = true;
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException exception) {
                    dialogRetry(() -> getAllSetting());
                }
            });
        } catch (IOException exception) {
            Log.e("error", exception.toString());
            finish();
        }
    }

    /**
     * proposedd is set once the reply is parsed. A network failure offers a retry.
     */
    private void getProposed() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/categories/proposed", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "responsxx", responce);
                        SkillsJobs.profile = new Moldels.Profile();
                        proposed = new GsonBuilder().create().fromJson(responce, Moldels.Proposed.class);
                        proposedd = true;
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        finish();
                    }

                }

                @Override
                public void onFailed(IOException exception) {
                    dialogRetry(() -> getProposed());
                }
            });
        } catch (IOException exception) {
            Log.e("error", exception.toString());
            finish();
        }
    }

    /**
     * Same pattern as getCity: a parsed reply sets provincee, a parse error closes Splash, and a
     * network failure offers a retry.
     */
    private void getProvince() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/provincecity/getProvince", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "responsxx", responce);
                        SkillsJobs.profile = new Moldels.Profile();
                        province = new GsonBuilder().create().fromJson(responce, Moldels.Province.class);
                        provincee = true;
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        finish();
                    }

                }

                @Override
                public void onFailed(IOException exception) {
                    dialogRetry(() -> getProvince());
                }
            });
        } catch (IOException exception) {
            Log.e("error", exception.toString());
            finish();
        }
    }

    /**
     * Handles only request code 20; any other code falls through the switch. Denying this
     * permission closes Splash.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 20:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(G.context, "permision granted", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(G.context, "برای استفاده از این برنامه حتما باید مکان یاب روشن باشد!", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;


        }
    }

    /**
     * Loads support messages through a separate WebService entry point and stores their total
     * count in G.totalSupportPms. Parse errors and network failures are swallowed.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://app-backend.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        CallHistory.support = new GsonBuilder().create().fromJson(responce, Support.class);
                        G.totalSupportPms = CallHistory.support.getData().size();
                        Log.i("aaaa48754005", G.preferences.getString("SUPPORT_READED_COUNT", ""));
                        Log.i("aaaavcvv", "" + G.totalSupportPms);
                        Log.i("aaaavcvv2", "" + G.unreadCount);

                    } catch (Exception e0) {

                    }
                }

                @Override
                public void onFailed(IOException exception) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the chat receiver list and sums every entry's unread count into G.unreadCount. For
     * three chats with 2, 0 and 5 unread, the total is 7.
     */
    private void getChatList() {

        try {
            WebService.getDataWith_GET_CHAT("https://app-backend.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {

                    try {
                        Log.wtf("chatApiCheck", responce + "--0--");

                        CallHistory.chatList = new GsonBuilder().create().fromJson(responce, Moldels.ChatList.class);
                        // The ready flag is set before the sum, so an entry that throws leaves it
                        // true and G.unreadCount unchanged.
                        CallHistory.isChatListReady = true;
                        int allUnreadCount = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                            allUnreadCount = allUnreadCount + CallHistory.chatList.getData().get(i).getUnreadCount();
                        }
                        G.unreadCount = allUnreadCount;

                    } catch (Exception e0) {
                        Log.e("error", e0.toString());
                    }

                }

                @Override
                public void onFailed(IOException exception) {
                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString());
        }

    }

    /**
     * Loads the profile that routing depends on. The profile flag is set once a reply is parsed.
     */
    private void getUserProfile() {
        try {
            WebService.getDataWith_GET("https://app-backend.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "responsxx", responce);
                        SkillsJobs.profile = new Moldels.Profile();
                        SkillsJobs.profile = new GsonBuilder().create().fromJson(responce, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        // An error code of 0 stores the user type in preferences and releases the
                        // profile wait.
                        if (SkillsJobs.profile.getError() == 0) {
                            SharedPreferences.Editor editor = G.preferences.edit();
                            editor.putString("USER_TYPE", SkillsJobs.profileData.getUserType());
                            editor.commit();
                            profile = true;
                        } else {
                            // On an error reply the stored login is cleared and the profile flag
                            // is set, so routing goes to Register.
                            SharedPreferences.Editor editor = G.preferences.edit();
                            editor.putString("TOKEN", "");
                            editor.putString("USER_TYPE", "");
                            editor.putBoolean("IS_REGISTER", false);
                            editor.commit();
                            profile = true;
                        }
                    } catch (Exception e) {
                        // An unparseable reply wipes every preference and starts a fresh Splash.
                        // With IS_REGISTER gone, that Splash skips the fetches and routes to
                        // Register. The wipe also removes the stored Pushe id, which doSomthing
                        // then stores again.
                        SharedPreferences.Editor editor = G.preferences.edit();
                        editor.clear();
                        editor.commit();
                        startActivity(new Intent(G.currentActivity, Splash.class));
                        finish();
                    }

                }

                @Override
                public void onFailed(IOException exception) {
                    // Network failure: the retry dialog calls getUserProfile again. Back closes
                    // Splash.
                    dialogRetry(() -> getUserProfile());
                }
            });
        } catch (IOException exception) {
            exception.printStackTrace();
            SharedPreferences.Editor editor = G.preferences.edit();
            editor.clear();
            editor.commit();
            startActivity(new Intent(G.currentActivity, Splash.class));
            finish();
        }
    }

    /**
     * Posts app_type=android with the user's token. The reply and any failure are ignored, and the
     * routing gate does not wait for it.
     */
    private void updateProfile() {
        FormBody.Builder formBuilder = new FormBody.Builder().add("app_type", "android");
        FormBody requestBody = formBuilder.build();
        try {
            WebService.sendDataWith_POST("https://app-backend.example/api/users/update", requestBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {

                }

                @Override
                public void onFailed(IOException exception) {

                }
            });
        } catch (IOException exception) {
        }

    }


    /**
     * Sends no token, so it works before login. An active flag other than "1" shows the app-down
     * dialog. Otherwise the server version is compared with this build. Server 22 with required 1
     * forces an update, server 22 with required 0 offers one, and 21 or lower sets canGo.
     */
    private void getVersion() {
        try {

            WebService.getDataWith_GET("https://app-backend.example/api/android", "", new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Log.i(G.LOG_TAG + "responseVersion", responce);
                        Gson gson = new GsonBuilder().create();
                        androidVersion = gson.fromJson(responce, Moldels.AndroidVersion.class);
                        Log.i(G.LOG_TAG + "splash", androidVersion.getActive() + "***" + androidVersion.getVersion() + "***" + androidVersion.getRequired());
                        if (androidVersion.getActive().equals("1")) {
                            // 21 is the installed version code
                            if (21 < Integer.parseInt(androidVersion.getVersion()) && Integer.parseInt(androidVersion.getRequired()) == 1) {
                                dialogForceUpdate();
                            } else if (21 < Integer.parseInt(androidVersion.getVersion())) {
                                dialogUpdate();
                            } else {
                                canGo = true;
                            }
                        } else {
                            dialogAppIsDown();
                        }
                    } catch (Exception e) {
                        Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", e + "");
                        dialogOnFailed();
                    }
                }

                @Override
                public void onFailed(IOException exception) {
                    // The failure dialog is posted to the UI thread so this callback can build it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialogOnFailed();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });


        } catch (IOException e) {
            Log.e("error", e + "");
            dialogOnFailed();

        }
    }

    /**
     * Shown when the server marks the app inactive. Both the exit button and Back close Splash,
     * and canGo stays false.
     */
    private void dialogAppIsDown() {
        Button btnExit;
        ViewGroup llDialog4;
        dialogAppIsDown = new Dialog(this);
        dialogAppIsDown.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogAppIsDown.setContentView(R.layout.dialog_app_is_down);
        dialogAppIsDown.getWindow().setBackgroundDrawableResource(R.color.transparent);
        btnExit = dialogAppIsDown.findViewById(R.id.btnExit1);
        llDialog4 = dialogAppIsDown.findViewById(R.id.llDialog4);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        llDialog4.getLayoutParams().width = width * 8 / 10;
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAppIsDown.dismiss();
                finish();
            }
        });
        dialogAppIsDown.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    finish();
                }
                return true;
            }
        });
        dialogAppIsDown.setCancelable(false);
        dialogAppIsDown.show();
    }

    /**
     * Back on Splash itself closes it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the animation loop and the trip-list retry. The poller keeps running, since its
        // loop checks only continueGettingTripList.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Shared retry dialog for the data fetches. It posts itself to the UI thread so it can be
     * called from any callback thread. Retry reissues the same request while its flag stays false,
     * so the routing thread keeps waiting. Back closes Splash.
     */
    private void dialogRetry(final Runnable retry) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(Splash.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_net_disconnect);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                // Sized to 80% of the screen width from the resource display metrics, like the
                // other dialogs.
                dialog.findViewById(R.id.llDialog4).getLayoutParams().width = getResources().getDisplayMetrics().widthPixels * 8 / 10;
                dialog.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        retry.run();
                    }
                });
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            arg0.dismiss();
                            finish();
                        }
                        return true;
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Blocks the app until it is updated. Update closes Splash and opens the store's market: link
     * for this package. If no app handles market:, it opens the store's https page instead. canGo
     * is never set here.
     */
    private void dialogForceUpdate() {
        Button btnUpdate;
        ViewGroup llDialog4;
        dialogForceUpdate = new Dialog(this);
        dialogForceUpdate.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogForceUpdate.setContentView(R.layout.dialog_force_update);
        dialogForceUpdate.getWindow().setBackgroundDrawableResource(R.color.transparent);
        btnUpdate = dialogForceUpdate.findViewById(R.id.btnUpdate);
        llDialog4 = dialogForceUpdate.findViewById(R.id.llDialog4);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        llDialog4.getLayoutParams().width = width * 8 / 10;
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForceUpdate.dismiss();
                finish();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        dialogForceUpdate.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    finish();
                }
                return true;
            }
        });
        dialogForceUpdate.setCancelable(false);
        dialogForceUpdate.show();
    }

    /**
     * Offers an update the user may skip. "Later" sets canGo so routing continues. "Update" opens
     * the store page but leaves canGo false, so Splash keeps waiting behind it.
     */
    private void dialogUpdate() {
        Dialog dialogUpdate;
        Button btnUpdate;
        Button btnLater;
        ViewGroup llDialog4;
        dialogUpdate = new Dialog(this);
        dialogUpdate.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogUpdate.setContentView(R.layout.dialog_update);
        dialogUpdate.getWindow().setBackgroundDrawableResource(R.color.transparent);
        btnUpdate = dialogUpdate.findViewById(R.id.btnUpdate);
        btnLater = dialogUpdate.findViewById(R.id.btnLater);
        llDialog4 = dialogUpdate.findViewById(R.id.llDialog4);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        llDialog4.getLayoutParams().width = width * 8 / 10;
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpdate.dismiss();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUpdate.dismiss();
                canGo = true;
            }
        });
        dialogUpdate.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.dismiss();
                    finish();
                }
                return true;
            }
        });
        dialogUpdate.setCancelable(false);
        dialogUpdate.show();
    }

    /**
     * Failure dialog for the version check. Retry calls only getVersion again; the other fetches
     * already started go on by themselves.
     */
    private void dialogOnFailed() {
        Dialog dialogOnFailed;
        dialogOnFailed = new Dialog(this);
        Button btnRetry;
        ViewGroup llDialog4;
        dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed.setContentView(R.layout.dialog_net_disconnect);
        dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);
        btnRetry = dialogOnFailed.findViewById(R.id.btnRetry);
        llDialog4 = dialogOnFailed.findViewById(R.id.llDialog4);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        llDialog4.getLayoutParams().width = width * 8 / 10;
        final Dialog finalDialogOnFailed = dialogOnFailed;
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialogOnFailed.dismiss();
                getVersion();
            }
        });
        dialogOnFailed.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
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

}
