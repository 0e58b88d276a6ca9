/*
 * Lets the signed-in user edit their name, family name, gender and birthday, and replace their
 * profile avatar. On creation it asks for missing permissions, builds the month names and fetches
 * the profile into the shared statics SkillsJobs.profile and profileData. setResultToViews then
 * copies those values into the views and into the day, month and year fields. Tapping the day,
 * month or year label opens one picker dialog, and onItemClick uses the list's length to tell
 * which field to set. Submitting runs valiade, posts the form, then reloads the profile on a
 * worker thread before closing. The avatar goes through Croperino's chooser, crop and upload in
 * onActivityResult, and any existing avatar is deleted on the server first.
 */
package teldavik.asia.co.karfarma;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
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

/**
 * The activity registers itself as the picker adapter's click listener, so every date pick arrives
 * in onItemClick.
 */
public class P_Info_Karfarma1 extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {

    /**
     * Adapter of the most recently opened picker; dialogSelectDay replaces it each time, and
     * onItemClick reads its item count to know whether days, months or years are showing.
     */
    private RecyclerViewAdapter adapter;
    /**
     * Month names filled by createMonthList; setResultToViews indexes it by month number, so it
     * must be filled before the profile response arrives, which onCreate ensures.
     */
    ArrayList<String> monthes2 = new ArrayList<>();
    /**
     * Screen size in pixels, set once in onCreate.
     */
    public int height;
    public int width;

    /**
     * Birthday parts sent by sendData as year-month-day. If the profile never loads and nothing is
     * picked they stay 1, 1 and 1360, which gives "1360-1-1".
     */
    public int day = 1;
    public int month = 1;
    public int year = 1360;
    /**
     * The open picker dialog, which onItemClick dismisses after storing the choice.
     */
    public Dialog dialog;
    public Ui ui;
    /**
     * Written by the network callback in refreshProfile2 and read in a loop by sendData's worker
     * thread; volatile makes the write visible to that other thread.
     */
    private volatile boolean profile = false;

    private Dialog dialogOnFailed2;

    /**
     * Matched only in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    /**
     * File name for the cropped image, built from the current time in milliseconds.
     */
    private String imageName = "";
    /**
     * Blocking dialogs: 1 covers sendData, 2 covers getUserProfile and 8 covers
     * deleteImageFromeServer.
     */
    private ProgressDialog progressDialog1;
    private ProgressDialog progressDialog2;
    private ProgressDialog progressDialog8;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_p_info_karfarma1);

        // Ui reads its view fields from the whole window, so setContentView must come first.
        ui = new Ui(getWindow().getDecorView());

        // Only the permissions not yet granted are requested, under code 100, and the answer comes
        // back asynchronously in onRequestPermissionsResult.
        checkPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});

        // Fills monthes2, which setResultToViews indexes once the profile response arrives.
        createMonthList();
        // Placeholder avatar until setResultToViews loads the profile's avatar URL.
        ui.simpleDraweeView.setImageResource((R.drawable.img_user_avatar_icon));


        DisplayMetrics DiMe = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(DiMe);
        height = DiMe.heightPixels;
        width = DiMe.widthPixels;
        // Shows a non-cancelable progress dialog until the profile response or a failure arrives.
        getUserProfile();

        onClick();
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it requests
     * just the missing ones under code 100 and returns false, so callers must not go on, because
     * the user's answer arrives later.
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

    private void onClick() {

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each label opens the same picker with a fresh list; the list size (68 years, 31 days or
        // 12 months) is what onItemClick uses to decide what was picked.
        ui.tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectDay(createYearList());
            }
        });
        ui.tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSelectDay(createDayList());
            }
        });
        ui.tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides returning the list, createMonthList reassigns monthes2 on every tap.
                dialogSelectDay(createMonthList());
            }
        });
        // The form is posted only when valiade passes all of its checks.
        ui.btnTaeedVaZakhirePInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checkValiadet = false;
                checkValiadet = valiade();
                if (checkValiadet) {
                    sendData();
                }
            }
        });

        ui.imgPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // If all three permissions are held, cropping starts at once; otherwise a dialog
                // explains the need first.
                if (checkPermissionsWithoutRequest(permissions)) {
                    cropPic();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توضیحات");
                    builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // When permissions are still missing, checkPermissions requests them
                            // and returns false, so cropPic does not run from this tap. The
                            // code-100 result handler does not start it either, so the user taps
                            // again after granting.
                            if (checkPermissions(permissions)) {
                                cropPic();
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

    }

    /**
     * Stops at the first permission not granted and returns false without asking the user for
     * anything.
     */
    private boolean checkPermissionsWithoutRequest(String[] permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();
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
     * Looks for a profile medium whose field is "avatar". If one exists, the user must confirm the
     * replacement, and the chooser opens only after the server delete succeeds. Otherwise the
     * chooser opens directly.
     */
    private void cropPic() {
        boolean has_avatar = false;

        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                has_avatar = true;
                break;
            }
        }
        if (has_avatar) {
            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
            builder.setTitle("تصویر پروفایل");
            builder.setMessage("تصویر قبلی حذف و این تصویر جایگزین شود؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Every medium marked "avatar" gets its own delete request, and each
                    // successful delete continues into the chooser.
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                        if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                            deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 1);
                        }
                    }
                }
            });
            builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        } else {
            // A new name is made for each attempt, so earlier crops are not reused.
            imageName = "IMG_" + System.currentTimeMillis() + ".jpg";
            CroperinoConfig config = new CroperinoConfig(imageName, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            // The chooser opens only when Croperino's camera permission check passes.
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                prepareChooser();
            }
        }
    }

    /**
     * Reloads the profile into SkillsJobs.profile and profileData without touching the views, so
     * later avatar checks in cropPic and valiade see the server's current media.
     */
    private void refreshProfile() {
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();

                    } catch (Exception exx) {
                        Log.e("error:", exx.toString());
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + error);
                    // Each network failure starts the same request again, with no count or delay.
                    refreshProfile();
                }
            });
        } catch (IOException e) {
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
        }
    }

    /**
     * Same reload as refreshProfile, but it also sets the profile flag that sendData's worker
     * thread waits on.
     */
    private void refreshProfile2() {
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                        // Set once the reply is handled, parsed or not; sendData's waiting thread
                        // reads this flag to move on.
                        profile = true;

                    } catch (Exception exx) {
                        Log.e("error:", exx.toString());
                        profile = true;
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + error);
                    // A failure leaves the flag false and retries, so the waiting thread keeps
                    // looping until a later attempt gets a reply.
                    refreshProfile2();
                }
            });
        } catch (IOException e) {
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", "" + e);
            // The request could not be started, so the flag is set anyway to let the waiting
            // thread dismiss the dialog and finish.
            profile = true;
        }
    }

    /**
     * Checks, in order: an avatar on the server, a name of at least 2 characters, a family name of
     * at least 2 characters and a checked gender. Only the first failing check shows its toast.
     * For example, "Al" passes the name check and "A" fails it.
     */
    private boolean valiade() {
        boolean success = false;
        boolean has_avatar = false;
        // The loop does not stop at the first match; any avatar entry makes has_avatar true.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                has_avatar = true;
            }

        }
        if (!has_avatar) {

            G.toast(" لطفا عکس پروفایل خود را آپلود کنید");
        } else {
            if (ui.edtName.getText().toString().length() < 2) {
                Toast.makeText(G.context, "لطفا نام خود را وارد کنید.", Toast.LENGTH_LONG).show();
            } else if (ui.edtFamily.getText().toString().length() < 2) {
                Toast.makeText(G.context, "لطفا نام خانوادگی خود را وارد کنید.", Toast.LENGTH_LONG).show();
            } else if (ui.rbFemale.isChecked() || ui.rbMale.isChecked()) {
                success = true;
            } else {
                G.toast(" لطفا جنسیت خود را انتخاب کنید");
            }
        }
        return success;
    }

    /**
     * The progress dialog cannot be cancelled, so each path below dismisses it: on server error,
     * parse error and network failure, and on the worker thread after a successful update.
     */
    private void sendData() {
        progressDialog1 = new ProgressDialog(G.currentActivity);
        progressDialog1.setMessage("در حال ارسال اطلاعات ...");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setIndeterminate(true);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        String gendr = "";
        // valiade has already required one gender button to be checked, so the else branch means
        // female.
        if (ui.rbMale.isChecked()) {
            gendr = "male";
        } else {
            gendr = "female";
        }
        // The birthday is not zero-padded: year 1370, month 5, day 9 is sent as "1370-5-9".
        // one_signal falls back to an empty string if it was never stored.
        FormBody requestBody = new FormBody.Builder()
                .add("name", ui.edtName.getText().toString())
                .add("family", ui.edtFamily.getText().toString())
                .add("gender", gendr)
                .add("birthday", year + "-" + month + "-" + day)
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();

        try {
            WebService.sendDataWith_POST("https://jobs.example/api/users/update", requestBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {

                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);

                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse result = gson.fromJson(response, Moldels.SimpleResponse.class);
                        // Error code 0 means the update succeeded; any other value shows the
                        // server's message and keeps the form open for correction.
                        if (result.getError() == 0) {

                            // On success the activity stays open behind the progress dialog until
                            // refreshProfile2 has set profile, normally once it has stored the
                            // updated profile. SkillsJobs.profileData then holds the new values
                            // when finish runs.
                            new Thread(new Runnable() {
                                public void run() {
                                    refreshProfile2();
                                    // wait until the refreshed profile has arrived
                                    while (true) {
                                        if (profile) {
                                            break;
                                        }
                                    }
                                    // Runs on the worker thread once the flag is set, so the
                                    // activity closes only after the profile reload has answered
                                    // or could not be started.
                                    progressDialog1.dismiss();
                                    finish();
                                }
                            }).start();

                        } else {
                            progressDialog1.dismiss();
                            Toast.makeText(G.currentActivity, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.i("error", e.toString());
                        progressDialog1.dismiss();
                        // A reply that cannot be parsed is treated like a failed submit; the
                        // dialog is dismissed and the form stays open.
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    // Network failure leaves the form filled in, so the user can press the button
                    // again.
                    progressDialog1.dismiss();
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    Log.e(G.LOG_TAG + "error", "" + error);
                }
            });
        } catch (IOException e1) {
            // WebService threw before sending, so no callback will dismiss the dialog; it is
            // dismissed here.
            Log.i("error", e1.toString());
            progressDialog1.dismiss();
            e1.printStackTrace();
            Log.e(G.LOG_TAG + "catch", "" + e1);
        }

    }

    /**
     * Touches views, so getUserProfile posts it with runOnUiThread. Null name or family become
     * empty text. The birthday is parsed with Number.getDay, getMonth and getYear.
     */
    private void setResultToViews() {
        String name = "";
        String family = "";

        if (SkillsJobs.profileData.getName() != null) {
            name = SkillsJobs.profileData.getName();
        }
        if (SkillsJobs.profileData.getFamily() != null) {
            family = SkillsJobs.profileData.getFamily();
        }
        ui.edtName.setText(name);
        ui.edtFamily.setText(family);
        // Every avatar entry loads into the same view, so if there are several the last one in the
        // list is shown.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.simpleDraweeView.setImageURI(uri);
            }
        }
        // The constant is compared first, so a null gender leaves both buttons unchecked and
        // valiade will ask for one.
        if ("female".equals(SkillsJobs.profileData.getGender())) {
            ui.rbFemale.setChecked(true);
        } else if ("male".equals(SkillsJobs.profileData.getGender())) {
            ui.rbMale.setChecked(true);
        }
        // The labels above and below the day show its neighbours. For day 12 they read 11, 12 and
        // 13, each with the suffix. Day 1 has no label above and day 31 none below.
        if (Number.getDay(SkillsJobs.profileData.getBirthday()) == 1) {
            ui.tvDayTop.setText("");

        } else {
            ui.tvDayTop.setText("" + (Number.getDay(SkillsJobs.profileData.getBirthday()) - 1 + " ام"));

        }
        if (Number.getDay(SkillsJobs.profileData.getBirthday()) == 31) {
            ui.tvDayBottom.setText("");
        } else {
            ui.tvDayBottom.setText("" + (Number.getDay(SkillsJobs.profileData.getBirthday()) + 1 + " ام"));
        }
        ui.tvDay.setText("" + Number.getDay(SkillsJobs.profileData.getBirthday()) + " ام");
        // For month m the top label is monthes2[m-2], the centre monthes2[m-1] and the bottom
        // monthes2[m]. For example, m = 5 uses indexes 3, 4 and 5. Months 1 and 12 leave the outer
        // label empty so the index stays within 0..11.
        if (Number.getMonth(SkillsJobs.profileData.getBirthday()) == 1) {
            ui.tvMonthTop.setText("");
        } else {
            ui.tvMonthTop.setText("" + monthes2.get(Number.getMonth(SkillsJobs.profileData.getBirthday()) - 2));
        }
        if (Number.getMonth(SkillsJobs.profileData.getBirthday()) == 12) {
            ui.tvMonthBottom.setText("");
        } else {
            ui.tvMonthBottom.setText(monthes2.get(Number.getMonth(SkillsJobs.profileData.getBirthday())));
        }
        ui.tvMonth.setText(monthes2.get(Number.getMonth(SkillsJobs.profileData.getBirthday()) - 1));
        // Only the current year and the year after are shown; the label above the year is not set
        // here.
        ui.tvYear.setText("" + Number.getYear(SkillsJobs.profileData.getBirthday()));
        ui.tvYearBottom.setText("" + (Number.getYear(SkillsJobs.profileData.getBirthday()) + 1));
        // Storing the parsed parts means an unchanged birthday is sent back as it was loaded.
        day = Number.getDay(SkillsJobs.profileData.getBirthday());
        month = Number.getMonth(SkillsJobs.profileData.getBirthday());
        year = Number.getYear(SkillsJobs.profileData.getBirthday());
    }

    /**
     * Years 1315 to 1382 inclusive, 68 entries; onItemClick maps a position back with position +
     * 1315, so the start here and there must match.
     */
    private ArrayList<String> createYearList() {

        ArrayList<String> years = new ArrayList<>();
        for (int i = 1315; i < 1383; i++) {
            String year = "" + i;
            years.add(year);
        }
        return years;
    }

    /**
     * The twelve month names in calendar order, so month number n sits at index n - 1; the list is
     * also stored in monthes2.
     */
    private ArrayList<String> createMonthList() {

        ArrayList<String> monthes = new ArrayList<>();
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
     * Days 1 to 31, 31 entries for every month; position p is day p + 1.
     */
    private ArrayList<String> createDayList() {

        ArrayList<String> days = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            String day = "" + i;
            days.add(day);
        }
        return days;
    }

    /**
     * Only the list length shows which picker is open: 31 means days, 12 means months, anything
     * else means years. Picking day position 0 sets day 1, clears the top label and shows "2"
     * below it. Picking month position 4 sets month 5 and shows positions 3 and 5 around it.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (adapter.getItemCount() == 31) {
            day = position + 1;
            ui.tvDay.setText(adapter.getItem(position) + " ام");
            if (position == 0) {
                ui.tvDayTop.setText("");
            } else {
                ui.tvDayTop.setText(adapter.getItem(position - 1) + " ام");
            }
            if (position == 30) {
                ui.tvDayBottom.setText("");
            } else {
                ui.tvDayBottom.setText(adapter.getItem(position + 1) + " ام");
            }
        } else if (adapter.getItemCount() == 12) {
            month = position + 1;
            ui.tvMonth.setText(adapter.getItem(position));

            if (position == 0) {
                ui.tvMonthTop.setText("");
            } else {
                ui.tvMonthTop.setText(adapter.getItem(position - 1));

            }
            if (position == 11) {
                ui.tvMonthBottom.setText("");
            } else {
                ui.tvMonthBottom.setText(adapter.getItem(position + 1));
            }
        } else {
            // Position 55 gives 1370, with 1371 shown below. The last position, 67, gives 1382 and
            // clears the label below. The label above the year is never updated here.
            year = position + 1315;
            ui.tvYear.setText(adapter.getItem(position));
            if (position == 67) {
                ui.tvYearBottom.setText("");
            } else {
                ui.tvYearBottom.setText("" + (year + 1));
            }
        }
        // The picker closes after every choice, so each tap sets one value.
        dialog.dismiss();
    }

    /**
     * Used for all three pickers. Each call replaces both the dialog and adapter fields, which
     * onItemClick reads, so only the latest picker's clicks are understood.
     */
    private void dialogSelectDay(ArrayList<String> listAdsPlan) {
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_day);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // set up RecyclerView
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvSelectDay);
        recyclerView.setLayoutManager(new LinearLayoutManager(G.currentActivity));
        adapter = new RecyclerViewAdapter(G.currentActivity, listAdsPlan);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Blocks the screen while the profile is fetched with the stored token. With error 0 the views
     * are filled on the UI thread. With another error code, or a reply that cannot be parsed, the
     * activity closes. A network failure offers a retry dialog instead.
     */
    private void getUserProfile() {
        progressDialog2 = new ProgressDialog(G.currentActivity);
        progressDialog2.setMessage("در حال دریافت اطلاعات ...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setIndeterminate(true);
        progressDialog2.setCancelable(false);
        progressDialog2.show();
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    {
                        try {
                            Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                            // This empty object is replaced right away by the parsed one.
                            SkillsJobs.profile = new Moldels.Profile();
                            Gson gson = new GsonBuilder().create();
                            SkillsJobs.profile = gson.fromJson(response, Moldels.Profile.class);
                            SkillsJobs.profileData = SkillsJobs.profile.getData();
                            if (SkillsJobs.profile.getError() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResultToViews();
                                    }
                                });
                            } else {
                                Toast.makeText(G.context, " خطا در دریافت پروفایل کاربر", Toast.LENGTH_SHORT).show();
                                // The screen cannot work without a profile, since valiade and
                                // setResultToViews read profileData, so it closes.
                                finish();
                            }
                            progressDialog2.dismiss();
                        } catch (Exception exx) {
                            Log.e("error", exx.toString());
                            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            finish();

                        }
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    progressDialog2.dismiss();
                    Toast.makeText(G.context, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    // The retry dialog calls getUserProfile again, which shows a new progress
                    // dialog.
                    dialogOnFailed2();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("error", e.toString());
            progressDialog2.dismiss();
            finish();
        }
    }

    /**
     * Retry dialog at 80% of the screen width. Retry fetches the profile again and Back closes the
     * activity. The dialog cannot be cancelled by touching outside it.
     */
    private void dialogOnFailed2() {
        dialogOnFailed2 = new Dialog(this);
        dialogOnFailed2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed2.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed2.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnRetry = (Button) dialogOnFailed2.findViewById(R.id.btnRetry);
        ViewGroup llDialog4 = (ViewGroup) dialogOnFailed2.findViewById(R.id.llDialog4);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide.
        llDialog4.getLayoutParams().width = width * 8 / 10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnFailed2.dismiss();
                getUserProfile();
            }
        });
        dialogOnFailed2.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                }
                // Returning true consumes every key, so the dialog stays open for any key other
                // than Back.
                return true;
            }
        });
        dialogOnFailed2.setCancelable(false);
        dialogOnFailed2.show();
    }

    /**
     * Opens Croperino's chooser with a title and the app's primary color; the user's choice
     * returns through onActivityResult.
     */
    private void prepareChooser() {

        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));

    }

    /**
     * Reached only when the camera permission is granted under request code 2.
     */
    private void prepareCamera() {
        Croperino.prepareCamera(G.currentActivity);
    }

    /**
     * The avatar flow runs in steps: a taken or picked photo is cropped, and the cropped file is
     * shown and uploaded. Results that are not RESULT_OK stop the flow at that step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String stringUri;

        switch (requestCode) {

            // Crop the image in the temp file
            case CroperinoConfig.REQUEST_TAKE_PHOTO:

                if (resultCode == RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 1);
                }
                break;

            // Image picked from the gallery: copy it into the temp file, then crop it
            case CroperinoConfig.REQUEST_PICK_FILE: {

                if (resultCode == RESULT_OK) {
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 1);

                }

                break;
            }

            // Cropped image: show it and upload it as the avatar
            case CroperinoConfig.REQUEST_CROP_PHOTO: {

                if (resultCode == RESULT_OK) {
                    Uri uri = null;
                    uri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    stringUri = uri.toString();
                    if (stringUri.indexOf("file:///storage/emulated/0/") != -1) {
                        stringUri = stringUri.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("stringUri", stringUri);
                    } else {
                        stringUri = stringUri.replace("file://", "");
                        Log.wtf("stringUri", stringUri);
                    }

                    // The preview is shown before the upload answers, so it stays visible even if
                    // the upload fails.
                    ui.simpleDraweeView.setImageURI(uri);
                    String mediumableType = "file";
                    String mUrl = "https://jobs.example/api/users/upload";
                    String requestTag = "users";
                    String field = "avatar";
                    // The avatar is attached to the current user's id from profileData, sent as
                    // text.
                    String fid = SkillsJobs.profileData.getId().toString();
                    String token = G.preferences.getString("TOKEN", "");
                    WebService.upload_image(mediumableType, stringUri, mUrl, requestTag, field, fid, token, new Listeners.uploadImageCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                Gson gson = new GsonBuilder().create();
                                Moldels.SimpleResponse result = gson.fromJson(response, Moldels.SimpleResponse.class);
                                if (result.getError() == 0) {

                                    // Reloading the profile adds the new avatar to profileData,
                                    // which valiade requires before the form can be submitted.
                                    refreshProfile();

                                } else {
                                    Toast.makeText(G.currentActivity, "" + result.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }


                        }

                        @Override
                        public void onFailed(ANError anError) {
                            // On failure profileData is not reloaded, so valiade keeps asking for
                            // a profile photo.
                            Toast.makeText(G.context, "خطا در ارسال تصویر پروفایل", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Code 100 only reads the first result and returns. Code 2 opens the camera once CAMERA is
     * granted. Code 1 opens the chooser only when both storage permissions are granted. Code 34
     * reads the first result and takes no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An interrupted request returns empty arrays, hence the length check.
            if (grantResults.length > 0) {
                int getLocation = grantResults[0];

            }
            return;
        }
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            int WriteExternal = grantResults[0];
        }
        if (requestCode == 2) {
            // If the request is cancelled, the result arrays are empty.

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.CAMERA)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        prepareCamera();
                    }
                }
            }

        } else if (requestCode == 1) {
            boolean readExternalGranted = false;
            boolean writeExternalGranted = false;

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        readExternalGranted = true;
                    }
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        writeExternalGranted = true;
                    }
                }
            }

            // Both storage permissions must be granted, because the chooser reads the picked image
            // and writes the temp file.
            if (readExternalGranted && writeExternalGranted) {
                prepareChooser();
            }
        }
    }

    /**
     * View holder for this activity. Its fields are never assigned in this class; the activity
     * uses them after the constructor's parseUi call on the decor view.
     */
    private class Ui extends HelperUi {
        public DrawerLayout drawerLayout;
        public TextView tv1, tvJozeeyatBishtar, tvKarfarmaTab, tvKarjooTab, tvEventsTab, tvEs;
        public ImageView imgEventsIndicator, imgKarjooIndicator, imgKarfarmaIndicator, imgNavMenu, imgBack, imgPickPhoto;
        public RadioButton rb6, rb7, rb8, rb9, rbFemale, rbMale;
        public TextView tvDayTop, tvDay, tvDayBottom, tvMonthTop, tvMonth, tvMonthBottom, tvYear, tvYearBottom, tvTitleBarTitle;
        public EditText edtName, edtFamily;
        public Button btnTaeedVaZakhirePInfo;
        public CheckBox chkEstekhdam;
        public SimpleDraweeView simpleDraweeView;

        public Ui(View decorView) {
            parseUi(decorView);
        }
    }


    /**
     * Deletes the medium with imageID on the server. On success it resets the preview to the
     * placeholder, reloads the profile and opens the chooser for the new photo. Failure leaves the
     * existing avatar in place.
     */
    private void deleteImageFromeServer(Integer imageID, int profile_avatar) {

        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();
        FormBody requestBody = new FormBody.Builder()
                .add("id", imageID + "")
                .build();
        try {

            WebService.sendDataWith_POST("https://jobs.example/api/users/deleteImage", requestBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    {
                        try {

                            Log.i(G.LOG_TAG + G.currentActivity + "respons", response);

                            Gson gson = new GsonBuilder().create();
                            Moldels.SimpleResponse result = gson.fromJson(response, Moldels.SimpleResponse.class);
                            if (result.getError() == 0) {

                                ui.simpleDraweeView.setImageResource((R.drawable.img_user_avatar_icon));
                                // The reload drops the deleted avatar from profileData, so the
                                // next cropPic does not ask for the replacement again. The chooser
                                // below opens without waiting for the reload.
                                refreshProfile();
                                imageName = "IMG_" + System.currentTimeMillis() + ".jpg";
                                CroperinoConfig config = new CroperinoConfig(imageName, "", "/sdcard/Varsho/");
                                CroperinoFileUtil.setupDirectory(G.currentActivity);
                                if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                                    prepareChooser();
                                }
                                progressDialog8.dismiss();

                            } else {
                                Toast.makeText(G.currentActivity, "خطا در حذف تصویر", Toast.LENGTH_SHORT).show();
                                progressDialog8.dismiss();

                            }

                        } catch (Exception exx) {
                            Log.i("error", exx.toString());
                            progressDialog8.dismiss();
                            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();

                        }
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    // The delete failed, so no chooser opens and the old avatar remains on the
                    // server.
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
}
