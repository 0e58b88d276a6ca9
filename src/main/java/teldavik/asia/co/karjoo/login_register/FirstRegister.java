/*
 * Runs the first registration screen: it loads the user's profile, fills the name, family, gender,
 * birth date and avatar fields, and posts the edited profile. onCreate fills monthes2 before
 * getUserProfile, because setToUI indexes that list. The confirm button runs isDataValid, then an
 * optional invite-code check, then sendData, which loads packages in parallel and opens
 * FirstRegisterSkills. The camera button leads through permissions to cropPic, an optional server
 * delete, Croperino crop, upload and a getUserProfile2 refresh. Profile state lives in the static
 * SkillsJobs.profileData that most methods read.
 */
package teldavik.asia.co.karjoo.login_register;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.common_register.Register;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.Number;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Implements the adapter's click listener so the list dialog built by dialogSelectDay reports the
 * tapped row back to onItemClick.
 */
public class FirstRegister extends SuperActivity implements RecyclerViewAdapter.ItemClickListener
{
    public Dialog dialogNetDisconnect, dialogOnFailed, dialogOnFailed2;
    public Ui ui;
    /**
     * The picker dialog currently open; dialogSelectDay replaces it on each open and onItemClick
     * dismisses it after a pick.
     */
    public Dialog dialog;
    /**
     * Response of the last avatar upload, parsed in onActivityResult; only its error and message
     * are read.
     */
    public UploadData uploadData;
    /**
     * Parsed response of the profile update; it is written on the callback and read later by the
     * waiting thread in sendData.
     */
    public Data1 data1;
    /**
     * Birth date parts that sendData posts as "year-month-day" without zero padding, e.g. day 5,
     * month 11, year 1370 gives "1370-11-5". setToUI overwrites these defaults from the profile,
     * and onItemClick overwrites them on each pick.
     */
    public int day = 1, month = 1, year = 1360;
    /**
     * Set to the cropped file's URI after a crop succeeds and passed on as the IMAGE_URI extra; it
     * stays empty if no image was cropped on this screen.
     */
    public String uriProfileImage = "";
    /**
     * Adapter of the open picker; onItemClick uses its item count (31 days, 12 months, anything
     * else years) to tell which list was shown.
     */
    private RecyclerViewAdapter adapter;
    /**
     * progressDialog is shared by checkUserName and sendData, progressDialog2 covers the first
     * profile load, and progressDialog8 covers image deletion.
     */
    private ProgressDialog progressDialog, progressDialog2, progressDialog8;
    /**
     * File name handed to CroperinoConfig; a millisecond timestamp keeps names distinct between
     * picks.
     */
    private String imageName = "";
    /**
     * Request code checked in onRequestPermissionsResult, where it only triggers a granted or
     * denied toast.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    /**
     * Static package response filled by getPackage; other screens can read it through the class.
     */
    public static Moldels.Package aPackage;
    /**
     * Package list from the last getPackage; sendData moves on to the next screen only when this
     * is non-null and non-empty.
     */
    public static List<Moldels.PackageData> packageDataList;
    /**
     * Set when the getPackage request ends and polled by the thread in sendData.
     */
    private volatile boolean getPackagee = false;
    /**
     * Static flag that sendData sets to true when the invite code has at least three characters;
     * this class only ever sets it to true.
     */
    public static boolean isInvite;
    /**
     * Month names in calendar order, filled by createMonthList; setToUI reads it by month number
     * minus one.
     */
    ArrayList<String> monthes2 = new ArrayList<>();

    /**
     * Rows of the currently open picker; onItemClick reads the picked row and its neighbours from
     * it by position.
     */
    ArrayList<String> data = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though it contains edit
        // texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.first_register);
        ui = new Ui(getWindow().getDecorView());

        G.setStatusbarColor(this);
        // Placeholder avatar shown until the profile response arrives; setToUI replaces it if the
        // profile has an avatar.
        ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
        // Must run before getUserProfile, since setToUI looks up month names in monthes2.
        createMonthList();
        getUserProfile();
        onClick();
    }

    /**
     * Sends the typed invite code as "username" to the checkUsername endpoint. A response error of
     * 0 is treated as an unknown code: it shows a toast and stops there. Any other error value
     * goes on to sendData. Network failures only toast, so the user can press confirm again.
     */
    private void checkUserName(String username)
    {
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("لطفا صبر نمایید ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The converted value, not the raw field text, is what gets posted.
        String finalCheckthis = Number.changeToLatinNumber(username);
        FormBody formBody = new FormBody.Builder().add("username", finalCheckthis).build();

        try
        {
            // The auth token comes from preferences, with an empty string when none is stored.
            WebService.sendDataWith_POST("https://jobboard.example/api/users/checkUsername", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String result)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "Check UserName Respons", result);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(result, Moldels.SimpleResponse.class);
                        // Dismissed before branching because sendData reassigns progressDialog to
                        // a new dialog; the old one would otherwise stay on screen with no
                        // reference left to close it.
                        progressDialog.dismiss();
                        if (simpleResponse.getError() == 0)
                        {
                            G.toast("کد معرف در سیستم وجود ندارد!");
                        }
                        else
                        {
                            sendData();
                        }
                    }
                    catch (Exception e)
                    {
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(G.context, "خطایی رخ داببد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    progressDialog.dismiss();
                    // Reports the failure; the user can press the button again.
                    Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (IOException error)
        {
            progressDialog.dismiss();
            error.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داببد!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts picking a new avatar. If the profile already has an entry whose mediumable field is
     * "avatar", it asks first; "yes" deletes that entry on the server, and deleteImageFromeServer
     * opens the chooser on success. Without an avatar it sets up Croperino directly and opens the
     * chooser, but only if verifyCameraPermissions returns true. It relies on
     * SkillsJobs.profileData having been loaded by getUserProfile.
     */
    private void cropPic()
    {
        boolean havePrefileImg = false;

        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                havePrefileImg = true;
            }
        }

        Log.i("aaa", "" + havePrefileImg);

        if (havePrefileImg)
        {
            AlertDialog.Builder dialog2 = new AlertDialog.Builder(G.currentActivity);
            dialog2.setTitle("تصویر پروفایل");
            dialog2.setMessage("تصویر قبلی حذف و این تصویر جایگزین شود؟");
            dialog2.setCancelable(true);

            dialog2.setPositiveButton("بله", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // Each avatar entry gets its own delete request, and each successful delete
                    // runs the chooser setup again.
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                    {
                        if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
                        {
                            deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 1);
                        }
                    }
                }
            });
            dialog2.setNegativeButton("خیر", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });

            dialog2.show();
        }
        else
        {
            imageName = "IMG_" + System.currentTimeMillis() + ".jpg";
            // Configures Croperino with the new file name and the directory the cropped image is
            // written to; the directory is created by setupDirectory on the next line.
            new CroperinoConfig(imageName, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);

            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
            {
                prepareChooser();
            }
        }
    }

    /**
     * Returns false at the first permission not yet granted and never prompts; the camera button
     * uses it to decide whether an explanation dialog is needed before asking.
     */
    private boolean checkPermissionsWithoutRequest(String[] permissions)
    {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions)
        {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Collects every missing permission and requests them all at once with code 100, returning
     * false in that case. It returns true only when all were already granted. The user's answer
     * comes back in onRequestPermissionsResult, which calls cropPic for code 100.
     */
    private boolean checkPermissions(String[] permissions)
    {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions)
        {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(permission);
            }
        }

        if (!permissionsList.isEmpty())
        {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), 100);
            return false;

        }
        else
        {
            return true;
        }

    }

    /**
     * Loads the package list that sendData needs before it can move on. Every outcome sets
     * getPackagee to true: success, parse error, network failure and a thrown IOException. That
     * way the waiting thread in sendData never stays blocked on a finished request.
     */
    private void getPackage()
    {
        try
        {
            WebService.getDataWith_GET("https://jobboard.example/api/packages/getPackage", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String result)
                {
                    try
                    {
                        Log.i("response3131223", result);
                        Gson gson = new GsonBuilder().create();
                        // Reset to an empty list before parsing, so if fromJson throws the list
                        // stays empty and sendData's non-empty check keeps the user on this
                        // screen.
                        packageDataList = new ArrayList<>();
                        // Replaces the shared static package data. The flag is raised after
                        // parsing, and by the catch and onFailed below.
                        aPackage = gson.fromJson(result, Moldels.Package.class);
                        packageDataList = aPackage.getData();

                        getPackagee = true;
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        getPackagee = true;
                    }
                }

                // A failed package request also raises getPackagee; the package list is left as it was.
                @Override
                public void onFailed(IOException error)
                {
                    Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    getPackagee = true;
                }
            });
        }
        catch (IOException error)
        {
            error.printStackTrace();
            getPackagee = true;
        }
    }

    private void onClick()
    {
        ui.imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Year, day and month all open the same list dialog; only the list passed in differs, and
        // onItemClick tells them apart by its size.
        ui.tvYear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogSelectDay(createYearList());
            }
        });
        ui.tvDay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogSelectDay(createDayList());
            }
        });
        ui.tvMonth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rebuilding the month list here also reassigns monthes2 to the fresh list.
                dialogSelectDay(createMonthList());
            }
        });
        ui.imgCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Storage read, storage write and camera are all needed before the image chooser
                // is shown.
                String[] permission = new String[3];
                permission[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permission[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permission[2] = Manifest.permission.CAMERA;

                // When everything is already granted the chooser opens at once; otherwise an
                // explanation dialog comes first, and the system prompt follows only if the user
                // agrees.
                if (checkPermissionsWithoutRequest(permission))
                {
                    FirstRegister.this.cropPic();
                }
                else
                {
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(G.currentActivity);
                    dialog2.setTitle("توضیحات");
                    dialog2.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    dialog2.setPositiveButton("باشه", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            // checkPermissions returns false whenever it had to ask; cropPic then
                            // runs later from onRequestPermissionsResult rather than here.
                            if (checkPermissions(permission))
                            {
                                Log.i("ddddd", "asd");
                                FirstRegister.this.cropPic();
                            }
                        }
                    });
                    dialog2.setNegativeButton("خیر", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    dialog2.show();
                }

            }
        });
        ui.btnTaeedVaEdamehFR.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Hides the keyboard before validation so the toasts and progress dialog are not
                // covered.
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (isDataValid())
                {
                    // A non-empty invite code is verified on the server first; with an empty code
                    // the update is sent straight away.
                    if (ui.edtInviteCode.getText().toString().length() > 0)
                    {
                        checkUserName(ui.edtInviteCode.getText().toString());
                    }
                    else
                    {
                        sendData();
                    }
                }
            }
        });
    }

    /**
     * Checks the avatar, name, family and gender in that order and stops at the first failure with
     * a toast. The local flag named invalid stays true only when every check passes. For example,
     * a name of "Al" (two characters) fails even though the family field is fine.
     */
    private boolean isDataValid()
    {
        boolean invalid = true;
        boolean havePrefileImg = false;

        // The avatar counts only once it is in the loaded profile, which means it was uploaded and
        // getUserProfile2 has refreshed profileData.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                havePrefileImg = true;
            }
        }
        if (!havePrefileImg)
        {
            invalid = false;
            G.toast(" لطفا عکس پروفایل خود را آپلود کنید");
        }
        else if (ui.edtName.getText().toString().length() < 3)
        {
            invalid = false;
            G.toast(" لطفا نام خود را وارد کنید");
        }
        else if (ui.edtFamily.getText().toString().length() < 3)
        {
            invalid = false;
            G.toast(" لطفا نام خانوادگی خود را وارد کنید");
        }
        else if (!ui.rb1.isChecked() && !ui.rb2.isChecked())
        {
            invalid = false;
            G.toast(" لطفا جنسیت خود را انتخاب کنید");
        }
        return invalid;
    }

    /**
     * Posts the profile update while getPackage runs in parallel. After the update response
     * arrives, a background thread waits for getPackagee, then dismisses the progress dialog. It
     * opens FirstRegisterSkills only when the update's error is 0 and the package list is
     * non-empty. A network failure offers a retry that calls this method again, which also reloads
     * the packages.
     */
    private void sendData()
    {
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Cleared before starting getPackage, so a flag left true by an earlier call cannot
        // release the waiting thread before this call's package request finishes.
        getPackagee = false;
        getPackage();
        // isDataValid already required one of the two radio buttons, so anything other than rb1
        // means female.
        String gender = "male";
        if (ui.rb1.isChecked())
        {
            gender = "male";
        }
        else
        {
            gender = "female";
        }


        String inviteCode = ui.edtInviteCode.getText().toString();
        // Only name, family, invite code, gender, birthday and the stored one_signal id vary;
        // every other field is sent as a fixed value on each update.
        FormBody formBody = new FormBody.Builder()
                .add("name", ui.edtName.getText().toString())
                .add("family", ui.edtFamily.getText().toString())
                .add("invite_code", inviteCode)
                .add("gender", gender)
                .add("call_answer", "1")
                .add("chat_answer", "1")
                .add("sms_answer", "1")
                .add("share_phone", "1")
                .add("birthday", year + "-" + month + "-" + day)
                .add("user_type", "jobseeker_not_payment")
                .add("app_type", "android")
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .add("status", "0")
                .add("user_status", "requested")
                .add("star_level", "0")
                .build();

        try
        {
            WebService.sendDataWith_POST("https://jobboard.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String result)
                {
                    try
                    {

                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), result);

                        Gson gson = new GsonBuilder().create();
                        // Stored in the field rather than a local so the background thread below
                        // can read it after this callback returns.
                        data1 = gson.fromJson(result, Data1.class);

                        // waits until the package list has been loaded
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Spins on the volatile flag, which getPackage sets on each of its
                                // outcomes; UI calls below are posted back with runOnUiThread.
                                while (!getPackagee)
                                {

                                }
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        progressDialog.dismiss();
                                    }
                                });

                                // A non-zero error shows the server message, and the user stays on
                                // this screen with the dialog closed.
                                if (data1.getError() != 0)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Toast.makeText(G.currentActivity, "" + data1.message, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                // The two conditions are independent: a successful update with an
                                // empty or missing package list also leaves the user here, with no
                                // message.
                                if (data1.error == 0 && FirstRegister.packageDataList != null && FirstRegister.packageDataList.size() > 0)
                                {
                                    // Appending one character before comparing means the code
                                    // itself needs at least three characters: "ab@" has length 3
                                    // and fails, while "abc@" has length 4 and passes.
                                    if ((ui.edtInviteCode.getText().toString() + "@").length() > 3)
                                    {
                                        isInvite = true;
                                    }
                                    Intent intent = new Intent(G.currentActivity, FirstRegisterSkills.class);
                                    intent.putExtra("IMAGE_URI", uriProfileImage);
                                    intent.putExtra("NAME_FAMILY", ui.edtName.getText().toString() + " " + ui.edtFamily.getText().toString());
                                    FirstRegister.this.startActivity(intent);
                                    // Finishing removes this screen from the back stack, so back
                                    // on the next screen does not return here.
                                    FirstRegister.this.finish();
                                }

                            }
                        }).start();
                    }
                    catch (Exception e)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    progressDialog.dismiss();

                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(G.currentActivity);
                    dialog2.setTitle("خطا در برقراری اتصال");
                    dialog2.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    dialog2.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            // A retry repeats the whole send, including resetting getPackagee and
                            // requesting the packages again.
                            FirstRegister.this.sendData();
                        }
                    });
                    dialog2.setNegativeButton("بی خیال", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    dialog2.show();

                }
            });
        }
        catch (IOException error)
        {
            progressDialog.dismiss();
            error.printStackTrace();
            Log.e(G.LOG_TAG + "catch", "" + error);

        }

    }

    /**
     * Loads the profile into the static SkillsJobs.profile and SkillsJobs.profileData, which
     * cropPic, isDataValid and the upload read. Error 0 fills the form through setToUI; other
     * errors toast the server message. A network failure offers a retry. An IOException thrown by
     * the call itself closes the screen.
     */
    private void getUserProfile()
    {
        progressDialog2 = new ProgressDialog(G.currentActivity);
        progressDialog2.setMessage("در حال دریافت اطلاعات ...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setIndeterminate(true);
        progressDialog2.setCancelable(false);
        progressDialog2.show();

        try
        {
            WebService.getDataWith_GET("https://jobboard.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String result)
                {
                    Log.i(G.LOG_TAG + G.currentActivity + "respons", result);
                    SkillsJobs.profile = new Moldels.Profile();
                    Gson gson = new GsonBuilder().create();
                    SkillsJobs.profile = gson.fromJson(result, Moldels.Profile.class);
                    // profileData is replaced before the error check, so it holds the new
                    // response's data even when the server reports an error.
                    SkillsJobs.profileData = SkillsJobs.profile.getData();

                    if (SkillsJobs.profile.getError() == 0)
                    {
                        setToUI();
                    }
                    else
                    {
                        Toast.makeText(G.context, SkillsJobs.profile.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    progressDialog2.dismiss();
                }

                @Override
                public void onFailed(IOException error)
                {
                    progressDialog2.dismiss();

                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(G.currentActivity);
                    dialog2.setTitle("خطا در برقراری اتصال");
                    dialog2.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    dialog2.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            FirstRegister.this.getUserProfile();
                        }
                    });
                    dialog2.setNegativeButton("بی خیال", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    dialog2.show();

                }
            });
        }
        catch (IOException error)
        {
            progressDialog2.dismiss();
            Log.e("error", "" + error);
            Toast.makeText(G.context, "خطا8", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Copies the loaded profile into the form, including the picker labels above and below the
     * current day and month. It ends by syncing day, month and year, so an untouched birth date is
     * posted back unchanged.
     */
    private void setToUI()
    {
        // Every avatar entry sets the image, so with several entries the last one is shown.
        for (int j = 0; j < SkillsJobs.profileData.getMedium().size(); j++)
        {
            if (SkillsJobs.profileData.getMedium().get(j).getMediumableField().equals("avatar"))
            {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(j).getUrl());
                ui.simpleDraweeView.setImageURI(uri);
            }
        }

        if (SkillsJobs.profileData.getName() != null)
        {
            ui.edtName.setText(SkillsJobs.profileData.getName());
        }

        if (SkillsJobs.profileData.getFamily() != null)
        {
            ui.edtFamily.setText(SkillsJobs.profileData.getFamily());
        }

        // Gender is preselected only for the exact values "female" or "male"; anything else leaves
        // both buttons unchecked.
        if ("female".equals(SkillsJobs.profileData.getGender()))
        {
            ui.rb2.setChecked(true);
        }
        else if ("male".equals(SkillsJobs.profileData.getGender()))
        {
            ui.rb1.setChecked(true);
        }

        // Day 1 has no previous row and day 31 no next row; for day 15 the labels read 14 above,
        // 15 in the middle and 16 below.
        if (Number.getDay(SkillsJobs.profileData.getBirthday()) == 1)
        {
            ui.tvDayTop.setText("");
        }
        else
        {
            ui.tvDayTop.setText((Number.getDay(SkillsJobs.profileData.getBirthday()) - 1) + " ام");
        }
        if (Number.getDay(SkillsJobs.profileData.getBirthday()) == 31)
        {
            ui.tvDayBottom.setText("");
        }
        else
        {
            ui.tvDayBottom.setText((Number.getDay(SkillsJobs.profileData.getBirthday()) + 1) + " ام");
        }

        ui.tvDay.setText(Number.getDay(SkillsJobs.profileData.getBirthday()) + " ام");

        if (Number.getMonth(SkillsJobs.profileData.getBirthday()) == 1)
        {
            ui.tvMonthTop.setText("");
        }
        else
        {
            // monthes2 is zero-based while months count from 1, so month 3 shows index 1 above,
            // index 2 as current and index 3 below.
            ui.tvMonthTop.setText(monthes2.get(Number.getMonth(SkillsJobs.profileData.getBirthday()) - 2));
        }
        if (Number.getMonth(SkillsJobs.profileData.getBirthday()) == 12)
        {
            ui.tvMonthBottom.setText("");
        }
        else
        {
            ui.tvMonthBottom.setText(monthes2.get(Number.getMonth(SkillsJobs.profileData.getBirthday())));
        }
        ui.tvMonth.setText(monthes2.get(Number.getMonth(SkillsJobs.profileData.getBirthday()) - 1));

        Log.i("aaaaaa886565", "" + Number.getYear(SkillsJobs.profileData.getBirthday()));
        // The year picker shows only the current year and the following one; there is no label
        // above it.
        ui.tvYear.setText("" + Number.getYear(SkillsJobs.profileData.getBirthday()));
        ui.tvYearBottom.setText("" + (Number.getYear(SkillsJobs.profileData.getBirthday()) + 1));

        // Without this sync, the defaults 1/1/1360 would be posted even though the labels show the
        // profile's birth date.
        day = Number.getDay(SkillsJobs.profileData.getBirthday());
        month = Number.getMonth(SkillsJobs.profileData.getBirthday());
        year = Number.getYear(SkillsJobs.profileData.getBirthday());
    }

    /**
     * Silent refresh used after an upload or a delete: it reloads the profile into the statics but
     * updates only the avatar view. It falls back to the default icon when no avatar entry
     * remains. A parse error or a thrown IOException closes the screen; a network failure offers a
     * retry.
     */
    private void getUserProfile2()
    {
        try
        {
            WebService.getDataWith_GET("https://jobboard.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String result)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", result);
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson = new GsonBuilder().create();
                        SkillsJobs.profile = gson.fromJson(result, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();

                        if (SkillsJobs.profile.getError() == 0)
                        {
                            boolean reload = false;
                            for (int j = 0; j < SkillsJobs.profileData.getMedium().size(); j++)
                            {
                                if (SkillsJobs.profileData.getMedium().get(j).getMediumableField().equals("avatar"))
                                {
                                    Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(j).getUrl());
                                    ui.simpleDraweeView.setImageURI(uri);
                                    reload = true;
                                }
                            }

                            if (!reload)
                            {
                                ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                            }
                        }
                        else
                        {
                            Toast.makeText(G.context, SkillsJobs.profile.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("error", "" + e);
                        Toast.makeText(G.context, "خطا3", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(G.currentActivity);
                    dialog2.setTitle("خطا در برقراری اتصال");
                    dialog2.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");

                    dialog2.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            getUserProfile2();
                        }
                    });
                    dialog2.setNegativeButton("بی خیال", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    dialog2.show();

                }
            });
        }
        catch (IOException error)
        {
            Log.e("error", "" + error);
            Toast.makeText(G.context, "خطا565", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Years 1315 through 1382 inclusive, 68 rows; onItemClick maps a row back with position +
     * 1315, e.g. row 0 gives 1315.
     */
    private ArrayList<String> createYearList()
    {
        ArrayList<String> data = new ArrayList<>();

        for (int i = 1315; i < 1383; i++)
        {
            data.add(i + "");
        }
        return data;
    }

    /**
     * The twelve month names in calendar order; also stored in monthes2 for setToUI.
     */
    private ArrayList<String> createMonthList()
    {
        ArrayList<String> month = new ArrayList<>();
        month.add("فروردین");
        month.add("اردیبهشت");
        month.add("خرداد");
        month.add("تیر");
        month.add("مرداد");
        month.add("شهریور");
        month.add("مهر");
        month.add("آبان");
        month.add("آذر");
        month.add("دی");
        month.add("بهمن");
        month.add("اسفند");

        monthes2 = month;

        return month;
    }

    /**
     * Days 1 through 31, 31 rows, so the day picker always matches the 31-item branch of
     * onItemClick.
     */
    private ArrayList<String> createDayList()
    {
        ArrayList<String> data = new ArrayList<>();

        for (int i = 1; i < 32; i++)
        {
            data.add(i + "");
        }
        return data;
    }

    /**
     * Handles a pick from whichever list dialogSelectDay showed, chosen by adapter size, then
     * closes the dialog. Each branch stores the picked value and updates the neighbour labels from
     * data. The first and last rows blank the label on the missing side.
     */
    @Override
    public void onItemClick(View view, int position)
    {

        if (adapter.getItemCount() == 31)
        {
            // Rows are zero-based and days one-based; for row 9, day becomes 10, the top label
            // reads data[8] ("9") and the bottom reads data[10] ("11").
            day = position + 1;

            if (position == 0)
            {
                ui.tvDayTop.setText("");
                ui.tvDay.setText("1 ام");

            }
            else
            {
                ui.tvDayTop.setText(data.get(position - 1) + " ام");
                ui.tvDay.setText(data.get(position) + " ام");

            }
            if (position == 30)
            {
                ui.tvDayBottom.setText("");

            }
            else
            {
                // day is already position + 1, so it indexes the next row; row 30 is excluded
                // above, so this stays inside the 31 entries.
                ui.tvDayBottom.setText(data.get(day) + " ام");
            }

        }

        else if (adapter.getItemCount() == 12)
        {
            // Row 4 sets month 5, with data[3] above and data[5] below, the latter read through
            // month as the next index.
            month = position + 1;


            ui.tvMonth.setText(data.get(position));

            if (position == 0)
            {
                ui.tvMonthTop.setText("");
            }
            else
            {
                ui.tvMonthTop.setText(data.get(position - 1));
            }
            if (position == 11)
            {
                ui.tvMonthBottom.setText("");
            }
            else
            {
                ui.tvMonthBottom.setText(data.get(month));
            }
        }

        else
        {
            // Converts the row back to a year using the first year of createYearList.
            year = position + 1315;
            ui.tvYear.setText(data.get(position));
            if (position == 98)
            {
                ui.tvYearBottom.setText("");
            }
            else
            {
                // On the last row there is no next year, so the bottom label gets a single space.
                if (data.size() == position + 1)
                {
                    ui.tvYearBottom.setText(" ");
                }
                else
                {
                    ui.tvYearBottom.setText(data.get(position + 1));
                }
            }
        }

        dialog.dismiss();
    }

    /**
     * Opens a list dialog over the given rows with this activity as click listener. The old list
     * is cleared and the field then points at the new one, so onItemClick reads the same entries
     * the adapter displays.
     */
    private void dialogSelectDay(ArrayList<String> data)
    {
        this.data.clear();
        this.data = data;
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_day);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        RecyclerView rvTabDialogueShow = (RecyclerView) dialog.findViewById(R.id.rvSelectDay);

        LinearLayoutManager layoutManager = new LinearLayoutManager(G.currentActivity);
        rvTabDialogueShow.setLayoutManager(layoutManager);

        adapter = new RecyclerViewAdapter(G.currentActivity, this.data);
        adapter.setClickListener(this);
        rvTabDialogueShow.setAdapter(adapter);

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Back goes to Register with CHOOSE set to true and closes this screen, instead of returning
     * to whatever was below it.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(G.currentActivity, Register.class);
        intent.putExtra("CHOOSE", true);
        startActivity(intent);
        finish();
    }

    /**
     * View holder for the screen; the constructor hands the root view to HelperUi.parseUi, and
     * nothing else in this class assigns these fields.
     */
    public class Ui extends HelperUi
    {
        public EditText edtName, edtFamily, edtInviteCode;
        public TextView tvYear, tvDay, tvMonth, tvDayTop, tvDayBottom, tvMonthTop, tvMonthBottom, tvYearBottom;
        public ImageView imgCamera, imgBack;
        public Button btnTaeedVaEdamehFR;
        public RadioButton rb1, rb2;
        public SimpleDraweeView simpleDraweeView;


        public Ui(View rootView)
        {
            parseUi(rootView);
        }
    }


    /**
     * Shows Croperino's chooser with a title and the primary color; the chosen source comes back
     * through onActivityResult.
     */
    private void prepareChooser()
    {
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));
    }

    /**
     * Opens the camera directly; only called after a granted camera permission in the code-2
     * branch of onRequestPermissionsResult.
     */
    private void prepareCamera()
    {
        Croperino.prepareCamera(G.currentActivity);
    }

    /**
     * Drives the avatar pipeline: a camera photo or gallery pick is sent to the crop step. The
     * cropped file is then shown, remembered in uriProfileImage and uploaded. A successful upload
     * refreshes the profile, so isDataValid sees the new avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // photo taken with the camera
            case CroperinoConfig.REQUEST_TAKE_PHOTO:
                // A cancelled camera, gallery or crop step does nothing.
                if (resultCode == RESULT_OK)
                {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 1);
                }
                break;
            // file picked from the gallery
            case CroperinoConfig.REQUEST_PICK_FILE:
                if (resultCode == RESULT_OK)
                {
                    // Gallery results are handed to CroperinoFileUtil first, so the crop below
                    // works on the same temp file as in the camera case.
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 1);
                }
                break;
            // cropped photo ready for upload
            case CroperinoConfig.REQUEST_CROP_PHOTO:
                if (resultCode == RESULT_OK)
                {
                    final Uri imageUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    ui.simpleDraweeView.setImageURI(imageUri);
                    uriProfileImage = imageUri.toString();

                    String string = imageUri.toString();
                    String path;
                    if (string.indexOf("file:///storage/emulated/0/") != -1)
                    {
                        path = string.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("string", path);
                    }
                    else
                    {
                        path = string.replace("file://", "");
                        Log.wtf("string", path);
                    }


                    // Sends the file under the form field "file" together with "users", "avatar"
                    // and the profile id; it needs profileData to be loaded, or getId fails.
                    WebService.upload_image("file", path, "https://jobboard.example/api/users/upload", "users", "avatar", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack()
                    {
                        @Override
                        public void onResponse(String result)
                        {
                            try
                            {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + result);
                                Gson gson = new GsonBuilder().create();
                                uploadData = gson.fromJson(result, UploadData.class);

                                // Only a zero error triggers the refresh; otherwise the server
                                // message is shown and the profile keeps its old media list.
                                if (uploadData.error == 0)
                                {
                                    getUserProfile2();
                                }
                                else
                                {
                                    Toast.makeText(G.currentActivity, "" + uploadData.message, Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (Exception e)
                            {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(ANError anError)
                        {
                            Toast.makeText(G.context, "خطا در ارسال تصویر پروفایل", Toast.LENGTH_LONG).show();

                        }
                    });


                }
                break;
        }
    }

    /**
     * Answers several request codes. Code 100 comes from checkPermissions and looks only at the
     * first result before calling cropPic, then returns so the later branches are skipped. Code 34
     * only toasts. Code 2 opens the camera when CAMERA was granted. Code 1 opens the chooser only
     * when both storage reads and writes were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100)
        {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {

                this.cropPic();
            }
            return;
        }

        if (requestCode == REQUEST_PERMISSION_REQ_CODE)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(this, "مجوز داده شد", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, "مجوز داده نشد", Toast.LENGTH_SHORT).show();
            }
        }


        // camera permission request
        if (requestCode == 2)
        {
            // Results are matched by permission name rather than by position, so the order of the
            // request does not matter.
            for (int i = 0; i < permissions.length; i++)
            {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.CAMERA))
                {
                    if (grantResult == PackageManager.PERMISSION_GRANTED)
                    {
                        prepareCamera();
                    }
                }
            }
        }
        // storage permission request
        else if (requestCode == 1)
        {
            boolean isReadExternalGranted = false;
            boolean isWriteExternalGranted = false;
            for (int i = 0; i < permissions.length; i++)
            {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    if (grantResult == PackageManager.PERMISSION_GRANTED)
                    {
                        isReadExternalGranted = true;
                    }
                }
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    if (grantResult == PackageManager.PERMISSION_GRANTED)
                    {
                        isWriteExternalGranted = true;
                    }
                }
            }

            if (isReadExternalGranted && isWriteExternalGranted)
            {
                prepareChooser();
            }
        }
    }

    /**
     * Gson target for the upload response; the enclosing activity reads the private fields
     * directly, which Java allows for inner classes.
     */
    public class UploadData
    {
        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("message")
        private String message;

    }

    /**
     * Gson target for the profile update response: error 0 means success, and message holds the
     * text shown on failure.
     */
    public class Data1
    {
        @Expose
        @SerializedName("error")
        private Integer error;
        @Expose
        @SerializedName("message")
        private String message;

        public Integer getError()
        {
            return error;
        }

        public void setError(Integer error)
        {
            this.error = error;
        }


        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

    }

    /**
     * Posts a media id to the delete endpoint. On a zero error it refreshes the profile, shows the
     * default avatar, and sets up a new file name and chooser, exactly as cropPic does when no
     * avatar exists. Every outcome dismisses progressDialog8.
     */
    private void deleteImageFromeServer(Integer mediaId, int opt)
    {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        FormBody formBody = new FormBody.Builder()
                .add("id", "" + mediaId)
                .build();

        try
        {
            WebService.sendDataWith_POST("https://jobboard.example/api/users/deleteImage", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String result)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", result);
                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(result, Moldels.SimpleResponse.class);

                        if (simpleResponse.getError() == 0)
                        {
                            getUserProfile2();
                            // Set right away because getUserProfile2 is asynchronous; when its
                            // response has no avatar it sets the same default icon again.
                            ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);

                            imageName = "IMG_" + System.currentTimeMillis() + ".jpg";
                            new CroperinoConfig(imageName, "", "/sdcard/Varsho/");
                            CroperinoFileUtil.setupDirectory(G.currentActivity);

                            // The chooser opens only when Croperino's permission check passes;
                            // otherwise the old image is gone and nothing further happens until
                            // the camera button is pressed again.
                            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                            {
                                prepareChooser();
                            }


                            progressDialog8.dismiss();

                        }
                        else
                        {
                            Toast.makeText(G.currentActivity, "خطا در حذف تصویر", Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();

                        }
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        progressDialog8.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException error)
                {
                    Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    progressDialog8.dismiss();
                }
            });
        }
        catch (IOException error)
        {
            error.printStackTrace();
            progressDialog8.dismiss();
        }
    }
}
