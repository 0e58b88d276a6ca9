/*
 * Lists the signed-in user's ads from the server and lets the user turn each one on or off with a
 * switch. Tapping an ad opens a detail panel with per-category bars and the people who sent
 * requests. Ad data lives in index-aligned parallel lists that getAgahiList appends to; the three
 * adapters hold references to those same lists, so the activity only refills them and then calls
 * setAdapter or a notify method. Two stacked panels, ll1 for the list and ll2 for the detail, are
 * swapped by getDetail, the back arrow and onBackPressed, with onBackPress recording which one is
 * showing. onCreate must build the adapters before onClick, which assigns their listeners, and it
 * also loads chat and support data into CallHistory and G fields.
 */
package teldavik.asia.co.panel_sazmani;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karfarma.KarjooPage;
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

public class ListAgahiha extends SuperActivity {

    /**
     * Views of this activity, built once in onCreate from the window's decor view.
     */
    public Ui ui;
    /**
     * Adapter for the ad list; it wraps title, skill, numOfRequests and enable, and its switch and
     * row listeners are set in onClick.
     */
    public RecyclerViewAdapterAgahiha recyclerViewAdapterAgahiha;
    /**
     * Adapter for the request rows of the open ad; it shows title2 and date2, while its button
     * callback reads id2, categoryId2 and categoryName2 at the same index.
     */
    public RecyclerViewAdapterReq recyclerViewAdapterReq;
    /**
     * Adapter for the per-category bars of the open ad, backed by list1 to list4.
     */
    public RecyclerViewAdapterAmar recyclerViewAdapterAmar;

    /**
     * One entry per ad, in server order. Index i of title, skill, id, numOfRequests,
     * organizationId and enable always describes the same ad, so these lists must be added to
     * together.
     */
    private ArrayList<String> title = new ArrayList<String>();
    /**
     * Category names of each ad joined with " | ", shown as the required skills.
     */
    private ArrayList<String> skill = new ArrayList<String>();
    /**
     * Ad ids as strings, passed to getDetail; organizationId holds the same ids as integers for
     * changeAgahiStatus.
     */
    private ArrayList<String> id = new ArrayList<String>();
    /**
     * list1 to list4 have one entry per category of the open ad: list1 the ad's total count, list2
     * its visits (both repeated on every row), list3 the category's request count and list4 the
     * category name. getDetail clears and refills them.
     */
    private ArrayList<String> list1 = new ArrayList<String>();
    private ArrayList<String> list2 = new ArrayList<String>();
    private ArrayList<String> list3 = new ArrayList<String>();
    private ArrayList<String> list4 = new ArrayList<String>();
    /**
     * title2 to categoryId2 have one entry per request on the open ad; getDetail clears and
     * refills all five together, so an index picked from the request list is valid in each of
     * them.
     */
    private ArrayList<String> title2 = new ArrayList<String>();
    private ArrayList<String> date2 = new ArrayList<String>();
    private ArrayList<String> id2 = new ArrayList<String>();
    private ArrayList<String> categoryName2 = new ArrayList<String>();
    private ArrayList<String> categoryId2 = new ArrayList<String>();
    /**
     * Spinner shared by getAgahiList and getDetail; each call replaces it with a new dialog, so
     * later dismiss calls reach only the latest one.
     */
    private ProgressDialog progressDialog;
    /**
     * Separate spinner for changeAgahiStatus, so a status change does not overwrite the reference
     * held for a running load.
     */
    private ProgressDialog progressDialog1;
    private ArrayList<Integer> numOfRequests = new ArrayList<Integer>();
    private ArrayList<Integer> organizationId = new ArrayList<Integer>();
    /**
     * Switch state per ad, true when the server status is 1; changeAgahiStatus rewrites an entry
     * after the server answers.
     */
    private ArrayList<Boolean> enable = new ArrayList<Boolean>();
    /**
     * Screen size in pixels, written in onCreate; static so the static nested
     * RecyclerViewAdapterAmar can read width when sizing its bars.
     */
    public static int width;
    public static int height;
    /**
     * True while the detail panel ll2 is showing; it decides whether back closes the activity or
     * returns to the list.
     */
    private boolean onBackPress = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list_agahiha);

        // Must come before any ui field is read below.
        ui = new Ui(getWindow().getDecorView());

        // Screen size is stored before any bar row can bind, since RecyclerViewAdapterAmar sizes
        // its bars from width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // Starts the ad list request. Its callback fills title, skill, numOfRequests and enable
        // and then attaches recyclerViewAdapterAgahiha, which is built from those same lists on
        // the next line.
        getAgahiList();
        recyclerViewAdapterAgahiha = new RecyclerViewAdapterAgahiha(ListAgahiha.this, title, skill, numOfRequests, enable);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        ui.rvAgahiha.setLayoutManager(manager);
        ui.rvAgahiha.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAdapterReq = new RecyclerViewAdapterReq(ListAgahiha.this, title2, date2);
        LinearLayoutManager manager1 = new LinearLayoutManager(getApplicationContext());
        ui.rvReq.setLayoutManager(manager1);
        ui.rvReq.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAdapterAmar = new RecyclerViewAdapterAmar(ListAgahiha.this, list1, list2, list3, list4);
        LinearLayoutManager manager2 = new LinearLayoutManager(getApplicationContext());
        ui.rvAmar.setLayoutManager(manager2);
        ui.rvAmar.setItemAnimator(new DefaultItemAnimator());

        // Only the two job seeker types get the gradient title bar, their own nav menu and the
        // status bar color; every other user type gets the other title bar and menu.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") ||
                SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(this);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // The default avatar is set first, and any medium whose field is "avatar" replaces it. The
        // loop does not stop at a match, so when several media match, the last one wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        // Missing name parts become empty strings, so a user with only a family name shows the
        // family name with a leading space instead of the text "null".
        String firstName = "";
        String lastName = "";
        if (SkillsJobs.profileData.getName() != null)
            firstName = SkillsJobs.profileData.getName();
        if (SkillsJobs.profileData.getFamily() != null)
            lastName = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(firstName + " " + lastName);
        ui.tvNameNavDrawer2.setText(firstName + " " + lastName);
        // Must run after the three adapters exist, because it assigns fields on
        // recyclerViewAdapterReq and recyclerViewAdapterAgahiha.
        onClick();
        // Both loads only store their results in CallHistory and G fields; nothing on this screen
        // reads those results.
        getChatList();
        getPoshtibaniPms();
    }

    /**
     * Fetches support messages with the stored TOKEN, keeps the parsed Support in
     * CallHistory.support and its message count in G.totalSupportPms. Parse errors and network
     * failures are dropped without any message, and the previous values stay in place.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://jobs.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        CallHistory.support = gson.fromJson(response, Support.class);
                        // Throws if the parsed response has no data list; the empty catch below
                        // swallows it.
                        G.totalSupportPms = CallHistory.support.getData().size();
                        Log.i("aaaa48754005", G.preferences.getString("SUPPORT_READED_COUNT", ""));
                        Log.i("aaaavcvv", G.totalSupportPms + "");
                        Log.i("aaaavcvv2", G.unreadCount + "");
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFailed(IOException e) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the chat receiver list, stores it in CallHistory.chatList and adds up every entry's
     * unread count into G.unreadCount; entries with 2, 0 and 3 unread store 5.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://jobs.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.wtf("chatApiCheck", response + "--0--");
                        Gson gson = new GsonBuilder().create();
                        CallHistory.chatList = gson.fromJson(response, Moldels.ChatList.class);
                        // Set before the sum is taken, so if the loop throws, the flag is already
                        // true while G.unreadCount keeps its old value.
                        CallHistory.isChatListReady = true;
                        int unreadCount = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                            unreadCount = unreadCount + CallHistory.chatList.getData().get(i).getUnreadCount();
                        }
                        G.unreadCount = unreadCount;
                    } catch (Exception w) {
                        Log.e("error", w.toString());
                    }
                }

                @Override
                public void onFailed(IOException e) {

                }
            });
        } catch (IOException e) {
            Log.i("error", e.toString());
        }
    }

    /**
     * Re-applies the nav menu handlers, avatar and full name each time the activity comes back to
     * the front, so changes to profileData made on another screen show here. The default avatar
     * used here differs from the one set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HelperNavMenu.navMenuOnClick2(this);
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        String firstName = "";
        String lastName = "";
        if (SkillsJobs.profileData.getName() != null)
            firstName = SkillsJobs.profileData.getName();
        if (SkillsJobs.profileData.getFamily() != null)
            lastName = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(firstName + " " + lastName);
        ui.tvNameNavDrawer2.setText(firstName + " " + lastName);
    }

    /**
     * Sends the new status, 1 for on and 0 for off, for the ad at pos, taking its id from
     * organizationId. The switch has already moved when this runs. On success enable is brought in
     * line with it; on a rejected reply or a failed call the entry is set back and the row
     * rebound. A non-cancelable spinner blocks further toggles until the reply is handled.
     */
    private void changeAgahiStatus(final int status, final int pos) {
        progressDialog1 = new ProgressDialog(G.currentActivity);
        progressDialog1.setMessage("در حال ارسال اطلاعات ...");
        progressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog1.setIndeterminate(true);
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        FormBody formBody = new FormBody.Builder()
                .add("organization_id", "" + String.valueOf(organizationId.get(pos)))
                .add("status", "" + status)
                .build();
        for (int i = 0; i < organizationId.size(); i++) {
            Log.i("orgId" + i, "" + String.valueOf(organizationId.get(i)));
        }
        Log.i("Aaaa44", "organizationId:  " + String.valueOf(organizationId.get(pos)));
        Log.i("Aaaa4", "status:  " + status);
        Log.i("Aaaa4", "pos:  " + pos);
        try {
            WebService.sendDataWith_POST("https://jobs.example/api/users/setOrganizationStatus", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName(), response);
                        Gson gson = new GsonBuilder().create();
                        final Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);
                        // Any nonzero error means the change was rejected. The entry is set to the
                        // opposite of the requested status, which is what the switch showed before
                        // the toggle. The row is then rebound so the switch shows that value
                        // again.
                        if (simpleResponse.getError() != 0) {
                            if (status == 1)
                                enable.set(pos, false);
                            else
                                enable.set(pos, true);
                            // Rebinding runs onBindViewHolder, which clears the switch listener
                            // before setChecked, so moving the switch back does not trigger
                            // another status change.
                            recyclerViewAdapterAgahiha.notifyItemChanged(pos);
                            Toast.makeText(G.currentActivity, "" + simpleResponse.getMessage(), Toast.LENGTH_LONG).show();
                        } else enable.set(pos, status == 1);
                        progressDialog1.dismiss();
                    } catch (Exception e) {
                        Log.e("error", "" + e);
                        Toast.makeText(G.context, "خطایی رخ داد!1", Toast.LENGTH_LONG).show();
                        progressDialog1.dismiss();
                    }
                }

                // A failed call is undone the same way as a rejected one: status 1 leaves the
                // entry false, status 0 leaves it true.
                @Override
                public void onFailed(IOException e) {
                    if (status == 1)
                        enable.set(pos, false);
                    else
                        enable.set(pos, true);
                    recyclerViewAdapterAgahiha.notifyItemChanged(pos);
                    Toast.makeText(G.context, "ارتباط با سرور برقرار نشد مجددا تلاش کنید!", Toast.LENGTH_SHORT).show();
                    progressDialog1.dismiss();
                }
            });
        } catch (IOException e) {
            // Here enable is left unchanged and the row is not rebound.
            progressDialog1.dismiss();
            Log.e("error", "" + e);
        }
    }

    /**
     * Loads the detail of the ad with this id and shows it in the ll2 panel. pos indexes title and
     * skill for the header texts, so it must be the ad's row in the list. On a failed call a
     * dialog offers to run this method again with the same id and pos.
     */
    public void getDetail(final String id, final int pos) {
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        FormBody formBody = new FormBody.Builder()
                .add("organization_id", id)
                .build();
        try {
            WebService.sendDataWith_POST("https://jobs.example/api/users/getOrganizationRequest", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i(G.LOG_TAG + G.currentActivity + "response", response);
                        Gson gson = new GsonBuilder().create();
                        // Only the first element of data is read; an empty data list throws, and
                        // the catch shows the error toast.
                        Moldels.AgahiDetail agahiDetail = gson.fromJson(response, Moldels.AgahiDetail.class);
                        list1.clear();
                        list2.clear();
                        list3.clear();
                        list4.clear();
                        ui.sv.scrollTo(0, 0);
                        ui.tv1.setText("عنوان استخدام: " + title.get(pos));
                        // The sent count is totalCount parsed as an int times the number of
                        // categories: a total of "10" with 3 categories shows 30.
                        ui.tv5.setText("تعداد ارسالی ها " + Integer.parseInt(agahiDetail.getData().get(0).getTotalCount()) * agahiDetail.getData().get(0).getCategoryRequest().size() + " پیام");
                        ui.neededSkills.setText(skill.get(pos));
                        ui.tvMargin.setText(skill.get(pos));
                        ui.tvTopTitle.setText("مشاهده آگهی");
                        // The panel is swapped and onBackPress set before the lists are filled, so
                        // if a later step throws, the detail panel stays visible with the lists
                        // already cleared.
                        ui.ll1.setVisibility(View.GONE);
                        ui.ll2.setVisibility(View.VISIBLE);
                        ui.imgBack.setVisibility(View.VISIBLE);
                        onBackPress = true;
                        Log.i("aaaa", "" + list1.size());
                        // Each category becomes one bar row. The ad-wide total and visits are
                        // copied onto every row so that each row can scale its three bars on its
                        // own.
                        for (int i = 0; i < agahiDetail.getData().get(0).getCategoryRequest().size(); i++) {
                            list1.add(agahiDetail.getData().get(0).getTotalCount());
                            list2.add("" + agahiDetail.getData().get(0).getVisit());
                            list3.add("" + agahiDetail.getData().get(0).getCategoryRequest().get(i).getRequestCount());
                            list4.add(agahiDetail.getData().get(0).getCategoryRequest().get(i).getCategoryName());
                        }
                        Log.i("aaaa2", "" + list1.size());
                        // Setting the adapter again makes the list redraw from the refilled lists,
                        // so no notify call is needed here.
                        ui.rvAmar.setAdapter(recyclerViewAdapterAmar);
                        title2.clear();
                        date2.clear();
                        id2.clear();
                        categoryName2.clear();
                        categoryId2.clear();
                        for (int i = 0; i < agahiDetail.getData().get(0).getUserRequest().size(); i++) {
                            // Each row title is built from the request's own fields as "Name
                            // Family ( Category ) ".
                            title2.add(agahiDetail.getData().get(0).getUserRequest().get(i).getName() + " " + agahiDetail.getData().get(0).getUserRequest().get(i).getFamily() + " ( " + agahiDetail.getData().get(0).getUserRequest().get(i).getCategoryName() + " ) ");
                            date2.add(agahiDetail.getData().get(0).getUserRequest().get(i).getCreatedAtPersianDate());
                            id2.add("" + agahiDetail.getData().get(0).getUserRequest().get(i).getId());
                            // id2 and categoryId2 are kept as strings and parsed back to int when
                            // the request button is tapped.
                            categoryId2.add(agahiDetail.getData().get(0).getUserRequest().get(i).getCategoryId());
                            categoryName2.add(agahiDetail.getData().get(0).getUserRequest().get(i).getCategoryName());
                        }
                        ui.rvReq.setAdapter(recyclerViewAdapterReq);
                        recyclerViewAdapterReq.notifyDataSetChanged();
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("error", "" + e);
                        Toast.makeText(G.context, "خطایی رخ داد!2", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getDetail(id, pos);
                        }
                    });
                    builder.setNegativeButton("بی خیال", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        } catch (IOException w) {
            w.printStackTrace();
            Toast.makeText(G.context, "خطایی رخ داد!3", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
    }

    /**
     * Loads the user's ads, appends one entry per ad to the parallel lists and then attaches the
     * list adapter. The lists are never cleared here, so a second successful load would add every
     * ad again. A failed call offers a retry dialog, while an IOException thrown by the call
     * itself closes the activity.
     */
    private void getAgahiList() {
        progressDialog = new ProgressDialog(G.currentActivity);
        progressDialog.setMessage("در حال دریافت اطلاعات ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            WebService.getDataWith_GET("https://jobs.example/api/users/getOrganization", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    Log.i(G.LOG_TAG + G.currentActivity + "responsxx", response);
                    Gson gson = new GsonBuilder().create();
                    Moldels.Agahiha agahiha = gson.fromJson(response, Moldels.Agahiha.class);
                    // An empty list shows tvWarning; otherwise ll23 is shown.
                    if (agahiha.getData().size() == 0) {
                        ui.tvWarning.setVisibility(View.VISIBLE);

                    } else {
                        ui.ll23.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < agahiha.getData().size(); i++) {
                        title.add(agahiha.getData().get(i).getTitle());
                        id.add("" + agahiha.getData().get(i).getId());
                        String items = "";
                        for (int j = 0; j < agahiha.getData().get(i).getCategory().size(); j++) {
                            items = items + agahiha.getData().get(i).getCategory().get(j).getName() + " | ";
                        }
                        // Each name is followed by " | ", so cutting two characters drops the
                        // final "| " but keeps its leading space: categories A and B give "A | B
                        // ". An ad with no categories leaves items empty, and it is not cut.
                        if (!items.isEmpty())
                            items = items.substring(0, items.length() - 2);
                        skill.add(items);
                        numOfRequests.add(agahiha.getData().get(i).getRequestCount());
                        organizationId.add(agahiha.getData().get(i).getId());
                        // Only status 1 counts as on; any other value gives false.
                        if (agahiha.getData().get(i).getStatus() == 1)
                            enable.add(true);
                        else
                            enable.add(false);
                    }
                    for (int i = 0; i < enable.size(); i++) {
                        Log.i("Aaa" + i, "" + String.valueOf(enable.get(i)));
                    }
                    // Attaching the adapter after the loop shows all rows at once, without a
                    // notify call.
                    ui.rvAgahiha.setAdapter(recyclerViewAdapterAgahiha);
                    progressDialog.dismiss();

                }

                @Override
                public void onFailed(IOException e) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                    builder.setTitle("خطا در برقراری اتصال");
                    builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                    builder.setPositiveButton("تلاش مجدد", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            getAgahiList();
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
            progressDialog.dismiss();
            finish();
            Toast.makeText(G.context, "خطا در ارتباط با سرور1", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wires every click and toggle handler. The adapters call the switch and request button
     * listeners without null checks, so this must run before any row can be toggled or its button
     * tapped.
     */
    private void onClick() {
        ui.btnTakmilEttelaat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(G.currentActivity, TakmilEtelaat.class));
            }
        });

        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In list mode the arrow closes the activity; in detail mode it returns to the
                // list, scrolled to the top.
                if (!onBackPress)
                    finish();
                else {
                    ui.sv.scrollTo(0, 0);
                    ui.ll1.setVisibility(View.VISIBLE);
                    ui.ll2.setVisibility(View.GONE);
                    ui.imgBack.setVisibility(View.INVISIBLE);
                    onBackPress = false;
                }
            }
        });

        // pos is the request row index, valid in id2, categoryName2 and categoryId2 since
        // getDetail fills them together. Both ids go through Integer.parseInt, which throws
        // NumberFormatException for non-numeric text, and DISTANCE is always sent as 0.0.
        recyclerViewAdapterReq.btnPmToKarjoo = new RecyclerViewAdapterReq.btnPmToKarjoo() {
            @Override
            public void onClick(int pos) {
                Intent intentx = new Intent(G.currentActivity, KarjooPage.class);
                intentx.putExtra("KARJOO_ID", Integer.parseInt(id2.get(pos)));
                intentx.putExtra("DISTANCE", 0.0);
                intentx.putExtra("SKILL_TITLE", categoryName2.get(pos));
                intentx.putExtra("CATEGORY_ID", Integer.parseInt(categoryId2.get(pos)));
                Log.i("Aaaaaa  pos" , "" + pos);
                // Logs the whole id list, not one entry.
                Log.i("Aaaaaa   id" , "" + String.valueOf(id));
                Log.i("Aaaaaa  id2" , "" + id2.get(pos));
                Log.i("Aaaaaa  categoryId2" , "" + categoryId2.get(pos));
                Log.i("Aaaaaa  categoryName2" , "" + categoryName2.get(pos));
                startActivity(intentx);
            }
        };

        // Converts the switch state to the status code: true gives 1, false gives 0.
        recyclerViewAdapterAgahiha.swEnableChangeListener = new RecyclerViewAdapterAgahiha.swEnableChangeListener() {
            @Override
            public void onChange(boolean b, int pos) {
                if (b)
                    changeAgahiStatus(1, pos);
                else
                    changeAgahiStatus(0, pos);
            }
        };

        // The tapped row index picks the ad's string id and is passed on so getDetail can read the
        // header texts.
        recyclerViewAdapterAgahiha.setClickListener(new RecyclerViewAdapterAgahiha.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                getDetail(id.get(pos), pos);
            }
        });

        ui.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(G.currentActivity, NewRequest.class));
            }
        });
    }

    /**
     * From the detail panel, back returns to the list instead of leaving; unlike the back arrow it
     * scrolls to y 100 rather than to the top.
     */
    @Override
    public void onBackPressed() {
        if (onBackPress) {
            ui.ll1.setVisibility(View.VISIBLE);
            ui.ll2.setVisibility(View.GONE);
            ui.imgBack.setVisibility(View.INVISIBLE);
            ui.sv.scrollTo(0, 100);
            onBackPress = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adapter for the requests sent to the open ad. It holds the caller's title and date lists, so
     * after a notify it shows whatever getDetail last put in them.
     */
    public static class RecyclerViewAdapterReq extends RecyclerView.Adapter<RecyclerViewAdapterReq.ViewHolder> {

        public LayoutInflater mInflater;
        public btnPmToKarjoo btnPmToKarjoo;
        private List<String> title;
        private List<String> date;

        RecyclerViewAdapterReq(Context context, List<String> title, List<String> date) {
            this.mInflater = LayoutInflater.from(context);
            this.title = title;
            this.date = date;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_req, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvTitle.setText(title.get(position));
            holder.tvDate.setText(date.get(position));

            // The listener captures the bind-time position. notifyDataSetChanged in getDetail
            // rebinds every row, so the captured indexes match the refilled lists. btnPmToKarjoo
            // must be set before a tap, since it is called without a null check.
            holder.btnPmToKarjoo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnPmToKarjoo.onClick(position);
                }
            });
        }

        /**
         * Row count follows title only; date must have at least as many entries.
         */
        @Override
        public int getItemCount() {
            return title.size();
        }

        public interface btnPmToKarjoo {
            void onClick(int pos);
        }

        String getItem(int id) {
            return title.get(id);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvDate;
            public Button btnPmToKarjoo;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                btnPmToKarjoo = (Button) itemView.findViewById(R.id.btnPmToKarjoo);
            }
        }
    }

    /**
     * Draws three horizontal bars per category row of the open ad, sized in onBindViewHolder from
     * list1, list2 and list3 against the static screen width.
     */
    public static class RecyclerViewAdapterAmar extends RecyclerView.Adapter<RecyclerViewAdapterAmar.ViewHolder> {

        public LayoutInflater mInflater;
        public swEnableChangeListener swEnableChangeListener;
        public ItemClickListener mClickListener;
        private List<String> list1;
        private List<String> list2;
        private List<String> list3;
        private List<String> list4;

        RecyclerViewAdapterAmar(Context context, List<String> list1, List<String> list2, List<String> list3, List<String> list4) {
            this.mInflater = LayoutInflater.from(context);
            this.list1 = list1;
            this.list2 = list2;
            this.list3 = list3;
            this.list4 = list4;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_amar_agahi, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv1.setText(list1.get(position));
            holder.tv2.setText(list2.get(position));
            holder.tv3.setText(list3.get(position));
            // Integer division runs first, so the width is rounded down to whole hundredths: 1080
            // px gives 10 * 63 = 630, not 680. Whichever is larger of the total count (list1) and
            // the visits (list2) gets the full bar, and the other two bars scale against it. With
            // total 50, visits 20 and requests 5, the bars are 630, 252 and 63 px. Equal values
            // take the else branch, and when both are 0 the divisor is taken as 1, so every bar
            // is 0.
            int maxWidth = width / 100 * 63;
            // All three counts are parsed from strings on every bind, and non-numeric text throws
            // NumberFormatException. A list3 value above the larger of the other two makes img3
            // wider than maxWidth: 80 requests against a total of 50 give 630 * 80 / 50 = 1008 px.
            if (Integer.parseInt(list1.get(position)) > Integer.parseInt(list2.get(position))) {
                int max = Integer.parseInt(list1.get(position));
                holder.img1.getLayoutParams().width = maxWidth;
                holder.img2.getLayoutParams().width = maxWidth * Integer.parseInt(list2.get(position)) / max;
                holder.img3.getLayoutParams().width = maxWidth * Integer.parseInt(list3.get(position)) / max;
            } else {
                int max = Integer.parseInt(list2.get(position));
                if (max == 0)
                    max = 1;
                holder.img1.getLayoutParams().width = maxWidth * Integer.parseInt(list1.get(position)) / max;
                holder.img2.getLayoutParams().width = maxWidth * Integer.parseInt(list2.get(position)) / max;
                holder.img3.getLayoutParams().width = maxWidth * Integer.parseInt(list3.get(position)) / max;
            }
            holder.tvSkill4.setText(list4.get(position));
        }

        @Override
        public int getItemCount() {
            // Row count follows list1; list2 to list4 are filled alongside it in getDetail.
            return list1.size();
        }

        String getItem(int id) {
            return list1.get(id);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface swEnableChangeListener {
            void onChange(boolean b, int pos);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * Row taps go to mClickListener with the holder's current adapter position, and are
         * ignored while no listener is set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvSkill4;
            public TextView tv1;
            public TextView tv2;
            public TextView tv3;
            public ImageView img1;
            public ImageView img2;
            public ImageView img3;

            ViewHolder(View itemView) {
                super(itemView);
                tvSkill4 = (TextView) itemView.findViewById(R.id.tvSkill4);
                tv1 = (TextView) itemView.findViewById(R.id.tv1);
                tv2 = (TextView) itemView.findViewById(R.id.tv2);
                tv3 = (TextView) itemView.findViewById(R.id.tv3);
                img1 = (ImageView) itemView.findViewById(R.id.img1);
                img2 = (ImageView) itemView.findViewById(R.id.img2);
                img3 = (ImageView) itemView.findViewById(R.id.img3);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Adapter for the ad list. Each row shows title, skills, request count and an on/off switch
     * tinted green when checked. It holds the activity's lists, so a change to enable shows after
     * notifyItemChanged.
     */
    public static class RecyclerViewAdapterAgahiha extends RecyclerView.Adapter<RecyclerViewAdapterAgahiha.ViewHolder> {

        public LayoutInflater mInflater;
        public swEnableChangeListener swEnableChangeListener;
        public ItemClickListener mClickListener;
        private List<String> title;
        private List<String> skill;
        private List<Integer> numOfRequests;
        private List<Boolean> enable;

        RecyclerViewAdapterAgahiha(Context context, List<String> title, List<String> skill, List<Integer> numOfRequests, List<Boolean> enable) {
            this.mInflater = LayoutInflater.from(context);
            this.title = title;
            this.skill = skill;
            this.numOfRequests = numOfRequests;
            this.enable = enable;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_agahi, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tvTitle.setText("عنوان استخدام: " + title.get(position));
            holder.tvSkills.setText("مهارت مورد نیاز: " + skill.get(position));
            holder.tvNumOfRequests.setText("" + String.valueOf(numOfRequests.get(position)));
            // The old listener is removed before setChecked; otherwise setting the state of a
            // recycled or rebound row would call onChange and send a status change the user never
            // made.
            holder.swEnable.setOnCheckedChangeListener(null);
            holder.swEnable.setChecked(enable.get(position));
            // The two states pair by index with the color arrays: index 0 is unchecked and index 1
            // is checked.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked}  // checked
            };
            int[] thumbColors = new int[]{
                    Color.parseColor("#ececec"), // unchecked
                    Color.GREEN  // checked
            };
            int[] trackColors = new int[]{
                    Color.parseColor("#aaaaaa"), // unchecked
                    Color.GREEN  // checked
            };
            // Thumb and track are tinted through DrawableCompat wrappers with these two state
            // lists, so their colors follow the checked state.
            Drawable thumbDrawable = holder.swEnable.getThumbDrawable();
            Drawable wrappedDrawable = DrawableCompat.wrap(thumbDrawable);
            DrawableCompat.setTintList(wrappedDrawable, new ColorStateList(states, thumbColors));
            Drawable trackDrawable = holder.swEnable.getTrackDrawable();
            Drawable wrappedDrawable2 = DrawableCompat.wrap(trackDrawable);
            DrawableCompat.setTintList(wrappedDrawable2, new ColorStateList(states, trackColors));
            // Only toggles made after this point reach swEnableChangeListener, with the position
            // captured at bind. The listener must already be set in onClick, since it is called
            // without a null check.
            holder.swEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    swEnableChangeListener.onChange(isChecked, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return title.size();
        }

        String getItem(int id) {
            return title.get(id);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        public interface swEnableChangeListener {
            void onChange(boolean b, int pos);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

        /**
         * Row taps forward the current adapter position to mClickListener, which the activity sets
         * to open the ad's detail; taps are ignored while none is set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvTitle;
            public TextView tvSkills;
            public TextView tvNumOfRequests;
            public Switch swEnable;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvSkills = (TextView) itemView.findViewById(R.id.tvSkills);
                tvNumOfRequests = (TextView) itemView.findViewById(R.id.tvNumOfRequests);
                swEnable = (Switch) itemView.findViewById(R.id.swEnable);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the activity's views. The constructor passes the root view to parseUi, and the
     * activity reads every field afterwards without null checks.
     */
    private class Ui extends HelperUi {

        public ViewGroup incNavMenuKarfarma;
        public ViewGroup incNavMenuKarjoo;
        public DrawerLayout drawerLayout;
        public ViewGroup ll1, llTitlebar;
        public RecyclerView rvAgahiha;
        public ViewGroup ll2;
        public TextView tv1;
        public TextView tv5;
        public TextView neededSkills;
        public TextView tvMargin;
        public RecyclerView rvAmar;
        public RecyclerView rvReq;
        public Button btnPay;
        public Button btnTakmilEttelaat;
        public TextView tvTopTitle;
        public ViewGroup ll23;
        public ImageView imgBack;
        public TextView tvWarning;
        public ScrollView sv;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public TextView tvNameNavDrawer, tvNameNavDrawer2;

        public Ui(View v) {
            parseUi(v);
        }
    }
}
