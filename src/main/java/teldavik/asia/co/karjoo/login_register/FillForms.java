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

public class FillForms extends SuperActivity implements
        RecyclerViewAdapter.ItemClickListener{

    /**
     * Response shape with only an error code and a message.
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

    private static final int REQUEST_PERMISSION_REQ_CODE = 34 ;
    public static Moldels.UpdateSkill updateSkilll;
    public Ui ui;
    private RecyclerViewAdapter adapter;
    private ProgressDialog progressDialog1;
    public UploadData uploadData;
    public Data1 data1;
    public FirstRegisterSkills.RecyclerViewAdapterSearch recyclerViewAdapterSearch;
    public int ClickedOnSearchRow = 0;
    public Moldels.Search search;
    public List<Moldels.SearchData> searchDataList;
    public String searchFor = "";
    public ArrayList<String> titleList = new ArrayList<>();
    public static List<Moldels.Category> categories;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> subTitles = new ArrayList<>();
    private ArrayList<Boolean> activity = new ArrayList<>();
    private ArrayList<Integer> pFlag = new ArrayList<>();
    public FillForms.RecyclerViewAdapterSkills recyclerViewAdapterSkills;
    public static Moldels.SkillAdd skillAdd;
    public Dialog dialog;
    ArrayList<String> monthes2 = new ArrayList<>();
    private ProgressDialog progressDialog3;
    private boolean okUserName = false;
    private String checkthis = "";
    private int imageView = 1;
    private ProgressDialog progressDialog4;
    private ProgressDialog progressDialog5;
    private String str = "";
    public String uriString2 = "";
    public String uriString3 = "";
    public int day = 1;
    public int month = 1;
    public int year = 1360;
    private boolean goNextActivity = false;
    private int crop = 0;
    private boolean flagImage2Uploaded = false;
    private boolean flagImage3Uploaded = false;
    public Dialog dialogNetDisconnect;
    public Dialog dialogOnFailed;
    private ProgressDialog progressDialog8;
    private boolean dialogWarningChangeDescHasShown = false;
    private int skillCount = 0;
    private LocationManager locationManager;
    private Dialog dialogGPS;
    private Dialog dialogGPSPermission;
    private boolean payApplied = false;
    public static boolean refreshOnOnResume = false;
    int skillMotorId = -1;
    int skillCarid = -1;
    private Dialog dialogWarningAutentication;
    static boolean f_car = false;
    static boolean f_motor = false;
    private PaymentTokenModel paymentTokenModel;
    public StaggeredGridLayoutManager mGridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_forms);
        // Must follow setContentView, because Ui looks up views in the inflated decor view.
        ui = new Ui(getWindow().getDecorView());

        G.setStatusbarColor(this);

        createMonthList();
        // All contact options start enabled for both sets of checkboxes.
        ui.chkChatAnswerP.setChecked(true);
        ui.chkCallAnswerP.setChecked(true);
        ui.chkSmsAnswerP.setChecked(true);
        ui.chkChatAnswer.setChecked(true);
        ui.chkCallAnswer.setChecked(true);
        ui.chkSmsAnswer.setChecked(true);

        ui.rbMale.setChecked(true);
        ui.rbYesP.setChecked(true);
        ui.rbYes.setChecked(true);

        // G.unreadCount is only updated by getChatList, which runs at the end of onCreate. This
        // check therefore sees the value left from an earlier fetch.
        if (G.unreadCount > 0){
            ui.imgNavMenu.setImageResource(R.drawable.nav_menu_icon_with_red_dot);
        }

        getData();

        Typeface typeface = Typeface.createFromAsset(getAssets(),"calibri.ttf");
        ui.edtUserName.setTypeface(typeface);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Runtime permissions apply from API 23. Request code 20 is the value a result handler
        // must match.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(G.currentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(G.currentActivity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, 20);

                // Shown right away, alongside the system prompt. It can only be dismissed by Retry
                // once the permission is granted.
                dilogGpsPermision();

            }
        }

        // This runs regardless of the permission outcome. With permission denied and GPS off, both
        // dialogs can be open at once.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            dialogGPS();

        // Created whether or not location permission has been granted yet.
        Account.gpsTracker = new GPSTracker(G.currentActivity);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Caps the search list at a fifth of the screen height. For example, 1920 px gives 384 px.
        ui.rvSearch.getLayoutParams().height = height / 5;

        // The form opens on the personal info section, with skills and authentication hidden.
        ui.incSkillsJobs.setVisibility(View.GONE);
        ui.incAuthentication.setVisibility(View.GONE);
        ui.incPersonalInfo.setVisibility(View.VISIBLE);

        recyclerViewAdapterSearch = new FirstRegisterSkills.RecyclerViewAdapterSearch(G.currentActivity, titleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvSearch.setLayoutManager(linearLayoutManager);
        ui.rvSearch.setItemAnimator(new DefaultItemAnimator());
        ui.rvSearch.setAdapter(recyclerViewAdapterSearch);


        // The adapter holds these four lists, so they must stay the same instances and the same
        // length as each other.
        recyclerViewAdapterSkills = new FillForms.RecyclerViewAdapterSkills(FillForms.this, titles, subTitles, activity, pFlag);
        LinearLayoutManager linearLayoutManagerSkills = new LinearLayoutManager(getApplicationContext());
        ui.rvSkills.setLayoutManager(linearLayoutManagerSkills);
        ui.rvSkills.setItemAnimator(new DefaultItemAnimator());
        ui.rvSkills.setAdapter(recyclerViewAdapterSkills);

        // Search once typing pauses for a second; a single character clears the results
        RxTextView.textChanges(ui.edtSearch).filter(filterText -> filterText.length() >= 1).debounce(1000, TimeUnit.MILLISECONDS).map(filterText -> filterText.toString()).subscribe(searchFor -> {
            this.searchFor = searchFor;
            // Two or more characters trigger a search. A single character empties the list on the
            // main thread.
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

        // Opening from the account screen also lands on the personal info section.
        if (getIntent().getBooleanExtra("FROM_ACCOUNT", false)){
            ui.incPersonalInfo.setVisibility(View.VISIBLE);
            ui.incAuthentication.setVisibility(View.GONE);
        }

        // Validate the user name once typing pauses; names of 5+ characters are checked on the server
        RxTextView.textChanges(ui.edtUserName).filter(filterText -> filterText.length() >= 0).debounce(1000, TimeUnit.MILLISECONDS).map(filterText -> filterText.toString()).subscribe(checkthis -> {
            this.checkthis = checkthis;
            // Posts from one thread run in order on the main thread, so this reset always runs
            // before the branch-specific state posted below.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Cleared on every edit so a result for earlier text does not count for the
                    // new text.
                    okUserName = false;
                    ui.tvWarning.setVisibility(View.GONE);
                    ui.tvWarning2.setVisibility(View.GONE);
                    ui.ibCheck.setVisibility(View.GONE);
                    ui.ibWarning.setVisibility(View.GONE);
                    ui.pbUserName.setVisibility(View.GONE);
                }
            });
            // Covers lengths 0 through 4, including the empty field. For example, "abcd" shows the
            // warning and is never sent to the server.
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
                if (checkthis.length() >= 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ui.pbUserName.setVisibility(View.VISIBLE);
                        }
                    });
                    // Runs on the debounce thread, after the progress spinner has been posted. It
                    // receives the field value stored above rather than the lambda parameter.
                    checkUserName(FillForms.this.checkthis);
                }
            }
        });

        onClick();

        getChatList();

        getPoshtibaniPms();
    }

    /**
     * The response is stored for the call history screen. Network failures are ignored.
     */
    private void getPoshtibaniPms() {
        try {
            // Sent with an empty token when none is stored.
            WebService.getDataWith_GET_POSHTIBANI("https://service.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        CallHistory.support = new GsonBuilder().create().fromJson(result, Support.class);

                        // Counts all support entries. If the body fails to parse or has no data,
                        // the exception is swallowed and the previous total stays.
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
     * Failures are ignored: the chat list stays unset and the ready flag stays false.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://service.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        Log.wtf("chatApiCheck", result + "--0--");
                        CallHistory.chatList = new GsonBuilder().create().fromJson(result, Moldels.ChatList.class);
                        // The ready flag is set before the sum. If the loop throws, the flag stays
                        // true while G.unreadCount keeps its old value.
                        CallHistory.isChatListReady = true;
                        int unReadCount = 0;
                        // Sums the unread counts of every chat. For example, chats with 2, 0 and 3
                        // give 5.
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
     * Non-cancelable prompt shown while fine location is not granted.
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

        // 80% of the screen width. Multiplying before dividing keeps integer precision, for
        // example (1080 * 8) / 10 = 864, whereas 8 / 10 alone would be 0.
        viewGroup4.getLayoutParams().width = (width * 8) / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is only created on API 23+, so this branch is the only path that can
                // dismiss it.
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
                // Returning false leaves the key unconsumed. Because the dialog is not cancelable,
                // back does not dismiss it either way.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Finish.class));
                }
                return false;
            }
        });
        // Only the buttons can close this dialog; touches outside and the back key do not.
        dialogGPSPermission.setCancelable(false);
        dialogGPSPermission.show();
    }

    /**
     * Non-cancelable prompt shown while the GPS provider is disabled.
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

        // Same 80% width as the permission dialog. For example, 720 px gives 576 px.
        viewGroup4.getLayoutParams().width = (width * 8) / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each retry replaces the field with a new dialog while GPS is still off, so only
                // one instance is visible at a time.
                dialogGPS.dismiss();
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    dialogGPS();
            }
        });

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The dialog stays open. The user has to press Retry after returning from
                // settings.
                G.currentActivity.startActivity(gpsIntent);
            }
        });

        dialogGPS.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    G.currentActivity.startActivity(new Intent(G.currentActivity, Finish.class));
                }
                return false;
            }
        });
        dialogGPS.setCancelable(false);
        dialogGPS.show();
    }

    /**
     * Sends the state as an integer string, for example 1 becomes "1", together with the stored
     * push id.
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

                                Moldels.SimpleResponse simpleResponse = new GsonBuilder().create().fromJson(result, Moldels.SimpleResponse.class);
                                // On failure, revert the switch to its previous state
                                if (simpleResponse.getError() != 0) {
                                    // The switch was already toggled by the user, so flipping it
                                    // restores the old state. The label is rewritten so it
                                    // matches.
                                    ui.swYavar.setChecked(!ui.swYavar.isChecked());
                                    if (ui.swYavar.isChecked()) ui.tv2.setText("فعال");
                                    else ui.tv2.setText("غیر فعال");
                                    Toast.makeText(G.currentActivity, simpleResponse.getMessage() + ""
                                            , Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                // Reached when the body cannot be parsed or is missing the error
                                // field.
                                Toast.makeText(G.context, "\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0642\u0642\u0642\u06f4!", Toast.LENGTH_LONG).show();
                            }
                        }

                        // A network failure only shows a toast; the switch keeps the state the
                        // user set.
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
}
