/*
 * Runs the profile-completion screen, with tabs for personal details, identity documents and
 * skills. The tabs are filled from the static SkillsJobs.profileData model and saved by form POSTs
 * that carry the stored TOKEN. onCreate parses views into Ui, wires listeners in onClick and loads
 * the profile with getData; each write then either patches the model or reloads it through
 * refreshProfile, which rebuilds skill rows and form fields. Skill rows come from four parallel
 * lists that RecyclerViewAdapterSkills shares by reference. Croperino pick-and-crop fills the
 * photo slot chosen by imageView, document uploads set volatile flags that sendData's thread waits
 * on, and onResume checks a pending driver-package payment.
 */
package teldavik.asia.co.karjoo.login_register;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jakewharton.rxbinding.widget.RxTextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.supportModel.Support;
import teldavik.asia.co.karjoo.login_register.payment_token_model.PaymentTokenModel;
import teldavik.asia.co.karjoo.map.GPSTracker;
import teldavik.asia.co.utils.Finish;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;
import okhttp3.FormBody;
import com.google.gson.Gson;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import teldavik.asia.co.common_register.splash.Splash;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.net.Uri;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import teldavik.asia.co.karjoo.login_register.check_payment_model.PaymentCheck;
import teldavik.asia.co.utils.HelperNavMenu;
import android.app.Activity;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import com.androidnetworking.error.ANError;
import com.mikelau.croperino.Croperino;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import com.facebook.drawee.view.SimpleDraweeView;
import teldavik.asia.co.utils.HelperUi;

// Profile form activity: photo handling, form validation, permission checks
// and reloading of the profile data from the server.
/**
 * Screen for editing the user's skills and checking a username. Skill rows are rebuilt from
 * SkillsJobs.profileData, and every server call posts with the saved TOKEN preference.
 * <p>
 * Profile form screen. It fills the views from SkillsJobs.profileData and posts edits to the
 * users/update endpoint with the stored TOKEN.
 */
public class FillForms extends SuperActivity implements
        RecyclerViewAdapter.ItemClickListener{

    //moldels
    /**
     * Response shape with only an error code and a message.
     * <p>
     * Gson model of the upload reply, with an error code where 0 means success and a message to
     * show otherwise.
     */
    public class UploadData {
        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("message")
        private String message;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Same as UploadData, plus an untyped data field that Gson fills with whatever structure the
     * server returns.
     * <p>
     * Generic response envelope. As read in this class, error 0 means success and message is shown
     * otherwise.
     * <p>
     * Response envelope of the update call. An error value of 0 means success. Otherwise message
     * is shown to the user.
     * <p>
     * Response envelope for the user update call, with data, error and message read from the JSON.
     * <p>
     * Gson model of a reply whose data field has no fixed shape.
     */
    public class Data1 {
        @Expose
        @SerializedName("data")
        private Object data;
        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("message")
        private String message;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Request code checked in onRequestPermissionsResult, where the first grant result alone
     * decides between the granted and the denied toast.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34 ;
    /**
     * Last parsed reply of the skill update or delete calls. It is static because updateSkill is
     * static and writes it from adapter callbacks without an activity instance.
     */
    public static Moldels.UpdateSkill updateSkilll;
    public Ui ui;
    /**
     * Adapter of the day, month or year picker. dialogSelectDay replaces it on every opening, and
     * onItemClick reads its item count to tell the three lists apart.
     */
    private RecyclerViewAdapter adapter;
    /**
     * Spinner of sendData. Besides the response callback, the waiting thread dismisses it through
     * runOnUiThread, so it has to be a field rather than a local.
     */
    private ProgressDialog progressDialog1;
    public UploadData uploadData;
    public Data1 data1;
    public FirstRegisterSkills.RecyclerViewAdapterSearch recyclerViewAdapterSearch;
    /**
     * Index into searchDataList of the last tapped search row. dialogPackage2 and checkPayment
     * read it later, after a dialog or a payment round trip, so it must still point at the same
     * entry, which holds as long as no new search has replaced searchDataList.
     */
    public int ClickedOnSearchRow = 0;
    public Moldels.Search search;
    /**
     * Raw results of the last category search. titleList holds one label per entry at the same
     * index, which is why one tapped row position indexes both lists.
     */
    public List<Moldels.SearchData> searchDataList;
    public String searchFor = "";
    /**
     * Labels shown by the search adapter, which holds this exact list object. getResult clears and
     * refills it in place and then notifies the adapter.
     */
    public ArrayList<String> titleList = new ArrayList<>();
    public static List<Moldels.Category> categories;
    /**
     * titles, subTitles, activity and pFlag are parallel lists, one entry per user skill in
     * profile order. Parallel lists: the entries at one index describe the same row.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> subTitles = new ArrayList<>();
    private ArrayList<Boolean> activity = new ArrayList<>();
    private ArrayList<Integer> pFlag = new ArrayList<>();
    public FillForms.RecyclerViewAdapterSkills recyclerViewAdapterSkills;
    public static Moldels.SkillAdd skillAdd;
    /**
     * Shared by dialogPackage, dialogPackage2 and the date picker, so onItemClick dismisses
     * whichever of these was created last.
     */
    public Dialog dialog;
    /**
     * Month names filled by createMonthList, which onCreate calls before getData. setResultToViews
     * indexes this list by month number minus one, so an empty list at that point would throw.
     */
    ArrayList<String> monthes2 = new ArrayList<>();
    private ProgressDialog progressDialog3;
    /**
     * True only after the server accepted the current username. Every new debounced text resets it
     * to false before the check runs again.
     */
    private boolean okUserName = false;
    private String checkthis = "";
    /**
     * Image slot the next picked photo is for: 1 is the profile avatar, 2 and 3 are the pictures
     * shown in sdv1 and sdv2. Which preview or upload the next cropped image is for. The default
     * of 1 means the avatar.
     */
    private int imageView = 1;
    private ProgressDialog progressDialog4;
    private ProgressDialog progressDialog5;
    /**
     * File name for the next Croperino capture, built from IMG_ plus the current milliseconds and
     * .jpg, so each pick writes a new file.
     */
    private String str = "";
    /**
     * Local path of a picked national card image, set in onActivityResult for slot 2. A length
     * above 2 counts as picked: valiade accepts it in place of a stored image, and the
     * authentication save uploads it.
     */
    public String uriString2 = "";
    /**
     * Same as uriString2, for the bill image in slot 3.
     */
    public String uriString3 = "";
    /**
     * Birthday parts that sendDataPI posts as year-month-day. setResultToViews loads them from the
     * profile, and onItemClick changes them from the picker.
     */
    public int day = 1;
    public int month = 1;
    public int year = 1360;
    /**
     * Set before validation by both personal-tab buttons: true for save, false for continue.
     */
    private boolean goNextActivity = false;
    /**
     * Passed as the last argument to Croperino.runCropImage. The avatar flow sets 1; the national
     * card and bill flows set 0.
     */
    private int crop = 0;
    /**
     * Written by the upload callbacks and read by the waiting thread in sendData. volatile makes
     * each write visible to that spinning thread without locks.
     */
    private volatile boolean flagImage2Uploaded = false;
    private volatile boolean flagImage3Uploaded = false;
    /**
     * Set by either upload on any failure, so the waiting thread in sendData stops and dismisses
     * its spinner. It is reset on each authentication save.
     */
    private volatile boolean flagImageUploadFailed = false;
    public Dialog dialogNetDisconnect;
    public Dialog dialogOnFailed;
    private ProgressDialog progressDialog8;
    /**
     * Makes the identity-change warning appear at most once per activity instance, on the first
     * focus of the description field.
     */
    private boolean dialogWarningChangeDescHasShown = false;
    /**
     * Number of skills whose category package flag is not 1, recomputed by
     * showListBasedOnModelData. Deleting a skill is allowed only while this is above 1 or the
     * helper switch is on.
     */
    private int skillCount = 0;
    private LocationManager locationManager;
    private Dialog dialogGPS;
    private Dialog dialogGPSPermission;
    /**
     * Guards the skill add after a confirmed payment. onResume calls checkPayment on every return
     * while a token with data is held, so without this guard each later resume would add the skill
     * again.
     */
    private boolean payApplied = false;
    /**
     * Static so the edit click can set it before leaving. onResume then reloads the profile once
     * and clears it.
     */
    public static boolean refreshOnOnResume = false;
    /**
     * Index in the profile skill list of the last skill whose title contains the courier word, or
     * -1. showListBasedOnModelData uses it to switch that skill off when courier and taxi are both
     * active.
     */
    int skillMotorId = -1;
    /**
     * Same as skillMotorId, for the last title containing the taxi word.
     */
    int skillCarid = -1;
    private Dialog dialogWarningAutentication;
    /**
     * Static because they are set on each rebuild of the skill list. These flags are static, so
     * all adapter instances share them. They are recomputed from the profile on every toggle, so
     * their value between toggles means nothing.
     */
    static boolean f_car = false;
    static boolean f_motor = false;
    /**
     * Reply of the order registration. onResume checks the payment whenever this holds data, so it
     * stays set after the payment page returns to the app.
     */
    private PaymentTokenModel paymentTokenModel;
    public StaggeredGridLayoutManager mGridLayoutManager;

    /**
     * Order matters here. Ui must be parsed first because every later step reads its static views.
     * createMonthList must fill monthes2 before getData's reply reaches setResultToViews. onClick
     * must come after both adapters exist, since it assigns their listener fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_forms);
        ui = new Ui(getWindow().getDecorView());

        G.setStatusbarColor(this);

        createMonthList();
        // Defaults until the profile arrives; setResultToViews overwrites every one of these
        // checkboxes and radio buttons from the stored profile.
        ui.chkChatAnswerP.setChecked(true);
        ui.chkCallAnswerP.setChecked(true);
        ui.chkSmsAnswerP.setChecked(true);
        ui.chkChatAnswer.setChecked(true);
        ui.chkCallAnswer.setChecked(true);
        ui.chkSmsAnswer.setChecked(true);

        ui.rbMale.setChecked(true);
        ui.rbYesP.setChecked(true);
        ui.rbYes.setChecked(true);

        // Uses the unread count kept from an earlier chat fetch. getChatList, later in this
        // method, updates G.unreadCount but does not redraw this icon.
        if (G.unreadCount > 0){
            ui.imgNavMenu.setImageResource(R.drawable.nav_menu_icon_with_red_dot);
        }

        // Asynchronous: the rest of onCreate runs before the profile reply, so nothing below may
        // rely on this call having loaded SkillsJobs.profileData.
        getData();

        Typeface typeface = Typeface.createFromAsset(getAssets(),"calibri.ttf");
        ui.edtUserName.setTypeface(typeface);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Runtime location permission exists only from API 23 on, which is what SDK_INT above 22
        // selects.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(G.currentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(G.currentActivity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, 20);

                // Shown right after the request, without waiting for the answer. Its retry button
                // checks the permission again and dismisses the dialog once it is granted.
                dilogGpsPermision();

            }
        }

        // A second, independent gate: even with permission granted, this dialog appears while the
        // GPS provider is off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            dialogGPS();

        Account.gpsTracker = new GPSTracker(G.currentActivity);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // The result list takes a fifth of the screen height, for example 384 pixels on a display
        // 1920 pixels high.
        ui.rvSearch.getLayoutParams().height = height / 5;

        // Personal details is the starting tab; the other two stay hidden until a tab or button
        // switches to them.
        ui.incSkillsJobs.setVisibility(View.GONE);
        ui.incAuthentication.setVisibility(View.GONE);
        ui.incPersonalInfo.setVisibility(View.VISIBLE);

        // The adapter keeps titleList itself, so getResult refreshes the rows by changing that
        // list and calling notifyDataSetChanged.
        recyclerViewAdapterSearch = new FirstRegisterSkills.RecyclerViewAdapterSearch(G.currentActivity, titleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvSearch.setLayoutManager(linearLayoutManager);
        ui.rvSearch.setItemAnimator(new DefaultItemAnimator());
        ui.rvSearch.setAdapter(recyclerViewAdapterSearch);


        // All four lists are passed by reference. showListBasedOnModelData and the delete handler
        // change them in place and then notify this adapter.
        recyclerViewAdapterSkills = new FillForms.RecyclerViewAdapterSkills(FillForms.this, titles, subTitles, activity, pFlag);
        LinearLayoutManager linearLayoutManagerSkills = new LinearLayoutManager(getApplicationContext());
        ui.rvSkills.setLayoutManager(linearLayoutManagerSkills);
        ui.rvSkills.setItemAnimator(new DefaultItemAnimator());
        ui.rvSkills.setAdapter(recyclerViewAdapterSkills);

        // Search once typing pauses for a second; a single character clears the results
        RxTextView.textChanges(ui.edtSearch).filter(filterText -> filterText.length() >= 1).debounce(1000, TimeUnit.MILLISECONDS).map(filterText -> filterText.toString()).subscribe(searchFor -> {
            // getResult builds its query from this field, not from its argument, so the field has
            // to be updated before the call.
            this.searchFor = searchFor;
            // Debounced values arrive off the main thread, hence runOnUiThread for view changes.
            // For example, "ab" runs a search, while "a" only clears the list.
            if (searchFor.length() >= 2) getResult(FillForms.this.searchFor);
            else runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleList.clear();
                    recyclerViewAdapterSearch.notifyDataSetChanged();
                }
            });
        });

        ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);

        // This extra selects the same tab as the default above, so the personal details tab is
        // visible either way.
        if (getIntent().getBooleanExtra("FROM_ACCOUNT", false)){
            ui.incPersonalInfo.setVisibility(View.VISIBLE);
            ui.incAuthentication.setVisibility(View.GONE);
        }

        // Validate the user name once typing pauses; names of 5+ characters are checked on the server
        RxTextView.textChanges(ui.edtUserName).filter(filterText -> filterText.length() >= 0).debounce(1000, TimeUnit.MILLISECONDS).map(filterText -> filterText.toString()).subscribe(checkthis -> {
            // The filter passes every length, including empty text, so each pause in typing lands
            // here, even after the field is cleared.
            this.checkthis = checkthis;
            runOnUiThread(new Runnable() {
                public void run() {
                    // Resets the icons and okUserName on each new value, so a result for an
                    // earlier name never stays on screen for the new one.
                    okUserName = false;
                    ui.tvWarning.setVisibility(View.GONE);
                    ui.tvWarning2.setVisibility(View.GONE);
                    ui.ibCheck.setVisibility(View.GONE);
                    ui.ibWarning.setVisibility(View.GONE);
                    ui.pbUserName.setVisibility(View.GONE);
                }
            });
            // Names shorter than five characters get only the warning icon and text, and no server
            // check runs; "abcd" is one example.
            if (checkthis.length() < 5 && checkthis.length() >= 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.pbUserName.setVisibility(View.GONE);
                        ui.ibCheck.setVisibility(View.GONE);
                        ui.ibWarning.setVisibility(View.VISIBLE);
                        ui.tvWarning2.setBackgroundResource(0);
                        ui.tvWarning.setVisibility(View.GONE);
                        ui.tvWarning2.setVisibility(View.VISIBLE);
                        ui.tvWarning2.setPadding(0,16,0,0);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.pbUserName.setVisibility(View.GONE);
                        ui.ibCheck.setVisibility(View.GONE);
                        ui.tvWarning.setVisibility(View.GONE);
                        ui.tvWarning2.setVisibility(View.GONE);
                        ui.ibWarning.setVisibility(View.GONE);
                    }
                });
                // From five characters on, the spinner shows and checkUserName posts the name. Its
                // reply sets okUserName and shows the tick or the fail icon.
                if (checkthis.length() >= 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ui.pbUserName.setVisibility(View.VISIBLE);
                        }
                    });
                    checkUserName(FillForms.this.checkthis);
                }
            }
        });

        onClick();

        // Both fetches only fill static fields in CallHistory and G for other screens; their
        // network failures are ignored.
        getChatList();

        getPoshtibaniPms();
    }

    /**
     * Loads the support messages into CallHistory.support and stores their number in
     * G.totalSupportPms. A reply that does not parse leaves both unchanged, because the exception
     * is swallowed, and a network failure does nothing.
     */
    private void getPoshtibaniPms() {
        try {
            // GET with the stored token. The reply is parsed with a fresh Gson into the Support
            // model shared through CallHistory.
            WebService.getDataWith_GET_POSHTIBANI("https://service.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        CallHistory.support = new GsonBuilder().create().fromJson(result, Support.class);

                        // The total is the size of the returned data list; the stored read count
                        // is only logged here.
                        G.totalSupportPms = CallHistory.support.getData().size();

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
     * Loads the chat receiver list into CallHistory.chatList and sums every entry's unread count
     * into G.unreadCount; for counts 2, 0 and 3 the result is 5.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://service.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.wtf("chatApiCheck", result + "--0--");
                        CallHistory.chatList = new GsonBuilder().create().fromJson(result, Moldels.ChatList.class);
                        // Marked ready as soon as the list parses, before the counts are added up.
                        CallHistory.isChatListReady = true;
                        int unReadCount = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                            unReadCount += CallHistory.chatList.getData().get(i).getUnreadCount();
                        }

                        G.unreadCount = unReadCount;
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
     * Builds a non-cancelable dialog that blocks the screen until location permission is granted.
     * Retry requests the permission again while it is missing and closes the dialog once it is
     * granted; below API 23 retry does nothing. The settings button finishes this activity.
     */
    private void dilogGpsPermision() {
        dialogGPSPermission = new Dialog(G.currentActivity);
        dialogGPSPermission.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogGPSPermission.setContentView(R.layout.dialog_gps_permission);
        dialogGPSPermission.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnSetting = (Button) dialogGPSPermission.findViewById(R.id.btnSetting);
        Button btnRetry = (Button) dialogGPSPermission.findViewById(R.id.btnRetry);
        ViewGroup viewGroup4 = (ViewGroup) dialogGPSPermission.findViewById(R.id.llDialog4);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // Dialog width is 80 percent of the screen, for example 864 pixels on a display 1080
        // pixels wide. Multiplying before dividing keeps the integer truncation small.
        viewGroup4.getLayoutParams().width = (width * 8) / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(G.currentActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(G.currentActivity, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION}, 20);


                    }else {
                        dialogGPSPermission.dismiss();

                    }
                }
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        dialogGPSPermission.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back, on key release, starts the Finish activity. Returning false lets the key
                // continue to the dialog's normal handling, which setCancelable(false) keeps from
                // closing it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Finish.class));
                }
                return false;
            }
        });
        dialogGPSPermission.setCancelable(false);
        dialogGPSPermission.show();
    }

    /**
     * Non-cancelable dialog shown while the GPS provider is off. Retry dismisses it and builds a
     * fresh one if GPS is still off, so it keeps coming back until GPS is enabled. The settings
     * button opens location settings and leaves the dialog up.
     */
    private void dialogGPS() {
        dialogGPS = new Dialog(G.currentActivity);
        dialogGPS.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogGPS.setContentView(R.layout.dialog_gps);
        dialogGPS.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnSetting = (Button) dialogGPS.findViewById(R.id.btnSetting);
        Button btnRetry = (Button) dialogGPS.findViewById(R.id.btnRetry);
        ViewGroup viewGroup4 = (ViewGroup) dialogGPS.findViewById(R.id.llDialog4);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        viewGroup4.getLayoutParams().width = (width * 8) / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogGPS.dismiss();
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    dialogGPS();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                G.currentActivity.startActivity(gpsIntent);
            }
        });

        dialogGPS.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Finish.class));
                }
                return false;
            }
        });
        dialogGPS.setCancelable(false);
        dialogGPS.show();
    }

    /**
     * Posts the helper flag as know_it_all, 1 or 0, together with the stored one_signal_id
     * preference. The switch has already changed when this runs, so on an error reply the callback
     * flips it back and restores the matching label.
     */
    private void updateYavar(int yavar) {
        FormBody formBody = new FormBody.Builder()
                .add("know_it_all", yavar + "")
                .add("one_signal", G.preferences.getString("one_signal_id",""))
                .build();

        try {
            WebService.sendDataWith_POST("https://service.example/api/users/update", formBody,
                    G.preferences.getString("TOKEN", ""),
                    new Listeners.getDataCallBack() {

                        @Override
                        public void onResponse(String result) {
                            try {

                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), result);

                                // Any error value other than 0 counts as a refusal. A reply that
                                // does not parse falls to the catch and leaves the switch in its
                                // new position.
                                Moldels.SimpleResponse simpleResponse = new GsonBuilder().create().fromJson(result, Moldels.SimpleResponse.class);
                                // On failure, revert the switch to its previous state
                                if (simpleResponse.getError() != 0) {
                                    ui.swYavar.setChecked(!ui.swYavar.isChecked());
                                    if (ui.swYavar.isChecked()) ui.tv2.setText("فعال");
                                    else ui.tv2.setText("غیر فعال");
                                    Toast.makeText(G.currentActivity, simpleResponse.getMessage() + ""
                                            , Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0642\u0642\u0642\u06f4!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Log.e(G.LOG_TAG + "error", e + "");
                            Toast.makeText(G.currentActivity, R.string.network_error, Toast.LENGTH_LONG).show();

                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", e + "");
        }
    }


    /**
     * Rebuilds the four row lists from the profile model and refreshes the skill count text and
     * the helper switch. Only skills whose category package flag is not 1 count toward the package
     * limit, which falls back to 5 when the profile has no package. With a limit of 5, three
     * regular skills and one flagged skill, skillCount is 3 and the text offers 2 more.
     */
    private void showListBasedOnModelData()
    {
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);

        int packagecategories;
        try
        {
            packagecategories = SkillsJobs.profileData.getPackage().getNumberCategory();
        }
        catch (Exception e)
        {
            packagecategories = 5;
        }


        skillCount = 0;
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++)
        {
            if (SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag() != 1)
            {
                skillCount++;
            }
        }

        if (skillCount > 0)
        {
            // This only ever enables the switch. With no regular skills it keeps its current
            // state, for example disabled after the delete handler turned it off.
            ui.swYavar.setEnabled(true);
        }

        ui.tvYouSubmit.setText("شما " + skillCount + " مهارت ثبت کرده اید میتوانید " + (packagecategories - skillCount) + " مهارت دیگر نیز ثبت نمایید.");
        // Cleared in place rather than replaced, because the adapter holds these very list
        // objects.
        if (!titles.isEmpty())
        {
            titles.clear();
        }

        if (!pFlag.isEmpty())
        {
            pFlag.clear();
        }

        if (!subTitles.isEmpty())
        {
            subTitles.clear();
        }

        if (!activity.isEmpty())
        {
            activity.clear();
        }

        // Reset before the scan so they reflect only the current profile; the adapter reads the
        // same static flags.
        f_car = false;
        f_motor = false;
        for (int i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++)
        {
            titles.add(SkillsJobs.profileData.getUserSkills().get(i).getTitle());

            if (SkillsJobs.profileData.getUserSkills().get(i).getActive() == 1)
            {
                activity.add(true);
            }
            else
            {
                activity.add(false);
            }

            pFlag.add(SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag());

            // The subtitle shows the full-time label only for the exact value "full"; any other
            // work time gets the part-time label.
            if (SkillsJobs.profileData.getUserSkills().get(i).getWorkTime().equals("full"))
            {
                subTitles.add("تمام وقت");
            }
            else
            {
                subTitles.add("پاره وقت");
            }

            // Substring match: any title containing the taxi word counts, and skillCarid ends at
            // the last such skill.
            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("تاکسی") != -1)
            {
                if (SkillsJobs.profileData.getUserSkills().get(i).getActive() == 1)
                {
                    f_car = true;
                }
                skillCarid = i;
            }

            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("پیک") != -1)
            {
                if (SkillsJobs.profileData.getUserSkills().get(i).getActive() == 1)
                {
                    f_motor = true;
                }
                skillMotorId = i;
            }

        }

        // Both kinds active at once is not kept: updateSkill switches the courier skill off on the
        // server.
        if (f_car && f_motor)
        {
            updateSkill(skillMotorId, false);
        }

        recyclerViewAdapterSkills.notifyDataSetChanged();


        // The helper switch mirrors knowItAll, where only the value 1 turns it on.
        if (SkillsJobs.profileData.getKnowItAll() == 1)
        {
            ui.swYavar.setChecked(true);
            ui.tv2.setText("فعال");

        }
        else
        {
            ui.swYavar.setChecked(false);
            ui.tv2.setText("غیر فعال");

        }


    }

    /**
     * Deletes the skill at position in SkillsJobs.profileData. The caller has already removed that
     * row from the local lists, but the model still holds it, so the id read here belongs to the
     * right skill. On success the model drops the skill and the list is rebuilt. On any failure,
     * rebuilding from the unchanged model brings the removed row back.
     */
    private void deleteSkillFromServer(final int position)
    {

        progressDialog3 = new ProgressDialog(G.currentActivity);
        progressDialog3.setMessage("در حال حذف مهارت ...");
        progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog3.setIndeterminate(true);
        progressDialog3.setCancelable(false);
        progressDialog3.show();

        // Reads the id before any removal, so position must still index the model at this point.
        FormBody formBody = new FormBody.Builder().add("skill_id", "" + SkillsJobs.profileData.getUserSkills().get(position).getId()).build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/skills/destroy", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        updateSkilll = new Moldels.UpdateSkill();
                        updateSkilll = gson.fromJson(response, Moldels.UpdateSkill.class);
                        if (updateSkilll.getError() == 0)
                        {
                            SkillsJobs.profileData.getUserSkills().remove(position);
                            // Sets only the local model; showListBasedOnModelData then turns the
                            // helper switch on from it.
                            SkillsJobs.profileData.setKnowItAll(1);
                            showListBasedOnModelData();
                            // Deleting a skill lowers the star level by two steps: 3 becomes 1 and
                            // 2 becomes 0. Other levels stay as they are.
                            if (SkillsJobs.profileData.getStarLevel() == 3)
                            {
                                onlyUpdateStarLevel(1);
                            }
                            else if (SkillsJobs.profileData.getStarLevel() == 2)
                            {
                                onlyUpdateStarLevel(0);
                            }

                        }
                        else
                        {
                            Toast.makeText(G.currentActivity, "خطا در حذف مهارت", Toast.LENGTH_SHORT).show();
                            showListBasedOnModelData();
                        }

                        progressDialog3.dismiss();

                    }
                    catch (Exception e)
                    {
                        progressDialog3.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد۵!", Toast.LENGTH_LONG).show();
                        showListBasedOnModelData();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                    progressDialog3.dismiss();
                    showListBasedOnModelData();
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            progressDialog3.dismiss();
            showListBasedOnModelData();
        }


    }

    /**
     * Posts only star_level, with no notification. On success it reloads the model without
     * touching the views; on an error reply it shows the server message.
     */
    private void onlyUpdateStarLevel(int status)
    {


        FormBody formBody = new FormBody.Builder().add("star_level", status + "").build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        data1 = gson.fromJson(response, Data1.class);
                        if (data1.error == 0)
                        {
                            refreshProfileWithoutSetToUI();
                        }
                        else
                        {
                            Toast.makeText(G.currentActivity, data1.message + "", Toast.LENGTH_LONG).show();
                        }


                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی33 رخ داد!4", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Log.e(G.LOG_TAG + "error", error + "");
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", e + "");
        }
    }

    /**
     * Static, so adapter callbacks and showListBasedOnModelData can call it; it shows its spinner
     * on G.currentActivity. It sends the skill id taken from the model at position, with active 1
     * or 0. On success it updates only that model entry, and the visible rows keep the switch
     * state the user set.
     */
    public static void updateSkill(final int position, final boolean active)
    {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال تغییر وضعیت مهارت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String status;
        if (active)
        {
            status = "1";
        }
        else
        {
            status = "0";
        }
        FormBody formBody = new FormBody.Builder()
                .add("id", (SkillsJobs.profileData.getUserSkills().get(position).getId() + ""))
                .add("active", status)
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/skills/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        updateSkilll = gson.fromJson(response, Moldels.UpdateSkill.class);
                        if (updateSkilll.getError() == 0)
                        {
                            // status is "1" or "0", so the model gets 1 or 0.
                            SkillsJobs.profileData.getUserSkills().get(position).setActive(Integer.parseInt(status));

                        }
                        else
                        {
                            // The rows are rebuilt from the unchanged model, so the switch shows
                            // the stored state again.
                            if (G.currentActivity instanceof FillForms) ((FillForms) G.currentActivity).showListBasedOnModelData();
                            Toast.makeText(G.currentActivity, "ثبت نشد", Toast.LENGTH_SHORT).show();

                        }

                        progressDialog.dismiss();

                    }
                    catch (Exception e)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد۲!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Adds a skill in the given category, always with full work time and the given active value.
     * On success refreshProfile reloads the profile, and that reload is what brings the new row
     * into the list.
     */
    private void sendSkillToServer(int id, String title, String active)
    {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال افزودن مهارت ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        FormBody formBody = new FormBody.Builder()
                .add("category_id", (id + ""))
                .add("title", title)
                .add("work_time", "full")
                .add("active", active)
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/skills/createNoneArray", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        skillAdd = gson.fromJson(response, Moldels.SkillAdd.class);
                        if (skillAdd.getError() == 0)
                        {
                            refreshProfile();
                        }
                        else
                        {
                            Toast.makeText(G.context, "خطا در ثبت مهارت!", Toast.LENGTH_SHORT).show();

                        }
                        progressDialog.dismiss();

                    }
                    catch (Exception e)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد۶!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    progressDialog.dismiss();
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (IOException e)
        {
            progressDialog.dismiss();
            e.printStackTrace();
        }


    }

    /**
     * Searches categories for the current searchFor text, URL-encoded, with offset and limit both
     * 0, and replaces titleList with one label per result. The loading spinner turns on before the
     * request and off on the reply or on failure.
     */
    private void getResult(String s)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ui.loading.setVisibility(View.VISIBLE);
            }
        });
        String parameters = "?keyword=" + Uri.encode(searchFor) + "&offset=0&limit=0";
        try
        {
            WebService.sendDataWith_GET("https://jobs.example/api/categories/search", parameters, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });

                        Gson gson = new GsonBuilder().create();
                        search = gson.fromJson(response, Moldels.Search.class);
                        searchDataList = search.getData();
                        // Old labels go first, so a shorter result list leaves no stale rows.
                        if (!titleList.isEmpty())
                        {
                            titleList.clear();
                        }
                        for (int i = 0; i < searchDataList.size(); i++)
                        {
                            // Each label is the name followed by the user count in parentheses; a
                            // name Painter with 12 users gives "Painter ( 12 ) ".
                            titleList.add(searchDataList.get(i).getName() + " ( " + searchDataList.get(i).getUserCount() + " ) ");
                        }

                        // The search adapter reads titleList directly, so it shows the new labels
                        // once notified.
                        recyclerViewAdapterSearch.notifyDataSetChanged();

                        // Shown for every reply; the UI-thread step below hides the list again
                        // when the result is empty.
                        ui.rvSearch.setVisibility(View.VISIBLE);

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // fails on an empty result and hides the list
                                try
                                {
                                    searchDataList.get(0).getId();
                                }
                                catch (Exception e)
                                {
                                    ui.rvSearch.setVisibility(View.GONE);
                                }
                                ui.loading.setVisibility(View.INVISIBLE);
                            }
                        });

                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی رخ داد۳!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    ui.loading.setVisibility(View.INVISIBLE);
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts the username after passing it through Number.changeToLatinNumber. Error 0 means the
     * name is free: okUserName becomes true and the tick shows. Any other error value shows the
     * fail icon and the taken-name message. A network failure only clears okUserName.
     */
    private void checkUserName(String username)
    {
        String finalUsernameStr = teldavik.asia.co.utils.Number.changeToLatinNumber(username);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ui.loading1.setVisibility(View.VISIBLE);
                ui.imgUserName.setVisibility(View.GONE);
            }
        });

        FormBody formBody = new FormBody.Builder()
                .add("username", finalUsernameStr)
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs.example/api/users/checkUsername", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "Check UserName Respons", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse res = gson.fromJson(response, Moldels.SimpleResponse.class);
                        ui.loading1.setVisibility(View.GONE);
                        ui.pbUserName.setVisibility(View.GONE);
                        if (res.getError() == 0)
                        {
                            okUserName = true;
                            ui.tvAllertUserName.setVisibility(View.GONE);
                            ui.imgUserName.setImageResource(R.drawable.img_tick);
                            ui.imgUserName.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            okUserName = false;
                            ui.imgUserName.setImageResource(R.drawable.img_fail);
                            ui.imgUserName.setVisibility(View.VISIBLE);
                            ui.tvAllertUserName.setText("این نام کاربری در سیستم موجود است.");
                            ui.tvAllertUserName.setVisibility(View.VISIBLE);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(G.context, "خطایی رخ داابد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    okUserName = false;
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            okUserName = false;
        }
    }


    // Wires up the listeners of the form views.
    private void onClick() {

        ui.edtDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows once per activity instance and only for the three accepted statuses
                // listed; the dialog warns that changing identity details sends the profile back
                // for review.
                if (dialogWarningChangeDescHasShown==false && hasFocus) {
                    if(SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star") || SkillsJobs.profileData.getUser_status().equals("accepted_two_star")) {
                        dialogWarningChangeDescHasShown=true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                        builder.setTitle("توجه");
                        builder.setMessage("در صورت تغییر اطلاعات هویتی خود در صف تایید مجدد قرار خواهید گرفت که ممکن است 72 ساعت زمان ببرد. در این مدت شما روی نقشه برای کارفرمایان نمایش داده نخواهید شد");
                        builder.setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                }
            }
        });

        ui.btnLaterAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This later button opens a warning whose own later choice moves to the skills tab
                // without saving the identity tab.
                dialogWarningAutentication();
            }
        });

        ui.btnLaterSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills();
            }
        });

        ui.imgMicroPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The microphone and the search label open the same panel and force the soft
                // keyboard up.
                ui.llSkillSearch.setVisibility(View.VISIBLE);
                ui.edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        ui.tvSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.llSkillSearch.setVisibility(View.VISIBLE);
                ui.edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        ui.imgMicroPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recognized text comes back through onActivityResult, which writes the first
                // match into edtSearch and so starts the debounced search.
                Account.googleSpeechEngine(G.currentActivity, "به کارپایه شغل مورد نظرتان را بگویید؟");
            }
        });

        recyclerViewAdapterSkills.swEditClickListener = new RecyclerViewAdapterSkills.swEditClickListener() {
            @Override
            public void onChange(boolean isChecked, int position) {
                // Each switch change the adapter passes on goes to the server right away.
                updateSkill(position, isChecked);
            }
        };


        recyclerViewAdapterSearch.mClickListener = new FirstRegisterSkills.RecyclerViewAdapterSearch.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ui.llSkillSearch.setVisibility(View.GONE);
                // Clearing the text emits an empty value, which the length filter on edtSearch
                // drops, so no new search starts here.
                ui.edtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                ClickedOnSearchRow = position;
                ui.rvSearch.setVisibility(View.GONE);
                boolean alreadyIsHere = false;

                // Exact name match against the current rows; a category already in the list is
                // refused with a toast.
                for (int ii = 0; ii < titles.size(); ii++) {
                    if (titles.get(ii).equals(searchDataList.get(ClickedOnSearchRow).getName())) {
                        alreadyIsHere = true;
                        break;
                    }
                }

                if (alreadyIsHere) {
                    Toast.makeText(G.context, "شما این تخصص را قبلا انتخاب کرده اید!", Toast.LENGTH_LONG).show();
                } else {
                    int numberCategory = 5;
                    try {
                        numberCategory = SkillsJobs.profileData.getPackage().getNumberCategory();
                    } catch (Exception e) {
                        numberCategory = 5;
                    }

                    int counter = 0;

                    // Counts rows whose package flag is not 1, the same rule
                    // showListBasedOnModelData uses. With a limit of 5 and five such rows, counter
                    // is 5 and the add is refused.
                    for (int i = 0; i < pFlag.size(); i++) {
                        if (pFlag.get(i) != 1) {
                            counter++;
                        }
                    }


                    if (counter < numberCategory ) {

                            // A category with a nonzero package flag needs the default specialty
                            // package. If the profile already has that package id, dialogPackage2
                            // confirms the add; otherwise dialogPackage offers to buy it. If no
                            // package matches, nothing happens.
                            if (searchDataList.get(ClickedOnSearchRow).getPackageFlag() != 0) {

                                for (int ii = 0; ii < Splash.packageData.size(); ii++) {

                                    // Only the first package with specialty 1 and default 1 is
                                    // used; the break keeps a later match from opening a second
                                    // dialog.
                                    if (Splash.packageData.get(ii).getSpecialty() == 1 && Splash.packageData.get(ii).getDefault() == 1) {
                                        if (SkillsJobs.profileData.getPackageId() == Splash.packageData.get(ii).getId()) {
                                            dialogPackage2();
                                        } else {
                                            dialogPackage();
                                        }
                                        break;
                                    }

                                }

                            } else {

                                // Courier and taxi categories are added inactive, and every other
                                // category is added active. The adapter's switch rule then governs
                                // turning those two on.
                                if (searchDataList.get(ClickedOnSearchRow).getName().indexOf("پیک") != -1 || searchDataList.get(ClickedOnSearchRow).getName().indexOf("تاکسی") != -1) {
                                    sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "0");
                                } else {
                                    sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "1");
                                }
                            }

                    } else {
                        G.toast("شما نمی توانید تعداد مهارت بیشتری ثبت کنید!");
                    }


                }

            }
        };


        recyclerViewAdapterSkills.imgDelClickListener = new RecyclerViewAdapterSkills.imgDelClickListener() {
            @Override
            public void onImgDelClick(final int position) {

                // A skill can be deleted while more than one regular skill remains or the helper
                // switch is on. Otherwise a warning explains that at least one skill or the helper
                // mode is needed.
                if (skillCount > 1 || ui.swYavar.isChecked()) {

                    final Dialog dialog = new Dialog(G.currentActivity);

                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_remove_skill);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

                    ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
                    Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
                    Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
                    TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);
                    ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog6);

                    DisplayMetrics metrics = new DisplayMetrics();

                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int displayWidth = metrics.widthPixels;

                    llDialog.getLayoutParams().width = displayWidth * 8 / 10;

                    tvDesc.setText("آیا با حذف مهارت " + titles.get(position) + " موافقید؟");

                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Disabled while the delete is in flight; showListBasedOnModelData
                            // enables it again only when at least one regular skill is left.
                            ui.swYavar.setEnabled(false);

                            dialog.dismiss();
                            // Must run before the local lists shrink, since it reads the skill id
                            // from the model at the same position. The four lists then drop the
                            // row at once, and all four must lose the same index to stay parallel.
                            deleteSkillFromServer(position);
                            titles.remove(position);
                            subTitles.remove(position);
                            activity.remove(position);
                            pFlag.remove(position);
                            recyclerViewAdapterSkills.notifyDataSetChanged();

                        }
                    });

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setCancelable(true);
                    dialog.show();


                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("هشدار");
                    builder.setMessage("کاربر گرامی حداقل باید یک تخصص داشته باشید، در غیر اینصورت باید حالت یاور را فعال نمایید.");
                    builder.setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        };


        recyclerViewAdapterSkills.imgEditClickListener = new RecyclerViewAdapterSkills.imgEditClickListener() {
            @Override
            public void onImgEditClick(int position) {

                // The edit screen changes the profile on the server, so the profile reloads when
                // this screen resumes.
                refreshOnOnResume = true;
                Intent intent;

                // Package flag 0 opens the general skill editor, and any other flag opens the
                // driver editor. INDEX is the row position, which matches the model index because
                // the rows are built in model order.
                if (pFlag.get(position) == 0) {
                    intent = new Intent(G.currentActivity, SabtMaharat.class);
                } else {
                    intent = new Intent(G.currentActivity, SabtMaharatDrivers.class);
                }
                intent.putExtra("INDEX", position);
                startActivity(intent);

            }
        };


        ui.swYavar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click arrives after the switch has toggled itself. With no skills at all,
                // the switch is forced back on after the warning, so the helper mode stays active.
                if (titles.size() == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("هشدار");
                    builder.setMessage("کاربر گرامی حداقل باید یک تخصص داشته باشید، در غیر اینصورت باید حالت یاور را فعال نمایید.");
                    builder.setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();

                    ui.swYavar.setChecked(true);

                } else {

                    // The label changes together with the switch, and updateYavar undoes both on
                    // an error reply.
                    if (ui.swYavar.isChecked()) {
                        ui.tv2.setText("فعال");
                        updateYavar(1);
                    } else {
                        updateYavar(0);
                        ui.tv2.setText("غیر فعال");
                    }

                }
            }
        });

        ui.btnTaeedVaEdameh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every regular skill needs a skill description; flagged skills are skipped. At
                // the first missing one the loop breaks, and i keeps that index for the toast
                // further down.
                boolean priceIsOk = true;
                int i = 0;
                for (i = 0; i < SkillsJobs.profileData.getUserSkills().size(); i++) {

                    if(SkillsJobs.profileData.getUserSkills().get(i).getCategory().getPackage_flag()==1){
                        continue;
                    }

                    if (SkillsJobs.profileData.getUserSkills().get(i).getSkillDescription() == null) {
                        priceIsOk = false;
                        break;
                    }
                }

                if (priceIsOk == true) {

                    // Users in the two-star accepted statuses just leave; star levels are not
                    // touched.
                    if(SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star") || SkillsJobs.profileData.getUser_status().equals("accepted_two_star")){

                        finish();

                    }else{

                        Log.i("aaa550", "" + SkillsJobs.profileData.getUserSkills().size());
                        boolean isOk = true;

                        for (int ii = 0; ii < SkillsJobs.profileData.getUserSkills().size(); ii++) {
                            Log.i("aaa5545", "ii" + ii);
                            // Every skill, flagged or not, must have a price description, a skill
                            // description, either trainee 1 or more than zero work years, and at
                            // least one medium. One failing skill sends the user to the skills
                            // warning.
                            if (SkillsJobs.profileData.getUserSkills().get(ii).getPriceDescription() != null && SkillsJobs.profileData.getUserSkills().get(ii).getSkillDescription() != null && (SkillsJobs.profileData.getUserSkills().get(ii).getTrainee() == 1 || SkillsJobs.profileData.getUserSkills().get(ii).getWorkYear() > 0) && SkillsJobs.profileData.getUserSkills().get(ii).getMedium().size() > 0) {
                                Log.i("aaa55455", "ii" + ii);
                            } else {
                                isOk = false;
                            }

                            Log.i("aaa55455666666", "iii" + ii);
                        }

                        if (isOk == true) {
                            Log.i("aaa55455457777777", "update 2 2star");

                            // Completing the skills raises the level: 1 becomes 3 and 0 becomes 2.
                            // Nothing is sent for other levels.
                            if(SkillsJobs.profileData.getStarLevel()==1){
                                updateStarLevel(3);
                            }else if(SkillsJobs.profileData.getStarLevel()==0){
                                updateStarLevel(2);
                            }

                            // Account starts before this screen finishes, so the user lands there
                            // rather than on whatever lies below.
                            startActivity(new Intent(G.currentActivity, Account.class));
                            finish();
                            // The tab switch runs on the UI thread about 300 ms after Account is
                            // started and this screen is finished. It writes Account.Ui's static
                            // views directly, so it is skipped if Account is not up by then;
                            // Account opens a job seeker on the karjoo tab itself.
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
                        } else {

                            dialogWarningSkills();

                        }

                    }

                } else {
                    try {
                        // i is the index where the description check stopped. The catch keeps a
                        // failed lookup from crashing the click.
                        G.toast("لطفا اطلاعات تخصص " + SkillsJobs.profileData.getUserSkills().get(i).getTitle() + " را وارد کنید.");
                    } catch (Exception e) {
                    }
                }


            }
        });

        ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge.
                Ui.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });


        ui.swYavarActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Ui.tvYavarStatus.setText("فعال");
                } else {
                    Ui.tvYavarStatus.setText("غیرفعال");
                }
            }
        });


        ui.tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The birthday pickers are locked for the accepted_one_star and
                // accepted_one_two_star statuses; clicks there do nothing.
                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {

                    //empty claues!

                } else {
                    // dialogSelectDay takes any list; onItemClick later tells the day, month and
                    // year lists apart by their sizes of 31, 12 and 68.
                    dialogSelectDay(createYearList());
                }

            }
        });

        ui.tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
                    //empty claues!
                } else {
                    dialogSelectDay(createDayList());
                }

            }
        });

        ui.tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
                    //empty claues!
                } else {
                    dialogSelectDay(createMonthList());
                }

            }
        });

        ui.imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Avatar crops use crop 1; the document flows set 0.
                crop = 1;

                // For these accepted statuses the user must first confirm the re-review warning;
                // the permission check and the picker follow only the positive button.
                if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star") || SkillsJobs.profileData.getUser_status().equals("accepted")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توجه");
                    builder.setMessage("در صورت تغییر اطلاعات هویتی خود در صف تایید مجدد قرار خواهید گرفت که ممکن است 72 ساعت زمان ببرد. در این مدت شما روی نقشه برای کارفرمایان نمایش داده نخواهید شد");
                    builder.setPositiveButton("قبول", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                            final String[] permissions = new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            };

                            // With all three permissions already granted, the picker opens at
                            // once. Otherwise an explanation appears and checkPermissions requests
                            // the missing ones and returns false, so the picker opens only if
                            // nothing was missing; after granting, the user taps again.
                            if (checkPermissionsWithoutRequest(permissions)) {
                                cropPic();
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                                builder.setTitle("توضیحات");
                                builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                                builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.cancel();
                                        if (checkPermissions(permissions)) {
                                            Log.i("ddddd", "asd");
                                            cropPic();
                                        }
                                    }
                                });
                                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }

                        }
                    });
                    builder.setNegativeButton("لازم نیست", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();

                        }
                    });
                    builder.show();

                } else {

                    final String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };

                    if (checkPermissionsWithoutRequest(permissions)) {
                        cropPic();
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                        builder.setTitle("توضیحات");
                        builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                        builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                                if (checkPermissions(permissions)) {
                                    Log.i("ddddd", "asd");
                                    cropPic();
                                }
                            }
                        });
                        builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }

                }

            }
        });

        // The national card slot, with the same permission flow as the avatar, ending in cropp.
        ui.ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                if (checkPermissionsWithoutRequest(permissions)) {
                    cropp();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توضیحات");
                    builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                            if (checkPermissions(permissions)) {
                                Log.i("ddddd", "asd");
                                cropp();
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        // The bill slot, with the same permission flow, ending in cropp2.
        ui.ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                if (checkPermissionsWithoutRequest(permissions)) {
                    cropp2();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توضیحات");
                    builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                            if (checkPermissions(permissions)) {
                                Log.i("ddddd", "asd");
                                cropp2();
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Unchecking clears the company name and phone, so sendDataPI then posts them as empty
        // strings, with work type solo.
        ui.chkAreYouCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ui.edtCompanyName.setVisibility(View.VISIBLE);
                    ui.edtCompanyTel.setVisibility(View.VISIBLE);
                    ui.tv1.setVisibility(View.VISIBLE);
                } else {
                    ui.edtCompanyName.setText("");
                    ui.edtCompanyTel.setText("");
                    ui.edtCompanyName.setVisibility(View.GONE);
                    ui.edtCompanyTel.setVisibility(View.GONE);
                    ui.tv1.setVisibility(View.GONE);
                }
            }
        });

        // Tab switches call setResultToViews, which rewrites the fields from the stored model, so
        // unsaved edits on the form are replaced.
        ui.tvPersonalInfoTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultToViews();
                ui.incPersonalInfo.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);
            }
        });

        ui.tvAuthenticationTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResultToViews();

                ui.incAuthentication.setVisibility(View.VISIBLE);
                ui.incPersonalInfo.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);

            }
        });

        ui.chkCallAnswerP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing calls also turns phone sharing on. Unchecking calls is undone when chat
                // and SMS are both off, so at least one answer channel stays checked.
                if (ui.chkCallAnswerP.isChecked()) {
                    ui.rbYesP.setChecked(true);
                } else if (!ui.chkChatAnswerP.isChecked() && !ui.chkSmsAnswerP.isChecked()) {
                    ui.chkCallAnswerP.setChecked(true);
                }

            }
        });

        ui.chkChatAnswerP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat box in this group cannot be unchecked; any uncheck is reverted at once.
                if (ui.chkChatAnswerP.isChecked()) {

                } else {
                    ui.chkChatAnswerP.setChecked(true);
                }

            }
        });

        ui.chkSmsAnswerP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An SMS uncheck is kept only while chat or calls stay checked; otherwise SMS is
                // checked again.
                if (ui.chkChatAnswerP.isChecked() || ui.chkCallAnswerP.isChecked() || ui.chkChatAnswerP.isChecked()) {

                } else {
                    ui.chkSmsAnswerP.setChecked(true);
                }

            }
        });

        ui.chkCallAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as on the personal tab: calls imply phone sharing, and the last
                // checked channel cannot be unchecked.
                if (ui.chkCallAnswer.isChecked()) {
                    ui.rbYes.setChecked(true);
                } else if (!ui.chkChatAnswer.isChecked() && !ui.chkSmsAnswer.isChecked()) {
                    ui.chkCallAnswer.setChecked(true);
                }

            }
        });

        ui.chkChatAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat may be unchecked only while another channel stays checked.
                if (ui.chkChatAnswer.isChecked() || ui.chkCallAnswer.isChecked() || ui.chkSmsAnswer.isChecked()) {

                } else {
                    ui.chkChatAnswer.setChecked(true);
                }

            }
        });

        ui.chkSmsAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When chat is checked, phone sharing is set to yes. When calls and chat are both
                // off, SMS is checked again so one channel remains.
                if (ui.chkChatAnswer.isChecked()) {
                    ui.rbYes.setChecked(true);
                } else if (!ui.chkCallAnswer.isChecked() && !ui.chkChatAnswer.isChecked()) {
                    ui.chkSmsAnswer.setChecked(true);
                }

            }
        });

        ui.tvSkillsJobsTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResultToViews();

                ui.incSkillsJobs.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
                ui.incPersonalInfo.setVisibility(View.GONE);
            }
        });

        ui.rbYesP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing not to share the phone turns calls off and turns SMS and chat on for
                // the personal tab.
                if (!isChecked) {
                    ui.chkCallAnswerP.setChecked(false);
                    ui.chkSmsAnswerP.setChecked(true);
                    ui.chkChatAnswerP.setChecked(true);
                } else {

                }
            }
        });

        ui.rbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On the identity tab, not sharing the phone turns calls and SMS off and leaves
                // chat as the only channel.
                if (!isChecked) {
                    ui.chkCallAnswer.setChecked(false);
                    ui.chkSmsAnswer.setChecked(false);
                    ui.chkChatAnswer.setChecked(true);
                } else {

                }
            }
        });

        ui.tvAuthenticationTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These tab labels reload the profile from the server before switching, so the
                // views are refilled when the reply arrives.
                refreshProfile();

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ui.incAuthentication.setVisibility(View.VISIBLE);
                ui.incPersonalInfo.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);
            }
        });

        ui.tvPersonalInfoTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshProfile();

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ui.incPersonalInfo.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
                ui.incSkillsJobs.setVisibility(View.GONE);
            }
        });

        ui.tvSkillsJobsTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshProfile();

                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                ui.incSkillsJobs.setVisibility(View.VISIBLE);
                ui.incPersonalInfo.setVisibility(View.GONE);
                ui.incAuthentication.setVisibility(View.GONE);
            }
        });

        ui.btnTaeedVaZakhireAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The star level moves up one step for documents, 0 to 1 and 2 to 3, and is posted
                // before the uploads finish.
                if (valiade()) {

                    if(SkillsJobs.profileData.getStarLevel()==0) {
                        updateStarLevel(1);
                    }else if(SkillsJobs.profileData.getStarLevel()==2){
                        updateStarLevel(3);
                    }

                    // A document without a new image counts as already uploaded, so the waiting
                    // thread in sendData waits only for images actually picked. sendData is called
                    // without waiting for the uploads, which is why its reply waits on the flags.
                    flagImageUploadFailed = false;
                    if (uriString2.length() > 2) {
                        uploadImg2();
                    } else {
                        flagImage2Uploaded = true;
                    }

                    if (uriString3.length() > 2) {
                        uploadImg3();
                    } else {
                        flagImage3Uploaded = true;
                    }

                    sendData();
                }
            }
        });

        ui.btnTaeedVaZakhirePI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                goNextActivity = true;
                if (valiadePI()) {
                    sendDataPI();
                }

            }
        });

        ui.btnTaeedVaEdamehPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                goNextActivity = false;

                // The continue button switches to the identity tab at once, before the server
                // replies.
                if (valiadePI()) {
                    sendDataPI();
                    ui.incPersonalInfo.setVisibility(View.GONE);
                    ui.incAuthentication.setVisibility(View.VISIBLE);

                }
            }
        });

        ui.tvEditVisitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the personal tab without reloading the fields.
                ui.incPersonalInfo.setVisibility(View.VISIBLE);
                ui.incAuthentication.setVisibility(View.GONE);
            }
        });

        ui.imgNavMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ui.drawerLayout.openDrawer(Gravity.RIGHT);
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        ui.imgNavMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ui.drawerLayout.openDrawer(Gravity.RIGHT);
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

    }


    /**
     * Shown when the profile already has the driver package. OK adds the tapped search category as
     * an inactive skill; close only dismisses.
     */
    private void dialogPackage2() {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_packages2);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "0");
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Registers an order for the first package marked specialty 1 and default 1 and opens the
     * returned payment URL outside the app. The parsed reply stays in paymentTokenModel, so
     * onResume can check the payment when the user returns.
     */
    private void getPaymentToken() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        int packageID = -200;
        for (int i = 0; i < Splash.packageData.size(); i++) {
            if (Splash.packageData.get(i).getSpecialty() == 1 && Splash.packageData.get(i).getDefault() == 1) {
                packageID = Splash.packageData.get(i).getId();
                break;
            }
        }

        // -200 is the marker for no matching package, which ends with a toast before any request.
        if (packageID == -200) {
            progressDialog.dismiss();
            G.toast("پکیج رانندگان یافت نشد!");
            return;
        }

        FormBody formBody = new FormBody.Builder()
                .add("type", "default_package")
                .add("package_id", packageID + "").build();
        try {
            WebService.sendDataWith_POST("https://api.example/api/orders/register", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String Data) {
                    try {
                        Log.i("response5465465465654", Data);
                        final Gson gson = new GsonBuilder().create();
                        paymentTokenModel = gson.fromJson(Data, PaymentTokenModel.class);
                        if (paymentTokenModel.getError() == 0) {
                            // ACTION_VIEW lets the system choose the app that handles the payment
                            // link.
                            String paymentUrl = paymentTokenModel.getData().getPayment_url();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(paymentUrl));
                            Log.i("aaafgfg", paymentUrl);
                            FillForms.this.startActivity(i);
                        } else {
                            Toast.makeText(G.currentActivity, "" + paymentTokenModel.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                        Log.i("error", ex.toString());
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onFailed(IOException ex) {
                    progressDialog.dismiss();
                    Log.i("error", ex.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");

                }
            });

        } catch (IOException ex) {
            Log.i("error", ex.toString());
            progressDialog.dismiss();
            Log.i("error", ex.toString());
        }
    }

    /**
     * Posts the stored payment token to check the order. A paid result reloads the model and, only
     * the first time per activity instance, adds the category tapped before payment as an inactive
     * skill. An unpaid result shows a retry message.
     */
    private void checkPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر کنید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Precondition: paymentTokenModel carries data with a token. An error reply is stored too
        // (without data), so onResume calls this only when getData() is not null.
        FormBody formBody = new FormBody.Builder()
                .add("token", paymentTokenModel.getData().getToken())
                .build();
        try {
            WebService.sendDataWith_POST("https://api.example/api/orders/checkToken", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String Data) {
                    try {
                    Log.i("response434", Data);
                    final Gson gson = new GsonBuilder().create();
                    PaymentCheck paymentCheck = gson.fromJson(Data, PaymentCheck.class);
                    Intent account = new Intent(G.currentActivity, FirstRegisterVerify.class);
                    if (paymentCheck.getIsPaid() == 1) {
                        refreshProfileWithoutSetToUI();
                        // This add relies on searchDataList and ClickedOnSearchRow still holding
                        // the row tapped before payment.
                        if (!payApplied) {
                            payApplied = true;
                            G.toast("پرداخت با موفقیت انجام شد");
                            sendSkillToServer(searchDataList.get(ClickedOnSearchRow).getId(), searchDataList.get(ClickedOnSearchRow).getName(), "0");
                        }
                    } else {
                        G.toast("پرداخت ناموفق لطفا مجددا تلاش کنید");
                    }
                    progressDialog.dismiss();
                    } catch (Exception ex) {
                        Log.i("error", ex.toString());
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailed(IOException ex) {
                    progressDialog.dismiss();
                    Log.i("error", ex.toString());
                    G.toast("ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید");

                }
            });

        } catch (IOException ex) {
            Log.i("error", ex.toString());
            progressDialog.dismiss();
            Log.i("error", ex.toString());
        }
    }

    //shows the dialog offering to buy the driver package
    private void dialogPackage() {
        // Offers the driver package for purchase. Buy starts getPaymentToken and closes the
        // dialog; cancel and close only dismiss.
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_packages);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnBuy = (Button) dialog.findViewById(R.id.btnBuy);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tvDesc);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        //get driver package
        int driverPackagePrice = 0;
        for (int i = 0; i < Splash.packageData.size(); i++) {
            if (Splash.packageData.get(i).getSpecialty() == 1 && Splash.packageData.get(i).getDefault() == 1) {
                // The price comes from the same default specialty package and shows 0 when no such
                // package is found.
                driverPackagePrice = Splash.packageData.get(i).getPrice();
                break;
            }
        }
        tvDesc.setText("برای ثبت این مهارت شما باید پکیج ویژه رانندگان را خریداری کرده، برای این منظور شما باید مبلغ " + driverPackagePrice + " تومان دیگر پرداخت و اطلاعات صفحه احراز هویت را تکمیل نمایید و با زدن بر روی دکمه ویرایش (مداد) در صفحه اطلاعات شغلی مدارک مورد نیاز این شغل را وارد نموده تا توسط شرکت نمونه بررسی و به شما اطلاع داده شود.");
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPaymentToken();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * With a bill image already stored, the user confirms a replacement: each stored bill medium
     * is deleted, and the delete reply opens the picker with slot 3. Without one, slot 3 is set
     * and the picker opens directly, provided Croperino's camera permission check passes.
     */
    private void cropp2() {
        crop = 0;
        //check if this user have a bill image
        boolean haveBillImage = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            // Scans all media, and any entry whose field is bill marks the image as present.
            if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("bill")) {
                haveBillImage = true;
            }
        }
        if (haveBillImage) {
            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
            builder.setTitle("تصویر قبض");
            builder.setMessage("تصویر قبلی حذف و این تصویر جایگزین شود؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //find bill image id
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                        if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("bill")) {
                            deleteImageFromeServer(((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getId(), 3);
                        }
                    }
                }
            });
            builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } else {
            imageView = 3;
            // A fresh file name for each pick: IMG_, then the current milliseconds, then .jpg.
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) prepareChooser();

        }
    }

    //replaces or picks the national card image
    private void cropp() {
        // Same as cropp2, for the national card: a stored national image is deleted first, and the
        // delete reply opens the picker with slot 2.
        crop = 0;
        //check if this user have a national image
        boolean haveNationalImage = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("national")) {
                haveNationalImage = true;
            }
        }
        if (haveNationalImage) {
            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
            builder.setTitle("تصویر کارت ملی");
            builder.setMessage("تصویر قبلی حذف و این تصویر جایگزین شود؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //find national image id
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                        if (((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getMediumableField().equals("national")) {
                            // The Croperino setup here runs once per matching entry; the picker
                            // itself opens from the delete reply.
                            deleteImageFromeServer(((Moldels.Medium) SkillsJobs.profileData.getMedium().get(i)).getId(), 2);

                            str = "IMG_" + System.currentTimeMillis() + ".jpg";
                            new CroperinoConfig(str, "", "/sdcard/Varsho/");
                            CroperinoFileUtil.setupDirectory(G.currentActivity);
                        }
                    }
                }
            });
            builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            imageView = 2;
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) prepareChooser();

        }
    }

    //shows the skills warning dialog
    private void dialogWarningSkills() {
        // Later leaves the form, passing through Account unless Account is the base activity of
        // the current task; now and close only dismiss.
        final Dialog dialogWarningSkills = new Dialog(G.currentActivity);
        dialogWarningSkills.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogWarningSkills.setContentView(R.layout.dialog_warning_skills);
        dialogWarningSkills.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView imgClose = (ImageView) dialogWarningSkills.findViewById(R.id.imgClose);
        Button btnNow = (Button) dialogWarningSkills.findViewById(R.id.btnNow);
        Button btnLater = (Button) dialogWarningSkills.findViewById(R.id.btnLater);
        ViewGroup llDialog = (ViewGroup) dialogWarningSkills.findViewById(R.id.llDialog5);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills.dismiss();
                //open 'Account' unless it is already the base activity of the task
                boolean isAccountSecond = false;
                ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> recentTaskInfoList = mActivityManager.getRunningTasks(10);
                // getRunningTasks lists the most recent task first, which is this screen's own
                // task.
                ComponentName baseActivity = recentTaskInfoList.get(0).baseActivity;
                if (baseActivity.getClassName().equals(Account.class.getName())) {
                    isAccountSecond = true;
                }
                if (isAccountSecond) {
                    finish();
                } else {
                    startActivity(new Intent(G.currentActivity, Account.class));
                    finish();
                }
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningSkills.dismiss();
            }
        });

        dialogWarningSkills.setCancelable(true);
        dialogWarningSkills.show();

    }

    //shows the authentication warning dialog
    private void dialogWarningAutentication() {
        // Later moves from the identity tab to the skills tab without saving; now and close only
        // dismiss.
        dialogWarningAutentication = new Dialog(G.currentActivity);
        dialogWarningAutentication.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogWarningAutentication.setContentView(R.layout.dialog_warning_autintication);
        dialogWarningAutentication.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView imgClose = (ImageView) dialogWarningAutentication.findViewById(R.id.imgClose);
        Button btnNow = (Button) dialogWarningAutentication.findViewById(R.id.btnNow);
        Button btnLater = (Button) dialogWarningAutentication.findViewById(R.id.btnLater);
        ViewGroup llDialog = (ViewGroup) dialogWarningAutentication.findViewById(R.id.llDialog5);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8 / 10;
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication.dismiss();
                Ui.incAuthentication.setVisibility(View.GONE);
                Ui.incSkillsJobs.setVisibility(View.VISIBLE);
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWarningAutentication.dismiss();
            }
        });

        dialogWarningAutentication.setCancelable(true);
        dialogWarningAutentication.show();

    }


    private void cropPic() {
        // Same replace-or-pick pattern for the avatar in slot 1: a stored avatar medium is deleted
        // first, and the delete reply opens the picker.
        boolean paySomthing = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                paySomthing = true;
            }
        }
        if (paySomthing) {
            android.support.v7.app.AlertDialog.Builder alertDialog2 = new android.support.v7.app.AlertDialog.Builder(G.currentActivity);
            alertDialog2.setTitle("تصویر پروفایل");
            alertDialog2.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
            alertDialog2.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                        if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                            deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 1);
                        }
                    }
                }
            });
            alertDialog2.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog2.show();
        } else {
            imageView = 1;
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                prepareChooser();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the category search panel and clears its text; a second back finishes
        // the screen.
        if (ui.llSkillSearch.getVisibility() == View.VISIBLE) {
            ui.llSkillSearch.setVisibility(View.GONE);
            ui.edtSearch.setText("");
            ui.rvSearch.setVisibility(View.GONE);
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            am.getRunningTasks(10);

            this.finish();
        }
    }

    /**
     * Stops at the first permission not granted and returns false without asking for anything.
     * True means every permission is already held.
     */
    private boolean checkPermissionsWithoutRequest(String[] permissions) {
        List<String> listPermissionsNeeded = new ArrayList<String>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
                return false;
            }
        }
        return true;
    }

    /**
     * Collects every missing permission and requests them all at once with code 100. It returns
     * true only when nothing was missing, so a fresh grant does not continue the current flow.
     */
    private boolean checkPermissions(String[] permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order, and the first failure shows its toast. They cover an avatar on the
     * server, a name and family of at least two characters and, for companies, a name of at least
     * three characters and an 11-character phone starting with 0. A nonempty email is checked
     * separately and returns false on its own, so it can add a second toast.
     */
    private boolean valiadePI() {
        boolean yourDataCorrect = false;
        boolean paySomthing = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                paySomthing = true;
            }
        }
        if (!paySomthing) {
            G.toast(" لطفا عکس پروفایل خود را آپلود کنید");
        } else if (ui.edtName.getText().toString().length() < 2) {
            Toast.makeText(G.context, "لطفا نام خود را وارد کنید.", Toast.LENGTH_LONG).show();
        } else if (ui.edtFamily.getText().toString().length() < 2) {
            Toast.makeText(G.context, "لطفا نام خانوادگی خود را وارد کنید.", Toast.LENGTH_LONG).show();
        } else if (ui.chkAreYouCompany.isChecked() && ui.edtCompanyName.getText().toString().length() < 3) {
            Toast.makeText(G.context, "لطفا نام شرکت را وارد کنید", Toast.LENGTH_LONG).show();
        } else if (ui.chkAreYouCompany.isChecked() && !(ui.edtCompanyTel.getText().toString().length() == 11)) {
            Toast.makeText(G.context, "لطفا تلفن شرکت را درست وارد کنید", Toast.LENGTH_LONG).show();
        } else if (ui.chkAreYouCompany.isChecked() && !(teldavik.asia.co.utils.Number.changeToLatinNumber(ui.edtCompanyTel.getText().toString()).startsWith("0"))) {
            Toast.makeText(G.context, "لطفا تلفن شرکت را درست وارد کنید", Toast.LENGTH_LONG).show();
        } else {
            yourDataCorrect = true;
        }
        if (ui.edtEmail.getText().toString().length() > 0) {
            if (!ui.edtEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                Toast.makeText(G.context, "لطفا یک ایمیل معتبر وارد کنید", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return yourDataCorrect;
    }

    /**
     * Checks a pending payment on every resume while the order reply holds data, and reloads the
     * profile once after the user returns from the skill editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HelperNavMenu.navMenuOnClick1(FillForms.this);
        if (paymentTokenModel != null && paymentTokenModel.getData() != null) {
            Log.i("aaaa2222", "asdasda");
            checkPayment();
        }
        if (refreshOnOnResume == true) {
            refreshProfile();
            refreshOnOnResume = false;

        }
    }

    /**
     * Deletes the medium with this id and, on success, opens the picker for the same slot. Slot 1
     * marks the local avatar entry as avatar_deleted, so the avatar checks treat it as missing
     * until a new upload renames it back. Slots 2 and 3 lower the star level by one step and
     * reload the profile.
     */
    private void deleteImageFromeServer(Integer id, int imageVieww) {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();
        FormBody requestBody = new FormBody.Builder()
                .add("id", "" + id)
                .build();
        try {
            WebService.sendDataWith_POST("https://jobs.example/api/users/deleteImage", requestBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                        if (simpleResponse.getError() == 0) {
                            if (imageVieww == 1) {
                                FillForms.updateLog("حذف تصویر پروفایل");
                                for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                                    if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                                        // Renamed rather than removed, so the entry stays in the
                                        // list and the avatar upload can rename it back.
                                        SkillsJobs.profileData.getMedium().get(i).setMediumableField("avatar_deleted");
                                    }
                                }
                                ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                                ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
                            } else if (imageVieww == 2) {
                                // Losing a document lowers the level by one step: 1 becomes 0 and
                                // 3 becomes 2.
                                if (SkillsJobs.profileData.getStarLevel() == 1) {
                                    updateStarLevelWithoutNotif(0);
                                } else if (SkillsJobs.profileData.getStarLevel() == 3) {
                                    updateStarLevelWithoutNotif(2);
                                }
                                ui.sdv1.setImageResource(R.drawable.empty_pic);
                                refreshProfile();

                            } else if (imageVieww == 3) {
                                if (SkillsJobs.profileData.getStarLevel() == 1) {
                                    updateStarLevelWithoutNotif(0);
                                } else if (SkillsJobs.profileData.getStarLevel() == 3) {
                                    updateStarLevelWithoutNotif(2);
                                }
                                ui.sdv2.setImageResource(R.drawable.empty_pic);
                                refreshProfile();

                            }
                            // Tells onActivityResult which slot the next cropped image fills.
                            imageView = imageVieww;
                            str = "IMG_" + System.currentTimeMillis() + ".jpg";
                            new CroperinoConfig(str, "", "/sdcard/Varsho/");
                            CroperinoFileUtil.setupDirectory(G.currentActivity);
                            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                                prepareChooser();
                            }
                            progressDialog8.dismiss();
                        } else {
                            Toast.makeText(G.currentActivity, "خطا در حذف تصویر", Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();

                        }
                    } catch (Exception e) {
                        progressDialog8.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داdد!", Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailed(IOException e) {
                    Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    progressDialog8.dismiss();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            progressDialog8.dismiss();
        }
    }

    /**
     * Same as onlyUpdateStarLevel: posts star_level with no notification and reloads the model
     * without refreshing the views.
     */
    private void updateStarLevelWithoutNotif(int starLevel) {
        FormBody requestBody = new FormBody.Builder()
                .add("star_level", "" + starLevel)
                .build();
        try {
            WebService.sendDataWith_POST("https://jobs.example/api/users/update", requestBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson1 = new GsonBuilder().create();
                        data1 = gson1.fromJson(response, Data1.class);
                        if (data1.error == 0) {
                            refreshProfileWithoutSetToUI();
                        } else {
                            Toast.makeText(G.currentActivity, "" + data1.message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی33 رخ داد!4", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    Log.e(G.LOG_TAG + "error", "" + e);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", "" + e);
        }
    }

    /**
     * Loads the profile and fills both the form and the skill list. A network failure retries at
     * once with a new spinner, with no limit. A reply that fails to parse or apply finishes the
     * activity, since the screen cannot work without SkillsJobs.profileData.
     */
    private void getData() {
        progressDialog4 = new ProgressDialog(G.currentActivity);
        progressDialog4.setMessage("در حال دریافت اطلاعات ...");
        progressDialog4.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog4.setIndeterminate(true);
        progressDialog4.setCancelable(false);
        progressDialog4.show();
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson12 = new GsonBuilder().create();
                        SkillsJobs.profile = gson12.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        // setResultToViews needs monthes2, which onCreate filled before this
                        // request was made.
                        setResultToViews();
                        showListBasedOnModelData();
                        progressDialog4.dismiss();
                    } catch (Exception e) {
                        progressDialog4.dismiss();
                        Log.e("error", "" + e);
                        G.toast("خطایی رخ داد 45");
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog4.dismiss();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);

                    // No delay between attempts, so a lasting outage repeats the request until one
                    // succeeds.
                    getData();
                }
            });
        } catch (IOException e) {
            progressDialog4.dismiss();
            e.printStackTrace();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);

            finish();
        }
    }

    /**
     * Replaces only the static profile model; the views keep their old content. On network failure
     * it falls back to refreshProfile, which also refreshes the views.
     */
    private void refreshProfileWithoutSetToUI() {
        final ProgressDialog progressDialog20 = new ProgressDialog(G.currentActivity);
        progressDialog20.setMessage("در حال دریافت اطلاعات ....");
        progressDialog20.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog20.setIndeterminate(true);
        progressDialog20.setCancelable(false);
        progressDialog20.show();
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson12 = new GsonBuilder().create();
                        SkillsJobs.profile = gson12.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        progressDialog20.dismiss();
                    } catch (Exception e) {
                        Log.e("error:", e.toString());
                        progressDialog20.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog20.dismiss();
                    refreshProfile();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                }
            });
        } catch (IOException e) {
            progressDialog20.dismiss();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }
    }


    /**
     * Static variant without a spinner, used by the static updateLog and updateShowInMap. It
     * retries itself on every network failure, with no limit.
     */
    public static void refreshProfileWithoutSetToUIWithoutDialog() {
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson12 = new GsonBuilder().create();
                        SkillsJobs.profile = gson12.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();

                    } catch (Exception e) {
                        Log.e("error:", e.toString());
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    refreshProfileWithoutSetToUIWithoutDialog();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                }
            });
        } catch (IOException e) {
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }
    }

    /**
     * Reloads the profile and rebuilds both the skill rows and the form fields. A network failure
     * retries with no limit, each time with a new spinner.
     */
    private void refreshProfile() {
        final ProgressDialog progressDialog20 = new ProgressDialog(G.currentActivity);
        progressDialog20.setMessage("در حال دریافت اطلاعات ....");
        progressDialog20.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog20.setIndeterminate(true);
        progressDialog20.setCancelable(false);
        progressDialog20.show();
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson12 = new GsonBuilder().create();
                        SkillsJobs.profile = gson12.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        showListBasedOnModelData();
                        setResultToViews();
                        progressDialog20.dismiss();
                    } catch (Exception e) {
                        Log.e("error:", e.toString());
                        progressDialog20.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog20.dismiss();
                    refreshProfile();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                }
            });
        } catch (IOException e) {
            progressDialog20.dismiss();
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }
    }


    /**
     * Posts all personal fields in one form. Booleans go as "1" or "0", gender as male or female,
     * work type as team or solo, and the birthday unpadded, so year 1360, month 5, day 9 gives
     * "1360-5-9". A network failure offers a retry dialog that calls this method again.
     */
    private void sendDataPI() {

        progressDialog5 = new ProgressDialog(G.currentActivity);
        progressDialog5.setMessage("در حال ارسال اطلاعات ...");
        progressDialog5.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog5.setIndeterminate(true);
        progressDialog5.setCancelable(false);
        progressDialog5.show();
        final String email = ui.edtEmail.getText().toString();
        String gender;
        String workType;
        String knowItAll, callAnswer, chatAnswer, smsAnswer, sharePhone;

        if (ui.rbMale.isChecked())
            gender = "male";
        else
            gender = "female";
        if (ui.chkAreYouCompany.isChecked())
            workType = "team";
        else
            workType = "solo";
        if (ui.swYavarActive.isChecked())
            knowItAll = "1";
        else
            knowItAll = "0";
        if (ui.chkCallAnswerP.isChecked())
            callAnswer = "1";
        else
            callAnswer = "0";
        if (ui.chkChatAnswerP.isChecked())
            chatAnswer = "1";
        else
            chatAnswer = "0";
        if (ui.chkSmsAnswerP.isChecked())
            smsAnswer = "1";
        else
            smsAnswer = "0";
        if (ui.rbYesP.isChecked())
            sharePhone = "1";
        else
            sharePhone = "0";
        // The username passes through Number.changeToLatinNumber, as in checkUserName, so the
        // checked name and the saved name match.
        FormBody body = new FormBody.Builder()
                .add("name", ui.edtName.getText().toString())
                .add("family", ui.edtFamily.getText().toString())
                .add("gender", gender)
                .add("birthday", year + "-" + month + "-" + day)
                .add("work_type", workType)
                .add("team_name", ui.edtCompanyName.getText().toString())
                .add("team_landline_phone", ui.edtCompanyTel.getText().toString())
                .add("description", ui.edtDesc.getText().toString())
                .add("username", teldavik.asia.co.utils.Number.changeToLatinNumber(ui.edtUserName.getText().toString()))
                .add("know_it_all", knowItAll)
                .add("call_answer", callAnswer)
                .add("chat_answer", chatAnswer)
                .add("sms_answer", smsAnswer)
                .add("share_phone", sharePhone)
                .add("email", email)
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();
        try {
            WebService.sendDataWith_POST("https://jobs-app.example/api/users/update", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog5.dismiss();
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        data1 = gson.fromJson(response, Data1.class);
                        // Only error 0 counts as saved; any other value shows the server message
                        // and keeps the current tab.
                        if (data1.error == 0) {
                            String oldPorjazieh = "";
                            String newPorjazieh = "";
                            try {
                                // Appending "@" to both sides keeps a null stored description from
                                // throwing; it becomes the text null@, which differs from any
                                // edited text. A changed description is logged and, for statuses
                                // other than accepted, hides the user from the map.
                                oldPorjazieh = ui.edtDesc.getText().toString() + "@";
                                newPorjazieh = SkillsJobs.profileData.getDescription() + "@";
                            } catch (Exception e) {
                                Log.e("error456556:", e + "");
                            }
                            if (!newPorjazieh.equals(oldPorjazieh)) {
                                updateLog("تغییر توضیحات");
                                if (!SkillsJobs.profileData.getUser_status().equals("accepted"))
                                    updateShowInMap();
                            }
                            // refreshProfile is asynchronous, so the name below comes from the
                            // model as it was before this save; setResultToViews writes it again
                            // when the reload arrives.
                            refreshProfile();
                            ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
                            ui.incSkillsJobs.setVisibility(View.GONE);
                            ui.incPersonalInfo.setVisibility(View.GONE);
                            ui.incAuthentication.setVisibility(View.VISIBLE);
                        } else
                            Toast.makeText(G.currentActivity, data1.message + "", Toast.LENGTH_LONG).show();
                        progressDialog5.dismiss();
                    } catch (Exception e) {
                        Log.e("error45656:", e + "");
                        Toast.makeText(G.context, "خطایی رخ داد!!!", Toast.LENGTH_LONG).show();
                        progressDialog5.dismiss();

                    }
                }

                @Override
                public void onFailed(IOException error) {
                    progressDialog5.dismiss();
                    Log.e(G.LOG_TAG + "error", error + "");
                    new AlertDialog.Builder(G.currentActivity)
                            .setTitle("خطا")
                            .setMessage("ارتباط با سرور برقرار نشد لطفا مجددا تلاش نمایید")
                            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sendDataPI();
                                }
                            })
                            .show();
                }
            });
        } catch (IOException e) {
            progressDialog5.dismiss();
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", e + "");
        }
    }

    /**
     * Posts the new star level, then sends a notification named after it. Levels 2 and 3 both send
     * send_star_level_2, while 0 and 1 send their own number.
     */
    private void updateStarLevel(final int star_level) {
        FormBody body = new FormBody.Builder()
                .add("star_level", star_level + "")
                .build();
        try {
            WebService.sendDataWith_POST("https://jobs-app.example/api/users/update", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        data1 = gson.fromJson(response, Data1.class);
                        if (data1.error == 0) {
                            if (star_level == 3 || star_level == 2)
                                WebService.sendNotif(SkillsJobs.profileData.getId() + "", "send_star_level_" + 2);
                            else
                                WebService.sendNotif(SkillsJobs.profileData.getId() + "", "send_star_level_" + star_level);
                            refreshProfileWithoutSetToUI();
                        } else
                            Toast.makeText(G.currentActivity, data1.message + "", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی33 رخ داد!4", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    Log.e(G.LOG_TAG + "error", error + "");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", e + "");
        }
    }

    /**
     * Copies the profile model into the form, and the media fields avatar, national and bill fill
     * the avatar views, sdv1 and sdv2. Month neighbours come from monthes2: month 5 shows index 3
     * above, index 4 in the middle and index 5 below, with nothing above month 1 and nothing below
     * month 12.
     */
    private void setResultToViews() {
        // avatar, national card and bill images
        for (int index = 0; index < SkillsJobs.profileData.getMedium().size(); index++) {
            if (SkillsJobs.profileData.getMedium().get(index).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(index).getUrl());
                ui.simpleDraweeView.setImageURI(uri);
                ui.sdvNavDrawer.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getMedium().get(index).getMediumableField().equals("national")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(index).getUrl());
                ui.sdv1.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getMedium().get(index).getMediumableField().equals("bill")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(index).getUrl());
                ui.sdv2.setImageURI(uri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        // The day wheel shows neighbours one below and one above. Day 1 has nothing above it and
        // day 31 nothing below it, so day 31 gives top "30 ام" and an empty bottom.
        if (teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) == 1) {
            ui.tvDayTop.setText("");
        } else {
            ui.tvDayTop.setText((teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) - 1) + " ام");
        }
        if (teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) == 31) {
            ui.tvDayBottom.setText("");
        } else {
            ui.tvDayBottom.setText((teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) + 1) + " ام");
        }
        ui.tvDay.setText(teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) + " ام");
        if (teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday()) == 1) {
            ui.tvMonthTop.setText("");
        } else {
            ui.tvMonthTop.setText("" + monthes2.get(teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday()) - 2));
        }
        if (teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday()) == 12) {
            ui.tvMonthBottom.setText("");
        } else {
            ui.tvMonthBottom.setText(monthes2.get(teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday())));
        }
        ui.tvMonth.setText(monthes2.get(teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday()) - 1));
        // The year wheel has no upper neighbour. The lower one is always the next year, for
        // example 1361 under 1360.
        ui.tvYear.setText("" + teldavik.asia.co.utils.Number.getYear(SkillsJobs.profileData.getBirthday()));
        ui.tvYearBottom.setText((teldavik.asia.co.utils.Number.getYear(SkillsJobs.profileData.getBirthday()) + 1) + "");
        day = teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday());
        month = teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday());
        year = teldavik.asia.co.utils.Number.getYear(SkillsJobs.profileData.getBirthday());
        ui.edtKodMelli.setText(SkillsJobs.profileData.getNationalCode());
        ui.edtTel.setText(SkillsJobs.profileData.getLandlinePhone());
        ui.edtName.setText(SkillsJobs.profileData.getName());
        ui.edtFamily.setText(SkillsJobs.profileData.getFamily());
        if (SkillsJobs.profileData.getEmail() != null)
            ui.edtEmail.setText(SkillsJobs.profileData.getEmail());
        // Written with the constant first, so a null gender selects female instead of throwing.
        if ("male".equals(SkillsJobs.profileData.getGender()))
            ui.rbMale.setChecked(true);
        else
            ui.rbFemale.setChecked(true);
        // Only the value team checks the company box and fills its fields; any other work type
        // leaves it unchecked.
        if (SkillsJobs.profileData.getWorkType().equals("team")) {
            ui.chkAreYouCompany.setChecked(true);
            ui.edtCompanyName.setText(SkillsJobs.profileData.getTeamName());
            ui.edtCompanyTel.setText(SkillsJobs.profileData.getTeamLandlinePhone());
        } else
            ui.chkAreYouCompany.setChecked(false);
        if (SkillsJobs.profileData.getUsername() != null) {
            ui.edtUserName.setText(SkillsJobs.profileData.getUsername());
            // Once a username is stored, it can no longer be edited.
            ui.edtUserName.setEnabled(false);
        }
        ui.edtDesc.setText(SkillsJobs.profileData.getDescription());
        if (SkillsJobs.profileData.getKnowItAll() == 1) {
            ui.swYavarActive.setChecked(true);
        } else
            ui.swYavarActive.setChecked(false);
        if (SkillsJobs.profileData.getSharePhone() == 1) {
            ui.rbYesP.setChecked(true);
            ui.rbYes.setChecked(true);
        } else {
            ui.rbNoP.setChecked(true);
            ui.rbNo.setChecked(true);
        }
        if (SkillsJobs.profileData.getSmsAnswer() == 1) {
            ui.chkSmsAnswerP.setChecked(true);
            ui.chkSmsAnswer.setChecked(true);
        } else {
            ui.chkSmsAnswerP.setChecked(false);
            ui.chkSmsAnswer.setChecked(false);
        }
        if (SkillsJobs.profileData.getCallAnswer() == 1) {
            ui.chkCallAnswerP.setChecked(true);
            ui.chkCallAnswer.setChecked(true);
        } else {
            ui.chkCallAnswerP.setChecked(false);
            ui.chkCallAnswer.setChecked(false);
        }
        if (SkillsJobs.profileData.getChatAnswer() == 1) {
            ui.chkChatAnswerP.setChecked(true);
            ui.chkChatAnswer.setChecked(true);
        } else {
            ui.chkChatAnswerP.setChecked(false);
            ui.chkChatAnswer.setChecked(false);
        }
        // These two accepted statuses lock the identity fields; the company fields lock only when
        // they are already filled.
        if (SkillsJobs.profileData.getUser_status().equals("accepted_one_star") || SkillsJobs.profileData.getUser_status().equals("accepted_one_two_star")) {
            ui.edtName.setEnabled(false);
            ui.edtFamily.setEnabled(false);
            ui.rbMale.setEnabled(false);
            ui.rbFemale.setEnabled(false);
            if (ui.edtCompanyName.getText().toString().length() > 0)
                ui.edtCompanyName.setEnabled(false);
            if (ui.edtCompanyTel.getText().toString().length() > 0)
                ui.edtCompanyTel.setEnabled(false);
            if (ui.edtCompanyTel.getText().toString().length() > 0 && ui.edtCompanyName.getText().toString().length() > 0)
                ui.chkAreYouCompany.setEnabled(false);
            ui.edtKodMelli.setEnabled(false);
            ui.edtTel.setEnabled(false);
            ui.ll2.setEnabled(false);
            ui.ll3.setEnabled(false);
        }
    }



    /**
     * Requires a 10-character national code and an 11-character landline starting with 0 after
     * digit conversion. Each document then needs either a newly picked image or one stored on the
     * server. Each failure shows its own toast and returns false.
     */
    private boolean valiade() {
        int havebill = 0, havenational = 0;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("bill"))
                havebill = 1;
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("national"))
                havenational = 1;
        }

        if (Ui.edtKodMelli.getText().toString().length() != 10)
            Toast.makeText(G.context, "لطفا کد ملی را با دقت وارد کنید.", Toast.LENGTH_LONG).show();
        else if (teldavik.asia.co.utils.Number.changeToLatinNumber(Ui.edtTel.getText().toString()).startsWith("0") &&
                Ui.edtTel.getText().toString().length() == 11)
            if (uriString2.length() < 2 && havenational == 0)
                Toast.makeText(G.context, "لطفا تصویر کارت ملی را انتخاب کنید", Toast.LENGTH_LONG).show();
            else if (uriString3.length() < 2 && havebill == 0)
                Toast.makeText(G.context, "لطفا تصویر آخرین قبض را انتخاب کنید", Toast.LENGTH_LONG).show();
            else
                return true;
        else
            Toast.makeText(G.context, "لطفا تلفن ثابت را با دقت با صفر ابتدای آن وارد کنید.", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Posts the national code, the landline and the identity-tab answer settings. A background
     * thread holds the response until both document uploads have reported, so the tab moves on
     * only when the server and both uploads succeeded.
     */
    private void sendData() {
        progressDialog1 = new ProgressDialog(G.currentActivity);
        progressDialog1.setMessage("در حال ارسال اطلاعات ...");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setIndeterminate(true);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        String strChkCallAnswer = "0", strChkChatAnswer = "0", strChkSmsAnswer, strRbYes;
        // Each setting is sent as "1" when checked and "0" otherwise.
        strChkCallAnswer = ui.chkCallAnswer.isChecked() ? "1" : "0";
        strChkChatAnswer = ui.chkChatAnswer.isChecked() ? "1" : "0";
        strChkSmsAnswer = ui.chkSmsAnswer.isChecked() ? "1" : "0";
        strRbYes = ui.rbYes.isChecked() ? "1" : "0";
        FormBody body;
        if (SkillsJobs.profileData.getUser_status().equals("accepted")) {
            body = new FormBody.Builder()
                    .add("national_code", ui.edtKodMelli.getText().toString())
                    .add("landline_phone", ui.edtTel.getText().toString())
                    .add("chat_answer", strChkChatAnswer)
                    .add("sms_answer", strChkSmsAnswer)
                    .add("call_answer", strChkCallAnswer)
                    .add("share_phone", strRbYes)
                    .add("one_signal", G.preferences.getString("one_signal_id", ""))
                    .build();
        } else {
            body = new FormBody.Builder()
                    .add("national_code", ui.edtKodMelli.getText().toString())
                    .add("landline_phone", ui.edtTel.getText().toString())
                    .add("chat_answer", strChkChatAnswer)
                    .add("sms_answer", strChkSmsAnswer)
                    .add("call_answer", strChkCallAnswer)
                    .add("share_phone", strRbYes)
                    .add("one_signal", G.preferences.getString("one_signal_id", ""))
                    .build();
        }
        Log.i("aaa4564", ui.edtTel.getText().toString());
        try {
            WebService.sendDataWith_POST("https://jobsite.example/api/users/update", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        // Kept final so the waiting thread can read it after the callback has
                        // returned.
                        final Data1 result = gson.fromJson(response, FillForms.Data1.class);
                        data1 = result;
                        // Spins on a background thread until both upload flags are true or an
                        // upload fails, so the progress dialog stays up and the server result is
                        // shown only after both document uploads have finished. Nothing here sets
                        // the flags to true.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // wait until both document images have been uploaded
                                while (true) {
                                    // Busy loop on the volatile flags with no sleep. It leaves
                                    // when both flags are true or as soon as one upload fails.
                                    if (flagImage2Uploaded && flagImage3Uploaded)
                                        break;
                                    if (flagImageUploadFailed) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog1.dismiss();
                                            }
                                        });
                                        return;
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog1.dismiss();
                                        if (result.error == 0) {
                                            ui.incAuthentication.setVisibility(View.GONE);
                                            ui.incSkillsJobs.setVisibility(View.VISIBLE);
                                            // Reset after success so the next save waits for its
                                            // own uploads; the save click sets a flag to true
                                            // again when no new image is picked.
                                            flagImage2Uploaded = false;
                                            flagImage3Uploaded = false;
                                        } else {
                                            Toast.makeText(G.currentActivity, "" + result.message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }).start();

                    } catch (Exception e) {
                        progressDialog1.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    Log.e(G.LOG_TAG + "error", "" + error);
                    progressDialog1.dismiss();
                    // A network failure is reported once; the user can save again.
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            progressDialog1.dismiss();
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", "" + e);
        }
    }

    /**
     * Prepends the given text to the stored temporary log, so "A" with a stored "B" becomes "A ,
     * B", and a null stored log gives "A , null". On success the model reloads without a dialog.
     * On network failure it calls itself again, with no limit.
     */
    public static void updateLog(String uploadImage) {
        FormBody body = new FormBody.Builder()
                .add("temporary_log", uploadImage + " , " + SkillsJobs.profileData.getTemporary_log())
                .build();
        try {
            WebService.sendDataWith_POST("https://jobsite.example/api/users/update", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        refreshProfileWithoutSetToUIWithoutDialog();
                        Log.i("aaaa897987", response.toString());
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    updateLog(uploadImage);
                }
            });
        } catch (IOException e) {
            Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts show_in_map 0 to hide the user from the map. Success reloads the model, and failures
     * are ignored.
     */
    public static void updateShowInMap() {
        FormBody body = new FormBody.Builder()
                .add("show_in_map", "0")
                .build();
        try {
            WebService.sendDataWith_POST("https://jobsite.example/api/users/update", body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        refreshProfileWithoutSetToUIWithoutDialog();
                        Log.i("aaaa897987", response.toString());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed(IOException error) {
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Years 1315 through 1382, 68 entries, so index i stands for 1315 plus i, the same rule
     * onItemClick applies.
     */
    private ArrayList<String> createYearList() {
        ArrayList<String> yearList = new ArrayList<>();
        for (int i = 1315; i < 1315 + 68; i++) {
            yearList.add("" + i);
        }
        return yearList;
    }

    /**
     * Also stores the list in monthes2 as a side effect, which setResultToViews depends on.
     */
    private ArrayList<String> createMonthList() {
        ArrayList<String> monthList = new ArrayList<>();
        monthList.add("فروردین");
        monthList.add("اردیبهشت");
        monthList.add("خرداد");
        monthList.add("تیر");
        monthList.add("مرداد");
        monthList.add("شهریور");
        monthList.add("مهر");
        monthList.add("آبان");
        monthList.add("آذر");
        monthList.add("دی");
        monthList.add("بهمن");
        monthList.add("اسفند");
        monthes2 = monthList;
        return monthList;
    }

    /**
     * Days 1 through 31, whatever the month.
     */
    private ArrayList<String> createDayList() {

        ArrayList<String> dayList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            dayList.add("" + i);
        }
        return dayList;
    }

    /**
     * The list size decides what was picked: 31 items means day, 12 means month, and anything else
     * means year. Day and month add one to the position, so position 4 is day 5 or the fifth
     * month. The year is 1315 plus the position, so position 45 is 1360.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (adapter.getItemCount() == 31) {
            day = position + 1;
            Ui.tvDay.setText(adapter.getItem(position) + " ام");

            if (position == 0) {
                Ui.tvDayTop.setText("");
            } else {
                Ui.tvDayTop.setText((adapter.getItem(position - 1) + " ام"));
            }

            if (position == 30) {
                Ui.tvDayBottom.setText("");
            } else {
                Ui.tvDayBottom.setText((adapter.getItem(position + 1) + " ام"));
            }
        } else if (adapter.getItemCount() == 12) {
            month = position + 1;
            Ui.tvMonth.setText(adapter.getItem(position));
            if (position == 0) {
                Ui.tvMonthTop.setText("");
            } else {
                Ui.tvMonthTop.setText((adapter.getItem(position - 1)));
            }

            if (position == 11) {
                Ui.tvMonthBottom.setText("");
            } else {
                Ui.tvMonthBottom.setText((adapter.getItem(position + 1)));
            }
        } else {
            // Only the label below the year changes, since the year wheel has no label above.
            year = 1315 + position;
            Ui.tvYear.setText(adapter.getItem(position));
            if (position == adapter.getItemCount() - 1) {
                Ui.tvYearBottom.setText("");
            } else {
                Ui.tvYearBottom.setText((adapter.getItem(position + 1)));
            }
        }
        // Closes whatever dialog was last stored in the shared dialog field, which is the picker
        // that delivered this click.
        dialog.dismiss();
    }

    /**
     * Creates a new adapter each time with this activity as listener; onItemClick reads it through
     * the adapter field.
     */
    private void dialogSelectDay(ArrayList<String> dayList) {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_day);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvSelectDay);
        recyclerView.setLayoutManager(new LinearLayoutManager(G.currentActivity));
        adapter = new RecyclerViewAdapter(G.currentActivity, dayList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void prepareChooser() {
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.darkBlue));
    }

    private void prepareCamera() {
        Croperino.prepareCamera(G.currentActivity);
    }

    /**
     * Handles speech results and the three Croperino steps. A camera or gallery result starts the
     * crop, passing crop through, and the crop result lands in the slot given by imageView. Slots
     * 2 and 3 only preview the image and keep its path for the identity save; slot 1 uploads the
     * avatar immediately.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request carries speech recognition results. The first match is taken as the search
        // text.
        if (requestCode == G.REQUEST_CODE_GOOGLE_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Ui.edtSearch.setText(matches.get(0));
        }
        switch (requestCode) {
            case CroperinoConfig.REQUEST_TAKE_PHOTO: // photo taken with the camera
                if (resultCode == Activity.RESULT_OK) {
                    // The fixed arguments are the same for every crop; only crop varies, set by
                    // the flow that started the pick.
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, false, 1, 1, 0, 1, crop);
                }
                break;
            case CroperinoConfig.REQUEST_PICK_FILE: // image picked from the gallery
                if (resultCode == Activity.RESULT_OK) {
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, false, 1, 1, 0, 1, crop);
                }
                break;
            case CroperinoConfig.REQUEST_CROP_PHOTO: // cropped image
                if (resultCode == Activity.RESULT_OK) {
                    Uri imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    String uriString = imageUri.toString();
                    final String stringUri;
                    if (uriString.indexOf("file:///storage/emulated/0/") != -1) {
                        stringUri = uriString.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("stringUri", stringUri);
                    } else {
                        stringUri = uriString.replace("file://", "");
                        Log.wtf("stringUri", stringUri);
                    }

                    // Slots 2 and 3 defer the upload until valiade passes on the authentication
                    // save; the stored path is what uploadImg2 and uploadImg3 send.
                    if (imageView == 2) {
                        Ui.sdv1.setImageURI(imageUri);
                        uriString2 = stringUri;
                    } else if (imageView == 3) {
                        Ui.sdv2.setImageURI(imageUri);
                        uriString3 = stringUri;
                    } else if (imageView == 1) {
                        // Uploaded under the form field file as the avatar of the users collection
                        // for this profile id, using the plain path built above.
                        WebService.upload_image("file", stringUri, "https://jobsite.example/api/users/upload", "users", "avatar", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                    Gson gson = new GsonBuilder().create();
                                    Moldels.SimpleResponse simpleResponse;
                                    simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                    if (simpleResponse.getError() == 0) {
                                        // A new avatar is logged and hides the user from the map.
                                        // The local avatar_deleted entry becomes avatar again, so
                                        // the avatar checks pass without a reload.
                                        updateLog(" تصویر پروفایل جدیدی ارسال کرد");
                                        updateShowInMap();
                                        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                                            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar_deleted")) {
                                                SkillsJobs.profileData.getMedium().get(i).setMediumableField("avatar");
                                            }
                                        Ui.simpleDraweeView.setImageURI(imageUri);
                                        Ui.sdvNavDrawer.setImageURI(imageUri);
                                    } else {
                                        // Any failure, whether an error reply, a parse failure or
                                        // a network failure, resets both avatar views to the
                                        // placeholder.
                                        Ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                                        Ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
                                        Toast.makeText(G.currentActivity, "" + simpleResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                                    Ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
                                    Toast.makeText(G.context, "خطایی رخ داد6!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(ANError anError) {
                                Ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                                Ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
                                Toast.makeText(G.context, "خطا در ارسال تصویر پروفایل", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read for this request.
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "مجوز داده شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "مجوز داده نشد", Toast.LENGTH_SHORT).show();
            }
        }

        // 2: camera permission request, 1: storage read/write permission request
        if (requestCode == 2) {
            // Code 2 opens the camera once CAMERA is among the granted results. Code 1 opens the
            // chooser only when both storage read and storage write were granted.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.CAMERA) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    prepareCamera();
                }
            }
        } else if (requestCode == 1) {
            boolean read = false, write = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    read = true;
                }

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    write = true;
                }
            }
            // Read and write must both be granted in the same result for the chooser to open.
            if (read && write)
                prepareChooser();
        }

    }


    /**
     * Gson model of one medium record, mapping file, type, owner and position fields from the
     * server's snake_case names.
     */
    public class Data {

        @Expose
        @SerializedName("file_name")
        private String fileName;
        @Expose
        @SerializedName("mime")
        private String mime;
        @Expose
        @SerializedName("size")
        private Integer size;
        @Expose
        @SerializedName("extension")
        private String extension;
        @Expose
        @SerializedName("caption")
        private String caption;
        @Expose
        @SerializedName("mediumable_id")
        private Integer mediumableId;
        @Expose
        @SerializedName("mediumable_field")
        private String mediumableField;
        @Expose
        @SerializedName("mediumable_type")
        private String mediumableType;
        @Expose
        @SerializedName("mediumable_position")
        private Integer mediumablePosition;
        @Expose
        @SerializedName("manner")
        private String manner;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        private String updatedAt;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public Integer getMediumableId() {
            return mediumableId;
        }

        public void setMediumableId(Integer mediumableId) {
            this.mediumableId = mediumableId;
        }

        public String getMediumableField() {
            return mediumableField;
        }

        public void setMediumableField(String mediumableField) {
            this.mediumableField = mediumableField;
        }

        public String getMediumableType() {
            return mediumableType;
        }

        public void setMediumableType(String mediumableType) {
            this.mediumableType = mediumableType;
        }

        public Integer getMediumablePosition() {
            return mediumablePosition;
        }

        public void setMediumablePosition(Integer mediumablePosition) {
            this.mediumablePosition = mediumablePosition;
        }

        public String getManner() {
            return manner;
        }

        public void setManner(String manner) {
            this.manner = manner;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

    }

    // Uploads the national card image; a failure raises flagImageUploadFailed
    private void uploadImg2() {
        // Uploads uriString2 under the form field file as the national medium of this user.
        // Success sets flagImage2Uploaded; an error reply, a parse failure or a network failure
        // sets flagImageUploadFailed, which ends the wait in sendData.
        WebService.upload_image("file",
                uriString2,
                "https://teldavik.com/api/users/upload",
                "users",
                "national",
                SkillsJobs.profileData.getId().toString(),
                G.preferences.getString("TOKEN", ""),
                new Listeners.uploadImageCallBack() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                            Gson gson = new GsonBuilder().create();
                            uploadData = gson.fromJson(response, UploadData.class);
                            if (uploadData.getError() == 0) {
                                flagImage2Uploaded = true;
                            } else {
                                flagImageUploadFailed = true;
                                Toast.makeText(G.currentActivity, "" + uploadData.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            flagImageUploadFailed = true;
                            Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onFailed(ANError error) {
                        flagImageUploadFailed = true;
                        Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                    }
                });

    }

    // Uploads the bill image; a failure raises flagImageUploadFailed
    private void uploadImg3() {
        // Same as uploadImg2, for uriString3 as the bill medium, setting flagImage3Uploaded on
        // success.
        WebService.upload_image("file",
                uriString3,
                "https://teldavik.com/api/users/upload",
                "users",
                "bill",
                SkillsJobs.profileData.getId().toString(),
                G.preferences.getString("TOKEN", ""),
                new Listeners.uploadImageCallBack() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                            Gson gson = new GsonBuilder().create();
                            uploadData = gson.fromJson(response, UploadData.class);
                            if (uploadData.getError() == 0) {
                                flagImage3Uploaded = true;
                            } else {
                                flagImageUploadFailed = true;
                                Toast.makeText(G.currentActivity, "" + uploadData.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            flagImageUploadFailed = true;
                            Toast.makeText(G.context, "خطایی رخ داد8!", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onFailed(ANError error) {
                        flagImageUploadFailed = true;
                        Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Static adapter for the skill rows. It reads the activity's lists by reference, and titles
     * sets the item count, so the other lists must be at least as long. The activity assigns the
     * listener fields after construction, and each row reports its bind-time position.
     */
    public static class RecyclerViewAdapterSkills extends RecyclerView.Adapter<RecyclerViewAdapterSkills.ViewHolder> {
        public List<String> titles;
        public List<String> subTitles;
        public List<Integer> pFlags;
        public List<Boolean> activity;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public swEditClickListener swEditClickListener;
        public imgEditClickListener imgEditClickListener;
        public imgDelClickListener imgDelClickListener;

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface swEditClickListener {
            void onChange(boolean isChecked, int position);
        }

        public interface imgDelClickListener {
            void onImgDelClick(int position);
        }

        public interface imgEditClickListener {
            void onImgEditClick(int position);
        }

        RecyclerViewAdapterSkills(Context context, List<String> titles, List<String> subTitles, List<Boolean> activity, List<Integer> pFlags) {
            this.mInflater = LayoutInflater.from(context);
            this.titles = titles;
            this.subTitles = subTitles;
            this.activity = activity;
            this.pFlags = pFlags;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_skills_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            String title = titles.get(position);
            String subTitle = subTitles.get(position);
            holder.tvTitle.setText(title);
            holder.tvSubTitle.setText(subTitle);
            // Cleared before setChecked, so binding a recycled row does not fire the listener left
            // from the row it showed before.
            holder.swAvtivity.setOnCheckedChangeListener(null);
            holder.swAvtivity.setChecked(activity.get(position));


            // Package-flagged rows hide the delete icon.
            if (pFlags.get(position) == 1) {
                holder.imgDel.setVisibility(View.GONE);
            } else {
                holder.imgDel.setVisibility(View.VISIBLE);
            }

            holder.swAvtivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (swEditClickListener != null) {
                        // find out whether a taxi or a courier skill is currently active
                        f_car = false;
                        f_motor = false;
                        for (int i = 0; i< SkillsJobs.profileData.getUserSkills().size(); i++){
                            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("تاکسی") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                                f_car = true;
                            if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("پیک") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                                f_motor = true;
                        }

                        if (!f_car && f_motor || f_car && !f_motor) {
                            if (holder.swAvtivity.isChecked()) {
                                holder.swAvtivity.setChecked(false);
                                Toast.makeText(G.currentActivity, "شما میتوانید یکی از مهارت های پیک موتوری یا راننده تاکسی را همزمان فعال نمایید", Toast.LENGTH_SHORT).show();
                            } else {
                                swEditClickListener.onChange(isChecked, position);
                            }
                        } else {
                            swEditClickListener.onChange(isChecked, position);
                        }
                    }
                }
            });

            // A switch keeps a single checked-change listener, so this one replaces the listener
            // set just above and is the one that runs.
            holder.swAvtivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // find out whether a taxi or a courier skill is currently active
                    f_car = false;
                    f_motor = false;
                    // Reads the model, not the rows, so a switch the user just moved is not
                    // counted until updateSkill stores its value.
                    for (int i = 0; i< SkillsJobs.profileData.getUserSkills().size(); i++){
                        if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("تاکسی") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                            f_car = true;
                        if (SkillsJobs.profileData.getUserSkills().get(i).getTitle().indexOf("پیک") != -1 && SkillsJobs.profileData.getUserSkills().get(i).getActive()==1)
                            f_motor = true;
                    }

                    // Exactly one of the taxi or courier skills is active here. In that case
                    // switching a package-flagged (taxi or courier) row on is undone. Other rows,
                    // and any row with neither or both active, pass the change on as is.
                    if ((!f_car && f_motor || f_car && !f_motor) && pFlags.get(position) == 1) {
                        if (holder.swAvtivity.isChecked()) {
                            // setChecked(false) runs this listener again. On that pass the switch
                            // is off, so it takes the final branch and posts active 0 for the row.
                            holder.swAvtivity.setChecked(false);
                            Toast.makeText(G.currentActivity, "شما میتوانید یکی از مهارت های پیک موتوری یا راننده تاکسی را همزمان فعال نمایید", Toast.LENGTH_SHORT).show();
                        } else if (holder.swAvtivity.isChecked()) {
                            swEditClickListener.onChange(true, position);
                        } else {
                            swEditClickListener.onChange(false, position);
                        }
                    } else if (holder.swAvtivity.isChecked()) {
                        swEditClickListener.onChange(true, position);
                    } else {
                        swEditClickListener.onChange(false, position);
                    }
                }
            });

            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgDelClickListener != null) {
                        // position is the index at bind time. Every list change here is followed
                        // by notifyDataSetChanged, which rebinds the rows with their new
                        // positions.
                        imgDelClickListener.onImgDelClick(position);
                    }
                }
            });

            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgEditClickListener != null) {
                        imgEditClickListener.onImgEditClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The other three lists are read at the same position, so each must be at least this
            // long.
            return titles.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tvTitle, tvSubTitle;
            public ImageView imgDel, imgEdit;
            public Switch swAvtivity;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                imgDel = itemView.findViewById(R.id.imgDel);
                imgEdit = itemView.findViewById(R.id.imgEdit);
                swAvtivity = itemView.findViewById(R.id.swAvtivity);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        String getItem(int id) {
            return titles.get(id);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }
    }

    /**
     * View fields are static, so static code here and in other classes reaches them as Ui.name.
     * Each new Ui(view) overwrites them, so they point at the most recently created screen. The
     * constructor hands the root view to HelperUi.parseUi, and the activity reads these fields
     * right after construction.
     */
    public static class Ui extends HelperUi {
        public static ViewGroup incPersonalInfo;
        public static TextView tvPersonalInfoTab1, tvPersonalInfoTab2, tvPersonalInfoTab3;
        public static EditText edtName, edtFamily;
        public static EditText edtEmail;
        public static RadioButton rbMale, rbFemale;
        public static TextView tvDay, tvMonth, tvYear;
        public static CheckBox chkCallAnswer, chkSmsAnswer, chkChatAnswer;
        public static Button btnTaeedVaZakhirePI;
        public static Button btnLaterAuthentication;

        public static ViewGroup incSkillsJobs;
        public static TextView tvDayTop, tvMonthTop;
        public static TextView tvDayBottom, tvMonthBottom, tvYearBottom;
        public static TextView tvSkillsJobsTab1, tvSkillsJobsTab2, tvSkillsJobsTab3;
        public static CheckBox chkCallAnswerP, chkSmsAnswerP, chkChatAnswerP;
        public static RadioButton rbYes, rbNo, rbYesP, rbNoP;
        public static EditText edtDesc;
        public static CheckBox chkAreYouCompany;
        public static ViewGroup ll2, ll3;
        public static TextView tv1, tv2;
        public static SwitchCompat swYavar, swYavarActive;
        public static EditText edtCompanyName, edtCompanyTel;
        public static ProgressBar loading, loading1;
        public static RecyclerView rvSkills;
        public static ImageView img1, img2;
        public static EditText edtTel;
        public static ViewGroup llSkillSearch;
        public static RecyclerView rvSearch;
        public static EditText edtSearch;
        public static ImageView imgMicroPhone;
        public static TextView tvSearch1;
        public static TextView tv11;
        public static DrawerLayout drawerLayout;
        public static ImageView imgNavMenu;
        public static ImageView imgNavMenu1;
        public static ImageView imgNavMenu2;
        public static ImageView imgMicroPhone1;
        public static ViewGroup incAuthentication;
        public static TextView tvAuthenticationTab1, tvAuthenticationTab2, tvAuthenticationTab3;
        public static SimpleDraweeView sdv1, sdv2;
        public static Button btnTaeedVaZakhireAuthentication;
        public static TextView tvYavarStatus;
        public static TextView tvEditVisitCard;
        public static ImageView imgCamera;
        public static EditText edtUserName;
        public static ImageView imgUserName;
        public static TextView tvAllertUserName;
        public static SimpleDraweeView sdvNavDrawer;
        public static TextView tvNameNavDrawer;
        public static TextView tvEditVisitCardSj;
        public static TextView tvEditVisitCardSj1;
        public static Button btnTaeedVaEdamehPI;
        public static Button btnLaterSkills;
        public static EditText edtKodMelli;
        public static Button btnTaeedVaEdamehSJ;
        public static TextView tvYouSubmit;
        public static Button btnTaeedVaEdameh;
        public static SimpleDraweeView simpleDraweeView;
        public static TextView tvWarning, tvWarning2;
        public static ImageView ibCheck, ibWarning;
        public static ProgressBar pbUserName;

        public Ui(View view) {
            parseUi(view);
        }

    }
}
