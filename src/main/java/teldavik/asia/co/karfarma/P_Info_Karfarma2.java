/*
 * Presents the employer profile form, fills it from the shared SkillsJobs.profileData, and posts
 * the edited values back to the server. onCreate builds the month names, copies the profile into
 * the widgets through setResultToViews, starts a debounced username check and wires the listeners
 * in onClick. The birthday pickers write the chosen values into the day, month and year fields,
 * which sendData later joins into one date. The avatar path runs cropPic, optionally
 * deleteImageFromeServer, the cropper chooser, onActivityResult and an upload, then refreshProfile
 * so the shared profile lists the new image. After a successful save, a worker thread waits on the
 * volatile profile flag that refreshProfile sets, and only then opens Account; several methods
 * here read and replace the SkillsJobs statics, so each refresh changes what the form and
 * validation see.
 */
package teldavik.asia.co.karfarma;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.RecyclerViewAdapter;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.Number;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity is also the click listener for the picker lists: dialogSelectDay registers it on
 * each new RecyclerViewAdapter, and onItemClick receives the tapped position.
 */
public class P_Info_Karfarma2 extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {

    /**
     * Widget holder built once in onCreate; every other method reads views through it, so it has
     * to exist before setResultToViews or onClick run.
     */
    public Ui ui;
    /**
     * Month names in calendar order, index 0 for month 1; createMonthList fills it, and
     * setResultToViews reads index month-1 for the centre label and the indexes either side for
     * its neighbours.
     */
    ArrayList<String> monthes2 = new ArrayList<String>();
    private ProgressDialog progressDialog3;
    private Dialog dialogOnFailed3;
    /**
     * True once the username is either fixed from the stored profile or reported free by
     * checkUserName; set false when the check reports a taken name or the request fails.
     */
    private boolean okUserName = false;
    /**
     * Latest debounced text of the username field; this is the value checkUserName receives.
     */
    private String checkthis = "";
    /**
     * Name of the image file for the cropper, rebuilt from the current time in milliseconds before
     * each chooser opening, so successive picks get different names.
     */
    private String str = "";
    public Dialog dialog;
    public Dialog dialog1;
    /**
     * Adapter of the most recently opened picker; onItemClick tells the day, month and year lists
     * apart by its item count.
     */
    private RecyclerViewAdapter adapter;
    /**
     * Birthday parts that sendData sends as year-month-day; setResultToViews replaces these
     * starting values with the stored birthday, and picker choices replace them later.
     */
    public int day = 1;
    public int month = 1;
    public int year = 1360;
    public Dialog dialog2;
    /**
     * Compared only in onRequestPermissionsResult; the requests made in checkPermissions use code
     * 100.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    public Dialog dialogNetDisconnect;
    public Dialog dialogOnFailed;
    /**
     * Screen size in pixels, recorded in onCreate; the dialog builders measure the display again
     * on their own.
     */
    public int width;
    public int height;
    public Dialog dialog3;
    public Dialog dialog4;
    public Dialog dialog5;
    public Dialog dialog6;
    /**
     * Written by refreshProfile's callbacks and polled by the worker thread that sendData starts;
     * volatile so the polling thread sees a write made on another thread.
     */
    private volatile boolean profile = false;

    /**
     * Order matters here: createMonthList must run before setResultToViews, which indexes the
     * month list, and setResultToViews fills the username before the text-change stream
     * subscribes. RxBinding's textChanges emits the current text on subscription, so a prefilled
     * username also passes through the debounce and, if it has five or more characters, is checked
     * once against the server.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_p_info_karfarma2);
        ui = new Ui(getWindow().getDecorView());
        // Only the username field uses the calibri.ttf face from the app assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "calibri.ttf");
        ui.edtUserName.setTypeface(typeface);
        createMonthList();
        setResultToViews();
        // A stored username can't be edited; disabling the field also makes valiade skip its
        // length rule, which applies only while the field is enabled.
        if (SkillsJobs.profileData.getUsername() != null) {
            ui.edtUserName.setEnabled(false);
            okUserName = true;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        final P_Info_Karfarma2 karfarma = this;
        // Each keystroke restarts a one-second timer, and only the text present after a full
        // second without change goes on. Typing "abcd" and then "abcdefg" within a second yields
        // one check, for "abcdefg". Debounce delivers on an RxJava background scheduler, so every
        // view change below is posted with runOnUiThread; the length filter lets every value
        // through.
        RxTextView.textChanges(ui.edtUserName)
                .filter(charSequence -> charSequence.length() >= 0)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .map(charSequence -> charSequence.toString())
                .subscribe(s -> {
                    checkthis = s;
                    karfarma.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ui.edtUserName.setTextColor(Color.DKGRAY);
                        }
                    });
                    // Below five characters the server is not asked: the tick and spinner are
                    // hidden and the minimum-length warning is shown, for example after typing
                    // four letters. An empty field lands here too.
                    if (s.length() < 5 && s.length() >= 0) {
                        karfarma.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.imgUserName.setVisibility(View.INVISIBLE);
                                ui.loading.setVisibility(View.INVISIBLE);
                                ui.tvAllertUserName.setText("نام کاربری باید حداقل 5 حرف داشته باشد!");
                                ui.tvAllertUserName.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        karfarma.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.tvAllertUserName.setText("نام کاربری باید حداقل 5 حرف داشته باشد!");
                                ui.tvAllertUserName.setVisibility(View.INVISIBLE);
                            }
                        });
                        // Five or more characters, e.g. "abcde": the warning is hidden and
                        // checkUserName runs, still off the UI thread, with the same text.
                        if (s.length() >= 5) {
                            karfarma.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ui.tvAllertUserName.setVisibility(View.INVISIBLE);
                                }
                            });
                            karfarma.checkUserName(checkthis);
                        }
                    }
                });
        onClick();
    }

    /**
     * Copies SkillsJobs.profileData into every form widget and into the day, month and year
     * fields. A null name, family, email, description or username leaves its field empty or
     * untouched. The work type, birthday and medium list are read directly, so they have to be
     * present in the loaded profile.
     */
    private void setResultToViews() {
        //setConfig
        ui.rbShairNumberYes.setChecked(true);
        ui.rbShairLocationNo.setChecked(true);
        String firstname = "";
        if (SkillsJobs.profileData.getName() != null) {
            firstname = SkillsJobs.profileData.getName();
        }
        String family = "";
        if (SkillsJobs.profileData.getFamily() != null) {
            family = SkillsJobs.profileData.getFamily();
        }
        ui.edtName.setText(firstname);
        ui.edtFamily.setText(family);
        if (SkillsJobs.profileData.getEmail() != null) {
            ui.edtEmail.setText(SkillsJobs.profileData.getEmail());
        }
        // The placeholder shows first; every medium whose field is "avatar" then replaces it with
        // its URL, so with more than one avatar entry the last one in the list is displayed.
        ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                String avatarprofilelink = SkillsJobs.profileData.getMedium().get(i).getUrl();
                Uri uri = Uri.parse(avatarprofilelink);
                ui.simpleDraweeView.setImageURI(uri);
            }
        }
        //Are you a company?
        if (SkillsJobs.profileData.getWorkType().equals("team")) {
            // Work type "team" opens the company section and fills in its name and landline; any
            // other value unchecks the box and clears both fields.
            ui.chkAreYouCompany.setChecked(true);
            ui.ll1.setVisibility(View.VISIBLE);
            ui.ll2.setVisibility(View.VISIBLE);
            ui.edtCompanyName.setText(SkillsJobs.profileData.getTeamName());
            ui.edtCompanyTel.setText(SkillsJobs.profileData.getTeamLandlinePhone());
        } else {
            ui.chkAreYouCompany.setChecked(false);
            ui.edtCompanyName.setText("");
            ui.edtCompanyTel.setText("");
        }
        if (SkillsJobs.profileData.getUsername() != null) {
            // With an existing username the field is locked and the spinner hidden, matching the
            // check in onCreate.
            ui.edtUserName.setText(SkillsJobs.profileData.getUsername());
            ui.edtUserName.setEnabled(false);
            ui.loading.setVisibility(View.INVISIBLE);
            okUserName = true;
        }
        //gender
        if ("male".equals(SkillsJobs.profileData.getGender())) {
            // "male".equals tolerates a null gender; with null or an unknown value neither radio
            // changes, and valiade will then ask for a choice.
            ui.rbMale.setChecked(true);
            ui.rbFemale.setChecked(false);
        } else if ("female".equals(SkillsJobs.profileData.getGender())) {
            ui.rbFemale.setChecked(true);
            ui.rbMale.setChecked(false);
        }
        if (SkillsJobs.profileData.getDescription() != null) {
            ui.edtDesc.setText(SkillsJobs.profileData.getDescription());
        }
        // Each contact flag is an int where 1 means checked and any other value unchecks. The
        // coupling listeners from onClick are not attached yet, so these assignments don't trigger
        // them.
        if (SkillsJobs.profileData.getSmsAnswer() == 1) {
            ui.chkSmsAnswer.setChecked(true);
        } else {
            ui.chkSmsAnswer.setChecked(false);
        }
        if (SkillsJobs.profileData.getCallAnswer() == 1) {
            ui.chkCallAnswer.setChecked(true);
        } else {
            ui.chkCallAnswer.setChecked(false);
        }
        if (SkillsJobs.profileData.getChatAnswer() == 1) {
            ui.chkChatAnswer.setChecked(true);
        } else {
            ui.chkChatAnswer.setChecked(false);
        }
        if (SkillsJobs.profileData.getSharePhone() == 1) {
            ui.rbShairNumberYes.setChecked(true);
        } else {
            ui.rbShairNumberNo.setChecked(true);
        }
        if (SkillsJobs.profileData.getShareLocation() == 1) {
            Log.i("Aaaafgh", "Asd");
            ui.rbShairLocationYes.setChecked(true);
            ui.rbShairLocationNo.setChecked(false);
        } else {
            Log.i("Aaaafgh", "Asdasdasdasd");
            ui.rbShairLocationYes.setChecked(false);
            ui.rbShairLocationNo.setChecked(true);
        }
        //day
        if (Number.getDay(SkillsJobs.profileData.getBirthday()) == 1) {
            // The neighbours are the previous and next day. For day 15, the top shows 14 and the
            // bottom 16. The top is blank on day 1 and the bottom on day 31.
            ui.tvDayTop.setText("");
        } else {
            ui.tvDayTop.setText((Number.getDay(SkillsJobs.profileData.getBirthday()) - 1) + " ام");
        }
        if (Number.getDay(SkillsJobs.profileData.getBirthday()) == 31) {
            ui.tvDayBottom.setText("");
        } else {
            ui.tvDayBottom.setText((Number.getDay(SkillsJobs.profileData.getBirthday()) + 1) + " ام");
        }
        // The centre label carries the same ordinal suffix that onItemClick appends, so a later
        // picker choice looks the same as this initial state.
        ui.tvDay.setText(Number.getDay(SkillsJobs.profileData.getBirthday()) + " ام");
        //month
        if (Number.getMonth(SkillsJobs.profileData.getBirthday()) == 1) {
            ui.tvMonthTop.setText("");
        } else {
            // monthes2 is zero-based, so for month m the centre uses index m-1, the top m-2 and
            // the bottom m. For month 7 the top, centre and bottom read indexes 5, 6 and 7; month
            // 1 blanks the top and month 12 the bottom, which keeps every index within 0 to 11.
            ui.tvMonthTop.setText("" + monthes2.get((Number.getMonth(SkillsJobs.profileData.getBirthday()) - 2)));
        }
        if (Number.getMonth(SkillsJobs.profileData.getBirthday()) == 12) {
            ui.tvMonthBottom.setText("");
        } else {
            ui.tvMonthBottom.setText((monthes2.get((Number.getMonth(SkillsJobs.profileData.getBirthday())))));
        }
        ui.tvMonth.setText(monthes2.get((Number.getMonth(SkillsJobs.profileData.getBirthday()) - 1)));
        //year
        ui.tvYear.setText(Number.getYear(SkillsJobs.profileData.getBirthday()) + "");
        // Only the following year is shown as a neighbour, with no label for the previous one; for
        // 1370 the labels read 1370 and 1371.
        ui.tvYearBottom.setText((Number.getYear(SkillsJobs.profileData.getBirthday()) + 1) + "");
        // These fields start as the stored birthday, so saving without touching a picker sends the
        // same date back.
        day = Number.getDay(SkillsJobs.profileData.getBirthday());
        month = Number.getMonth(SkillsJobs.profileData.getBirthday());
        year = Number.getYear(SkillsJobs.profileData.getBirthday());
    }

    /**
     * Reloads the profile from the server and replaces SkillsJobs.profile and profileData; a
     * non-zero error code from the server is shown as a toast with its message. A transport
     * failure, or an IOException while sending, opens dialogOnFailed, whose retry button calls
     * this again when a network is present. The widgets are not refilled from the new data.
     */
    private void getData() {
        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "aaa", response);
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        if (SkillsJobs.profile.getError() != 0) {
                            Toast.makeText(G.currentActivity, "" + SkillsJobs.profile.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    dialogOnFailed();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            dialogOnFailed();
        }
        // This runs right after the request is handed off, not after the response, so the
        // placeholder avatar shows while the reload is pending.
        ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
    }

    /**
     * Asks the server whether a username is free. Error code 0 means free and shows the tick; any
     * other code shows the fail icon and the message that the name already exists. It is called
     * from the debounce thread, which is why the spinner change is posted to the UI thread before
     * the request.
     */
    private void checkUserName(String username) {
        // Digits are converted by Number.changeToLatinNumber, the same conversion sendData
        // applies, so the name that is checked and the name that is saved agree.
        final String usernameField = Number.changeToLatinNumber(username);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.imgUserName.setVisibility(View.INVISIBLE);
                ui.loading.setVisibility(View.VISIBLE);
            }
        });
        final FormBody formBodyBuilder = new FormBody.Builder()
                .add("username", usernameField)
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/checkUsername", formBodyBuilder,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "Check UserName Respons", response);
                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                ui.loading.setVisibility(View.INVISIBLE);
                                // The spinner is hidden on both outcomes, and okUserName then
                                // follows the server's answer.
                                if (simpleResponse.getError() == 0) {
                                    okUserName = true;
                                    ui.imgUserName.setImageResource(R.drawable.img_tick);
                                    ui.imgUserName.setVisibility(View.VISIBLE);
                                } else {
                                    okUserName = false;
                                    ui.imgUserName.setImageResource(R.drawable.img_fail);
                                    ui.imgUserName.setVisibility(View.VISIBLE);
                                    ui.tvAllertUserName.setText("این نام کاربری در سیستم موجود است.");
                                    ui.tvAllertUserName.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(G.context, "خطایی رخ داببد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            // A transport failure only clears okUserName; the views keep their
                            // current state.
                            okUserName = false;
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            okUserName = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true only when every permission is already granted. Otherwise all missing ones are
     * requested in one system dialog with request code 100, and false is returned at once, so the
     * caller learns the user's answer only through onRequestPermissionsResult.
     */
    private boolean checkPermissions(String[] permissions) {
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(this, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission);
            }
        }
        if (!requestPermissions.isEmpty()) {
            String[] s = new String[requestPermissions.size()];
            ActivityCompat.requestPermissions(this,
                    requestPermissions.toArray(s),
                    100);
            return false;
        }
        return true;
    }

    /**
     * Same test without prompting: it stops and returns false at the first permission not granted,
     * e.g. when the camera is missing but both storage permissions are granted.
     */
    private boolean checkPermissionsWithoutRequest(String[] permissions) {
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(this, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Attaches every listener once, from onCreate, after setResultToViews, so the initial checkbox
     * values don't run the coupling rules below.
     */
    private void onClick() {
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Checking call answer also checks the share-number yes radio. Unchecking it while neither
        // chat nor sms is checked re-checks it at once, so at least one contact option stays on.
        ui.chkCallAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (ui.chkCallAnswer.isChecked()) {
                    ui.rbShairNumberYes.setChecked(true);
                } else {
                    if (!ui.chkChatAnswer.isChecked() && !ui.chkSmsAnswer.isChecked()) {
                        ui.chkCallAnswer.setChecked(true);
                    }
                }
            }
        });
        // Sms answer can be unchecked only while chat or call stays checked; otherwise it is
        // checked again.
        ui.chkSmsAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!ui.chkSmsAnswer.isChecked() && !ui.chkChatAnswer.isChecked() && !ui.chkCallAnswer.isChecked()) {
                    ui.chkSmsAnswer.setChecked(true);
                }
            }
        });
        // Chat answer can't be turned off: any uncheck re-checks it immediately, so it is checked
        // in every saved form.
        ui.chkChatAnswer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!ui.chkChatAnswer.isChecked()) {
                    ui.chkChatAnswer.setChecked(true);
                }
            }
        });
        ui.rbShairNumberYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //false yani no off
                if (!b) {
                    // Runs when the yes radio loses its check, that is, when no is chosen.
                    // Whatever the starting state, the sequence leaves call off and both sms and
                    // chat on, because the second unchecking of call happens after chat is already
                    // checked. Together with the call listener, this ties call answering to
                    // sharing the number.
                    ui.chkCallAnswer.setChecked(false);
                    ui.chkSmsAnswer.setChecked(false);
                    ui.chkChatAnswer.setChecked(true);
                    ui.chkCallAnswer.setChecked(false);
                    ui.chkSmsAnswer.setChecked(true);
                    ui.chkChatAnswer.setChecked(true);
                }
            }
        });
        // Unchecking hides both company sections and empties their fields, so sendData then posts
        // an empty team name and landline with work type solo.
        ui.chkAreYouCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ui.ll1.setVisibility(View.VISIBLE);
                    ui.ll2.setVisibility(View.VISIBLE);
                } else {
                    ui.ll1.setVisibility(View.GONE);
                    ui.ll2.setVisibility(View.GONE);
                    ui.edtCompanyName.setText("");
                    ui.edtCompanyTel.setText("");
                }
            }
        });
        // Uploading needs storage read, storage write and camera permissions. With all three
        // granted cropPic runs directly; otherwise an explanation dialog is shown first.
        ui.imgcam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] permissions = {READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE, CAMERA};
                if (checkPermissionsWithoutRequest(permissions)) {
                    //We have permission now.
                    cropPic();
                } else {
                    //We don't have permission so prompt the user
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(G.currentActivity);
                    alertDialogBuilder.setTitle("توضیحات");
                    alertDialogBuilder
                            .setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.")
                            .setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //close the dialog
                                    dialog.cancel();
                                    // checkPermissions requests whatever is missing and returns
                                    // false, so cropPic runs from here only if nothing is missing
                                    // any more; after the user grants the permissions, tapping the
                                    // camera icon again starts it.
                                    if (checkPermissions(permissions)) {
                                        //We have permission now.
                                        Log.i("ddddd", "asd");
                                        cropPic();
                                    }
                                }
                            })
                            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    alertDialogBuilder.show();
                }
            }
        });
        // All three date labels open the same picker with a different list; onItemClick tells them
        // apart by list size: 68 years, 31 days, 12 months.
        ui.tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectDay(createYearList());
            }
        });
        ui.tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectDay(createDayList());
            }
        });
        ui.tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // createMonthList also reassigns monthes2 to the new, equal list.
                dialogSelectDay(createMonthList());
            }
        });
        ui.btnTaeedVaZakhirePInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when valiade passes; valiade shows its own toast for the first
                // problem it finds.
                if (valiade()) {
                    sendData();
                }
            }
        });
    }

    /**
     * If the profile already has an avatar, the user is asked whether to replace it, and the
     * chooser opens only after the server deletes the old one in deleteImageFromeServer. Without
     * an avatar, a new file name and cropper config are set up, and the chooser opens once
     * Croperino confirms camera permissions.
     */
    private void cropPic() {
        boolean avatarExistInList = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                avatarExistInList = true;
                break;
            }
        }
        if (avatarExistInList) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(G.currentActivity);
            alertDialogBuilder.setTitle("تصویر پروفایل");
            alertDialogBuilder
                    .setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟")
                    .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                                if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                                    // Every avatar entry gets its own delete request, and each
                                    // successful deletion reopens the chooser.
                                    deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 1);
                                }
                            }
                        }
                    })
                    .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            alertDialogBuilder.show();
        } else {
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            CroperinoConfig config = new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            // When verifyCameraPermissions returns false, nothing opens here.
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                prepareChooser();
            }
        }
    }

    /**
     * Posts the whole form to the update endpoint behind a non-cancelable spinner. On error code 0
     * it refreshes the shared profile and opens Account; any other code shows the server's
     * message. A transport failure offers dialogOnFailed3, whose retry calls this again.
     */
    private void sendData() {
        progressDialog3 = new ProgressDialog(G.currentActivity);
        progressDialog3.setMessage("در حال ارسال اطلاعات ...");
        progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog3.setIndeterminate(true);
        progressDialog3.setCancelable(false);
        progressDialog3.show();
        // Gender is "male" only when the male radio is checked, otherwise "female"; valiade has
        // already made sure one of the two is chosen.
        String gender = "";
        if (ui.rbMale.isChecked()) {
            gender = "male";
        } else {
            gender = "female";
        }
        String callAnswer = "";
        if (ui.chkCallAnswer.isChecked()) {
            callAnswer = "1";
        } else {
            callAnswer = "0";
        }
        String chatAnswer = "";
        if (ui.chkChatAnswer.isChecked()) {
            chatAnswer = "1";
        } else {
            chatAnswer = "0";
        }
        String smsAnswer = "";
        if (ui.chkSmsAnswer.isChecked()) {
            smsAnswer = "1";
        } else {
            smsAnswer = "0";
        }
        String sharePhone = "";
        if (ui.rbShairNumberYes.isChecked()) {
            sharePhone = "1";
        } else {
            sharePhone = "0";
        }
        String shareLocation = "";
        if (ui.rbShairLocationYes.isChecked()) {
            shareLocation = "1";
        } else {
            shareLocation = "0";
        }
        String company = "";
        if (ui.chkAreYouCompany.isChecked()) {
            company = "team";
        } else {
            company = "solo";
        }
        // Checkbox and radio states travel as "1" or "0", work_type as "team" or "solo", and
        // birthday as year-month-day without zero padding, so 1370, 7 and 5 become "1370-7-5".
        // user_type is fixed to "employer", and the username goes through the same digit
        // conversion as in checkUserName. The last field carries a value stored in preferences, or
        // an empty string when none is stored.
        final FormBody formBodyBuilder = new FormBody.Builder()
                .add("name", ui.edtName.getText().toString())
                .add("family", ui.edtFamily.getText().toString())
                .add("gender", gender)
                .add("birthday", year + "-" + month + "-" + day)
                .add("work_type", company)
                .add("team_name", ui.edtCompanyName.getText().toString())
                .add("team_landline_phone", ui.edtCompanyTel.getText().toString())
                .add("description", ui.edtDesc.getText().toString())
                .add("username", Number.changeToLatinNumber(ui.edtUserName.getText().toString()))
                .add("call_answer", callAnswer)
                .add("user_type", "employer")
                .add("chat_answer", chatAnswer)
                .add("email", ui.edtEmail.getText().toString())
                .add("sms_answer", smsAnswer)
                .add("share_phone", sharePhone)
                .add("share_location", shareLocation)
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/update", formBodyBuilder,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                // Error code 0 means the update was accepted; anything else keeps
                                // the user on this screen with the server's message.
                                if (simpleResponse.getError() == 0) {
                                    // Account is opened only after refreshProfile has set the
                                    // profile flag, normally once it has stored the new profile.
                                    // This way the next screen reads updated SkillsJobs data. The
                                    // wait runs on a separate thread so the response callback
                                    // returns.
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // refreshProfile retries on every transport failure
                                            // and sets the flag once a response arrives or the
                                            // request can't be sent, so this thread continues.
                                            profile = false;
                                            refreshProfile();
                                            // wait until the refreshed profile has arrived
                                            while (!profile) {
                                            }
                                            progressDialog3.dismiss();
                                            startActivity(new Intent(G.currentActivity, Account.class));
                                            finish();
                                        }
                                    });
                                    thread.start();
                                } else {
                                    progressDialog3.dismiss();
                                    Toast.makeText(G.currentActivity, "" + simpleResponse.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                progressDialog3.dismiss();
                                Log.e("error", e.toString());
                                Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            // Both failure paths hide the spinner before offering the retry
                            // dialog, because the retry builds a new one.
                            progressDialog3.dismiss();
                            Log.e(G.LOG_TAG + "error", "" + e);
                            dialogOnFailed3();
                        }
                    });
        } catch (IOException e) {
            progressDialog3.dismiss();
            e.printStackTrace();
            Log.e("error", e.toString());
            dialogOnFailed3();
        }
    }

    /**
     * Checks the form in a fixed order and toasts only the first failure: an avatar is present,
     * name and family have at least 2 characters, a gender is chosen, and the username has 5 or
     * more characters when the field is editable and not empty. For companies it also needs a name
     * of at least 3 characters and an 11-character landline starting with 0.
     */
    private boolean valiade() {
        boolean ok = false;
        boolean avatarExistInList = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                avatarExistInList = true;
            }
        }
        if (!avatarExistInList) {
            G.toast(" لطفا عکس پروفایل خود را آپلود کنید");
        } else if (ui.edtName.getText().toString().length() < 2) {
            Toast.makeText(G.context, "لطفا نام خود را وارد کنید.", Toast.LENGTH_LONG).show();
        } else if (ui.edtFamily.getText().toString().length() < 2) {
            Toast.makeText(G.context, "لطفا نام خانوادگی خود را وارد کنید.", Toast.LENGTH_LONG).show();
        } else if ((!ui.rbMale.isChecked()) && (!ui.rbFemale.isChecked())) {
            Toast.makeText(G.context, "لطفا جنسیت خود را انتخاب کنید.", Toast.LENGTH_LONG).show();
        } else if (ui.edtUserName.isEnabled() && ui.edtUserName.getText().toString().length() > 0 && ui.edtUserName.getText().toString().length() < 5) {
            // A length of 1 to 4 fails, while 0 or 5 and more passes; a disabled field, meaning a
            // stored username, is not checked.
            Toast.makeText(G.context, "لطفا یک نام کاربری معتبر وارد کنید.", Toast.LENGTH_LONG).show();
        } else if (ui.chkAreYouCompany.isChecked()) {
            // The company name needs 3 or more characters. The landline must have exactly 11
            // characters and start with 0 after digit conversion, so "02112345678" passes and the
            // 10-digit "2112345678" fails on length.
            if (ui.edtCompanyName.getText().toString().length() < 3) {
                Toast.makeText(G.context, "لطفا نام شرکت را وارد کنید", Toast.LENGTH_LONG).show();
            } else if ((ui.edtCompanyTel.getText().toString().length() != 11) || (!Number.changeToLatinNumber(ui.edtCompanyTel.getText().toString()).startsWith("0"))) {
                Toast.makeText(G.context, "لطفا تلفن شرکت را وارد کنید", Toast.LENGTH_LONG).show();
            } else {
                ok = true;
            }
        } else {
            ok = true;
        }
        // The email check runs after the others, whatever their outcome. An empty email is
        // allowed; a non-empty one must match the pattern, and a mismatch clears ok and shows its
        // own toast as well.
        if (ui.edtEmail.getText().toString().length() > 0) {
            if (!ui.edtEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                Toast.makeText(G.context, "لطفا یک ایمیل معتبر وارد کنید", Toast.LENGTH_LONG).show();
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Retry dialog for a failed save; its button dismisses it and runs sendData again.
     */
    private void dialogOnFailed3() {
        dialogOnFailed3 = new Dialog(this);
        dialogOnFailed3.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed3.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnRetry = (Button) dialogOnFailed3.findViewById(R.id.btnRetry);
        ViewGroup v = (ViewGroup) dialogOnFailed3.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The dialog content takes 80% of the screen width, e.g. 864 pixels on a 1080-pixel-wide
        // screen; the multiplication comes before the integer division so the fraction isn't lost.
        v.getLayoutParams().width = width * 8 / 10;
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnFailed3.dismiss();
                sendData();
            }
        });
        // The back key closes the dialog, and returning true consumes every key so none reaches
        // the dialog's default handling; with setCancelable(false), a touch outside doesn't close
        // it.
        dialogOnFailed3.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogOnFailed3.dismiss();
                }
                return true;
            }
        });
        dialogOnFailed3.setCancelable(false);
        dialogOnFailed3.show();
    }

    /**
     * Years 1315 through 1382, 68 entries; entry i is year 1315 + i, which onItemClick relies on.
     */
    private ArrayList<String> createYearList() {
        ArrayList<String> yearList = new ArrayList<>();
        for (int i = 1315; i < 1315 + 68; i++) {
            yearList.add(i + "");
        }
        return yearList;
    }

    /**
     * The twelve names in calendar order; besides being returned, the list also becomes monthes2.
     */
    private ArrayList<String> createMonthList() {
        ArrayList<String> monthes = new ArrayList<String>();
        monthes.add("فروردین");
        monthes.add("اردیبهشت");
        monthes.add("خرداد");
        monthes.add("تیر");
        monthes.add("مرداد");
        monthes.add("شهریور");
        monthes.add("مهر");
        monthes.add("آبان");
        monthes.add("آذر");
        monthes.add("دی");
        monthes.add("بهمن");
        monthes.add("اسفند");
        monthes2 = monthes;
        return monthes;
    }

    /**
     * Days 1 to 31 as strings; every month gets 31 entries.
     */
    private ArrayList<String> createDayList() {
        ArrayList<String> dayList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            dayList.add(i + "");
        }
        return dayList;
    }

    //Class recycler view
    @Override
    public void onItemClick(View view, int position) {
        // The picker's list size picks the field: 31 items means days, 12 means months, anything
        // else means years. Position p sets day p+1, month p+1 or year 1315+p; e.g. position 4 in
        // the day list gives day 5, with 4 above and 6 below, each carrying the suffix.
        if (adapter.getItemCount() == 31) {
            day = position + 1;
            ui.tvDay.setText(adapter.getItem(position) + " ام");
            //top
            if (position == 0) {
                ui.tvDayTop.setText("");
            } else {
                ui.tvDayTop.setText(adapter.getItem(position - 1) + " ام");
            }
            //bottom
            if (position == 30) {
                ui.tvDayBottom.setText("");
            } else {
                ui.tvDayBottom.setText(adapter.getItem(position + 1) + " ام");
            }
        } else if (adapter.getItemCount() == 12) {
            // The month top and bottom labels take the neighbouring names straight from the
            // adapter; position 0 blanks the top and position 11 the bottom.
            month = position + 1;
            ui.tvMonth.setText(adapter.getItem(position) + "");
            //top
            if (position == 0) {
                ui.tvMonthTop.setText("");
            } else {
                ui.tvMonthTop.setText(adapter.getItem(position - 1));
            }
            //bottom
            if (position == 11) {
                ui.tvMonthBottom.setText("");
            } else {
                ui.tvMonthBottom.setText(adapter.getItem(position + 1));
            }
        } else {
            // Position 55 gives year 1370 and a bottom label of 1371; the last entry, 1382, gets
            // an empty bottom label.
            year = position + 1315;
            ui.tvYear.setText(adapter.getItem(position) + "");
            if (position == adapter.getItemCount() - 1) {
                ui.tvYearBottom.setText("");
            } else {
                ui.tvYearBottom.setText((year + 1) + "");
            }
        }
        // dialog holds the picker that dialogSelectDay opened last, which is the one that was
        // tapped.
        dialog.dismiss();
    }

    /**
     * Opens a cancelable list dialog for the given values. Each call replaces the dialog and
     * adapter fields, so onItemClick always works on the latest list.
     */
    private void dialogSelectDay(ArrayList<String> model) {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_day);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvSelectDay);
// set up the RecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(G.currentActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new RecyclerViewAdapter(G.currentActivity, model);
        adapter.setClickListener(P_Info_Karfarma2.this);
        recyclerView.setAdapter(adapter);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shown when a retry finds no network. Its button checks again and either reloads the profile
     * with getData or shows this dialog once more; a touch outside doesn't dismiss it.
     */
    private void dialogNetDisconnect() {
        dialogNetDisconnect = new Dialog(this);
        dialogNetDisconnect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogNetDisconnect.setContentView(R.layout.dialog_net_disconnect);
        dialogNetDisconnect.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnRetry = (Button) dialogNetDisconnect.findViewById(R.id.btnRetry);
        ViewGroup v = (ViewGroup) dialogNetDisconnect.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        v.getLayoutParams().width = width * 8 / 10;
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNetDisconnect.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    getData();
                } else {
                    dialogNetDisconnect();
                }
            }
        });
        dialogNetDisconnect.setCancelable(false);
        dialogNetDisconnect.show();
    }

    /**
     * Posts the image id for deletion behind a non-cancelable spinner. On error code 0 it shows
     * the placeholder, reloads the profile through getData, makes a new file name and opens the
     * chooser; any other code or a transport failure ends with a toast.
     */
    private void deleteImageFromeServer(Integer id, int i) {
        final ProgressDialog progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();
        final FormBody formBodyBuilder = new FormBody.Builder()
                .add("id", id + "")
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/deleteImage", formBodyBuilder,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                if (simpleResponse.getError() == 0) {
                                    ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                                    // getData refreshes the shared profile so the deleted avatar
                                    // leaves the medium list; until a new upload succeeds, valiade
                                    // will ask for a picture.
                                    getData();
                                    str = "IMG_" + System.currentTimeMillis() + ".jpg";
                                    CroperinoConfig config = new CroperinoConfig(str, "", "/sdcard/Varsho/");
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
                                Log.i("error", e.toString());
                                progressDialog8.dismiss();
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();
                        }
                    });
        } catch (IOException e) {
            Log.i("error", e.toString());
            e.printStackTrace();
            progressDialog8.dismiss();
        }
    }

    /**
     * Retry dialog for a failed profile load: with a network it calls getData again, otherwise it
     * switches to dialogNetDisconnect.
     */
    private void dialogOnFailed() {
        dialogOnFailed = new Dialog(this);
        dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnOKNet = (Button) dialogOnFailed.findViewById(R.id.btnRetry);
        ViewGroup v = (ViewGroup) dialogOnFailed.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        v.getLayoutParams().width = width * 8 / 10;
        btnOKNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnFailed.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    getData();
                } else {
                    dialogNetDisconnect();
                }
            }
        });
        dialogOnFailed.setCancelable(false);
        dialogOnFailed.show();
    }

    /**
     * Croperino shows its picker with this title and the app's primary colour; the picked or
     * captured image comes back through onActivityResult.
     */
    private void prepareChooser() {
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));
    }

    /**
     * Goes straight to the camera; it is used when a camera permission result arrives.
     */
    private void prepareCamera() {
        Croperino.prepareCamera(G.currentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A captured or picked photo goes to the cropper, and the crop result is previewed and
        // uploaded; results with other request codes, or that are not RESULT_OK, are ignored.
        switch (requestCode) {
            case CroperinoConfig.REQUEST_TAKE_PHOTO: // photo taken with the camera
                if (resultCode == Activity.RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 1);
                }
                break;
            case CroperinoConfig.REQUEST_PICK_FILE: // photo picked from the gallery
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery image is first copied to the cropper's temp file, so both
                    // sources crop the same file.
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 1);
                }
                break;
            case CroperinoConfig.REQUEST_CROP_PHOTO: // photo cropped
                if (resultCode == Activity.RESULT_OK) {
                    Uri croppedUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    Uri uri = croppedUri;
                    String stringUri;
                    if (String.valueOf(croppedUri).indexOf("file:///storage/emulated/0/") != -1) {
                        stringUri = String.valueOf(croppedUri).replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("stringUri", stringUri);
                    } else {
                        stringUri = String.valueOf(croppedUri).replace("file://", "");
                        Log.wtf("stringUri", stringUri);
                    }
                    // The preview is shown before the upload starts, so it stays in place even if
                    // the upload fails.
                    ui.simpleDraweeView.setImageURI(uri);
                    // Uploads the file as the avatar of the current user's id. On error code 0,
                    // refreshProfile reloads the profile so its medium list contains the avatar
                    // that valiade and cropPic look for.
                    WebService.upload_image("file", stringUri, "https://app.example/api/users/upload", "users", "avatar", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                if (simpleResponse.getError() == 0) {
                                    refreshProfile();
                                } else {
                                    Toast.makeText(G.currentActivity, "" + simpleResponse.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(ANError anError) {
                            Toast.makeText(G.context, "خطا در ارسال تصویر پروفایل", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            int grantResult = grantResults[0];
            boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Code 2 answers a camera request and opens the camera when it is granted. Code 1 answers
        // a storage request and opens the chooser only when both read and write were granted.
        // Other codes, including the 100 used by checkPermissions, get no handling beyond the
        // superclass.
        switch (requestCode) {
            case 2:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(CAMERA)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {

                            prepareCamera();
                        }
                    }
                }
                break;
            case 1:
                Boolean granted = false;
                Boolean granted2 = false;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(READ_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            granted = true;
                        }
                    }
                    if (permission.equals(WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            granted2 = true;
                        }
                    }
                }
                // Both flags have to be set: read granted with write denied, for example, leaves
                // the chooser closed.
                if (granted && granted2) {
                    prepareChooser();
                }
                break;
        }
    }

    /**
     * On success this replaces the shared profile and sets the profile flag that sendData's thread
     * waits for. A parse error or a request that can't be sent sets the flag without replacing the
     * profile. A transport failure calls this again immediately.
     */
    private void refreshProfile() {
        try {
            WebService.getDataWith_GET("https://app.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson = new GsonBuilder().create();
                        // Both statics are replaced together, so anything that reads profileData
                        // afterwards sees the new profile.
                        SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        profile = true;
                    } catch (Exception e) {
                        Log.e("error:", e.toString());
                        profile = true;
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    refreshProfile();
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                }
            });
        } catch (IOException e) {
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
            profile = true;
        }
    }

    /**
     * Holds references to the activity's views; the constructor passes the root view to the
     * inherited parseUi, and after that the activity reads the fields directly.
     */
    class Ui extends HelperUi {
        public EditText edtCompanyTel;
        public RadioButton rbMale;
        public ImageView imgBack;
        public TextView tvAllertUserName;
        public EditText edtDesc;
        public ViewGroup ll2;
        public Button btnTaeedVaZakhirePInfo;
        public EditText edtEmail;
        public TextView tvDayTop;
        public TextView tvDayBottom;
        public TextView tvYearBottom;
        public RadioButton rbShairLocationYes;
        public ViewGroup ll1;
        public RadioButton rbShairNumberNo;
        public ImageView imgUserName;
        public AppCompatCheckBox chkCallAnswer;
        public RadioButton rbFemale;
        public EditText edtFamily;
        public RadioButton rbShairNumberYes;
        public TextView tvMonth;
        public CheckBox chkAreYouCompany;
        public EditText edtCompanyName;
        public AppCompatCheckBox chkChatAnswer;
        public TextView tvMonthTop;
        public DrawerLayout drawerLayout;
        public EditText edtUserName;
        public TextView tvDay;
        public TextView tvMonthBottom;
        public TextView tv1;
        public SimpleDraweeView simpleDraweeView;
        public ImageView imgcam;
        public AppCompatCheckBox chkSmsAnswer;
        public ProgressBar loading;
        public TextView tvYear;
        public EditText edtName;
        public RadioButton rbShairLocationNo;

        public Ui(View view) {
            parseUi(view);
        }
    }
}
