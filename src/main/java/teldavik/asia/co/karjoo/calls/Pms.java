/*
 * Shows a one-to-one chat with the user whose ID comes in the launching intent. It lets the
 * signed-in user send text, a picked map location or a cropped photo, block that user or report a
 * violation. A background thread posts a fetch to the UI thread every 7 seconds. getPms parses the
 * whole conversation and appends only the entries past lastPmsSize into seven parallel lists,
 * which RecyclerViewAdapterPms reads by reference. flagPause and the message box gate that poll,
 * while readingPms, set by the scroll listener, decides whether a tap on the input jumps to the
 * newest row.
 */
package teldavik.asia.co.karjoo.calls;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mikelau.croperino.Croperino;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karfarma.KarjooPage;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperNavMenu;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.utils.TouchImageView;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

/**
 * Activity that owns the chat state. The seven public lists must stay the same length and in
 * server order, because the adapter indexes all of them with one position.
 */
public class Pms extends SuperActivity {
    /**
     * Built once in onCreate right after setContentView; every handler below reaches its views
     * through it.
     */
    public Ui ui;
    /**
     * Screen size in pixels, taken in onCreate; the dialogs measure the display again on their own
     * instead of reading these.
     */
    public int height;
    public int width;
    /**
     * Kept as a field so the scroll listener can ask it for the item count and the first visible
     * position.
     */
    LinearLayoutManager linearLayoutManager123;
    /**
     * The poller started at the end of onCreate; onStop and onDestroy interrupt it.
     */
    Thread thread;
    /**
     * How many server entries are already copied into the lists; getPms appends from this index.
     * Example: with 10 mirrored, a response of 12 adds indexes 10 and 11, and the field becomes
     * 12.
     */
    int lastPmsSize = 0;
    /**
     * True until the first parse succeeds; it selects the branch that fills the lists from index
     * 0, rebinds the adapter and jumps to the last row.
     */
    boolean isFirstTime = true;
    /**
     * Written by the scroll listener on each scroll-state change; previousTotal is only logged.
     */
    int visibleItemCount = 0, totalItemCount = 0, previousTotal = 0, firstVisibleItem = 0;
    int visibleThreshold = 0;
    /**
     * Receiver of this chat, read from the ID extra and sent as receiver_id, blocked_id and
     * violator_user_id. It stays empty when the intent carries no extras.
     */
    public String id = "";
    /**
     * Loop condition of the poller; it is set to false by the back button, onBackPressed and
     * onDestroy.
     */
    private boolean continuee = true;
    private int pmsCount = 0;
    /**
     * The last parsed response, replaced whole on each fetch; the posted notify in the incremental
     * branch reads its size.
     */
    public ArrayList<Moldels.Pms> pms;
    /**
     * One flag per message, true when the sender id matches the signed-in user; the adapter uses
     * it to choose the layout set.
     */
    public List<Boolean> isFromMe = new ArrayList<>();
    /**
     * getPms stores an empty string here, and in lng, when the message has no coordinate. The
     * adapter treats an empty lat as "not a location message".
     */
    public List<String> lat = new ArrayList<>();
    public List<String> lng = new ArrayList<>();
    /**
     * First media URL of each message, or an empty string when it has none; a non-empty value
     * makes the row an image row.
     */
    public List<String> imageUrl = new ArrayList<>();
    public List<String> chatTime = new ArrayList<>();
    public List<String> chatName = new ArrayList<>();
    /**
     * Message text, or an empty string when the server sends none.
     */
    public List<String> chatPm = new ArrayList<>();
    private boolean flagPause = false; // مشخص می کند که آیا ارسال پیام صورت گرفته است یا خیر ، تا اینکه در هنگام ارسال سرور اصلا عمل ارسال پیام پی در پی را خود انجام نده و هربار در زمان ارسال بمانات
    /**
     * Rebuilt on every photo tap, so each capture or crop gets its own file name.
     */
    private String imageFileName = "";
    private boolean loading = true;
    public RecyclerViewAdapterPms recyclerViewAdapterPms;
    /**
     * Kept as fields so the listeners created inside each dialog can dismiss the dialog they
     * belong to.
     */
    private Dialog dialogReport, dialogBan;
    private static final int REQUEST_PERMISSION_REQ_CODE = 235;
    /**
     * True while the user is scrolled up past the last couple of rows; a tap on the input then
     * leaves the scroll position alone.
     */
    private boolean readingPms = false;
    private int spinnerItemSelected = 0;//جایگاهی که کاربر در مودال گزارش تخلف انتخاب کرده

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the layout must be set before Ui is built, and Ui must exist before
        // any view is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms);
        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // ID and NAME are read only when extras exist. The literal text "null" is stripped from
        // the name before it is shown in the title bar.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("ID");
            ui.tvTopName.setText(b.getString("NAME").replace("null",""));
        }

        // Any user type other than jobseeker and jobseeker_not_payment gets the karfarma title
        // background and nav include. The two jobseeker types get the gradient background and the
        // karjoo include.
        if (!SkillsJobs.profileData.getUserType().equals("jobseeker") && !SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        }

        // Shows the placeholder first, then the loop overrides it with each medium whose field is
        // avatar. When several match, the last one wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        // A missing name or family becomes an empty string so the label never shows "null". With
        // both missing, the label is a single space.
        String nameDrawer = "";
        String FamilyDrawer = "";
        if (SkillsJobs.profileData.getName() != null)
            nameDrawer = SkillsJobs.profileData.getName();
        if (SkillsJobs.profileData.getFamily() != null)
            FamilyDrawer = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(nameDrawer + " " + FamilyDrawer);
        ui.tvNameNavDrawer2.setText(nameDrawer + " " + FamilyDrawer);

        // The adapter receives the activity's own list objects, so appending to them in getPms is
        // what adds rows. The lists start empty, so nothing shows until the first fetch.
        recyclerViewAdapterPms = new RecyclerViewAdapterPms(G.currentActivity, isFromMe, chatTime, lat, lng, imageUrl, chatName, chatPm);
        linearLayoutManager123 = new LinearLayoutManager(G.currentActivity);
        ui.rvPms.setLayoutManager(linearLayoutManager123);
        ui.rvPms.setItemAnimator(new DefaultItemAnimator());
        ui.rvPms.setAdapter(recyclerViewAdapterPms);
        recyclerViewAdapterPms.notifyDataSetChanged();

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends only once continuee is false, which the back handlers and onDestroy set.
                // interrupt() in onStop/onDestroy only wakes the current 7 s sleep early. Each
                // pass posts the fetch to the UI thread, then waits 7000 ms.
                while (continuee) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both checks run on the UI thread, where flagPause and the EditText
                            // are written. A typed but unsent draft holds off every refresh until
                            // the box is emptied.
                            if (!flagPause)
                                if (ui.edtMsg.getText().toString().length() <= 0)
                                    getPms();
                        }
                    });
                    try {
                        // The first fetch is posted as soon as the thread starts; the sleep comes
                        // after the post, so there is no initial 7 s wait.
                        Thread.sleep(7000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();

        // Wires the drawer menu through HelperNavMenu; onCkick then wires this screen's own
        // buttons.
        HelperNavMenu.navMenuOnClick2(this);

        onCkick();

    }

    /**
     * Fetches the whole conversation with the current receiver and syncs the lists. limit and
     * offset are both sent as 0, and the response is handled as the full list every time, compared
     * against lastPmsSize rather than asked for only new entries.
     */
    private void getPms() {
        FormBody formBody = new FormBody.Builder()
                .add("receiver_id", id)
                .add("limit", "0")
                .add("offset", "0")
                .build();

        try {
            // The auth token comes from the TOKEN preference, or an empty string when none is
            // stored.
            WebService.getDataWith_POST_CHAT("https://app.example/api/users/chat/chats2", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.wtf(G.LOG_TAG + G.currentActivity + "respons789456", response);
                        Log.wtf(G.LOG_TAG + G.currentActivity + "respons789456", response);
                        // Replaces SkillsJobs.profile with a fresh instance on every chat
                        // response, before the list is parsed.
                        SkillsJobs.profile = new Moldels.Profile();
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        // The TypeToken carries the ArrayList<Moldels.Pms> element type to Gson,
                        // which a plain class literal can't do because generics are erased.
                        java.lang.reflect.Type listType = new TypeToken<ArrayList<Moldels.Pms>>() {
                        }.getType();
                        pms = gson.fromJson(response, listType);

                        Log.i("aaaaa456", "" + pms.size());
                        // Hiding the bar here is what ends the loading state left on after a
                        // successful text or location send.
                        ui.loading.setVisibility(View.GONE);
                        if (isFirstTime) {
                            lastPmsSize = pms.size();
                            isFirstTime = false;
                            for (int i = 0; i < pms.size(); i++) {
                                // Ids are compared through toString, so the match works whatever
                                // numeric type the two models use.
                                if (SkillsJobs.profileData.getId().toString().equals(pms.get(i).getSenderId().toString()))
                                    isFromMe.add(true);
                                else
                                    isFromMe.add(false);

                                if (pms.get(i).getLat() != null)
                                    lat.add(pms.get(i).getLat());
                                else
                                    lat.add("");

                                if (pms.get(i).getLng() != null)
                                    lng.add(pms.get(i).getLng());
                                else
                                    lng.add("");

                                // Only the first medium of a message is kept; extra attachments
                                // are not shown.
                                if (pms.get(i).getMedium().size() > 0)
                                    imageUrl.add(pms.get(i).getMedium().get(0).getUrl());
                                else
                                    imageUrl.add("");

                                // String concatenation turns a null name or family into the text
                                // "null"; the adapter strips it when binding.
                                chatName.add(pms.get(i).getSenderData().getName() + " " + pms.get(i).getSenderData().getFamily());
                                chatTime.add(pms.get(i).getCreatedAtPersianFull());
                                if (pms.get(i).getText() != null)
                                    chatPm.add(pms.get(i).getText());
                                else
                                    chatPm.add("");
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("aaa", "" + chatName.size());
                                    // Rebinding and a full notify draw every row built above, then
                                    // the list jumps to the newest message.
                                    ui.rvPms.setAdapter(recyclerViewAdapterPms);
                                    recyclerViewAdapterPms.notifyDataSetChanged();
                                    ui.rvPms.scrollToPosition(isFromMe.size() - 1);
                                    if (!readingPms || pmsCount == isFromMe.size()) {
                                    }
                                }
                            });

                        } else {
                            // Appends only indexes from lastPmsSize upward, so it relies on the
                            // server keeping earlier messages at the same positions. A response no
                            // longer than lastPmsSize appends nothing.
                            for (int i = lastPmsSize; i < pms.size(); i++) {
                                if (SkillsJobs.profileData.getId().toString().equals(pms.get(i).getSenderId().toString()))
                                    isFromMe.add(true);
                                else
                                    isFromMe.add(false);

                                if (pms.get(i).getLat() != null)
                                    lat.add(pms.get(i).getLat());
                                else
                                    lat.add("");

                                if (pms.get(i).getLng() != null)
                                    lng.add(pms.get(i).getLng());
                                else
                                    lng.add("");

                                if (pms.get(i).getMedium().size() > 0)
                                    imageUrl.add(pms.get(i).getMedium().get(0).getUrl());
                                else
                                    imageUrl.add("");

                                chatName.add(pms.get(i).getSenderData().getName() + " " + pms.get(i).getSenderData().getFamily());
                                chatTime.add(pms.get(i).getCreatedAtPersianFull());
                                if (pms.get(i).getText() != null)
                                    chatPm.add(pms.get(i).getText());
                                else
                                    chatPm.add("");
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("aaa", "" + chatName.size());

                                    // The range starts at the old count and spans the new entries:
                                    // 10 mirrored and 12 received gives (10, 2).
                                    recyclerViewAdapterPms.notifyItemRangeInserted(lastPmsSize, pms.size() - lastPmsSize);

                                    if (!readingPms || pmsCount == isFromMe.size()) {
                                    }

                                }
                            });

                            // Records the new count so the next poll appends only what arrives
                            // after this response.
                            lastPmsSize = pms.size();
                        }

                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                // A network failure is ignored here; the next poll tick issues the same request
                // again.
                @Override
                public void onFailed(IOException e) {

                }
            });
        } catch (IOException e) {
            // Catches an IOException thrown by the call itself, before any callback runs.
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            Log.i("error", e.toString());
        }

    }

    @Override
    protected void onResume() {
        // Repeats the drawer fill from onCreate on every resume, with a different placeholder, so
        // the drawer matches SkillsJobs.profileData as it stands at that moment.
        super.onResume();

        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        String nameDrawer = "";
        String FamilyDrawer = "";
        if (SkillsJobs.profileData.getName() != null)
            nameDrawer = SkillsJobs.profileData.getName();
        if (SkillsJobs.profileData.getFamily() != null)
            FamilyDrawer = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(nameDrawer + " " + FamilyDrawer);
        ui.tvNameNavDrawer2.setText(nameDrawer + " " + FamilyDrawer);

    }

    //ارسال درخواست مسدود سازی یک کاربر
    private void blockUser(String iddd, String des) {
        // A modal spinner with cancel turned off. Every response, parse-failure and call-failure
        // path below dismisses it, so the screen isn't left locked.
        final ProgressDialog progress = new ProgressDialog(G.currentActivity);
        progress.setMessage("در حال انجام عملیات ...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        // The description can be empty, since the ban dialog checks no length before calling this.
        FormBody formBody = new FormBody.Builder()
                .add("blocked_id", "" + iddd)
                .add("description", des)
                .build();
        Log.i("aaa", "" + id);
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/block", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        // An error of 0 counts as success; otherwise the server's message is shown
                        // as a short toast.
                        if (simpleResponse.getError() == 0) {
                            Toast.makeText(G.context, "کاربر مسدود شد!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(G.context, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        progress.dismiss();

                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // Dismisses the progress first, then offers a retry; the positive button
                    // reruns blockUser with the same arguments, which shows a new progress dialog.
                    progress.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            blockUser(iddd, des);
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progress.dismiss();
        }

    }

    //ارسال درخواست تخلف
    private void sendViolation(String violatorId, String des) {
        // Same modal pattern as blockUser: shown before the request and dismissed on every
        // outcome.
        final ProgressDialog progress = new ProgressDialog(G.currentActivity);
        progress.setMessage("در حال ثبت تخلف ...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        // violation_id falls back to 0 when the KarjooPage.violation list is empty. Otherwise it
        // is the id at the spinner position, so position 2 sends the id of the third entry.
        int violationSelectedId = 0;
        if (KarjooPage.violation.getData().size() > 0) {
            violationSelectedId = KarjooPage.violation.getData().get(spinnerItemSelected).getId();
        }

        FormBody formBody = new FormBody.Builder()
                .add("violator_user_id", "" + violatorId)
                .add("violation_id", "" + violationSelectedId)
                .add("description", des)
                .build();
        Log.i("aaa", "" + id);
        try {
            WebService.sendDataWith_POST("https://app.example/api/violations/set", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        // Only a failure is reported; on success the progress is dismissed
                        // silently.
                        if (simpleResponse.getError() != 0) {
                            Toast.makeText(G.context, simpleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        progress.dismiss();

                    } catch (Exception e) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // The retry button calls sendViolation again with the same reporter text and
                    // the spinner position as it is at that moment.
                    progress.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            sendViolation(violatorId, des);
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            progress.dismiss();
        }

    }

    /**
     * Builds a new report dialog on every tap. It fills the spinner from KarjooPage.violation
     * titles and sends only when the reason has more than 3 characters.
     */
    private void dialogReport() {
        dialogReport = new Dialog(this);
        // requestFeature must run before setContentView on the dialog window, or the framework
        // rejects it.
        dialogReport.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogReport.setContentView(R.layout.a_dialog_chat_report);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogReport.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView imgClose = (ImageView) dialogReport.findViewById(R.id.imgClose);
        ViewGroup ll5 = (ViewGroup) dialogReport.findViewById(R.id.llDialog4);
        Spinner spinner = (Spinner) dialogReport.findViewById(R.id.spinner1);
        Button btnNo = (Button) dialogReport.findViewById(R.id.btnNo);
        Button btnYes = (Button) dialogReport.findViewById(R.id.btnYes);
        final EditText edtReason = (EditText) dialogReport.findViewById(R.id.edtReason);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Sets the dialog's content width to 90% of the screen: a 1080 px wide display gives 972
        // px.
        ll5.getLayoutParams().width = width * 9 / 10;

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogReport.dismiss();
            }
        });

        // The shared title list is cleared first; without that, titles would pile up again each
        // time the dialog opens.
        KarjooPage.violationList.clear();
        for (int i = 0; i < KarjooPage.violation.getData().size(); i++) {
            KarjooPage.violationList.add(KarjooPage.violation.getData().get(i).getTitle());
        }
        spinner.setAdapter(new KarjooPage.CustomSpinnerAdapter(G.currentActivity, KarjooPage.violationList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stored in a field that outlives the dialog; sendViolation reads it to pick the
                // violation id.
                spinnerItemSelected = pos;
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(G.context, "nothing selected", Toast.LENGTH_SHORT).show();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before deciding, so it closes whether or not the reason is
                // accepted.
                InputMethodManager inputMgr = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The length check counts characters: "abc" is rejected with a toast, and "abcd"
                // dismisses the dialog and sends.
                if (edtReason.getText().toString().length() > 3) {
                    dialogReport.dismiss();
                    sendViolation(id, edtReason.getText().toString());
                } else {
                    Toast.makeText(G.context, "ابتدا توضیح تخلف را وارد کنید", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogReport.dismiss();
            }
        });

        dialogReport.setCancelable(true);
        dialogReport.show();
    }

    /**
     * Builds a new ban dialog on every tap. Its yes button sends the reason as typed, with no
     * length check, and the close icon dismisses without sending.
     */
    private void dialogBan() {
        dialogBan = new Dialog(this);
        dialogBan.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogBan.setContentView(R.layout.a_dialog_chat_ban);
        dialogBan.getWindow().setBackgroundDrawableResource(R.color.transparent);

        Button btnNo = (Button) dialogBan.findViewById(R.id.btnNo);
        Button btnYes = (Button) dialogBan.findViewById(R.id.btnYes);
        ViewGroup ll4 = (ViewGroup) dialogBan.findViewById(R.id.llDialog4);
        final EditText edtReason = (EditText) dialogBan.findViewById(R.id.edtReason);
        ImageView imgClose = (ImageView) dialogBan.findViewById(R.id.imgClose);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Same 90% width rule as the report dialog.
        ll4.getLayoutParams().width = width * 9 / 10;

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBan.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dismiss; blockUser shows its own progress dialog
                // over the screen.
                blockUser(id, edtReason.getText().toString());
                dialogBan.dismiss();
            }
        });

        dialogBan.setCancelable(true);
        dialogBan.show();
    }

    private void onCkick() {
        // Wires every control on this screen; called once from onCreate after the adapter and
        // poller exist.
        ui.imgBan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBan();
            }
        });

        ui.imgReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogReport();
            }
        });

        ui.edtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Waits 200 ms on a short-lived thread, then returns to the UI thread to scroll to
                // the newest row, unless readingPms says the user is scrolled up.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!readingPms) {
                                    ui.rvPms.scrollToPosition(isFromMe.size() - 1);
                                }
                            }
                        });
                    }
                });
                t.start();
            }
        });

        // Recomputes readingPms only when the scroll state changes, not on every pixel moved;
        // onScrolled just calls super.
        ui.rvPms.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = linearLayoutManager123.getItemCount();
                firstVisibleItem = linearLayoutManager123.findFirstVisibleItemPosition();

                // Example: with 30 items and 8 visible, the limit is 21. A first visible position
                // of 20 marks the user as reading, and 21 or more counts as at the bottom.
                if (firstVisibleItem < totalItemCount - visibleItemCount - 1) {
                    readingPms = true;
                } else {
                    readingPms = false;
                }
                Log.i(" aaa getChildCount", "" + visibleItemCount);
                Log.i(" aaa totalItemCount", "" + totalItemCount);
                Log.i(" aaa previousTotal", "" + previousTotal);
                Log.i(" aaa firstVisibleItem", "" + firstVisibleItem);
                Log.i("aaa getFocusedChild", "" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ui.imgPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh name per tap, of the form IMG_ followed by the current milliseconds and
                // .jpg, so captures don't overwrite each other.
                imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                // The config object is built with the file name and folder and not kept; the
                // directory is set up right after it.
                new CroperinoConfig(imageFileName, "", "/sdcard/Varsho/");
                CroperinoFileUtil.setupDirectory(G.currentActivity);
                // When the permission check returns false, onRequestPermissionsResult opens the
                // chooser for request code 1 once both storage permissions come back granted.
                if (CroperinoFileUtil.verifyCameraPermissions(G.currentActivity))
                    prepareChooser();
            }
        });

        ui.imgPickLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker in pick mode with empty coordinates; request code 1 is matched
                // in onActivityResult together with result code 45.
                Intent intent = new Intent(G.currentActivity, PickOrShowLocation.class);
                intent.putExtra("PICK_LOCATION", "1");
                intent.putExtra("LAT", "");
                intent.putExtra("LNG", "");
                startActivityForResult(intent, 1);
            }
        });

        ui.imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty box does nothing; no request or loading bar is started.
                if (ui.edtMsg.getText().length() > 0) {
                    ui.loading.setVisibility(View.VISIBLE);
                    // Pauses polling until the send response is handled, which is where
                    // flagPause is cleared for text.
                    flagPause = true;
                    sendTextMessage(id, ui.edtMsg.getText().toString());
                    // Scrolls before the server replies, so it targets the last row already shown;
                    // the sent message appears on a later fetch.
                    ui.rvPms.scrollToPosition(isFromMe.size() - 1);
                    // The text is read into the request before the box is cleared. Clearing it
                    // also lets the poller fetch again, since it skips while the box holds text.
                    ui.edtMsg.setText("");
                    InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the poll loop as well, after the back handling.
                onBackPressed();
                continuee = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The super call handles the back action, then the loop flag is dropped; a poller still
        // asleep exits when it wakes.
        super.onBackPressed();
        continuee = false;
    }

    //ارسال پیام متنی
    private void sendTextMessage(String reciverId, String text) {

        // sender_id is the signed-in user's id taken from SkillsJobs.profileData, and receiver_id
        // is the chat partner passed in.
        FormBody formBody = new FormBody.Builder()
                .add("sender_id", "" + SkillsJobs.profileData.getId())
                .add("receiver_id", reciverId)
                .add("text", text)
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/chat/send", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Response handling runs only after imgSend has already cleared the box
                        // and set flagPause.
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        // On success the loading bar stays visible until the next chat fetch hides
                        // it. On a server error it is hidden here and polling resumes.
                        if (simpleResponse.getError() == 0) {
                            flagPause = false;
                        } else {
                            G.toast(simpleResponse.getMessage());
                            ui.loading.setVisibility(View.GONE);
                            flagPause = false;
                        }

                    } catch (Exception e) {
                        Log.e("error:", "" + e);
                        // A parse failure also clears flagPause, so polling resumes.
                        flagPause = false;
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    // Clears the pause and hides the bar before showing the dialog, so polling
                    // resumes while the dialog is open.
                    flagPause = false;
                    ui.loading.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا");
                    builder.setMessage("پیام ارسال نشد لطفا مجددا تلاش کنید");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (IOException e) {
            Log.e("error:", "" + e);
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
        }

    }

    private void prepareChooser() {
        // Opens the Croperino source chooser with a title and the app's primary color.
        Croperino.prepareChooser(G.currentActivity, "انتخاب عکس", ContextCompat.getColor(G.currentActivity, R.color.colorPrimary));
    }

    /**
     * Called from onRequestPermissionsResult once the camera permission is granted for request
     * code 2.
     */
    private void prepareCamera() {
        Croperino.prepareCamera(G.currentActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles a location pick returned with result code 45; LAT and LNG come back as string
        // extras and are sent at once.
        if (requestCode == 1 && resultCode == 45) {
            String lat = "";
            String lng = "";
            // Polling stays paused until the location send response is handled.
            flagPause = true;
            lat = data.getStringExtra("LAT");
            lng = data.getStringExtra("LNG");
            sendLocationMessage(lat, lng);
        }

        // Photo flow: a camera capture or a picked gallery file goes to the cropper, and a
        // successful crop is uploaded. Both crop paths pass the same temp file and the same
        // arguments.
        switch (requestCode) {
            case CroperinoConfig.REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;
            case CroperinoConfig.REQUEST_PICK_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    // A gallery pick is first copied into the temp file, so the crop step reads
                    // the same place as a camera capture.
                    CroperinoFileUtil.newGalleryFile(data, G.currentActivity);
                    Croperino.runCropImage(CroperinoFileUtil.getmFileTemp(), G.currentActivity, true, 1, 1, 0, 1, 0);
                }
                break;
            case CroperinoConfig.REQUEST_CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri myUri = Uri.fromFile(CroperinoFileUtil.getmFileTemp());
                    String stringUri = myUri.toString();
                    if (stringUri.indexOf("file:///storage/emulated/0/") != -1) {
                        stringUri = stringUri.replace("file:///storage/emulated/0/", "/sdcard/");
                        Log.wtf("stringUri", stringUri);
                    } else {
                        stringUri = stringUri.replace("file://", "");
                        Log.wtf("stringUri", stringUri);
                    }
                    ui.loading.setVisibility(View.VISIBLE);

                    // Sender and receiver go as query parameters on the upload URL. Unlike text
                    // and location sends, polling isn't paused for the upload.
                    WebService.upload_image("image", stringUri, "https://app.example/api/users/chat/send?sender_id=" + SkillsJobs.profileData.getId() + "&receiver_id=" + id,
                            "", "", "", G.preferences.getString("TOKEN", ""), new Listeners.uploadImageCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), "responseio:" + response);

                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        Gson gson = gsonBuilder.create();
                                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                                        if (simpleResponse.getError() == 0) {
                                            // A successful upload triggers a fetch right away
                                            // instead of waiting for the next poll; that fetch
                                            // also hides the loading bar.
                                            getPms();
                                        } else {
                                            Toast.makeText(G.currentActivity, "" + simpleResponse.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                    } catch (Exception e) {
                                        Log.e("error:", "" + e);
                                        Toast.makeText(G.context, "خطایی رخ داد6!", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailed(ANError e) {
                                    // An upload failure only shows a toast.
                                    Toast.makeText(G.context, "خطا در ارسال تصویر پروفایل", Toast.LENGTH_LONG).show();
                                }
                            });

                }
                break;
        }
    }

    /**
     * Posts the picked coordinates as a chat message to the current receiver. The caller sets
     * flagPause first, and every outcome below clears it.
     */
    private void sendLocationMessage(String lat, String lng) {
        // On success the loading bar is hidden by the next chat fetch, not by this response.
        ui.loading.setVisibility(View.VISIBLE);
        FormBody formBody = new FormBody.Builder()
                .add("sender_id", "" + SkillsJobs.profileData.getId())
                .add("receiver_id", id)
                .add("lat", lat)
                .add("lng", lng)
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/users/chat/send", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);

                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                        // Success only lifts the pause; the bar stays up until the next fetch.
                        if (simpleResponse.getError() == 0) {
                            flagPause = false;
                        } else {
                            G.toast(simpleResponse.getMessage());
                            ui.loading.setVisibility(View.GONE);
                            flagPause = false;
                        }

                    } catch (Exception e) {
                        Log.e("error:", "" + e);
                        // A parse failure hides the bar here, unlike the text send.
                        ui.loading.setVisibility(View.GONE);
                        flagPause = false;
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    flagPause = false;
                    ui.loading.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا");
                    builder.setMessage("پیام ارسال نشد لطفا مجددا تلاش کنید");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        // The retry sets the pause again before resending, so polling stays held
                        // through the new attempt.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            flagPause = true;
                            sendLocationMessage(lat, lng);
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (IOException e) {
            Log.e("error:", "" + e);
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            int grantResult = grantResults[0];
        }
        if (requestCode == 2) {
            // permissions and grantResults are walked by the same index, since they are parallel
            // arrays.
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

            boolean storagePermission = false, writeStoragePermission = false;

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        storagePermission = true;
                    }
                }

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        writeStoragePermission = true;
                    }
                }
            }

            // Both storage permissions must be granted; either one alone opens nothing.
            if (storagePermission && writeStoragePermission) {
                prepareChooser();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before the interrupt, so the thread leaves the loop when it wakes
        // instead of posting another fetch.
        super.onDestroy();
        continuee = false;
        thread.interrupt();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only interrupts; continuee stays true, so the woken thread posts a fetch right away and
        // then keeps polling every 7 s.
        thread.interrupt();

    }

    /**
     * Reads seven parallel lists by position. getItemCount uses chatName, so every other list must
     * be at least as long as chatName.
     */
    public static class RecyclerViewAdapterPms extends RecyclerView.Adapter<RecyclerViewAdapterPms.ViewHolder> {
        public List<Boolean> isFromMe;
        public List<String> lat;
        public List<String> lng;
        public List<String> imageUrl;
        public List<String> chatTime;
        public List<String> chatName;
        public List<String> chatPm;
        /**
         * Kept as a field so the close button's listener can dismiss the dialog that opened it.
         */
        private Dialog dialogShowImages;

        public LayoutInflater mInflater;
        /**
         * Called from ViewHolder.onClick with the adapter position when it isn't null.
         */
        public ItemClickListener mClickListener;

        // data is passed into the constructor
        RecyclerViewAdapterPms(Context context, List<Boolean> isFromMe, List<String> chatTime, List<String> lat, List<String> lng, List<String> imageUrl,
                               List<String> chatName, List<String> chatPm) {
            this.mInflater = LayoutInflater.from(context);
            this.isFromMe = isFromMe;
            this.chatTime = chatTime;
            this.lat = lat;
            this.lng = lng;
            this.imageUrl = imageUrl;
            this.chatName = chatName;
            this.chatPm = chatPm;
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_chat_pms, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the view and textview in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            Log.i("aaa4", "position " + position + "  " + isFromMe.get(position));

            // These listeners capture the bound position. The lists are only appended to, so a
            // position keeps pointing at the same message.
            holder.imgLocation1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(G.currentActivity, PickOrShowLocation.class);
                    intent.putExtra("PICK_LOCATION", "0");
                    intent.putExtra("LAT", lat.get(position));
                    intent.putExtra("LNG", lng.get(position));
                    G.currentActivity.startActivity(intent);
                }
            });

            holder.imgLocation2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(G.currentActivity, PickOrShowLocation.class);
                    intent.putExtra("PICK_LOCATION", "0");
                    intent.putExtra("LAT", lat.get(position));
                    intent.putExtra("LNG", lng.get(position));
                    G.currentActivity.startActivity(intent);
                }
            });

            holder.sdv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogShowImage(imageUrl.get(position));
                }
            });

            holder.sdv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogShowImage(imageUrl.get(position));
                }
            });

            // Messages the signed-in user sent use the ll2 set of views; messages from the other
            // user use ll1.
            if (isFromMe.get(position)) {
                holder.ll1.setVisibility(View.GONE);
                holder.ll2.setVisibility(View.VISIBLE);
                // The row kind is picked in order: text when both lat and image are empty,
                // location when only the image is empty, image otherwise. A message carrying both
                // a coordinate and an image shows as an image.
                if (lat.get(position).length() < 1 && imageUrl.get(position).length() < 1) {
                    holder.tvTime2.setText(chatTime.get(position));
                    // Strips the "null" left by concatenating a missing name or family in getPms.
                    holder.tvName2.setText(chatName.get(position).replace("null",""));
                    holder.tvPm2.setText(chatPm.get(position));
                    holder.llPm2.setVisibility(View.VISIBLE);
                    holder.imgLocation2.setVisibility(View.GONE);
                    holder.sdv2.setVisibility(View.GONE);
                } else if (imageUrl.get(position).length() < 1) {
                    // Location rows show only the location view; the text block that holds time
                    // and name is hidden.
                    holder.llPm2.setVisibility(View.GONE);
                    holder.imgLocation2.setVisibility(View.VISIBLE);
                    holder.sdv2.setVisibility(View.GONE);
                } else {
                    holder.llPm2.setVisibility(View.GONE);
                    holder.imgLocation2.setVisibility(View.GONE);
                    holder.sdv2.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(imageUrl.get(position));
                    holder.sdv2.setImageURI(uri);
                }
            } else {
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                if (lat.get(position).length() < 1 && imageUrl.get(position).length() < 1) {
                    holder.tvTime1.setText(chatTime.get(position));
                    holder.tvName1.setText(chatName.get(position).replace("null",""));
                    holder.tvPm1.setText(chatPm.get(position));
                    holder.imgLocation1.setVisibility(View.GONE);
                    holder.llPm1.setVisibility(View.VISIBLE);
                    holder.sdv1.setVisibility(View.GONE);
                } else if (imageUrl.get(position).length() < 1) {
                    holder.llPm1.setVisibility(View.GONE);
                    holder.imgLocation1.setVisibility(View.VISIBLE);
                    holder.sdv1.setVisibility(View.GONE);
                } else {
                    holder.llPm1.setVisibility(View.GONE);
                    holder.imgLocation1.setVisibility(View.GONE);
                    holder.sdv1.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(imageUrl.get(position));
                    holder.sdv1.setImageURI(uri);
                }
            }
        }

        /**
         * Opens a new full-screen dialog on each tap and loads the image URL into a zoomable view
         * with Glide.
         */
        private void dialogShowImage(String image) {
            dialogShowImages = new Dialog(G.currentActivity);
            dialogShowImages.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogShowImages.setContentView(R.layout.a_dialog_show_image);
            dialogShowImages.getWindow().setBackgroundDrawableResource(R.color.transparent);

            TouchImageView touchImageView = (TouchImageView) dialogShowImages.findViewById(R.id.touchImageView);
            Button btnClose = (Button) dialogShowImages.findViewById(R.id.btnClose);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            G.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // Sizes the view to the full display, so the image can fill the screen before any
            // zoom.
            touchImageView.getLayoutParams().width = width;
            touchImageView.getLayoutParams().height = height;

            Glide.with(G.currentActivity).load(image).into(touchImageView);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogShowImages.dismiss();
                }
            });

            dialogShowImages.setCancelable(true);
            dialogShowImages.show();
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // chatName sets the row count; the other lists are indexed up to this size.
            return chatName.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvName1, tvName2, tvTime1, tvTime2, tvPm1, tvPm2;
            public ViewGroup ll1, ll2, llPm1, llPm2;
            public SimpleDraweeView imgLocation1, imgLocation2, sdv1, sdv2;

            ViewHolder(View itemView) {
                super(itemView);
                tvName1 = (TextView) itemView.findViewById(R.id.tvName1);
                tvName2 = (TextView) itemView.findViewById(R.id.tvName2);
                tvTime1 = (TextView) itemView.findViewById(R.id.tvTime1);
                tvTime2 = (TextView) itemView.findViewById(R.id.tvTime2);
                tvPm1 = (TextView) itemView.findViewById(R.id.tvPm1);
                tvPm2 = (TextView) itemView.findViewById(R.id.tvPm2);
                sdv1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv1);
                sdv2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv2);
                imgLocation1 = (SimpleDraweeView) itemView.findViewById(R.id.imgLocation1);
                imgLocation2 = (SimpleDraweeView) itemView.findViewById(R.id.imgLocation2);
                ll1 = (ViewGroup) itemView.findViewById(R.id.ll1);
                ll2 = (ViewGroup) itemView.findViewById(R.id.ll2);
                llPm1 = (ViewGroup) itemView.findViewById(R.id.llPm1);
                llPm2 = (ViewGroup) itemView.findViewById(R.id.llPm2);
            }

            @Override
            public void onClick(View view) {
                // Forwards the click only when a listener is set, passing getAdapterPosition
                // rather than the position captured at bind time.
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            // Returns the sender name at the given index, not the message text.
            return chatName.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Holds the view references the activity uses; onCreate builds it only after setContentView,
     * so the layout exists when parseUi runs.
     */
    private class Ui extends HelperUi {
        public DrawerLayout drawerLayout;
        public RecyclerView rvPms, rvAzKarjooyan, rvPoshtibaniChat;
        public ProgressBar loading;
        public ImageView img1Indicator, img2Indicator, img3Indicator, imgNavMenu, imgBack, imgReport, imgBan, imgPickPhoto, imgPickLocation, imgSend;
        public TextView tv1, tv1Tab, tv2Tab, tv3Tab, tvTitleBarTitle, tvTopName, tvNameNavDrawer, tvNameNavDrawer2;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public EditText edtMsg;
        public ViewGroup inc1, inc2, inc3, llSkillsJobs, llBlocked, llExit, llCallChat, llWallet, llFav, llAccount, llHelp, llLaws, llCampain, llPanelSazmani, llTitlebar, incNavMenuKarfarma, incNavMenuKarjoo
                , llBlocked2, llExit2, llCallChat2, llWallet2, llFav2, llAccount2, llHelp2, llLaws2, llCampain2, llPanelSazmani2, llPackages;


        public Ui(View view) {
            // Passes the root view to the inherited parseUi; the activity then reads these fields
            // directly.
            parseUi(view);
        }
    }
}
