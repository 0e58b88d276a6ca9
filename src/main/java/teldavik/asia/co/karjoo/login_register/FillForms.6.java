package teldavik.asia.co.karjoo.login_register;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Profile form screen. It fills the views from SkillsJobs.profileData and posts edits to the
 * users/update endpoint with the stored TOKEN.
 */
public class FillForms extends SuperActivity implements RecyclerViewAdapter.ItemClickListener {

    /**
     * Month names indexed by month - 1. setResultToViews relies on it having 12 entries.
     */
    ArrayList<String> monthes2 = new ArrayList<>();
    public int day = 1;
    public int month = 1;
    public int year = 1360;
    private ProgressDialog progressDialog5;
    public Ui ui;
    public Data1 data1;

    /**
     * Sends the personal-info step. A progress dialog blocks input until a reply, a failure or a
     * start error.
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

        // A radio that is not checked maps to the other value, so neither gender checked sends
        // "female". Checkboxes become "1" or "0".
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
        // Birthday goes out as year-month-day with no zero padding, for example "1360-1-5".
        // Username digits are converted to Latin before sending. one_signal is "" when no id is
        // stored.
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
                        // Dismissing again later is harmless. The dialog is already gone, and it
                        // must close on every path because it cannot be cancelled.
                        progressDialog5.dismiss();
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        data1 = gson.fromJson(response, Data1.class);
                        if (data1.error == 0) {
                            // Both start empty, so if reading the stored description throws, the
                            // edited text still compares as changed and the log is sent. The "@"
                            // suffix makes a null stored description read as "null@" instead of
                            // throwing. oldPorjazieh holds the edited text and newPorjazieh the
                            // stored one. profileData has not been refreshed yet, so this compares
                            // against the values before the update.
                            String oldPorjazieh = "";
                            String newPorjazieh = "";
                            try {
                                oldPorjazieh = ui.edtDesc.getText().toString() + "@";
                                newPorjazieh = SkillsJobs.profileData.getDescription() + "@";
                            } catch (Exception e) {
                                Log.e("error456556:", e + "");
                            }
                            if (!newPorjazieh.equals(oldPorjazieh)) {
                                updateLog("تغییر توضیحات");
                                // The map-visibility update runs only when the description changed
                                // and the status is not exactly "accepted".
                                if (!SkillsJobs.profileData.getUser_status().equals("accepted"))
                                    updateShowInMap();
                            }
                            refreshProfile();
                            ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
                            // On success the form moves from the personal-info step to the
                            // authentication step.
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
                    // "بله" retries by calling sendDataPI again, which rebuilds the body from the
                    // current fields and shows a new dialog.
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
     * Posts only star_level. On success it notifies and refreshes the profile without redrawing
     * the form.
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
                            // Levels 2 and 3 send the same notification. For example, 3 gives
                            // "send_star_level_2" and 1 gives "send_star_level_1".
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
                    // Failures of the star update are only logged and give the user no feedback.
                    Log.e(G.LOG_TAG + "error", error + "");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(G.LOG_TAG + "catch", e + "");
        }
    }

    /**
     * Copies profileData into the form. If several media share a field name, the last one wins.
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
        // day 30 nothing below it, so day 30 gives top "29 ام" and an empty bottom.
        if (teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) == 1) {
            ui.tvDayTop.setText("");
        } else {
            ui.tvDayTop.setText((teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) - 1) + " ام");
        }
        if (teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) == 30) {
            ui.tvDayBottom.setText("");
        } else {
            ui.tvDayBottom.setText((teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) + 1) + " ام");
        }
        ui.tvDay.setText(teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday()) + " ام");
        // The month label for month m is monthes2[m - 1], the one above is m - 2 and the one below
        // is m. For example, month 5 uses indexes 3, 4 and 5. monthes2 must hold 12 entries and m
        // must be 1 to 12, or get() throws.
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
        ui.tvYear.setText("" + teldavik.asia.co.utils.Number.getYear(SkillsJobs.profileData.getBirthday()));
        ui.tvYearBottom.setText((teldavik.asia.co.utils.Number.getYear(SkillsJobs.profileData.getBirthday()) + 1) + "");
        // These fields are synced with the loaded birthday, so sendDataPI sends it back unchanged
        // unless the user picks another date.
        day = teldavik.asia.co.utils.Number.getDay(SkillsJobs.profileData.getBirthday());
        month = teldavik.asia.co.utils.Number.getMonth(SkillsJobs.profileData.getBirthday());
        year = teldavik.asia.co.utils.Number.getYear(SkillsJobs.profileData.getBirthday());
        ui.edtKodMelli.setText(SkillsJobs.profileData.getNationalCode());
        ui.edtTel.setText(SkillsJobs.profileData.getLandlinePhone());
        ui.edtName.setText(SkillsJobs.profileData.getName());
        ui.edtFamily.setText(SkillsJobs.profileData.getFamily());
        if (SkillsJobs.profileData.getEmail() != null)
            ui.edtEmail.setText(SkillsJobs.profileData.getEmail());
        if (SkillsJobs.profileData.getGender().equals("male"))
            ui.rbMale.setChecked(true);
        else
            ui.rbFemale.setChecked(true);
        if (SkillsJobs.profileData.getWorkType().equals("team")) {
            ui.chkAreYouCompany.setChecked(true);
            ui.edtCompanyName.setText(SkillsJobs.profileData.getTeamName());
            ui.edtCompanyTel.setText(SkillsJobs.profileData.getTeamLandlinePhone());
        } else
            ui.chkAreYouCompany.setChecked(false);
        // A stored username cannot be edited again.
        if (SkillsJobs.profileData.getUsername() != null) {
            ui.edtUserName.setText(SkillsJobs.profileData.getUsername());
            ui.edtUserName.setEnabled(false);
        }
        ui.edtDesc.setText(SkillsJobs.profileData.getDescription());
        if (SkillsJobs.profileData.getKnowItAll() == 1) {
            ui.swYavarActive.setChecked(true);
        } else
            ui.swYavarActive.setChecked(false);
        // Each flag drives both the P and non-P views. sendDataPI reads only the P ones.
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
        if (SkillsJobs.profileData.getSharePhone() == 1) {
            ui.rbYesP.setChecked(true);
            ui.rbYes.setChecked(true);
        } else {
            ui.rbNoP.setChecked(true);
            ui.rbNo.setChecked(true);
        }
        // For these two statuses the identity fields are locked. A company field is locked only if
        // it is already filled, and the company checkbox only when both are filled.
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

    //moldels
    public class Data1 {
        @SerializedName("data")
        @Expose
        private Object data;
        @SerializedName("error")
        @Expose
        private Integer error;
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
