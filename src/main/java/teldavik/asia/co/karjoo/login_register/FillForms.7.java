package teldavik.asia.co.karjoo.login_register;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {

    ArrayList<String> monthes2 = new ArrayList<>();
    /**
     * Which preview or upload the next cropped image is for. The default of 1 means the avatar.
     */
    private int imageView = 1;
    private RecyclerViewAdapter adapter;

    /**
     * day and month are 1-based (month 1 is the first entry of createMonthList). They stay at
     * these defaults until the user picks a value.
     */
    public int day = 1, month = 1, year = 1360;
    public FillForms.Data1 data1;
    private ProgressDialog progressDialog1;
    public Dialog dialog;
    public Ui ui;

    /**
     * These must both become true before the submit result is shown.
     */
    private boolean flagImage2Uploaded = false, flagImage3Uploaded = false;
    public String uriString2 = "", uriString3 = "";


    /**
     * Checks run in a fixed order and only the first failing one shows a toast. It returns true
     * only when the national code has exactly 10 characters, the landline has 11 characters and
     * starts with "0", and each document image is either chosen now or already present in the
     * profile media.
     */
    private boolean valiade() {
        int havebill = 0, havenational = 0;
        // An image already on the profile, with mediumable field "bill" or "national", satisfies
        // the check, so a new image is not required.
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

    private void sendData() {
        progressDialog1 = new ProgressDialog(G.currentActivity);
        progressDialog1.setMessage("در حال ارسال اطلاعات ...");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setIndeterminate(true);
        // The dialog cannot be cancelled, so it stays until a response, failure or exception path
        // dismisses it.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        String strChkCallAnswer = "0", strChkChatAnswer = "0", strChkSmsAnswer, strRbYes;
        strChkCallAnswer = ui.chkCallAnswer.isChecked() ? "1" : "0";
        strChkChatAnswer = ui.chkChatAnswer.isChecked() ? "1" : "0";
        strChkSmsAnswer = ui.chkSmsAnswer.isChecked() ? "1" : "0";
        strRbYes = ui.rbYes.isChecked() ? "1" : "0";
        FormBody body;
        // Both statuses send the same fields. Checkbox and radio states go as "1" or "0".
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
                        data1 = gson.fromJson(response, FillForms.Data1.class);
                        // Spins on a background thread until both upload flags are true, so the
                        // progress dialog stays up and the server result is not shown until both
                        // document uploads have finished. Nothing here sets the flags to true.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // wait until both document images have been uploaded
                                while (true) {
                                    if (flagImage2Uploaded && flagImage3Uploaded)
                                        break;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog1.dismiss();
                                        // An error value of 0 means success. It hides the
                                        // authentication section and shows the skills section, and
                                        // any other value shows the server message.
                                        if (data1.error == 0) {
                                            ui.incAuthentication.setVisibility(View.GONE);
                                            ui.incSkillsJobs.setVisibility(View.VISIBLE);
                                            // The flags are cleared only after a successful
                                            // response, so the next submission waits for both
                                            // uploads again.
                                            flagImage2Uploaded = false;
                                            flagImage3Uploaded = false;
                                        } else {
                                            Toast.makeText(G.currentActivity, "" + data1.message, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }).start();

                    } catch (Exception e) {
                        // A parse failure dismisses the dialog without starting the wait thread.
                        progressDialog1.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    Log.e(G.LOG_TAG + "error", "" + error);
                    progressDialog1.dismiss();
                    // Each network failure dismisses the dialog and calls sendData again with no
                    // retry count, so a new progress dialog appears for every attempt.
                    sendData();
                }
            });
        } catch (IOException e) {
            progressDialog1.dismiss();
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", "" + e);
        }
    }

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
                    // A network failure resends the same entry, again with no retry limit.
                    updateLog(uploadImage);
                }
            });
        } catch (IOException e) {
            Toast.makeText(G.context, "خطایی رخ داد5!", Toast.LENGTH_LONG).show();
        }
    }

    public static void updateShowInMap() {
        // Errors and failures are ignored here, so the flag is only sent best-effort.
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

    private ArrayList<String> createYearList() {
        ArrayList<String> yearList = new ArrayList<>();
        // Builds 68 years, 1315 through 1382 inclusive.
        for (int i = 1315; i < 1315 + 68; i++) {
            yearList.add("" + i);
        }
        return yearList;
    }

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
        // monthes2 shares this same list instance.
        monthes2 = monthList;
        return monthList;
    }

    private ArrayList<String> createDayList() {

        ArrayList<String> dayList = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            dayList.add("" + i);
        }
        return dayList;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's item count tells which list the dialog shows: 31 means days, 12 means
        // months, anything else means years. This works only while the year list has neither 31
        // nor 12 entries (it has 68).
        if (adapter.getItemCount() == 31) {
            day = position + 1;
            // position is 0-based, so day = position + 1, which runs from 1 to 31.
            Ui.tvDay.setText(adapter.getItem(position) + " ام");

            // The top and bottom neighbour labels are left empty at the first and last entries so
            // they never index outside the list.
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
            // Must match the start of createYearList. For example, position 45 gives 1315 + 45 =
            // 1360, the default year.
            year = 1315 + position;
            Ui.tvYear.setText(adapter.getItem(position));
            if (position == adapter.getItemCount() - 1) {
                Ui.tvYearBottom.setText("");
            } else {
                Ui.tvYearBottom.setText((adapter.getItem(position + 1)));
            }
        }
        dialog.dismiss();
    }

    /**
     * Each call replaces the adapter, and onItemClick reads from whichever list was shown last.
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


    private int crop = 0;

    private void prepareChooser() {
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.darkBlue));
    }

    private void prepareCamera() {
        Croperino.prepareCamera(G.currentActivity);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 66 carries speech recognition results, and -1 is RESULT_OK. The first match is
        // taken as the search text.
        if (requestCode == 66 && resultCode == -1 && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Ui.edtSearch.setText(matches.get(0));
        }
        // Request codes 1 and 2 both lead to a crop, and its result comes back as request 3.
        switch (requestCode) {
            case 1: // photo taken with the camera
                if (resultCode == Activity.RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, false, 1, 1, 0, 1, crop);
                }
                break;
            case 2: // image picked from the gallery
                if (resultCode == Activity.RESULT_OK) {
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, false, 1, 1, 0, 1, crop);
                }
                break;
            case 3: // cropped image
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

                    // imageView chooses where the crop goes: 2 keeps the national card image path,
                    // 3 keeps the bill image path, and 1 uploads the avatar right away. Paths 2
                    // and 3 are only stored here, and valiade checks them.
                    if (imageView == 2) {
                        Ui.sdv1.setImageURI(imageUri);
                        uriString2 = stringUri;
                    } else if (imageView == 3) {
                        Ui.sdv2.setImageURI(imageUri);
                        uriString3 = stringUri;
                    } else if (imageView == 1) {
                        WebService.upload_image("file", stringUri, "https://jobsite.example/api/users/upload", "users", "avatar", SkillsJobs.profileData.getId().toString(), G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "response:" + response);
                                    Gson gson = new GsonBuilder().create();
                                    Moldels.SimpleResponse simpleResponse;
                                    simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                                    // An error code of 0 means the upload was accepted. The log
                                    // entry and the map flag are then updated, and any media entry
                                    // marked "avatar_deleted" is marked "avatar" again.
                                    if (simpleResponse.getError() == 0) {
                                        updateLog(" تصویر پروفایل جدیدی ارسال کرد");
                                        updateShowInMap();
                                        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++)
                                            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar_deleted")) {
                                                SkillsJobs.profileData.getMedium().get(i).setMediumableField("avatar");
                                            }
                                        Ui.simpleDraweeView.setImageURI(imageUri);
                                        Ui.sdvNavDrawer.setImageURI(imageUri);
                                    } else {
                                        // On any rejection, parse error or upload failure, both
                                        // avatar views go back to the default icon, so they never
                                        // show an image the server did not accept.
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
        // 0 is PackageManager.PERMISSION_GRANTED. Only the first result is read for this request.
        if (requestCode == 34) {
            if (grantResults[0] == 0) {
                Toast.makeText(this, "مجوز داده شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "مجوز داده نشد", Toast.LENGTH_SHORT).show();
            }
        }

        // 2: camera permission request, 1: storage read/write permission request
        if (requestCode == 2) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                // The camera opens only if CAMERA is among the granted results.
                if (permission.equals(Manifest.permission.CAMERA) && grantResult == PackageManager.PERMISSION_GRANTED) {
                    prepareCamera();
                }
            }
        } else if (requestCode == 1) {
            // The chooser opens only when both read and write storage permissions are granted in
            // the same request.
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
            if (read && write)
                prepareChooser();
        }

    }

    /**
     * Response envelope for the user update call, with data, error and message read from the JSON.
     */
    public class Data1 {
        @SerializedName("data")
        @Expose
        private Object data;
        @SerializedName("error")
        @Expose
        private Integer error;

        public Integer getError() {
            return error;
        }

        public void setError(Integer error) {
            this.error = error;
        }

        @SerializedName("message")
        @Expose
        private String message;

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
