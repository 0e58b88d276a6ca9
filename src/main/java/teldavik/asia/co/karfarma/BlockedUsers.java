/*
 * Shows the signed-in user's blocked users, lets them search the list by name, and unblocks one
 * after a confirmation. onCreate styles the title bar and navigation drawer from
 * SkillsJobs.profileData and attaches two RecyclerViews. The first view shows the full lists
 * (name, date, idList, skills) and the second shows the filtered copies (name2, date2, idList2,
 * skills2). Both adapters hold references to those very list objects, so the activity changes them
 * in place and then calls notifyDataSetChanged. Loading, searching and unblocking all read and
 * write these shared lists. Two other requests only update static counters in CallHistory and G.
 */
package teldavik.asia.co.karfarma;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

public class BlockedUsers extends SuperActivity {

    /**
     * View references built from the decor view in onCreate. The field is null until then, and
     * every other method reads views only through it.
     */
    public Ui ui;
    /**
     * Screen width in pixels, captured once in onCreate. dialog1 sets its panel to 80% of it, so a
     * 1080 px screen gives an 864 px panel.
     */
    public int width;
    public int height;
    /**
     * The unblock confirmation dialog. Each call to dialog1() replaces it with a new instance.
     */
    public Dialog dialog1;
    private Dialog dialogOnFailed;
    private Dialog dialogOnFailed2;
    /**
     * The last parsed blocked-list response. getBlockedList sets it to null when parsing throws.
     */
    public Moldels.Blocked blocked;
    public RecyclerViewAdapterBlockedUsers recyclerViewAdapterBlockedUsers;
    public RecyclerViewAdapterBlockedUsersFiltered recyclerViewAdapterBlockedUsersFiltered;
    /**
     * name, date, idList and skills are parallel lists: index i in each of the four describes the
     * same blocked user. getBlockedList appends to all four together, and unBlockUser removes the
     * same index from all four. The full-list adapter holds these objects, so they must be
     * mutated, never reassigned.
     */
    private ArrayList<String> name = new ArrayList<>();
    private ArrayList<String> date = new ArrayList<>();
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> skills = new ArrayList<>();

    /**
     * The filtered counterparts of the four lists above, under the same index alignment. The
     * search subscriber rebuilds them, and the filtered adapter displays them.
     */
    private ArrayList<String> name2 = new ArrayList<>();
    private ArrayList<String> date2 = new ArrayList<>();
    private ArrayList<String> idList2 = new ArrayList<>();
    private ArrayList<String> skills2 = new ArrayList<>();
    /**
     * Shared by getBlockedList and unBlockUser. Each call overwrites the field, so a callback
     * dismisses whichever spinner was created most recently.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_blocked_users);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        ui = new Ui(getWindow().getDecorView());

        // The user types "jobseeker" and "jobseeker_not_payment" get the gradient title bar, the
        // Karjoo menu and the status bar colour from G. Any other type gets the Karfarma title bar
        // and menu.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker")||SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(BlockedUsers.this);

        }else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);

        }

        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        // Every media entry is checked. When several are tagged "avatar", the last one's URL wins,
        // because each match overwrites the image. When none is tagged, the default drawable set
        // just above stays.
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        // The adapters receive the activity's list objects themselves, not copies. Later adds and
        // removes on those lists are what the views display.
        recyclerViewAdapterBlockedUsers = new RecyclerViewAdapterBlockedUsers(this, name, date, skills);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvBlockedContacts.setLayoutManager(layoutManager);
        ui.rvBlockedContacts.setItemAnimator(new DefaultItemAnimator());
        ui.rvBlockedContacts.setAdapter(recyclerViewAdapterBlockedUsers);
        recyclerViewAdapterBlockedUsersFiltered = new RecyclerViewAdapterBlockedUsersFiltered(this, name2, date2, skills2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        ui.rvBlockedContacts2.setLayoutManager(layoutManager2);
        ui.rvBlockedContacts2.setItemAnimator(new DefaultItemAnimator());
        ui.rvBlockedContacts2.setAdapter(recyclerViewAdapterBlockedUsersFiltered);
        final BlockedUsers baseActivity = this;
        // The text-change stream emits the current text on subscription and again on each edit.
        // The length filter passes every emission. The 1000 ms debounce drops emissions until
        // typing pauses for a second, so quickly typing three letters produces a single search.
        // RxJava's timed debounce delivers on its computation scheduler by default, which is why
        // the handler is posted to the UI thread.
        RxTextView.textChanges(ui.edtSearch).
                filter(charSequence -> charSequence.length() >= 0).
                debounce(1000, TimeUnit.MILLISECONDS).
                map(charSequence -> charSequence.toString()).
                subscribe(s -> runOnUiThread(() -> {
                    Log.i("aaa", "Asd");
                    // All four filtered lists are emptied before each rebuild, so results from a
                    // previous query never pile up.
                    baseActivity.name2.clear();
                    baseActivity.date2.clear();
                    baseActivity.idList2.clear();
                    baseActivity.skills2.clear();
                    // The query is read from the EditText at run time rather than from the emitted
                    // value. Any non-empty text filters the list; empty text switches back to the
                    // full list.
                    if (ui.edtSearch.getText().toString().length() >= 1) {
                        String searchEdt = ui.edtSearch.getText().toString();
                        for (int i = 0; i < baseActivity.name.size(); i++) {
                            // The match is a case-sensitive substring test on the joined "name
                            // family" string. For example, the query "li" matches "Ali Rezaei". A
                            // match copies index i from all four full lists, which keeps the
                            // filtered lists aligned.
                            if (baseActivity.name.get(i).contains(searchEdt)) {
                                baseActivity.name2.add(baseActivity.name.get(i));
                                baseActivity.date2.add(baseActivity.date.get(i));
                                baseActivity.idList2.add(baseActivity.idList.get(i));
                                baseActivity.skills2.add(baseActivity.skills.get(i));
                            }
                        }

                        Log.i("aaaa", baseActivity.name2.size() + "      " + baseActivity.idList2.size());
                        // The subscriber already runs on the main thread, so this post runs
                        // there too.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.rvBlockedContacts.setVisibility(View.GONE);
                                ui.rvBlockedContacts2.setVisibility(View.VISIBLE);
                                recyclerViewAdapterBlockedUsersFiltered.notifyDataSetChanged();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.rvBlockedContacts.setVisibility(View.VISIBLE);
                                ui.rvBlockedContacts2.setVisibility(View.GONE);
                                recyclerViewAdapterBlockedUsers.notifyDataSetChanged();
                            }
                        });
                    }
                }));
        // A second avatar pass sets a different default drawable, on sdvNavDrawer only, and then
        // reapplies any avatar URL to it. sdvNavDrawer2 keeps the image from the first pass.
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);

            }
        }
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        Log.i("ddd", "Asd");
        // onClick assigns listener fields on both adapters, so it must run after both adapters are
        // created above. getBlockedList shows its spinner and fills the lists when its response
        // arrives.
        getBlockedList();
        onClick();
        getChatList();
        getPoshtibaniPms();
    }

    /**
     * Fetches support messages with the stored TOKEN and parses them into CallHistory.support.
     * G.totalSupportPms is set to the size of the data list. A parse error is caught and ignored,
     * and a network failure does nothing, so in both cases the counter keeps its previous value.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://jobboard.example/api/supports/getSupport2", G.preferences.getString("TOKEN",""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        CallHistory.support = gson.fromJson(response, Support.class);
                        G.totalSupportPms = CallHistory.support.getData().size();
                        Log.i("aaaa48754005",G.preferences.getString("SUPPORT_READED_COUNT",""));
                        Log.i("aaaavcvv",G.totalSupportPms + "");
                        Log.i("aaaavcvv2",G.unreadCount + "");

                    } catch (Exception r) {
                    }
                }

                @Override
                public void onFailed(IOException error) {

                }
            });
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    /**
     * Parses the chat receiver list into CallHistory.chatList and sets G.unreadCount to the sum of
     * every conversation's unread count; for example, conversations with 2, 0 and 5 unread give 7.
     * isChatListReady becomes true as soon as parsing succeeds, before the sum is taken. If the
     * loop then throws, the flag stays true while G.unreadCount keeps its old value.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://jobboard.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.wtf("chatApiCheck" , response+"--0--");
                        Gson gson = new GsonBuilder().create();
                        CallHistory.chatList = gson.fromJson(response, Moldels.ChatList.class);
                        CallHistory.isChatListReady = true;
                        int mUnreadCount = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                            mUnreadCount += CallHistory.chatList.getData().get(i).getUnreadCount();

                        }
                        G.unreadCount = mUnreadCount;
                    } catch (Exception r) {
                        Log.e("error", r.toString());
                    }
                }

                @Override
                public void onFailed(IOException error) {

                }
            });
        } catch (IOException error) {
            Log.i("error", error.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, not only after onCreate, and
        // passes this activity to the navigation menu helper.
        HelperNavMenu.navMenuOnClick2(this);
    }

    /**
     * Both adapters open the same confirmation dialog with the user id of the tapped row, read
     * when the icon is tapped.
     */
    private void onClick() {
        // The index comes from the adapter position captured at bind time. The full adapter must
        // map through idList and the filtered adapter through idList2, because each list set has
        // its own indexing.
        recyclerViewAdapterBlockedUsers.imgUnBlockClickListener = new RecyclerViewAdapterBlockedUsers.imgUnBlockClickListener() {
            @Override
            public void onImgUnblockClick(int i) {
                dialog1(idList.get(i));
            }
        };
        recyclerViewAdapterBlockedUsersFiltered.imgUnBlockClickListener = new RecyclerViewAdapterBlockedUsersFiltered.imgUnBlockClickListener() {
            @Override
            public void onImgUnblockClick(int i) {
                dialog1(idList2.get(i));
            }
        };
    }

    /**
     * Shows a non-cancellable spinner for the request, and each outcome path dismisses it. On
     * success the row leaves the lists; a non-zero error code only shows a toast. A network
     * failure offers a retry with the same id.
     */
    private void unBlockUser(final String id) {
        // The spinner is created on G.currentActivity, not on this, and cannot be cancelled by the
        // user. It is dismissed on every outcome path below.
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The request sends a single form field, blocked_id, set to the user id string taken from
        // idList.
        FormBody formBody = new FormBody.Builder()
                .add("blocked_id", id)
                .build();
        try {
            WebService.sendDataWith_POST("https://jobboard.example/api/users/unBlock", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                        // SkillsJobs.profile is reset to a new empty Profile before the response
                        // is parsed.
                        SkillsJobs.profile = new Moldels.Profile();

                        Gson gson = new GsonBuilder().create();
                        Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                        // An error code of 0 counts as success. Any other code leaves both list
                        // sets untouched.
                        if (simpleResponse.getError() == 0) {
                            // The row leaves the full and the filtered lists by its user id.
                            int i = idList.indexOf(id);
                            // indexOf returns -1 when the id is absent, for example from the
                            // filtered lists when no search is active, so the guard skips removal
                            // there. If an id occurs twice, only its first occurrence is removed.
                            if (i >= 0) {
                                name.remove(i);
                                date.remove(i);
                                idList.remove(i);
                                skills.remove(i);
                            }
                            int k = idList2.indexOf(id);
                            if (k >= 0) {
                                name2.remove(k);
                                date2.remove(k);
                                idList2.remove(k);
                                skills2.remove(k);
                            }
                            recyclerViewAdapterBlockedUsersFiltered.notifyDataSetChanged();
                            recyclerViewAdapterBlockedUsers.notifyDataSetChanged();
                            // Clearing the search text triggers the subscriber. After its
                            // one-second debounce it clears the filtered lists and shows the full
                            // list.
                            ui.edtSearch.setText("");
                        } else {

                            Toast.makeText(G.context, " خطا ", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();

                    } catch (Exception r) {
                        Log.e("error", r.toString());
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailed(IOException error) {
                    progressDialog.dismiss();
                   dialogOnFailed2(id);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("error", e.toString());
            progressDialog.dismiss();
        }
    }
    /**
     * Builds the retry dialog for a failed unblock, sized to 80% of the current screen width; a
     * 720 px screen gives 576. Retry dismisses the dialog and resends with the captured id. The
     * key listener dismisses on Back and returns true for every key, so all key presses are
     * consumed. setCancelable(false) keeps outside touches from closing it.
     */
    private void dialogOnFailed2(final String id) {
        dialogOnFailed2 = new Dialog(BlockedUsers.this);
        dialogOnFailed2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed2.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed2.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnRetry = (Button) dialogOnFailed2.findViewById(R.id.btnRetry);
        ViewGroup llDialog4 = (ViewGroup) dialogOnFailed2.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog4.getLayoutParams().width = 8 * width / 10;
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnFailed2.dismiss();

                unBlockUser(id);
            }
        });
        dialogOnFailed2.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogOnFailed2.dismiss();


                }
                return true;
            }
        });

        dialogOnFailed2.setCancelable(false);
        dialogOnFailed2.show();
    }

    /**
     * Shows a spinner and requests the blocked list. On success it appends one entry per item to
     * each of the four full lists and refreshes the full adapter. On an error response or a parse
     * failure it shows a toast and finishes the activity. On a network failure it offers a retry
     * that calls this method again.
     */
    private void getBlockedList() {
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            WebService.getDataWith_GET("https://jobboard.example/api/users/blockedList", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.i(G.LOG_TAG + G.currentActivity + "respons", response);
                    SkillsJobs.profile = new Moldels.Profile();
                    Gson gson = new GsonBuilder().create();
                    try {
                        // A parse exception sets blocked to null. The check below then treats that
                        // exactly like an error response: toast, then finish.
                        blocked = gson.fromJson(response, Moldels.Blocked.class);
                    } catch (Exception r) {
                        blocked = null;
                    }
                    if (blocked != null && blocked.getError() == 0) {
                        for (int i = 0; i < blocked.getData().size(); i++) {
                            // Each row's name joins name and family with a space. In the date,
                            // every hyphen is replaced with a slash.
                            name.add(blocked.getData().get(i).getBlockedData().getName() + " " + blocked.getData().get(i).getBlockedData().getFamily());
                            date.add(blocked.getData().get(i).getCreatedAtPersianDate().replace("-", "/"));
                            // The numeric id becomes a string by concatenation, and unBlockUser
                            // later sends that string back as blocked_id.
                            idList.add(blocked.getData().get(i).getBlockedData().getId() + "");
                            // one skills entry per blocked user, joined with " | "
                            skills.add("");
                            Log.i("ddd",skills.size()+"");
                            for (int j = 0; j < blocked.getData().get(i).getBlockedSkills().size(); j++) {
                                if (skills.get(i).length() > 0) {
                                    skills.set(i, skills.get(i) + " | " + blocked.getData().get(i).getBlockedSkills().get(j).getTitle());
                                } else {
                                    skills.set(i, blocked.getData().get(i).getBlockedSkills().get(j).getTitle());
                                }
                            }
                            Log.i("ddd",skills.size()+"");
                        }

                        // Only the full adapter is notified, because the filtered lists are
                        // untouched here.
                        recyclerViewAdapterBlockedUsers.notifyDataSetChanged();
                    } else {
                        Toast.makeText(G.context, " خطا ", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    // The spinner is dismissed after both the success and the error branch. On the
                    // error branch this happens after finish() has been requested.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailed(IOException error) {
                    Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا مجددا تلاش کنید.", Toast.LENGTH_LONG).show();

                    progressDialog.dismiss();
                    dialogOnFailed();

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("error", e.toString());
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Builds the retry dialog for a failed list load. It uses the same layout and 80%-width sizing
     * as dialogOnFailed2. Retry calls getBlockedList, which shows its own spinner again. Back only
     * dismisses the dialog, leaving the activity open with whatever the lists hold.
     */
    private void dialogOnFailed() {
        dialogOnFailed = new Dialog(BlockedUsers.this);
        dialogOnFailed.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogOnFailed.setContentView(R.layout.dialog_on_failed);
        dialogOnFailed.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button btnRetry = (Button) dialogOnFailed.findViewById(R.id.btnRetry);
        ViewGroup llDialog4 = (ViewGroup) dialogOnFailed.findViewById(R.id.llDialog4);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        llDialog4.getLayoutParams().width = 8 * width / 10;
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnFailed.dismiss();

                getBlockedList();
            }
        });
        dialogOnFailed.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogOnFailed.dismiss();


                }
                return true;
            }
        });

        dialogOnFailed.setCancelable(false);
        dialogOnFailed.show();
    }

    /**
     * Shows the unblock confirmation for one user id. Only Yes proceeds: it dismisses the dialog
     * first and then calls unBlockUser, whose spinner takes the dialog's place. No, the close
     * icon, Back and an outside touch all just close it, since the dialog is cancelable. The panel
     * width comes from the width field set in onCreate.
     */
    private void dialog1(final String id) {
        dialog1 = new Dialog(G.currentActivity);
        dialog1.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.a_dialog_unblock_user);
        dialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ImageView imgClose = (ImageView) dialog1.findViewById(R.id.imgClose);
        Button btnYes = (Button) dialog1.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog1.findViewById(R.id.btnNo);
        ViewGroup llDialog1 = (ViewGroup) dialog1.findViewById(R.id.llDialog1);
        llDialog1.getLayoutParams().width = width*8/10;
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                dialog1.dismiss();
                unBlockUser(id);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.setCancelable(true);
        dialog1.show();
    }

    /**
     * Displays the filtered lists the activity passed in. Its row count comes from name2 alone, so
     * date2 and skills2 must have at least as many entries, or binding throws
     * IndexOutOfBoundsException.
     */
    public static class RecyclerViewAdapterBlockedUsersFiltered extends RecyclerView.Adapter<RecyclerViewAdapterBlockedUsersFiltered.ViewHolder> {
        public List<String> name2;
        public List<String> date2;
        public List<String> skills2;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public RecyclerViewAdapterBlockedUsersFiltered.imgUnBlockClickListener imgUnBlockClickListener;

        RecyclerViewAdapterBlockedUsersFiltered(Context context, List<String> data, List<String> data2, List<String> data3) {
            this.mInflater = LayoutInflater.from(context);
            this.name2 = data;
            this.date2 = data2;
            this.skills2 = data3;

        }

        @Override
        public RecyclerViewAdapterBlockedUsersFiltered.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_blocked_users, parent, false);
            return new RecyclerViewAdapterBlockedUsersFiltered.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapterBlockedUsersFiltered.ViewHolder holder, final int position) {


            holder.tvName.setText(name2.get(position));
            holder.tvDate.setText(date2.get(position));
            holder.tvSkills.setText(skills2.get(position));
            // The listener captures the position at bind time. Each notifyDataSetChanged rebinds
            // the visible rows, so captured positions refresh after a removal.
            holder.imgUnblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgUnBlockClickListener != null) {
                        imgUnBlockClickListener.onImgUnblockClick(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return name2.size();
        }

        /**
         * Returns the display name at the given index. An out-of-range index throws, as List.get
         * does.
         */
        String getItem(int id) {
            return name2.get(id);
        }

        /**
         * Stores the row-click callback that the holder's onClick forwards to, together with
         * getAdapterPosition().
         */
        void setClickListener(RecyclerViewAdapterBlockedUsersFiltered.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface imgUnBlockClickListener {
            void onImgUnblockClick(int index);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * Looks up the row's three text views and its unblock icon once per holder. Rows are then
         * reused through onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvName;
            public TextView tvDate;
            public TextView tvSkills;
            public ImageView imgUnblock;
            ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                tvSkills = (TextView) itemView.findViewById(R.id.tvSkills);
                imgUnblock = (ImageView) itemView.findViewById(R.id.imgUnblock);
            }

            @Override
            public void onClick(View view) {
                // Without a registered row-click callback, the click is ignored.
                if (mClickListener != null) {
                    mClickListener.onItemClick(view, getAdapterPosition());

                }
            }
        }
    }

    /**
     * Shows the full lists, using the same row layout and bind logic as the filtered adapter. Its
     * unblock callback index refers to positions in name, date, idList and skills.
     */
    public static class RecyclerViewAdapterBlockedUsers extends RecyclerView.Adapter<RecyclerViewAdapterBlockedUsers.ViewHolder> {
        public List<String> name;
        public List<String> date;
        public List<String> skills;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public imgUnBlockClickListener imgUnBlockClickListener;

        RecyclerViewAdapterBlockedUsers(Context context, List<String> data, List<String> data2, List<String> data3) {
            this.mInflater = LayoutInflater.from(context);
            this.name = data;
            this.date = data2;
            this.skills = data3;

        }

        @Override
        public RecyclerViewAdapterBlockedUsers.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_blocked_users, parent, false);
            return new RecyclerViewAdapterBlockedUsers.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapterBlockedUsers.ViewHolder holder, final int position) {


            holder.tvName.setText(name.get(position));
            holder.tvDate.setText(date.get(position));
            // The skills text is the " | "-joined titles built in getBlockedList, or empty when
            // the user has none.
            holder.tvSkills.setText(skills.get(position));
            holder.imgUnblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgUnBlockClickListener != null) {
                        imgUnBlockClickListener.onImgUnblockClick(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows name alone. getBlockedList and unBlockUser keep the other
            // three lists the same length by changing all four together.
            return name.size();
        }

        String getItem(int id) {
            return name.get(id);
        }

        void setClickListener(RecyclerViewAdapterBlockedUsers.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface imgUnBlockClickListener {
            void onImgUnblockClick(int index);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvName;
            public TextView tvDate;
            public TextView tvSkills;
            public ImageView imgUnblock;
            ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                tvSkills = (TextView) itemView.findViewById(R.id.tvSkills);
                imgUnblock = (ImageView) itemView.findViewById(R.id.imgUnblock);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(view, getAdapterPosition());

                }
            }
        }
    }

    /**
     * Holds the activity's views. parseUi fills them from the root view passed in, and every UI
     * change in the activity goes through these fields.
     */
    class Ui extends HelperUi {
        public TextView tvNameNavDrawer;
        public TextView tvNameNavDrawer2;
        public TextView tv1;
        public ViewGroup incNavMenuKarfarma;
        public ViewGroup incNavMenuKarjoo;
        public ViewGroup llTitlebar;
        public SimpleDraweeView sdvNavDrawer;
        public SimpleDraweeView sdvNavDrawer2;
        public DrawerLayout drawerLayout;
        public EditText edtSearch;
        public RecyclerView rvBlockedContacts;
        public RecyclerView rvBlockedContacts2;

        public Ui(View view) {
            parseUi(view);
        }
    }
}
