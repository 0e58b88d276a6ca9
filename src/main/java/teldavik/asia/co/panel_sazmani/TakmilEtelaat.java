/*
 * Runs the screen where a user completes a profile: it loads the profile from the server, fills a
 * text form and the navigation drawer, lets the user upload an avatar and four document images,
 * and then validates and posts the text fields. The shared static SkillsJobs.profileData is read
 * throughout and replaced by every profile fetch, and the avatar check in valiade reads it rather
 * than a local flag. An image slot is chosen first, which sets imageView and opens the Croperino
 * chooser; onActivityResult then crops the picked image and uploads it to the slot imageView still
 * names. When a slot already holds an image, the user confirms, the old image is deleted on the
 * server, and only after that delete succeeds is the chooser reopened. Two background fetches
 * started in onCreate fill shared chat and support counters and do not touch this screen.
 */
package teldavik.asia.co.panel_sazmani;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.supportModel.Support;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Activity behind the profile-completion form. State carries across asynchronous steps: imageView
 * must stay unchanged between opening the chooser and the crop result arriving. The four document
 * flags must mirror what the server holds, because valiade reads them at submit time.
 */
public class TakmilEtelaat extends SuperActivity
{
    /**
     * View holder, built once in onCreate and used by every listener and network callback
     * afterwards.
     */
    public Ui ui;
    /**
     * A new dialog is created for each request and kept in a field so the anonymous callbacks can
     * dismiss it. Number 4 covers the first profile load, 5 the form submit and 8 an image delete.
     */
    private ProgressDialog progressDialog4, progressDialog5, progressDialog8;
    /**
     * Slot codes: 0 means none chosen yet, 1 the avatar, 2 statute_organization, 3
     * national_card_organization, 4 bill_organization and 5 resume_organization. onActivityResult
     * reads this to pick the upload field, and any other value uploads nothing.
     */
    private int imageView = 0;
    /**
     * Rebuilt before each chooser launch as "IMG_" plus the current milliseconds, so a value of
     * 123456 gives "IMG_123456.jpg". It is passed to CroperinoConfig as the output file name.
     */
    private String imageFileName = "";
    /**
     * Only compared against the request code in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;
    /**
     * Each flag is set when the profile already holds an image of that field or an upload of it
     * succeeds. It is cleared after a successful delete or a failed upload. valiade requires
     * organization, national and bill.
     */
    public boolean organization, national, bill, resume;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_takmil_etelaat);
        // Must come after setContentView, because the view tree is read from the window's decor
        // view and does not hold the layout before then.
        ui = new Ui(getWindow().getDecorView());

        // Placeholder avatar shown until setToUi swaps in the server image after the profile
        // arrives.
        ui.sdvAvatar.setImageResource(R.drawable.img_user_avatar_icon);

        // Starts the blocking profile load; the form is filled asynchronously from its response,
        // not before onClick runs.
        getUserProfile();
        onClick();

        // These two requests only fill CallHistory and G counters for other parts of the app.
        // Their order relative to each other and to the profile load is not guaranteed.
        getChatList();
        getPoshtibaniPms();
    }

    /**
     * Fetches support messages with the stored token and records how many there are in
     * G.totalSupportPms.
     */
    private void getPoshtibaniPms()
    {
        try
        {
            // The token defaults to the empty string when none is stored, and the request is still
            // sent.
            WebService.getDataWith_GET_POSHTIBANI("https://jobs-portal.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String resp)
                {
                    try
                    {
                        // Any parse or null failure lands in the empty catch, leaving
                        // CallHistory.support and the counter as they were before the call.
                        CallHistory.support = new GsonBuilder().create().fromJson(resp, Support.class);
                        // The count is the size of the data list, so a list of three messages sets
                        // 3 regardless of whether they are read.
                        G.totalSupportPms = CallHistory.support.getData().size();
                        Log.i("aaaa48754005", G.preferences.getString("SUPPORT_READED_COUNT", ""));
                        Log.i("aaaavcvv", G.totalSupportPms + "");
                        Log.i("aaaavcvv2", G.unreadCount + "");
                    }
                    catch (Exception e)
                    {
                    }
                }

                // Network failures are ignored on purpose of this method's contract: the counters
                // keep their earlier values.
                @Override
                public void onFailed(IOException e)
                {
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the chat receiver list, stores it in CallHistory and sums the per-conversation
     * unread counts into G.unreadCount.
     */
    private void getChatList()
    {
        try
        {
            WebService.getDataWith_GET_CHAT("https://jobs-portal.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String resp)
                {
                    try
                    {
                        Log.wtf("chatApiCheck", resp + "--0--");
                        CallHistory.chatList = new GsonBuilder().create().fromJson(resp, Moldels.ChatList.class);
                        // The ready flag is raised as soon as the parse succeeds, before the
                        // unread total is summed.
                        CallHistory.isChatListReady = true;
                        // Worked example: three conversations with unread counts 2, 0 and 5 give a
                        // total of 7, which replaces G.unreadCount rather than adding to it.
                        int total = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++)
                        {
                            total += CallHistory.chatList.getData().get(i).getUnreadCount();
                        }
                        G.unreadCount = total;
                    }
                    catch (Exception exc)
                    {
                        // Parse errors are only logged, so G.unreadCount keeps its previous value.
                        Log.e("error", exc.toString());
                    }
                }

                @Override
                public void onFailed(IOException e)
                {
                }
            });
        }
        catch (IOException exc)
        {
            Log.i("error", exc.toString());
        }
    }

    /**
     * Refreshes the navigation drawer each time the screen returns. It reads
     * SkillsJobs.profileData immediately, so that data must already be non-null, and on the first
     * resume it holds whatever was loaded before this screen's own request returns.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // The drawer menu listeners are re-bound here rather than once in onCreate, so they target
        // this activity on every resume.
        HelperNavMenu.navMenuOnClick2(this);
        // Resets both drawer avatars to the placeholder first, so a profile with no avatar entry
        // does not keep a stale image.
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.img_user_avatar_icon);
        // Every entry whose field is "avatar" is applied in turn, so if there are several the last
        // one in the list is what stays shown.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        // The getters may return null, so the defaults of "" keep the concatenation from printing
        // "null".
        String name = "", family = "";
        if (SkillsJobs.profileData.getName() != null)
            name = SkillsJobs.profileData.getName();
        if (SkillsJobs.profileData.getFamily() != null)
            family = SkillsJobs.profileData.getFamily();

        // replace strips the text "null" anywhere inside the value, so a family of "null" becomes
        // "" and the label becomes the name plus a trailing space.
        ui.tvNameNavDrawer.setText(name.replace("null", "") + " " + family.replace("null", ""));
        ui.tvNameNavDrawer2.setText(name.replace("null", "") + " " + family.replace("null", ""));
    }

    /**
     * Loads the profile behind a non-cancelable spinner. On success it publishes the result to
     * SkillsJobs.profile and profileData, and fills the form only when the server error code is 0.
     * Any exception, network failure or request-building failure closes the screen.
     */
    private void getUserProfile()
    {
        // The dialog is built on G.currentActivity, so it assumes this activity is the current one
        // when onCreate runs.
        progressDialog4 = new ProgressDialog(G.currentActivity);
        progressDialog4.setMessage("در حال دریافت اطلاعات ...");
        progressDialog4.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog4.setIndeterminate(true);
        progressDialog4.setCancelable(false);
        progressDialog4.show();

        try
        {
            WebService.getDataWith_GET("https://jobs-portal.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String resp)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "responsxx", resp);
                        SkillsJobs.profile = new Moldels.Profile();
                        SkillsJobs.profile = new GsonBuilder().create().fromJson(resp, Moldels.Profile.class);
                        // profileData is replaced before the error code is checked, so an error
                        // response still overwrites the shared data that onResume and valiade
                        // read.
                        SkillsJobs.profileData = SkillsJobs.profile.getData();

                        if (SkillsJobs.profile.getError() == 0)
                        {
                            // Only an error code of exactly 0 fills the UI; a non-zero code just
                            // dismisses the spinner and leaves the form empty.
                            setToUi();
                        }
                        // Dismissed after setToUi, so the spinner stays up while the views are
                        // filled.
                        progressDialog4.dismiss();
                    }
                    catch (Exception exc)
                    {
                        // A response that fails to parse ends the screen. The toast uses the
                        // application context G.context, so it is still shown after finish.
                        progressDialog4.dismiss();
                        finish();
                        Toast.makeText(G.context, "خطایی رخ داد!2", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException exc)
                {
                    progressDialog4.dismiss();
                    Toast.makeText(G.context, "ارتباط با سرور برقرار نشد مجددا تلاش کنید!", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
        catch (IOException exc)
        {
            // Reached when the request cannot even be issued; it gives the same close-and-toast
            // result as a network failure.
            progressDialog4.dismiss();
            exc.printStackTrace();
            finish();
            Toast.makeText(G.context, "خطا در ارتباط با سرور", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies profileData into the form and drawer and marks which document slots are already
     * filled. It is called only from the first profile load, never from refreshProfile, so later
     * refreshes change the data but not these views.
     */
    private void setToUi()
    {
        // Only the two jobseeker types get the jobseeker title bar, menu and status bar color;
        // every other type, including null-free unknown values, gets the employer menu. A null
        // user type throws here and is caught by the caller, which closes the screen.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment"))
        {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        }
        else
        {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // This placeholder drawable differs from the one onResume sets, so which one shows depends
        // on which ran last when the profile has no avatar.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        // The null-safe concatenation keeps "null" out of the label; unlike onResume it does not
        // strip "null" text stored in the name itself.
        ui.tvNameNavDrawer.setText((SkillsJobs.profileData.getName() != null ? SkillsJobs.profileData.getName() : "") + " " + (SkillsJobs.profileData.getFamily() != null ? SkillsJobs.profileData.getFamily() : ""));
        ui.tvNameNavDrawer2.setText((SkillsJobs.profileData.getName() != null ? SkillsJobs.profileData.getName() : "") + " " + (SkillsJobs.profileData.getFamily() != null ? SkillsJobs.profileData.getFamily() : ""));
        // Each field is written only when the server value is non-null, so a missing value leaves
        // whatever the user typed.
        if (SkillsJobs.profileData.getTeamName() != null)
            ui.edtCompanyName.setText(SkillsJobs.profileData.getTeamName());
        if (SkillsJobs.profileData.getName() != null)
        {
            ui.edtName.setText(SkillsJobs.profileData.getName());
            // Name and family become read-only once the server has a value for them, so the user
            // cannot change them here.
            ui.edtName.setEnabled(false);
        }
        if (SkillsJobs.profileData.getFamily() != null)
        {
            ui.edtFamily.setEnabled(false);
            ui.edtFamily.setText(SkillsJobs.profileData.getFamily());
        }
        // The personal landline is written first and is then replaced below by the team landline
        // when that value exists. A null personal landline shows as empty text.
        ui.edtLandLinePhone.setText(SkillsJobs.profileData.getLandlinePhone());
        if (SkillsJobs.profileData.getDescription() != null)
            ui.edtDesc.setText(SkillsJobs.profileData.getDescription());
        if (SkillsJobs.profileData.getAddress() != null)
            ui.edtAddress.setText(SkillsJobs.profileData.getAddress());
        if (SkillsJobs.profileData.getTeamLandlinePhone() != null)
            ui.edtLandLinePhone.setText(SkillsJobs.profileData.getTeamLandlinePhone());

        // One pass sets a flag, disables the slot's view and shows the server image for each known
        // field; entries with any other field name are skipped.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                // Disabling the camera icon once an avatar exists applies only to this first fill;
                // later uploads or deletes do not re-enable it.
                ui.imgCamera.setEnabled(false);
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvAvatar.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("statute_organization"))
            {
                organization = true;
                ui.ll1.setEnabled(false);
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdv1.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("national_card_organization"))
            {
                national = true;
                ui.ll2.setEnabled(false);
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdv2.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("bill_organization"))
            {
                bill = true;
                ui.ll3.setEnabled(false);
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdv3.setImageURI(uri);
            }
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("resume_organization"))
            {
                resume = true;
                ui.ll4.setEnabled(false);
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdv4.setImageURI(uri);
            }
        }
    }

    /**
     * Re-fetches the profile quietly and replaces the shared profile and profileData without
     * touching any view. There is no error-code check, so whatever parses becomes the new data,
     * and failures are only logged.
     */
    private void refreshProfile()
    {
        try
        {
            WebService.getDataWith_GET("https://jobs-portal.example/api/users/profile", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String resp)
                {
                    try
                    {
                        // Uses G.currentActivity.getLocalClassName, so G.currentActivity must be
                        // non-null whenever this callback runs.
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", resp);
                        SkillsJobs.profile = new GsonBuilder().create().fromJson(resp, Moldels.Profile.class);
                        SkillsJobs.profileData = SkillsJobs.profile.getData();
                    }
                    catch (Exception exc)
                    {
                        Log.e("error:", exc.toString());
                    }
                }

                @Override
                public void onFailed(IOException e)
                {
                    Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", e + "");
                }
            });
        }
        catch (IOException e)
        {
            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "catch", e + "");
        }
    }

    /**
     * Posts the six text fields plus the stored one_signal id to the update endpoint. On error
     * code 0 it opens ListAgahiha and closes this screen; otherwise it shows the server's message.
     */
    private void sendData()
    {
        progressDialog5 = new ProgressDialog(G.currentActivity);
        progressDialog5.setMessage("در حال ارسال اطلاعات ...");
        progressDialog5.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog5.setIndeterminate(true);
        progressDialog5.setCancelable(false);
        progressDialog5.show();

        // Each value is sent as typed, with no trimming, and an empty field is sent as an empty
        // string.
        FormBody formBody = new FormBody.Builder()
                .add("name", ui.edtName.getText().toString())
                .add("family", ui.edtFamily.getText().toString())
                .add("team_name", ui.edtCompanyName.getText().toString())
                .add("team_landline_phone", ui.edtLandLinePhone.getText().toString())
                .add("address", ui.edtAddress.getText().toString())
                .add("description", ui.edtDesc.getText().toString())
                .add("one_signal", G.preferences.getString("one_signal_id", ""))
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/update", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String resp)
                {
                    try
                    {
                        // Dismissed first, so every path through this callback, including the
                        // parse-failure catch, leaves no spinner showing.
                        progressDialog5.dismiss();
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), resp);
                        Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                        if (sr.getError() == 0)
                        {
                            startActivity(new Intent(G.currentActivity, ListAgahiha.class));
                            finish();
                        }
                        else
                            Toast.makeText(G.currentActivity, sr.getMessage() + "", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception exc)
                    {
                        progressDialog5.dismiss();
                        Log.e("error", exc + "");
                        Toast.makeText(G.context, "خطایی رخ داد!4", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e)
                {
                    progressDialog5.dismiss();
                    Log.e("error", e + "");
                    Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید.", Toast.LENGTH_LONG).show();
                }
            });
        }
        catch (IOException e)
        {
            progressDialog5.dismiss();
            Toast.makeText(G.context, "خطایی رخ داد!4", Toast.LENGTH_LONG).show();
            Log.e("error", e + "");
        }
    }

    /**
     * Wires every clickable view once. Each image slot follows the same pattern: if profileData
     * already holds that field, the user confirms and the old image is deleted before a new one is
     * chosen; otherwise the slot is recorded and the chooser opens at once.
     */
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
        ui.btnTaeedVaZakhire.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden before validation runs, so a failing check shows its
                // toast with the keyboard already closed.
                InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The refresh and the submit are started back to back, and sendData does not wait
                // for refreshProfile to finish.
                if (valiade())
                {
                    refreshProfile();
                    sendData();
                }
            }
        });
        ui.imgCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All three permissions are checked together; missing any one of them sends the
                // user through the explanation dialog.
                String[] PERMISSIONS =
                        {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        };
                // Checks without prompting. Only if everything is already granted does cropPic run
                // straight away.
                if (!checkPermissionsWithoutRequest(PERMISSIONS))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("توضیحات");
                    builder.setMessage("برای بارگذاری عکس اجازه لازم داریم. شما میتوانید پس از بارگذاری، در تنظیمات، این مجوز را لغو نمایید.");
                    builder.setPositiveButton("باشه", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                            // checkPermissions prompts for the missing ones and returns false, so
                            // cropPic runs here only when nothing was missing. After granting, the
                            // user has to tap the icon again.
                            if (checkPermissions(PERMISSIONS))
                            {
                                Log.i("ddddd", "asd");
                                cropPic();
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                else
                    cropPic();
            }
        });
        // Statute-document slot, code 2.
        ui.ll1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean available = false;
                // Scans the shared medium list at tap time rather than trusting the organization
                // flag, so it reflects the latest refreshProfile result.
                for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                {
                    if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("statute_organization"))
                    {
                        available = true;
                    }
                }
                if (available)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر مدارک");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Sends a delete for every matching entry. With two matches, two
                            // requests run and each success reopens the chooser.
                            for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                            {
                                if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("statute_organization"))
                                {
                                    deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 2);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                else
                {
                    // The slot is recorded before the chooser opens, so onActivityResult uploads
                    // the cropped result to statute_organization.
                    imageView = 2;
                    imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    // The library's output file name and directory are configured before
                    // setupDirectory, which prepares that directory.
                    new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    // The chooser opens only when verifyCameraPermissions returns true. When it
                    // returns false, the picker is reopened from onRequestPermissionsResult
                    // instead.
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                        prepareChooser();
                }
            }
        });
        // National-card slot, code 3, following the same check, confirm, delete and reopen flow as
        // the statute slot.
        ui.ll2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean available = false;
                for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                {
                    if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("national_card_organization"))
                    {
                        available = true;
                    }
                }
                if (available)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر کارت ملی");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                            {
                                if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("national_card_organization"))
                                {
                                    deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 3);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                else
                {
                    imageView = 3;
                    imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                        prepareChooser();
                }
            }
        });
        // Bill slot, code 4, following the same flow.
        ui.ll3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean available = false;
                for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                {
                    if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("bill_organization"))
                    {
                        available = true;
                    }
                }
                if (available)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر قبض");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                            {
                                if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("bill_organization"))
                                {
                                    deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 4);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                else
                {
                    imageView = 4;
                    imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                        prepareChooser();
                }
            }
        });
        // Resume slot, code 5, following the same flow.
        ui.ll4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean available = false;
                for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                {
                    if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("resume_organization"))
                    {
                        available = true;
                    }
                }
                if (available)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("تصویر قبض");
                    builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
                    builder.setPositiveButton("بله", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                            {
                                if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("resume_organization"))
                                {
                                    deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 5);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton("خیر", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                else
                {
                    imageView = 5;
                    imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                    new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                    CroperinoFileUtil.setupDirectory(G.currentActivity);
                    if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                        prepareChooser();
                }
            }
        });
    }

    /**
     * Gathers every permission not yet granted and, if any are missing, asks for all of them in
     * one system prompt with request code 100 and returns false. It returns true only when all are
     * granted, and an empty array also returns true.
     */
    private boolean checkPermissions(String[] permissions)
    {
        List<String> permissionsNeeded = new ArrayList<>();
        for (String aPermission : permissions)
        {
            if (ContextCompat.checkSelfPermission(TakmilEtelaat.this, aPermission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(aPermission);
            }
        }
        if (!permissionsNeeded.isEmpty())
        {
            // toArray with a presized array hands requestPermissions exactly the missing names, so
            // granted ones are not asked for again.
            ActivityCompat.requestPermissions(TakmilEtelaat.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Stops at the first permission that is not granted and returns false without prompting;
     * returns true only if each one is granted.
     */
    private boolean checkPermissionsWithoutRequest(String[] permissions)
    {
        List<String> permissionsNeeded = new ArrayList<>();
        for (String aPermission : permissions)
        {
            if (ContextCompat.checkSelfPermission(TakmilEtelaat.this, aPermission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(aPermission);
                return false;
            }
        }
        return true;
    }

    /**
     * Avatar counterpart of the slot listeners, using slot code 1. A confirmed replacement deletes
     * every stored avatar entry before the chooser reopens.
     */
    private void cropPic()
    {
        boolean available = false;
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                available = true;
            }
        }
        if (available)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
            builder.setTitle("تصویر پروفایل");
            builder.setMessage("تصویر قبلی حذف و این تصویر جاگزین شود؟");
            builder.setPositiveButton("بله", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                    {
                        if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
                        {
                            deleteImageFromeServer(SkillsJobs.profileData.getMedium().get(i).getId(), 1);
                        }
                    }
                }
            });
            builder.setNegativeButton("خیر", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        else
        {
            imageView = 1;
            imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                prepareChooser();
        }
    }

    /**
     * Deletes one stored image by id. On error code 0 it refreshes the profile, clears the slot's
     * view and flag, and immediately opens the chooser for a replacement. The imageViewType
     * argument uses the same slot codes as imageView.
     */
    private void deleteImageFromeServer(Integer id, final int imageViewType)
    {
        progressDialog8 = new ProgressDialog(G.currentActivity);
        progressDialog8.setMessage("در حال حذف تصویر ...");
        progressDialog8.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog8.setIndeterminate(true);
        progressDialog8.setCancelable(false);
        progressDialog8.show();

        // id plus "" turns a null Integer into the text "null" rather than throwing.
        FormBody formBody = new FormBody.Builder()
                .add("id", id + "")
                .build();
        try
        {
            WebService.sendDataWith_POST("https://jobs-portal.example/api/users/deleteImage", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack()
            {
                @Override
                public void onResponse(String resp)
                {
                    try
                    {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", resp);
                        Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                        if (sr.getError() == 0)
                        {
                            // Started without waiting, so profileData may still list the deleted
                            // image until this refresh returns.
                            refreshProfile();
                            if (imageViewType == 1)
                            {
                                // The avatar slot has no flag to clear, because valiade reads
                                // avatar presence from profileData.
                                ui.sdvAvatar.setImageResource(R.drawable.img_user_avatar_icon);
                            }
                            else if (imageViewType == 2)
                            {
                                organization = false;
                                ui.sdv1.setImageResource(R.drawable.empty_pic);

                            }
                            else if (imageViewType == 3)
                            {
                                national = false;
                                ui.sdv2.setImageResource(R.drawable.empty_pic);
                            }
                            else if (imageViewType == 4)
                            {
                                bill = false;
                                ui.sdv3.setImageResource(R.drawable.empty_pic);
                            }
                            else if (imageViewType == 5)
                            {
                                resume = false;
                                ui.sdv4.setImageResource(R.drawable.empty_pic);
                            }
                            // imageView changes only after a successful delete, so a failed delete
                            // leaves the earlier slot choice in place.
                            imageView = imageViewType;
                            imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                            new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                            CroperinoFileUtil.setupDirectory(G.currentActivity);
                            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                                prepareChooser();

                            // The spinner is dismissed after the chooser has been launched, so it
                            // does not close before the new picker is requested.
                            progressDialog8.dismiss();
                        }
                        else
                        {
                            // On a non-zero error code the old image stays on the server and in
                            // the view, and no chooser opens.
                            Toast.makeText(G.currentActivity, "خطا در حذف تصویر", Toast.LENGTH_SHORT).show();
                            progressDialog8.dismiss();
                        }
                    }
                    catch (Exception e)
                    {
                        progressDialog8.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داdد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e)
                {
                    // Network failure shows a short toast from a string resource and leaves the
                    // slot unchanged.
                    Toast.makeText(G.currentActivity, R.string.webservice_onFail, Toast.LENGTH_SHORT).show();
                    progressDialog8.dismiss();
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
            progressDialog8.dismiss();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one toast and
     * returning false. It returns true only when every check passes.
     */
    private boolean valiade()
    {
        boolean result = false;
        boolean available = false;
        // Avatar presence comes from profileData's medium list, so an upload counts only once a
        // refreshProfile after it has completed.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
        {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar"))
            {
                available = true;
            }
        }
        // Name needs at least 2 characters. Length counts raw characters, so two spaces pass.
        if (!available)
            G.toast(" لطفا عکس پروفایل خود را آپلود کنید");
        else if (ui.edtName.getText().toString().length() < 2)
            Toast.makeText(G.context, "لطفا نام خود را وارد کنید.", Toast.LENGTH_LONG).show();
        else if (!(ui.edtLandLinePhone.getText().toString().length() == 11) || !ui.edtLandLinePhone.getText().toString().startsWith("0"))
            Toast.makeText(G.context, "لطفا شماره تلفن را با فرمت 0xxxxxxxxxx وارد کنید.", Toast.LENGTH_LONG).show();
        else if (ui.edtCompanyName.getText().toString().length() == 0)
            Toast.makeText(G.context, "لطفا نام شرکت را وارد کنید.", Toast.LENGTH_LONG).show();
        else if (ui.edtFamily.getText().toString().length() < 2)
            Toast.makeText(G.context, "لطفا نام خانوادگی خود را وارد کنید.", Toast.LENGTH_LONG).show();
        else if (ui.edtAddress.getText().toString().length() < 2)
            Toast.makeText(G.context, "لطف آدرس را وارد کنید.", Toast.LENGTH_LONG).show();
        else if (!bill)
            Toast.makeText(G.context, "لطفا تصویر قبض را آپلود کنید.", Toast.LENGTH_LONG).show();
        else if (!national)
            Toast.makeText(G.context, "لطفا تصویر کارت ملی را آپلود کنید.", Toast.LENGTH_LONG).show();
        else if (!organization)
            Toast.makeText(G.context, "لطفا تصویر مدارک شرکت را آپلود کنید.", Toast.LENGTH_LONG).show();
        else if (ui.edtDesc.getText().toString().length() < 2)
            Toast.makeText(G.context, "لطفا توضیحات را وارد کنید.", Toast.LENGTH_LONG).show();
        else
            result = true;
        return result;
    }

    /**
     * Opens the library's camera-or-gallery chooser with a title and the app's primary color; the
     * choice comes back through onActivityResult.
     */
    private void prepareChooser()
    {
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));
    }

    /**
     * Only reached from the camera-permission branch of onRequestPermissionsResult.
     */
    private void prepareCamera()
    {
        Croperino.prepareCamera(G.currentActivity);
    }

    /**
     * Handles the three stages of the image flow: a captured photo or picked file is sent to
     * cropping, and the crop result is uploaded to the slot held in imageView. A result other than
     * RESULT_OK ends that stage silently.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case CroperinoConfig.REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Image captured and saved
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;

            case CroperinoConfig.REQUEST_PICK_FILE:

                if (resultCode == Activity.RESULT_OK) {
                    // Get file from file manager
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;

            case CroperinoConfig.REQUEST_CROP_PHOTO:

                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read back from the same temp file that the crop step
                    // wrote.
                    Uri i = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    String imgPath = i.toString();
                    String finalImgPath;
                    if (imgPath.indexOf("file:///storage/emulated/0/") != -1)
                    {
                        finalImgPath = imgPath.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("string", finalImgPath);
                    }
                    else
                    {
                        finalImgPath = imgPath.replace("file://", "");
                        Log.wtf("string", finalImgPath);
                    }

                    // Final copies let the anonymous callbacks below use the path and the URI.
                    final String finalImgPath1 = finalImgPath;
                    final Uri uri = i;
                    // Each branch uploads to the same endpoint with model "users", the slot's
                    // field name and the profile id; only the field name and the view that gets
                    // updated differ. The id call requires profileData and its id to be non-null.
                    if (imageView == 1)
                    {
                        WebService.upload_image("file", finalImgPath1, "https://jobs-portal.example/api/users/upload", "users", "avatar", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack()
                        {
                            @Override
                            public void onResponse(String resp)
                            {
                                try
                                {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + resp);
                                    Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                                    if (sr.getError() == 0)
                                    {
                                        ui.sdvAvatar.setImageURI(uri);
                                        // Every upload refreshes the profile, so tapping the
                                        // slot again asks before replacing. valiade checks the
                                        // avatar against profileData's medium list rather than
                                        // a flag, so the list must be refreshed before submit.
                                        refreshProfile();
                                    }
                                    else
                                    {
                                        // A server error on the avatar keeps the preview and shows
                                        // the message; only a network failure resets the avatar to
                                        // the empty picture.
                                        Toast.makeText(G.currentActivity, sr.getMessage() + "", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(ANError anError)
                            {
                                ui.sdvAvatar.setImageResource(R.drawable.empty_pic);
                                Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر پروفایل را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else if (imageView == 2)
                    {
                        // Statute-document upload. On success it shows the local URI, sets
                        // organization and refreshes the profile, so a later tap on the slot finds
                        // the new entry and asks before replacing.
                        WebService.upload_image("file", finalImgPath1, "https://jobs-portal.example/api/users/upload", "users", "statute_organization", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack()
                        {
                            @Override
                            public void onResponse(String resp)
                            {
                                try
                                {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + resp);
                                    Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                                    if (sr.getError() == 0)
                                    {
                                        ui.sdv1.setImageURI(uri);
                                        organization = true;
                                        refreshProfile();
                                    }
                                    else
                                    {
                                        // A server error, a parse failure or a network failure all
                                        // reset the view and clear the flag, so valiade will block
                                        // submission until a retry succeeds.
                                        ui.sdv1.setImageResource(R.drawable.empty_pic);
                                        organization = false;
                                        Toast.makeText(G.currentActivity, sr.getMessage() + "", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    ui.sdv1.setImageResource(R.drawable.empty_pic);
                                    organization = false;
                                    Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(ANError anError)
                            {
                                ui.sdv1.setImageResource(R.drawable.empty_pic);
                                organization = false;
                                Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر مدارک مجموعه را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else if (imageView == 3)
                    {
                        // National-card upload: on success it sets national and refreshes the
                        // profile, and on any failure it clears the view and the flag.
                        WebService.upload_image("file", finalImgPath1, "https://jobs-portal.example/api/users/upload", "users", "national_card_organization", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack()
                        {
                            @Override
                            public void onResponse(String resp)
                            {
                                try
                                {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + resp);
                                    Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                                    if (sr.getError() == 0)
                                    {
                                        ui.sdv2.setImageURI(uri);
                                        national = true;
                                        refreshProfile();
                                    }
                                    else
                                    {
                                        ui.sdv2.setImageResource(R.drawable.empty_pic);
                                        national = false;
                                        Toast.makeText(G.currentActivity, sr.getMessage() + "", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    ui.sdv2.setImageResource(R.drawable.empty_pic);
                                    national = false;
                                    Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(ANError anError)
                            {
                                ui.sdv2.setImageResource(R.drawable.empty_pic);
                                national = false;
                                Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر کارت ملی را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else if (imageView == 4)
                    {
                        // Bill upload: on success it sets bill and refreshes the profile, and on
                        // any failure it clears the view and the flag.
                        WebService.upload_image("file", finalImgPath1, "https://jobs-portal.example/api/users/upload", "users", "bill_organization", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack()
                        {
                            @Override
                            public void onResponse(String resp)
                            {
                                try
                                {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + resp);
                                    Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                                    if (sr.getError() == 0)
                                    {
                                        ui.sdv3.setImageURI(uri);
                                        bill = true;
                                        refreshProfile();
                                    }
                                    else
                                    {
                                        ui.sdv3.setImageResource(R.drawable.empty_pic);
                                        bill = false;
                                        Toast.makeText(G.currentActivity, sr.getMessage() + "", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    ui.sdv3.setImageResource(R.drawable.empty_pic);
                                    bill = false;
                                    Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(ANError anError)
                            {
                                ui.sdv3.setImageResource(R.drawable.empty_pic);
                                bill = false;
                                Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر قبض را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else if (imageView == 5)
                    {
                        // Resume upload: it keeps the resume flag in step with the result, just as
                        // the other document branches do.
                        WebService.upload_image("file", finalImgPath1, "https://jobs-portal.example/api/users/upload", "users", "resume_organization", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack()
                        {
                            @Override
                            public void onResponse(String resp)
                            {
                                try
                                {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + resp);
                                    Moldels.SimpleResponse sr = new GsonBuilder().create().fromJson(resp, Moldels.SimpleResponse.class);
                                    if (sr.getError() == 0)
                                    {
                                        ui.sdv4.setImageURI(uri);
                                        resume = true;
                                        refreshProfile();
                                    }
                                    else
                                    {
                                        ui.sdv4.setImageResource(R.drawable.empty_pic);
                                        resume = false;
                                        Toast.makeText(G.currentActivity, sr.getMessage() + "", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch (Exception e)
                                {
                                    ui.sdv4.setImageResource(R.drawable.empty_pic);
                                    resume = false;
                                    Toast.makeText(G.context, "خطایی رخ داد7!", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onFailed(ANError anError)
                            {
                                ui.sdv4.setImageResource(R.drawable.empty_pic);
                                resume = false;
                                Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا تصویر قبض را مجددا بارگذاری نمایید.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Resumes the image flow after a system permission prompt. Code 2 opens the camera when CAMERA
     * was granted, and code 1 opens the chooser only when both storage permissions were granted.
     * Any other code changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_REQ_CODE)
        {
            // Indexing element 0 assumes a non-empty results array for this code.
            int locationAccepted = grantResults[0];
        }

        switch (requestCode)
        {
            case 2:
                // permissions[i] pairs with grantResults[i]. If the prompt was dismissed and both
                // arrays are empty, nothing is opened.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            prepareCamera();
                        }
                    }
                }

                break;

            case 1:
                // Both flags must be true: granting read but denying write leaves readGranted true
                // and writeGranted false, so the chooser does not open.
                boolean readGranted = false, writeGranted = false;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                        readGranted = true;
                    }

                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                        writeGranted = true;
                    }
                }

                if (readGranted && writeGranted) {
                    prepareChooser();
                }
                break;
        }
    }

    /**
     * View holder whose public fields are filled by the inherited parseUi from the root view
     * passed in; every field is used only after construction.
     */
    private class Ui extends HelperUi
    {
        public TextView tv1, tvNameNavDrawer, tvNameNavDrawer2;
        public ViewGroup llMain1, llMain2, ll1, ll2, ll3, ll4, llTitlebar, incNavMenuKarfarma, incNavMenuKarjoo;
        public SimpleDraweeView sdvAvatar, sdv1, sdv2, sdv3, sdv4, sdvNavDrawer, sdvNavDrawer2;
        public ImageView imgBack, imgCamera;
        public Button btnTaeedVaZakhire;
        public EditText edtName, edtFamily, edtCompanyName, edtLandLinePhone, edtAddress, edtDesc;
        public DrawerLayout drawerLayout;

        public Ui(View view)
        {
            parseUi(view);
        }
    }
}
