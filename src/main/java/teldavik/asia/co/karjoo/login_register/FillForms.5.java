package teldavik.asia.co.karjoo.login_register;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.payment_token_model.PaymentTokenModel;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

// Profile form activity: photo handling, form validation, permission checks
// and reloading of the profile data from the server.
public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {
    /**
     * Image slot the next picked photo is for: 1 is the profile avatar, 2 and 3 are the pictures
     * shown in sdv1 and sdv2.
     */
    public Ui ui;
    private PaymentTokenModel paymentTokenModel;

    public static boolean refreshOnOnResume = false;
    private ProgressDialog progressDialog4;
    public Data1 data1;
    private ProgressDialog progressDialog8;

    private int imageView = 1;
    /**
     * File name for the next cropped photo, built as "IMG_" plus the current time in milliseconds
     * plus ".jpg".
     */
    private String str = "";

    /**
     * Starts picking a profile photo. If the cached profile already has an avatar, the user must
     * first confirm that it will be replaced.
     */
    private void cropPic() {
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
                    // Every medium tagged "avatar" gets its own delete request. The chooser is
                    // opened from the delete callback only after the server has confirmed.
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
            // No avatar exists yet, so nothing needs deleting and the chooser can open at once for
            // slot 1.
            imageView = 1;
            str = "IMG_" + System.currentTimeMillis() + ".jpg";
            new CroperinoConfig(str, "", "/sdcard/Varsho/");
            CroperinoFileUtil.setupDirectory(G.currentActivity);
            // The chooser opens only if camera permission is already granted at this point.
            if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity)) {
                prepareChooser();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the skill search panel is open, Back closes it and clears the query instead of
        // leaving the screen.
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
     * Checks the permissions without prompting the user. It stops at the first permission not
     * granted. An empty array returns true.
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
     * Prompts only for the permissions that are missing, using request code 100. It returns false
     * while any permission is missing, so the caller has to wait for the permission result. An
     * empty array returns true.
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
     * Rules are checked in order, and only the first failing one shows a message: avatar, then
     * name and family name of at least 2 characters each. If the company box is checked, a company
     * name of at least 3 characters and a phone of exactly 11 characters that starts with 0 after
     * digits are converted to Latin.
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
            if (!ui.edtEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                Toast.makeText(G.context, "لطفا یک ایمیل معتبر وارد کنید", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return yourDataCorrect;
    }

    @Override
    protected void onResume() {
        super.onResume();
        HelperNavMenu.navMenuOnClick1(FillForms.this);
        // A stored payment token means a payment was started before the user left this screen, so
        // its result is checked on return.
        if (paymentTokenModel != null) {
            Log.i("aaaa2222", "asdasda");
            checkPayment();
        }
        // This static flag lets other screens ask for a reload. It is cleared once the reload has
        // been requested, so the reload runs only once per request.
        if (refreshOnOnResume == true) {
            refreshProfile();
            refreshOnOnResume = false;

        }
    }

    /**
     * Deletes one image on the server. imageVieww picks the slot (1, 2 or 3) whose view is reset
     * and which the next cropped photo will replace.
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
                        // An error value of 0 means success. Any other value leaves the local data
                        // and the views untouched.
                        if (simpleResponse.getError() == 0) {
                            if (imageVieww == 1) {
                                FillForms.updateLog("حذف تصویر پروفایل");
                                // Entries are renamed to "avatar_deleted" instead of removed. This
                                // way cropPic and valiadePI stop seeing an avatar at once, without
                                // waiting for a profile reload.
                                for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
                                    if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                                        SkillsJobs.profileData.getMedium().get(i).setMediumableField("avatar_deleted");
                                    }
                                }
                                ui.simpleDraweeView.setImageResource(R.drawable.img_user_avatar_icon);
                                ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
                            } else if (imageVieww == 2) {
                                // Removing slot 2 or 3 lowers the star level by one only from 1 to
                                // 0 or from 3 to 2. Other levels are kept.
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
                            // The slot is recorded before the chooser opens, so the new photo
                            // replaces the one just deleted.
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
     * Sends the new star level without a notice to the user. On success it reloads only the cached
     * profile. A network failure is only logged.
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
     * Initial load of the profile. A network failure retries at once with no limit. A response
     * that cannot be parsed closes the screen.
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
     * Reloads the cached profile but leaves the views as they are. If the network fails, it falls
     * back to refreshProfile, which also updates the views.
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
     * Static variant with no dialog, for callers without this activity. It retries itself on every
     * network failure with no limit.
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
     * Reloads the profile and redraws the list and the views. Each network failure retries with a
     * new dialog and no limit.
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
     * Response envelope of the update call. An error value of 0 means success. Otherwise message
     * is shown to the user.
     */
    public class Data1 {
        @SerializedName("error")
        @Expose
        private Integer error;
        @SerializedName("data")
        @Expose
        private Object data;
        @SerializedName("message")
        @Expose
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
}
