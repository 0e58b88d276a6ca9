/*
 * Lets the user view, edit and submit a weekly schedule of working hours. On creation it fetches
 * the saved schedule, turns each server day key into a Persian weekday label, and fills three
 * parallel lists of day, start time and end time that the nested adapter shows in a RecyclerView.
 * A time-picker dialog sets the start and end times. The add button or the all-days checkbox then
 * turns those times into rows. The submit button maps each label back to a day key, posts the rows
 * as a JSON array and finishes the screen on success, while failure and offline dialogs offer to
 * retry either the fetch or the submit.
 */
package teldavik.asia.co.karjoo.login_register;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YourWorkHour extends SuperActivity {

    /**
     * Shared by the fetch and the submit. loadData and sendTimes each create a fresh one, and each
     * of their callback paths dismisses it.
     */
    private ProgressDialog progressDialog;
    public RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Holds the last parsed fetch response. Only its error code and data list are read, inside
     * loadData.
     */
    private Moldels.WorkTime workTime;
    private List<Moldels.WorkTimeData> workTimeDataList = new ArrayList<>();
    public Ui ui;
    /**
     * Time-picker dialog, rebuilt on every dialogTimePicker call. Its OK handler dismisses it
     * through this field, so it always points at the dialog currently shown.
     */
    public Dialog dialog ;
    /**
     * These two dialogs belong to the fetch: their retry buttons call loadData. The two ending in
     * 2 belong to the submit, and their retry buttons call sendTimes.
     */
    private Dialog dialogOnFailed;
    private Dialog dialogNetDisconnect;
    private Dialog dialogOnFailed2;
    private Dialog dialogNetDisconnect2;
    /**
     * Weekday label chosen in the spinner, set from weekDays[position] in onItemSelected. The add
     * button uses it as the day of a new row. It starts empty until a selection event arrives.
     */
    public String spinnerDay = "";
    /**
     * The three lists are index-aligned: entry i of each describes row i. They are never
     * reassigned, and the adapter holds these same objects, so every change here must keep the
     * three lengths equal and be followed by notifyDataSetChanged.
     */
    private ArrayList<String> days = new ArrayList<>();
    private ArrayList<String> startHours = new ArrayList<>();
    private ArrayList<String> endHours = new ArrayList<>();
    /**
     * Tells the picker's OK handler which button receives the chosen time: true means the start
     * button, false the end button. The two buttons set it just before opening the picker.
     */
    public boolean flagStart = true;
    /**
     * Ordered Saturday to Friday. The same strings are the spinner items, the labels loadData
     * produces and the cases sendTimes matches, so changing any text breaks the round trip to the
     * server day keys.
     */
    public String[] weekDays = new String[] {"شنبه", "یکشنبه","دوشنبه","سه شنبه","چهارشنبه","پنجشنبه","جمعه"};
    /**
     * Both flags become true only when the picker confirms a valid time and are never reset. They
     * gate the add button and the all-days checkbox.
     */
    private boolean isEndTimeSeted = false;
    private boolean isStartTimeSeted = false;

    @Override
    protected void onResume() {
        // onResume runs after onCreate, so ui is set here. The drawer header is refreshed from
        // SkillsJobs.profileData every time the screen returns to the foreground.
        super.onResume();
        Log.i("aaa","onresume");
        HelperNavMenu.navMenuOnClick1(YourWorkHour.this);
        // Every medium whose field is "avatar" sets the drawer image, so if there are several, the
        // last one wins.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: ui must exist before the RecyclerView is wired, and the adapter must
        // exist before onClick, which attaches the delete callback to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_work_hour);
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);
        Log.i("aaa","oncreate");

        // set up the RecyclerView
        recyclerViewAdapter = new RecyclerViewAdapter(this, days, startHours, endHours);
        // The adapter was given the activity's own list objects rather than copies, which is why
        // the rest of the class mutates days, startHours and endHours directly.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvWorkHours.setLayoutManager(linearLayoutManager);
        ui.rvWorkHours.setItemAnimator(new DefaultItemAnimator());
        ui.rvWorkHours.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();



        // spinner
        ArrayAdapter<String> ad = new ArrayAdapter<String>(G.currentActivity,R.layout.row_spinner_report_reason,weekDays);
        // Spinner positions follow weekDays exactly, so the position passed to onItemSelected
        // indexes that same array.
        ui.spinner.setAdapter(ad);

        // Fetches only when G.isNetworkConnect returns true. Otherwise the disconnect dialog
        // appears, and its retry leads back to loadData.
        if (G.isNetworkConnect(G.currentActivity)) {
            loadData();
        }else {
            dialogNetDisconnect();
        }

        // Listeners are attached after the initial fetch has started. The fetch result arrives
        // through a callback, so it does not depend on this order.
        onClick();

    } // end onCreate

    private void loadData() {
        // Cannot be cancelled, so the screen is blocked until a callback or the catch dismisses
        // it.
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            // Sends the stored "TOKEN" preference, or an empty string if none is saved.
            WebService.getDataWith_GET("https://jobs.example/api/users/getWorkTime", G.preferences.getString("TOKEN","")
                    , new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG+G.currentActivity+"response",response);
                        Gson gson = new GsonBuilder().create();
                        workTime = gson.fromJson(response, Moldels.WorkTime.class);
                        // On a nonzero error code nothing is added and no message appears; the
                        // dialog is simply dismissed at the end.
                        if (workTime.getError()==0){
                            workTimeDataList = new ArrayList<>();
                            workTimeDataList = workTime.getData();
                            // Appends rows to the existing lists. This runs from onCreate and from
                            // retry dialogs, which only appear after a load failed or was skipped.
                            for (int i = 0 ; i<workTimeDataList.size() ; i++){
                                // Example: an entry with day "day_Monday", from "08:00" and to
                                // "16:00" becomes the row دوشنبه / 08:00 / 16:00. The time strings
                                // are copied exactly as the server sends them.
                                switch (workTimeDataList.get(i).getDay()){
                                    case "day_Saturday":
                                        days.add("شنبه");
                                        break;
                                    case "day_Sunday":
                                        days.add("یکشنبه");
                                        break;
                                    case "day_Monday":
                                        days.add("دوشنبه");
                                        break;
                                    case "day_Tuesday":
                                        days.add("سه شنبه");
                                        break;
                                    case "day_Wednesday":
                                        days.add("چهارشنبه");
                                        break;
                                    case "day_Thursday":
                                        days.add("پنجشنبه");
                                        break;
                                    case "day_Friday":
                                        days.add("جمعه");
                                        break;
                                }
                                startHours.add(workTimeDataList.get(i).getTimeFrom());
                                endHours.add(workTimeDataList.get(i).getTimeTo());
                            }
                            recyclerViewAdapter.notifyDataSetChanged();

                        }
                        progressDialog.dismiss();

                    }catch (Exception e){
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // A transport failure reported by WebService leads to the load retry dialog.
                    progressDialog.dismiss();
                    dialogOnFailed();

                }
            });
        } catch (IOException e) {
            // An IOException thrown while starting the request is handled the same way as a failed
            // one.
            e.printStackTrace();
            progressDialog.dismiss();
            dialogOnFailed();

        }
    }

    private void onClick() {
        // Submits only when G.isNetworkConnect returns true. Otherwise the submit-side disconnect
        // dialog appears, and its retry calls sendTimes.
        ui.btnSabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (G.isNetworkConnect(G.currentActivity)) {
                    sendTimes();
                }else {
                    dialogNetDisconnect2();
                }
            }
        });

        ui.chkAllDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box requires both times. It then replaces every existing row with
                // one row per weekday.
                if (isChecked){
                    if (isStartTimeSeted) {
                        if (isEndTimeSeted){
                            ui.btnAdd.setVisibility(View.GONE);
                            days.clear();
                            startHours.clear();
                            endHours.clear();
                            // Example: start "08 : 00" and end "16 : 30" give seven rows, Saturday
                            // to Friday, each 08 : 00 to 16 : 30. Add, the spinner and tv88 are
                            // hidden because the schedule is now complete.
                            for (int i = 0; i< weekDays.length ;i++){
                                days.add(weekDays[i]);
                                startHours.add(ui.btnStartHour.getText().toString());
                                endHours.add(ui.btnEndHour.getText().toString());
                            }
                            recyclerViewAdapter.notifyDataSetChanged();
                            ui.spinner.setVisibility(View.GONE);
                            ui.tv88.setVisibility(View.GONE);
                        }else {
                            // The box is reverted, so it stays checked only while both times
                            // exist.
                            ui.chkAllDays.setChecked(false);
                            G.toast("لطفا زمان پایانی را مشخص کنید.");
                        }
                    }else {
                        ui.chkAllDays.setChecked(false);
                        G.toast("لطفا زمان شروع را مشخص کنید.");
                    }
                }else {
                    // Unchecking removes all seven rows and brings back the controls for adding
                    // days one at a time.
                    ui.btnAdd.setVisibility(View.VISIBLE);
                    days.clear();
                    startHours.clear();
                    endHours.clear();
                    recyclerViewAdapter.notifyDataSetChanged();
                    ui.spinner.setVisibility(View.VISIBLE);
                    ui.tv88.setVisibility(View.VISIBLE);
                }
            }
        });


        ui.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row can only be added after both times have been confirmed in the picker.
                if (isStartTimeSeted) {
                    if (isEndTimeSeted){
                        boolean dayTest = true;
                        // The loop bound uses startHours, but that works because all three lists
                        // always have the same length.
                        for (int i = 0; i < startHours.size(); i++) {
                            if (days.get(i).equals(spinnerDay)) {
                                dayTest = false;
                                break;
                            }
                        }
                        // Rows are appended in tap order, not weekday order. Adding Monday and
                        // then Saturday lists Monday first, and sendTimes posts them in that same
                        // order.
                        if (dayTest) {
                            startHours.add(ui.btnStartHour.getText().toString());
                            endHours.add(ui.btnEndHour.getText().toString());
                            days.add(spinnerDay);
                            recyclerViewAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(G.currentActivity,"این روز قبلا انتخاب شده است.",Toast.LENGTH_LONG).show();
                        }
                        }else {
                        G.toast("لطفا زمان پایانی را مشخص کنید.");
                    }

                }else {
                    G.toast("لطفا زمان شروع را مشخص کنید.");
                }

            }
        });

        // Removes the same index from all three lists so they stay aligned. The position is the
        // one the adapter captured when it bound the row.
        recyclerViewAdapter.imgDelClickListener = new SkillsJobs.RecyclerViewAdapter.imgDelClickListener() {
            @Override
            public void onImgDelClick(int position) {
                startHours.remove(position);
                endHours.remove(position);
                days.remove(position);
                recyclerViewAdapter.notifyDataSetChanged();
            }
        };

        ui.btnEndHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because only the OK handler reads
                // it.
                flagStart = false;
                dialogTimePicker();
            }
        });

        ui.btnStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagStart = true;
                dialogTimePicker();
            }
        });

        ui.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes weekDays, which is also the spinner's item array, so the
                // two always match.
                spinnerDay = weekDays[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ui.imgNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer opens from the right edge, Gravity.RIGHT.
                ui.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves exactly like the system back key.
                onBackPressed();
            }
        });
    }

    private void sendTimes() {
        // Builds one JSON object per row, wraps them in a JSON array and posts it, then finishes
        // the screen on success or offers a retry.
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Despite the name, this holds strings: each element is the JSON text of one
        // WorkTimeModel.
        ArrayList<String> jsonObject = new ArrayList<>();
        for (int i = 0 ; i < days.size() ; i++){
            final Moldels.WorkTimeModel workTimeModel = new Moldels.WorkTimeModel();
            // The reverse of loadData's mapping. A label not listed here leaves the model's day
            // unset.
            switch (days.get(i)){
                case "شنبه":
                    workTimeModel.setDay("day_Saturday");
                    break;
                case "یکشنبه":
                    workTimeModel.setDay("day_Sunday");
                    break;
                case "دوشنبه":
                    workTimeModel.setDay("day_Monday");
                    break;
                case "سه شنبه":
                    workTimeModel.setDay("day_Tuesday");
                    break;
                case "چهارشنبه":
                    workTimeModel.setDay("day_Wednesday");
                    break;
                case "پنجشنبه":
                    workTimeModel.setDay("day_Thursday");
                    break;
                case "جمعه":
                    workTimeModel.setDay("day_Friday");
                    break;
            }
            // Strips the spaces the picker puts around the colon, so "07 : 05" is sent as "07:05".
            workTimeModel.setTime_from(startHours.get(i).replace(" ",""));
            workTimeModel.setTime_to(endHours.get(i).replace(" ",""));

            Gson gson = new Gson();
            jsonObject.add(gson.toJson(workTimeModel));
        }
        JSONArray arrayObj = null;
        try {
            // ArrayList.toString joins the elements with ", " inside brackets. Because each
            // element is JSON object text, the result is JSON array text, for example "[{...},
            // {...}]" for two rows, or "[]" when there are no rows.
            arrayObj = new JSONArray(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request carries the same stored token as the fetch, sent as a Bearer Authorization
        // header.
        AndroidNetworking.post("https://jobs.example/api/users/setWorkTime")
                .addJSONArrayBody(arrayObj) // posting json
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Authorization", "Bearer " + G.preferences.getString("TOKEN", ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // optInt treats a missing "error" field as 0, meaning success. Any nonzero
                        // value leads to the submit retry dialog and keeps the screen open.
                        if (response.optInt("error", 0) != 0) {
                            dialogOnFailed2();
                            return;
                        }
                        // On success the screen closes and a toast confirms it. The toast uses
                        // G.context, not this activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                Toast.makeText(G.context, "اطلاعات با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onError(final ANError error) {
                        // HTTP and network errors both land here. The error body is logged, then
                        // the submit retry dialog opens.
                        progressDialog.dismiss();
                        Log.i("responsexx",error.getErrorBody()+"");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogOnFailed2();
                                Toast.makeText(G.context, "error", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
    }

    private void dialogTimePicker(){
        // A new dialog is built on every call. The shared flagStart field decides whether the
        // result goes to the start button or the end button.
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        final EditText edtHour = (EditText) dialog.findViewById(R.id.edtHour);
        final EditText edtMin = (EditText) dialog.findViewById(R.id.edtMin);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Sets the dialog to 80% of the screen width: a 1080-pixel-wide screen gives 1080 * 8 / 10
        // = 864 pixels.
        llDialog.getLayoutParams().width = width * 8 / 10;

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths stay 0 if either field is empty, which leads to the toast asking to fill
                // in the fields.
                int hourLength = 0;
                int minLength = 0;
                try {
                    hourLength = edtHour.getText().toString().length();
                    minLength = edtMin.getText().toString().length();
                }catch (Exception e){

                }
                // Both fields must contain text before any value is checked.
                if (hourLength!=0 && minLength!=0) {

                    boolean hours = false;
                    boolean mins = false;
                    // The hour must be 0 to 23 and at most two characters: "23" passes, "24" fails
                    // and "007" fails the length test. Each invalid field shows its own toast, and
                    // the dialog stays open.
                    if (Integer.parseInt(edtHour.getText().toString()) < 24 && Integer.parseInt(edtHour.getText().toString()) >= 0 && edtHour.getText().toString().length() < 3) {
                        hours = true;
                    } else {
                        Toast.makeText(G.currentActivity, "عدد ورودی برای ساعت میتواند 0 تا 23 باشد.", Toast.LENGTH_LONG).show();
                    }
                    if (Integer.parseInt(edtMin.getText().toString()) < 60 && Integer.parseInt(edtMin.getText().toString()) >= 0 && edtMin.getText().toString().length() < 3) {
                        mins = true;
                    } else {
                        Toast.makeText(G.currentActivity, "عدد ورودی برای دقیقه میتواند عددی از 0 تا 59 باشد.", Toast.LENGTH_LONG).show();
                    }

                    // Only when both values are valid does a button get updated and the dialog
                    // close.
                    if (hours && mins) {

                        // Single-character values get a leading zero. Hour "7" with minute "5"
                        // gives "07 : 05", hour "13" with minute "5" gives "13 : 05", and hour
                        // "07" is shown as typed because it is two characters long.
                        if (flagStart) {
                            // for starting hour
                            if (Integer.parseInt(edtMin.getText().toString()) >= 0
                                    &&
                                    Integer.parseInt(edtMin.getText().toString()) < 10
                                    &&
                                    edtMin.getText().toString().length() == 1) {
                                if (Integer.parseInt(edtHour.getText().toString()) >= 0
                                        && Integer.parseInt(edtHour.getText().toString()) < 10
                                        && edtHour.getText().toString().length() == 1) {
                                    ui.btnStartHour.setText("0" + edtHour.getText().toString() + " : " + "0" + edtMin.getText().toString());
                                } else {
                                    ui.btnStartHour.setText(edtHour.getText().toString() + " : " + "0" + edtMin.getText().toString());
                                }
                            } else {
                                if (Integer.parseInt(edtHour.getText().toString()) >= 0
                                        && Integer.parseInt(edtHour.getText().toString()) < 10
                                        && edtHour.getText().toString().length() == 1) {
                                    ui.btnStartHour.setText("0" + edtHour.getText().toString() + " : " + edtMin.getText().toString());
                                } else {
                                    ui.btnStartHour.setText(edtHour.getText().toString() + " : " + edtMin.getText().toString());
                                }
                            }
                            // Confirming a start time unlocks the add button and the all-days
                            // checkbox, together with an end time.
                            isStartTimeSeted = true;
                        } else {

                            // for end hour
                            if (Integer.parseInt(edtMin.getText().toString()) >= 0
                                    &&
                                    Integer.parseInt(edtMin.getText().toString()) < 10
                                    &&
                                    edtMin.getText().toString().length() == 1) {
                                if (Integer.parseInt(edtHour.getText().toString()) >= 0
                                        && Integer.parseInt(edtHour.getText().toString()) < 10
                                        && edtHour.getText().toString().length() == 1) {
                                    ui.btnEndHour.setText("0" + edtHour.getText().toString() + " : " + "0" + edtMin.getText().toString());
                                } else {
                                    ui.btnEndHour.setText(edtHour.getText().toString() + " : " + "0" + edtMin.getText().toString());
                                }
                            } else {
                                if (Integer.parseInt(edtHour.getText().toString()) >= 0
                                        && Integer.parseInt(edtHour.getText().toString()) < 10
                                        && edtHour.getText().toString().length() == 1) {
                                    ui.btnEndHour.setText("0" + edtHour.getText().toString() + " : " + edtMin.getText().toString());
                                } else {
                                    ui.btnEndHour.setText(edtHour.getText().toString() + " : " + edtMin.getText().toString());
                                }
                            }
                            // Marks the end time as chosen. This flag is never cleared, even if
                            // the rows are removed later.
                            isEndTimeSeted = true;
                        }
                        // The keyboard is hidden before the dialog closes so it does not stay over
                        // the screen.
                        InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                }else {
                    Toast.makeText(G.currentActivity,"لطفا ابتدا فیلد ها را پر کنید",Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void dialogOnFailed(){
        // The dialog shown when the load fails. Retry closes it and tries loadData again if
        // connected; otherwise it opens the disconnect dialog.
        dialogOnFailed = new Dialog(this);
        dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = (Button) dialogOnFailed.findViewById(R.id.btnRetry);

        ViewGroup llDialog = (ViewGroup) dialogOnFailed.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8/10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnFailed.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    loadData();
                }else {
                    dialogNetDisconnect();
                }
            }
        });

        // Returning true for every key consumes all key events. Together with
        // setCancelable(false), this means only retry or back can leave the dialog.
        dialogOnFailed.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // back closes the dialog and the screen
                    dialogOnFailed.dismiss();
                    finish();
                }
                return true;
            }
        });

        dialogOnFailed.setCancelable(false);
        dialogOnFailed.show();
    }

    private void dialogNetDisconnect(){
        // The offline dialog for the load. Retry checks the connection again, and if still offline
        // it builds a fresh instance of this same dialog rather than reopening the old one.
        dialogNetDisconnect = new Dialog(this);
        dialogNetDisconnect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogNetDisconnect.setContentView(R.layout.dialog_net_disconnect);
        dialogNetDisconnect.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = (Button) dialogNetDisconnect.findViewById(R.id.btnRetry);

        ViewGroup llDialog = (ViewGroup) dialogNetDisconnect.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8/10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNetDisconnect.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    loadData();
                }else {
                    dialogNetDisconnect();
                }
            }
        });

        // Back closes the whole screen rather than just this dialog, so no schedule is ever shown
        // without a load attempt.
        dialogNetDisconnect.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back dismisses this dialog and finishes the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // back closes the screen
                    dialogNetDisconnect.dismiss();
                    finish();
                }
                return true;
            }
        });

        dialogNetDisconnect.setCancelable(false);
        dialogNetDisconnect.show();
    }

    private void dialogOnFailed2(){
        // Same layout and key handling as the load failure dialog, but retry calls sendTimes with
        // the rows still in memory. Back finishes the screen without saving.
        dialogOnFailed2 = new Dialog(this);
        dialogOnFailed2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed2.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed2.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = (Button) dialogOnFailed2.findViewById(R.id.btnRetry);

        ViewGroup llDialog = (ViewGroup) dialogOnFailed2.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8/10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnFailed2.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    sendTimes();
                }else {
                    dialogNetDisconnect2();
                }
            }
        });

        dialogOnFailed2.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // back closes the dialog and the screen
                    dialogOnFailed2.dismiss();
                    finish();
                }
                return true;
            }
        });

        dialogOnFailed2.setCancelable(false);
        dialogOnFailed2.show();
    }

    private void dialogNetDisconnect2(){
        // The offline dialog for the submit. Retry calls sendTimes when connected again; otherwise
        // it builds a new instance of itself.
        dialogNetDisconnect2 = new Dialog(this);
        dialogNetDisconnect2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogNetDisconnect2.setContentView(R.layout.dialog_net_disconnect);
        dialogNetDisconnect2.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnRetry = (Button) dialogNetDisconnect2.findViewById(R.id.btnRetry);

        ViewGroup llDialog = (ViewGroup) dialogNetDisconnect2.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog.getLayoutParams().width = width * 8/10;

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNetDisconnect2.dismiss();
                if (G.isNetworkConnect(G.currentActivity)) {
                    sendTimes();
                }else {
                    dialogNetDisconnect2();
                }
            }
        });

        dialogNetDisconnect2.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back finishes the screen, so the unsent rows are lost.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // back closes the screen
                    dialogNetDisconnect2.dismiss();
                    finish();
                }
                return true;
            }
        });

        dialogNetDisconnect2.setCancelable(false);
        dialogNetDisconnect2.show();
    }

    /**
     * Renders row i from days[i], startHours[i] and endHours[i]. It reports delete taps by
     * position and leaves the actual removal to its listener.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public List<String> days;
        public List<String> startHours;
        public List<String> endHours;
        public LayoutInflater mInflater;
        public SkillsJobs.RecyclerViewAdapter.imgDelClickListener imgDelClickListener;
        // data is passed into the constructor
        RecyclerViewAdapter(Context context, List<String> days, List<String> startHours, List<String> endHours) {
            // Keeps references to the caller's lists, so the caller must mutate them and then call
            // notifyDataSetChanged for the view to follow.
            this.mInflater = LayoutInflater.from(context);
            this.days = days;
            this.startHours = startHours;
            this.endHours = endHours;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself.
            View view = mInflater.inflate(R.layout.row_work_hours, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Reads all three lists at the same index, which relies on the caller keeping their
            // lengths equal.
            holder.tvDay.setText(days.get(position));
            holder.tvStartHour.setText(startHours.get(position));
            holder.tvEndHour.setText(endHours.get(position));

            // The click handler is set again on every bind, so a recycled row reports the position
            // it was last bound to. The null check lets rows render before onClick assigns the
            // callback.
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgDelClickListener!=null)
                    imgDelClickListener.onImgDelClick(position);
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Row count follows days. The other two lists are assumed to be the same length.
            return days.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * References looked up once per holder from the row_work_hours layout, so binding does
             * no view lookups.
             */
            public TextView tvDay;
            public TextView tvStartHour;
            public TextView tvEndHour;
            public ImageView imgDel;

            ViewHolder(View itemView) {
                super(itemView);
                tvDay = itemView.findViewById(R.id.tvDay);
                tvStartHour = itemView.findViewById(R.id.tvStartHour);
                tvEndHour = itemView.findViewById(R.id.tvEndHour);
                imgDel = itemView.findViewById(R.id.imgDel);
            }

            @Override
            public void onClick(View view) {

            }
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            // Returns the weekday label of the row at the given index.
            return days.get(id);
        }

        /**
         * Callback that receives the row index of a tapped delete icon.
         */
        public interface imgDelClickListener {
            void onImgDelClick(int position);
        }
    }

    private class Ui extends HelperUi {

        public Button btnStartHour;
        public Button btnEndHour;
        public Button btnAdd;
        public Button btnSabt;
        public ImageView imgNavMenu;
        public TextView tv1;
        public RecyclerView rvWorkHours;
        public Spinner spinner;
        public CheckBox chkAllDays;
        public ImageView imgBack;
        public TextView tv88;
        public DrawerLayout drawerLayout;
        public SimpleDraweeView sdvNavDrawer;
        public TextView tvNameNavDrawer;

        public Ui(View rootView) {
            // Passes the root view to HelperUi.parseUi, which the constructor relies on to fill
            // these fields.
            parseUi(rootView);
        }

    }


}
