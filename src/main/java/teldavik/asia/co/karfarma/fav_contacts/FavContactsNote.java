/*
 * Shows a form for writing a note about one saved contact, with an optional weekly reminder, and
 * lists the notes already stored for that contact. The POSITION and IN_SEARCH extras pick the
 * contact by indexing either the names, ides and numbers lists in FavContacts or their
 * search-result counterparts ending in 2. On open, the contact's existing notes are fetched into
 * the descs and times lists that back RecyclerViewAdapterMyNotes. Saving runs in a fixed order:
 * the confirm button rejects an empty note, getServerTime fetches the server clock, calculateTime
 * turns the chosen weekday, hourr and minn into an absolute reminder timestamp, and updateContact
 * posts the note and copies its text back into FavContacts before closing.
 */
package teldavik.asia.co.karfarma.fav_contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karfarma.fav_contacts.model.UserNote;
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
 * The state below is shared between network callbacks, dialogs and calculateTime, so it is kept in
 * fields rather than in locals.
 */
public class FavContactsNote extends SuperActivity {

    /**
     * Holds the time picker so the OK handler built in dialogTimePicker can dismiss it; each
     * opening of the picker replaces it.
     */
    private Dialog dialog;

    /**
     * Reminder hour and minute, 12:45 until the time picker accepts new values; calculateTime adds
     * them to the server timestamp as seconds.
     */
    public int hourr = 12;
    public int minn = 45;
    /**
     * Index set by the weekday spinner; calculateTime compares it with the server weekday, where
     * saturday is 0 and friday is 6.
     */
    public int selectedDay = 0;
    /**
     * Seven spinner labels whose positions must line up with the weekday indexes used in
     * calculateTime's switch.
     */
    public String[] days = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};

    public Ui ui;
    /**
     * Last server-clock response: data entry 0 is parsed as a timestamp in seconds and entry 1 as
     * an English weekday name.
     */
    public Moldels.ServerTime serverTime;
    /**
     * Replaced on every getServerTime call, including each retry from the failure dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Sent as reminder_time. It starts at "0" and changes only when calculateTime runs with the
     * checkbox ticked. The notes list also uses "0" to mean a note without a reminder.
     */
    private String time = "0";
    /**
     * descs and times are parallel lists holding one entry per fetched note; the adapter keeps
     * these same list objects.
     */
    private ArrayList<String> descs = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    /**
     * position and inSearch come from the intent extras and pick both the list set and the index
     * that every label and request uses.
     */
    private int position;
    private boolean inSearch;
    /**
     * Rebuilt for each note in getMyNotes, so after a response it holds the last note's name and
     * family joined by a space.
     */
    private String name = "";
    /**
     * Set once the notes response is parsed and read by the polling thread in the show-notes
     * handler; volatile so that thread sees the change.
     */
    private volatile boolean hasList = false;
    public RecyclerViewAdapterMyNotes recyclerViewAdapterMyNotes;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fav_contacts_note);
        // Ui binds the views of the whole window, including both nav menus, so it must be built
        // after setContentView.
        ui = new Ui(this.getWindow().getDecorView());


        // Two user types get the karjoo title bar and nav menu, and every other type gets the
        // karfarma variant. profileData must already be loaded when this screen opens.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) { //karjoo
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        } else { //karfarma
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // The default avatar is set first so both drawer images show something when no medium is
        // tagged avatar; when several are tagged, the last one wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++){
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")){
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());

        // The adapter is built from the days array, so a spinner position is a days index.
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(G.currentActivity, Arrays.asList(days));
        ui.spDays.setAdapter(adapter);

        // Without extras, position stays 0 and inSearch stays false, so the first entry of the
        // plain lists is used.
        if (getIntent().getExtras() != null){
            position = getIntent().getIntExtra("POSITION", 0);
            inSearch = getIntent().getBooleanExtra("IN_SEARCH", false);
        }
        // Must follow reading the extras, because getMyNotes picks the contact id from position
        // and inSearch.
        getMyNotes();

        if (inSearch)
            ui.tv1.setText("برای "+ FavContacts.names2.get(position) + " یادداشتی ثبت کنید.");
        else
            ui.tv1.setText("برای "+ FavContacts.names.get(position) + " یادداشتی ثبت کنید.");

        // Runs before onClick attaches the checkbox listener, so no callback fires here. Unless
        // the user ticks the box, calculateTime skips the reminder and time keeps its value.
        ui.chk1.setChecked(false);

        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after onCreate has bound the views.
        HelperNavMenu.navMenuOnClick2(this);
    }

    private void getMyNotes() {
        // A non-cancelable spinner that each outcome closes: a parsed response, a parse error, a
        // network failure or a thrown IOException.
        final ProgressDialog progress = new ProgressDialog(G.currentActivity);
        progress.setMessage("در حال دریافت اطلاعات ...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        // The contact id comes from the search list or the plain list, by the same position.
        String id;
        if (inSearch){
            id = FavContacts.ides2.get(position);
        } else {
            id = FavContacts.ides.get(position);
        }

        FormBody formBody = new FormBody.Builder()
                .add("userId", id)
                .build();
        Log.i("aaaaaidddddddd564545", id);
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/getPhoneBookReminder", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result2) {
                    Log.i("aaaaa564545", result2);
                    try {
                    List<UserNote> list = new ArrayList<>();
                    Gson gson = new GsonBuilder().create();
                    // The body must be a JSON array of notes; anything else throws into the catch
                    // below, which closes the spinner and shows a toast.
                    UserNote[] posts = gson.fromJson(result2, UserNote[].class);
                    list = Arrays.asList(posts);

                    // Cleared in place so a repeat response does not append to old entries; the
                    // adapter built below wraps these same objects.
                    times.clear();
                    descs.clear();

                    // The show-notes button is offered only when at least one note came back.
                    if (list.size()==0){
                        ui.btnShowMyNotes.setVisibility(View.GONE);
                    }else{
                        ui.btnShowMyNotes.setVisibility(View.VISIBLE);
                    }

                    // A reminder time of "0" is stored as "0" so onBindViewHolder hides it;
                    // otherwise the Persian full date text is stored. E.g. two notes, the first
                    // without a reminder, give times ["0", that date] alongside two descs.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getReminderTime().equals("0"))
                            times.add("0");
                        else
                            times.add(list.get(i).getReminderPersianFull());
                        descs.add(list.get(i).getDescription());
                        String firstName = "";
                        String lastName = "";
                        if (list.get(i).getName()!=null){
                            firstName = list.get(i).getName();
                        }
                        if (list.get(i).getFamily()!=null){
                            lastName = list.get(i).getFamily();
                        }
                        name = firstName + " " + lastName;
                    }

                    progress.dismiss();


                    // set up the RecyclerView
                    recyclerViewAdapterMyNotes = new RecyclerViewAdapterMyNotes(G.currentActivity, descs , times);
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                    ui.rvMyNotes.setLayoutManager(manager);
                    ui.rvMyNotes.setItemAnimator(new DefaultItemAnimator());
                    ui.rvMyNotes.setAdapter(recyclerViewAdapterMyNotes);

                    // Set only after the adapter is attached, so the polling thread stops waiting
                    // once the list can be shown.
                    hasList = true;
                    } catch (Exception e) {
                        progress.dismiss();
                        Log.e("error", e.toString());
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    progress.dismiss();
                    // Failure is reported once. The list stays empty until the screen is opened again.
                    Toast.makeText(G.context, "از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            progress.dismiss();
            Log.e("error:", e + "");
            Toast.makeText(G.context, "خطایی رخ داد234!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called once from onCreate to attach every listener on the form.
     */
    private void onClick() {

        ui.spDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The position parameter shadows the field of the same name; only selectedDay
                // changes here.
                selectedDay = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ui.btnTaeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validating, so a toast or progress dialog is not
                // covered.
                InputMethodManager inputMethodManager = (InputMethodManager)G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Only an empty note is rejected here; a non-empty one goes to getServerTime,
                // which then calls calculateTime and updateContact.
                if (ui.edtDesc.getText().length() == 0){
                    G.toast("لطفا ابتدا یادداشتی تایپ کنید.");
                } else {
                    getServerTime();
                }
            }
        });

        ui.btnShowMyNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself is the toggle state: it contains this word only after the
                // branch below has shown the list and replaced the label.
                if (ui.btnShowMyNotes.getText().toString().contains("پنهان")){
                    ui.rvMyNotes.setVisibility(View.GONE);
                    ui.btnShowMyNotes.setText("نمایش لیست یادداشت ها");
                } else if (hasList){
                    ui.rvMyNotes.setVisibility(View.VISIBLE);
                    ui.btnShowMyNotes.setText("پنهان کردن لیست یادداشت ها");
                } else {
                    // While loading, a cancelable spinner shows and a background thread polls
                    // hasList every 300 ms. The loop also ends when the user cancels the dialog.
                    // Once it closes, the list is still hidden, so a second tap shows it.
                    final ProgressDialog progress = new ProgressDialog(G.currentActivity);
                    progress.setMessage("در حال دریافت اطلاعات ...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.setCancelable(true);
                    progress.show();

                    // wait until the notes list has loaded, then close the progress dialog
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!hasList && progress.isShowing()){
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dismissal is posted to the UI thread, where dialogs must be
                            // handled; it still runs if the user already cancelled.
                            runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                    }
                                });
                        }
                    });
                    thread.start();
                }
            }
        });

        ui.btnStartHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTimePicker();
            }
        });

        // Ticking the box reveals the weekday and time controls, and unticking hides them; the
        // tick state also decides whether calculateTime sets a reminder.
        ui.chk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ui.llRemind.setVisibility(View.VISIBLE);
                } else {
                    ui.llRemind.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the server clock so the reminder is computed from server time. Only error code 0
     * goes on to calculateTime and updateContact. Any other code just closes the progress dialog
     * and sends nothing.
     */
    private void getServerTime() {


        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        try {
            WebService.getDataWith_GET("https://app.example/api/users/getServerTime", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result2) {

                    try {
                        Log.i("response456456", result2);
                        Gson gson = new GsonBuilder().create();
                        serverTime = gson.fromJson(result2, Moldels.ServerTime.class);

                        if (serverTime.getError() == 0) {
                            calculateTime();
                            updateContact();

                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(G.context, "خطایی رخ داد33!", Toast.LENGTH_LONG).show();
                        // A response that cannot be parsed closes the whole screen after the
                        // toast.
                        finish();
                    }
                }

                @Override
                public void onFailed(IOException e) {

                    progressDialog.dismiss();

                    // Retry calls getServerTime again, which builds a new progress dialog in the
                    // same field; the negative button only closes the alert.
                    AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(G.currentActivity);
                    // set title
                    alertDialogBuilder3.setTitle("خطا در برقراری اتصال");
                    // set dialog message
                    alertDialogBuilder3.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.").setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            getServerTime();
                        }
                    })
                            .setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder3.show();
                }

            });

        } catch (IOException e) {
            progressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Computes time only when the reminder box is ticked; otherwise time is left as it is.
     */
    private void calculateTime() {
        int dayJoma = 0;

        if (ui.chk1.isChecked()){
            // timestamp + ((jomeDay - timestamp.dayOfWeek) * dayInSecond + hour * hourInSecond + min * minInSecond)

            Log.i("aaazzz", serverTime.getData().get(1).toLowerCase());

            // Server weekday names map to indexes 0 to 6 starting from saturday, matching the
            // spinner order. A name outside these seven leaves dayJoma at 0.
            switch (serverTime.getData().get(1).toLowerCase()){
                case "saturday":
                    dayJoma = 0;
                    break;
                case "sunday":
                    dayJoma = 1;
                    break;
                case "monday":
                    dayJoma = 2;
                    break;
                case "tuesday":
                    dayJoma = 3;
                    break;
                case "wednesday":
                    dayJoma = 4;
                    break;
                case "thursday":
                    dayJoma = 5;
                    break;
                case "friday":
                    dayJoma = 6;
                    break;
            }
            // A day later in the week moves the reminder forward, an earlier one to next week. The
            // same day leaves dayToAdd at 0.
            int dayToAdd = selectedDay - dayJoma;
            if (selectedDay < dayJoma){
                dayToAdd += 7;
            }


            // The server timestamp plus whole days, hours and minutes in seconds, added to the
            // timestamp as received. E.g. timestamp T, dayToAdd 5 and the default 12:45 give T +
            // 432000 + 43200 + 2700 = T + 477900. parseInt needs the timestamp to fit in an int.
            long aa = Integer.parseInt(serverTime.getData().get(0)) + (dayToAdd * 24 * 60 * 60) + (hourr * 60 * 60) + (minn * 60);

            // Stored as text because it is sent as a form field.
            time = aa+"";

            Log.i("Aaaaaa", minn+"    "+hourr+"   "+selectedDay+"   "+dayJoma);
            Log.i("Aaaaaa", dayToAdd+"");
            Log.i("Aaaaaa", aa+"");
        }

    }

    /**
     * Posts user_id, phone, reminder_time, description and name for the chosen contact, taken from
     * the search lists or the plain lists depending on inSearch.
     */
    private void updateContact() {

        FormBody formBody;
        if (inSearch){
            formBody = new FormBody.Builder()
                    .add("user_id", FavContacts.ides2.get(position))
                    .add("phone", FavContacts.numbers2.get(position))
                    .add("reminder_time", time)
                    .add("description", ui.edtDesc.getText().toString())
                    .add("name", FavContacts.names2.get(position))
                    .build();
        } else {
            formBody = new FormBody.Builder()
                    .add("user_id", FavContacts.ides.get(position))
                    .add("phone", FavContacts.numbers.get(position))
                    .add("reminder_time", time)
                    .add("description", ui.edtDesc.getText().toString())
                    .add("name", FavContacts.names.get(position))
                    .build();
        }

        try {
            WebService.sendDataWith_POST("https://app.example/api/users/setPhoneBook", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String result2) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "response", result2);

                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(result2, Moldels.SimpleResponse.class);
                        // Only error code 0 updates the local lists and closes the screen; any
                        // other code leaves the form open with no message.
                        if (simpleResponse.getError() == 0) {
                            if (inSearch){
                                // In search mode, the search list entry is updated and the text is
                                // copied to each plain-list entry with the same phone number. This
                                // relies on numbers and descs in FavContacts being index-aligned.
                                FavContacts.descs2.set(position, ui.edtDesc.getText().toString());

                                String number = FavContacts.numbers2.get(position);
                                for (int i = 0; i < FavContacts.descs.size(); i++){
                                    if (FavContacts.numbers.get(i).equals(number)){
                                        FavContacts.descs.set(i, FavContacts.descs2.get(position));
                                    }
                                }
                            } else {
                                FavContacts.descs.set(position, ui.edtDesc.getText().toString());
                            }
                            // Leaves the screen once the save succeeds, so the caller sees the
                            // updated FavContacts lists.
                            onBackPressed();
                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        Toast.makeText(G.context, "خطایی رخ داد!244444", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    Log.e("error", e.toString());
                    Toast.makeText(G.context, "از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.", Toast.LENGTH_LONG).show();
                }

            });

        } catch (IOException e) {
            Log.e("error", e.toString());
            Toast.makeText(G.context, "خطایی رخ داد!333", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then calls finish() so the activity is closed either
        // way.
        super.onBackPressed();
        finish();
    }

    /**
     * Builds a fresh dialog on each call; the no-title feature must be requested before
     * setContentView.
     */
    private void dialogTimePicker() {
        dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        final EditText edtHour = (EditText) dialog.findViewById(R.id.edtHour);
        final EditText edtMin = (EditText) dialog.findViewById(R.id.edtMin);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ViewGroup llDialog = (ViewGroup) dialog.findViewById(R.id.llDialog4);

        // The dialog width is set to 80% of the screen width, e.g. 1080 px gives 864 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        ViewGroup.LayoutParams params0 = llDialog.getLayoutParams();
        params0.width = (width * 8) / 10;

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before any parsing; the catch only guarantees that
                // minLength has a value.
                int hourLength = 0;
                int minLength;
                try{
                    hourLength = edtHour.getText().toString().length();
                    minLength = edtMin.getText().toString().length();
                } catch (Exception e){
                    minLength = 0;
                }
                if (hourLength == 0 || minLength == 0){
                    Toast.makeText(G.currentActivity, "لطفا ابتدا فیلد ها را پر کنید", Toast.LENGTH_LONG).show();
                } else {
                    boolean isOk1 = false;
                    boolean isOk2 = false;
                    // Hour and minute are checked separately, so each bad field shows its own
                    // toast, and a valid hour is stored in hourr even when the minute fails. The
                    // length check rejects three or more digits, such as 007.
                    if (Integer.parseInt(edtHour.getText().toString()) < 24 && Integer.parseInt(edtHour.getText().toString()) >= 0 && edtHour.getText().toString().length() < 3){
                        hourr = Integer.parseInt(edtHour.getText().toString());
                        isOk1 = true;
                    } else {
                        Toast.makeText(G.currentActivity, "عدد ورودی برای ساعت میتواند 0 تا 23 باشد.", Toast.LENGTH_LONG).show();
                    }
                    if (Integer.parseInt(edtMin.getText().toString()) < 60 && Integer.parseInt(edtMin.getText().toString()) >= 0 && edtMin.getText().toString().length() < 3){
                        minn = Integer.parseInt(edtMin.getText().toString());
                        isOk2= true;
                    } else {
                        Toast.makeText(G.currentActivity, "عدد ورودی برای دقیقه میتواند عددی از 0 تا 59 باشد.", Toast.LENGTH_LONG).show();
                    }
                    // Single digits 1 to 9 get a leading zero on the button label: hour 7 with
                    // minute 5 shows 07 : 05, and hour 14 with minute 30 shows 14 : 30. Typed
                    // two-digit input such as 07 is shown as typed.
                    if (isOk1 && isOk2){
                        if (Integer.parseInt(edtMin.getText().toString()) > 0 && Integer.parseInt(edtMin.getText().toString()) < 10 && edtMin.getText().toString().length() == 1){
                            if (Integer.parseInt(edtHour.getText().toString()) > 0 && Integer.parseInt(edtHour.getText().toString()) < 10 && edtHour.getText().toString().length() == 1){
                                ui.btnStartHour.setText("0" + edtHour.getText().toString() + " : " + "0" + edtMin.getText().toString()) ;
                            } else {
                                ui.btnStartHour.setText(edtHour.getText().toString() + " : " + "0" + edtMin.getText().toString()) ;
                            }
                        } else {
                            if (Integer.parseInt(edtHour.getText().toString()) > 0 && Integer.parseInt(edtHour.getText().toString()) < 10 && edtHour.getText().toString().length() == 1){
                                ui.btnStartHour.setText("0" + edtHour.getText().toString() + " : " + edtMin.getText().toString()) ;
                            } else {
                                ui.btnStartHour.setText(edtHour.getText().toString() + " : " + edtMin.getText().toString()) ;
                            }
                        }

                        // The keyboard is hidden and the dialog closed only when both values pass;
                        // otherwise the dialog stays open for correction.
                        InputMethodManager inputMethodManager = (InputMethodManager)G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Holds the form views and both nav-menu variants; the constructor hands the root view to
     * parseUi.
     */
    private class Ui extends HelperUi {
        public DrawerLayout drawerLayout;
        public ViewGroup incNavMenuKarfarma;
        public ViewGroup incNavMenuKarjoo;
        public ViewGroup llTitlebar;
        public SimpleDraweeView sdvNavDrawer;
        public SimpleDraweeView sdvNavDrawer2;
        public TextView tvNameNavDrawer;
        public TextView tvNameNavDrawer2;

        public TextView tv1;
        public Spinner spDays;
        public EditText edtDesc;
        public Button btnTaeed;
        public Button btnStartHour;
        public ViewGroup llRemind;
        public CheckBox chk1;
        public Button btnShowMyNotes;
        public RecyclerView rvMyNotes;

        public ViewGroup llWallet;
        public ViewGroup llAccount;
        public ViewGroup llBlocked;
        public ViewGroup llPanelSazmani;
        public ViewGroup llExit;
        public ViewGroup llLaws;
        public ViewGroup llHelp;
        public ViewGroup llWallet2;
        public ViewGroup llAccount2;
        public ViewGroup llBlocked2;
        public ViewGroup llPanelSazmani2;
        public ViewGroup llExit2;
        public ViewGroup llLaws2;
        public ViewGroup llHelp2;
        public ViewGroup llCallChat;
        public ViewGroup llCampain;
        public ViewGroup llFav;
        public ViewGroup llCallChat2;
        public ViewGroup llCampain2;
        public ViewGroup llFav2;
        public ImageView imgNavMenu;
        public ViewGroup llPackages;
        public ViewGroup llSkillsJobs;

        public Ui(View view) {
            parseUi(view);
        }
    }

    /**
     * Weekday spinner adapter. The closed view and each drop-down row are new black 20sp TextViews
     * in the iransans.ttf asset font, built on every call without reusing convertView.
     */
    public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context activity;
        private List<String> list;

        public CustomSpinnerAdapter(Context context, List<String> list) {
            this.list = list;
            activity = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, matching the days index.
            return position;
        }


        @Override
        public View getDropDownView(final int position, View convertView,
                                    ViewGroup parent) {
            TextView txt = new TextView(G.currentActivity);
            txt.setPadding(14, 14, 14, 14);
            txt.setTextSize(20);
            txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The font is loaded from assets on each drop-down row request.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "iransans.ttf");
            txt.setTypeface(tf);
            txt.setText(list.get(position));
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView txt = new TextView(G.currentActivity);
            txt.setGravity(Gravity.CENTER);
            txt.setTextSize(20);
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "iransans.ttf");
            txt.setTypeface(tf);
            txt.setCompoundDrawablePadding(35);
            txt.setText(list.get(position));
            txt.setTextColor(Color.parseColor("#000000"));
            return txt;
        }

    }

    /**
     * Shows one row per note from two parallel lists. The row count comes from time, so desc must
     * be at least as long.
     */
    public static class RecyclerViewAdapterMyNotes extends RecyclerView.Adapter<RecyclerViewAdapterMyNotes.ViewHolder> {

        public LayoutInflater mInflater;
        public List<String> time;
        public List<String> desc;
        public ItemClickListener mClickListener;

        // data is passed into the constructor
        RecyclerViewAdapterMyNotes(Context context, List<String> desc, List<String> time) {
            this.mInflater = LayoutInflater.from(context);
            this.desc = desc;
            this.time = time;

        }

        // inflates the row layout from xml when needed
        @Override
        public RecyclerViewAdapterMyNotes.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_my_notes, parent, false);
            return new RecyclerViewAdapterMyNotes.ViewHolder(view);
        }

        // binds the data to the views in each row
        @Override
        public void onBindViewHolder(RecyclerViewAdapterMyNotes.ViewHolder holder, int position) {
            holder.tvDesc.setText(desc.get(position));
            holder.tvTime.setText(time.get(position));

            // INVISIBLE rather than GONE keeps the time view's space, so rows with and without a
            // reminder keep the same layout.
            if (time.get(position).equals("0")){
                holder.tvTime.setVisibility(View.INVISIBLE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
            }
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Row count comes from the time list alone.
            return time.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvDesc;
            public TextView tvTime;

            ViewHolder(View itemView) {
                super(itemView);
                tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            }

            @Override
            public void onClick(View view) {
                // Reads the position at click time, so it follows later list changes; nothing
                // happens while no listener is set.
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        // convenience method for getting data at click position
        public String getItem(int id) {
            // Returns the time text at that index, not the description.
            return time.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(RecyclerViewAdapterMyNotes.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        // callback for item clicks
        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

}
