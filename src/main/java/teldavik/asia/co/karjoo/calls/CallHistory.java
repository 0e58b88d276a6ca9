/*
 * Activity with three tabs: two lists of chat partners built from the static CallHistory.chatList,
 * and a support-message conversation kept current by a background polling thread. onCreate builds
 * the views and adapters, waits for isChatListReady before filling the partner lists in setToView,
 * starts the poller, and wires every click and scroll handler in onCkick. The poller calls
 * getPoshtibaniPms every 4 seconds while continuee is true. The first response fills the six
 * parallel chat lists, and later responses append only entries past lastPmsSize. Messages sent
 * through sendMesssage are not added locally; they appear when a later poll's response includes
 * them, and that response also hides the loading bar.
 */
package teldavik.asia.co.karjoo.calls;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.calls.supportModel.Datum;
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

public class CallHistory extends SuperActivity {
    public Ui ui;
    Thread thread;
    /**
     * The one Runnable behind every polling thread; onResume wraps it in a new Thread because a
     * finished Java Thread cannot be started again.
     */
    private Runnable poller;
    private ProgressDialog progressDialog, progressDialog3;
    /**
     * chatList and isChatListReady are static and are read by prepareChatList and setToView. The
     * flag is volatile so the wait loop on a worker thread sees a write made on another thread.
     */
    public static Moldels.ChatList chatList;
    public static volatile boolean isChatListReady;
    /**
     * continuee keeps the poll loop running. readingPms is set by the scroll listener and, while
     * true, stops new messages and taps on the input from scrolling the chat to its end.
     */
    private boolean continuee = true, readingPms = false;
    /**
     * Most recent parsed support response, replaced on every successful poll; the posted UI
     * runnables read its size.
     */
    public static Support support;
    public int height, width;
    /**
     * Parallel lists for partners whose user type is "employer": index i in each list describes
     * the same partner. The adapter and the call and chat handlers index them by row position, so
     * they must stay the same length. The adapter keeps references to these exact list objects, so
     * they are changed in place and never reassigned.
     */
    private ArrayList<String> time = new ArrayList<>(), id = new ArrayList<>(), skills = new ArrayList<>(),
            name = new ArrayList<>(), unreadCount = new ArrayList<>(), phone = new ArrayList<>();
    /**
     * The same parallel layout as the first set, for every partner whose user type is not
     * "employer", shown in the second list.
     */
    private ArrayList<String> time2 = new ArrayList<>(), id2 = new ArrayList<>(), skills2 = new ArrayList<>(),
            name2 = new ArrayList<>(), unreadCount2 = new ArrayList<>(), phone2 = new ArrayList<>();
    /**
     * One entry per support message, with the same index across all six lists.
     * RecyclerViewAdapterChatPoshtibani reads these exact objects, so every append must add to all
     * six.
     */
    private ArrayList<String> chatTime = new ArrayList<>(), chatSenderName = new ArrayList<>(), chatReceiverName = new ArrayList<>(),
            chatPm = new ArrayList<>(), receiverId = new ArrayList<>(), senderId = new ArrayList<>();
    public RecyclerViewAdapterChatPoshtibani recyclerViewAdapterChatPoshtibani;
    public RecyclerViewAdapterAzKarfarmayan recyclerViewAdapterAzKarfarmayan,
            recyclerViewAdapterAzKarjooyan;
    /**
     * isFirstTime picks between a full copy and an append on each poll. lastPmsSize counts how
     * many server messages have already been copied into the chat lists.
     */
    private boolean isFirstTime = true;
    private int lastPmsSize = 0;
    LinearLayoutManager linearLayoutManager123;
    /**
     * Scroll bookkeeping written by the scroll listener in onCkick to work out readingPms.
     */
    int visibleItemCount = 0, totalItemCount = 0, previousTotal = 0, firstVisibleItem = 0,
            visibleThreshold = 0;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling loop after its current pass. onResume starts polling again.
        continuee = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_history);

        ui = new Ui(getWindow().getDecorView());
        G.setStatusbarColor(CallHistory.this);

        // The activity opens on the third tab. These nine calls match the tv3Tab click handler, so
        // the initial state and a tap on that tab look the same.
        ui.inc1.setVisibility(View.GONE);
        ui.inc2.setVisibility(View.GONE);
        ui.inc3.setVisibility(View.VISIBLE);
        ui.tv1Tab.setBackgroundResource(R.drawable.bg_shape7);
        ui.tv2Tab.setBackgroundResource(R.drawable.bg_shape7);
        ui.tv3Tab.setBackgroundResource(R.drawable.bg_shape1);
        ui.img1Indicator.setVisibility(View.INVISIBLE);
        ui.img2Indicator.setVisibility(View.INVISIBLE);
        ui.img3Indicator.setVisibility(View.VISIBLE);
        // Screen size in pixels is kept in the public height and width fields.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // "jobseeker" and "jobseeker_not_payment" choose the jobseeker title bar and nav menu, and
        // any other value takes the else branch. getUserType() must not return null, since equals
        // is called on its result.
        if (SkillsJobs.profileData.getUserType().equals("jobseeker")
                || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);
            G.setStatusbarColor(CallHistory.this);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // A default avatar is set first, then replaced by every medium whose field is "avatar", so
        // when there are several the last one wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        // Null name parts become empty strings so the label never shows "null". With both parts
        // null the label is a single space.
        String firstName = "";
        if (SkillsJobs.profileData.getName() != null)
            firstName = SkillsJobs.profileData.getName();
        String family = "";
        if (SkillsJobs.profileData.getFamily() != null)
            family = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(firstName + " " + family);
        ui.tvNameNavDrawer2.setText(firstName + " " + family);


        /*PM*/
        recyclerViewAdapterChatPoshtibani = new RecyclerViewAdapterChatPoshtibani(G.currentActivity, chatPm,
                chatTime, senderId, receiverId, chatReceiverName, chatSenderName);
        // The support chat adapter is built over the six chat lists but attached to its
        // RecyclerView only on the first poll response. The layout manager is kept in a field
        // because the scroll listener reads positions from it.
        linearLayoutManager123 = new LinearLayoutManager(G.currentActivity);
        ui.rvPoshtibaniChat.setLayoutManager(linearLayoutManager123);
        ui.rvPoshtibaniChat.setItemAnimator(new DefaultItemAnimator());

        // Both partner lists use the same adapter class over different list sets. The first
        // adapter is attached only in setToView, while the second is attached here and again
        // there.
        recyclerViewAdapterAzKarfarmayan = new RecyclerViewAdapterAzKarfarmayan(G.currentActivity, time, name, skills, unreadCount);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvAzKarfarmayan.setLayoutManager(linearLayoutManager);
        ui.rvAzKarfarmayan.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAdapterAzKarjooyan = new RecyclerViewAdapterAzKarfarmayan(CallHistory.this, time2, name2, skills2, unreadCount2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        ui.rvAzKarjooyan.setLayoutManager(linearLayoutManager2);
        ui.rvAzKarjooyan.setItemAnimator(new DefaultItemAnimator());
        ui.rvAzKarjooyan.setAdapter(recyclerViewAdapterAzKarjooyan);

        // The adapters must exist before this call, because setToView may notify them at once, and
        // before onCkick, which assigns their click listeners.
        prepareChatList();
        // polls the support messages every 4 seconds while the activity is active
        thread = new Thread(poller = new Runnable() {
            @Override
            public void run() {
                // continuee is checked only between passes, so clearing it ends the thread after
                // at most one more request and sleep. An interrupt during sleep is caught here,
                // and the loop then goes on only if continuee is still true.
                while (continuee)
                    try {
                        getPoshtibaniPms();
                        Thread.sleep(4000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
            }
        });
        thread.start();
        onCkick();
    }

    /**
     * When the list is already marked ready, setToView runs at once on the calling thread.
     * Otherwise a worker thread shows a spinner that cannot be cancelled, spins until
     * isChatListReady turns true, and then dismisses the spinner and fills the lists on the UI
     * thread.
     */
    private void prepareChatList() {
        if (isChatListReady)
            setToView();
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is created and shown through runOnUiThread. The dismiss
                            // block is posted later to the same main-thread queue, so
                            // progressDialog3 is already assigned when dismiss runs.
                            progressDialog3 = new ProgressDialog(G.currentActivity);
                            progressDialog3.setMessage("در حال دریافت اطلاعات ...");
                            progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog3.setIndeterminate(true);
                            progressDialog3.setCancelable(false);
                            progressDialog3.show();
                        }
                    });
                    while (!isChatListReady) {
                    }//Do nothing
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog3.dismiss();
                            setToView();
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Splits chatList.getData() by user type. For example, with [employer A, jobseeker B, employer
     * C], A and C land at positions 0 and 1 of time, id, name and the rest, and B lands at
     * position 0 of time2, id2 and the rest. Every entry needs a non-empty getLastChat(), because
     * element 0's date is read. Ids, counts and phones become strings through + "", and a null
     * family gives "A null", which the adapter later strips of "null".
     */
    private void setToView() {
        time.clear();
        id.clear();
        name.clear();
        skills.clear();
        unreadCount.clear();
        for (int i = 0; i < chatList.getData().size(); i++) {
            if (chatList.getData().get(i).getUserType().equals("employer")) {
                time.add(chatList.getData().get(i).getLastChat().get(0).getCreatedAtPersianDate());
                id.add(chatList.getData().get(i).getId() + "");
                name.add(chatList.getData().get(i).getName() + " " + chatList.getData().get(i).getFamily());
                skills.add(chatList.getData().get(i).getUserSkill());
                unreadCount.add(chatList.getData().get(i).getUnreadCount() + "");
                phone.add(chatList.getData().get(i).getPhone() + "");
            } else {
                time2.add(chatList.getData().get(i).getLastChat().get(0).getCreatedAtPersianDate());
                id2.add(chatList.getData().get(i).getId() + "");
                name2.add(chatList.getData().get(i).getName() + " " + chatList.getData().get(i).getFamily());
                skills2.add(chatList.getData().get(i).getUserSkill());
                unreadCount2.add(chatList.getData().get(i).getUnreadCount() + "");
                phone2.add(chatList.getData().get(i).getPhone() + "");
            }
        }
        // Both callers run on the main thread, where runOnUiThread runs the block at once.
        // Attaching the adapters here makes the first list visible only after its data exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ui.rvAzKarfarmayan.setAdapter(recyclerViewAdapterAzKarfarmayan);
                recyclerViewAdapterAzKarfarmayan.notifyDataSetChanged();
                ui.rvAzKarjooyan.setAdapter(recyclerViewAdapterAzKarjooyan);
                recyclerViewAdapterAzKarjooyan.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts only if onPause cleared continuee. If the old thread is still finishing
        // its last pass, setting continuee back to true keeps it looping, so no second thread is
        // started. Otherwise a new Thread is built from the same poller.
        if (!continuee) {
            continuee = true;
            if (!thread.isAlive()) {
                thread = new Thread(poller);
                thread.start();
            }
        }
        HelperNavMenu.navMenuOnClick2(CallHistory.this);

        // The avatar and name are refreshed on every resume, with a different default drawable
        // from onCreate, so changes to profileData show up when the user returns.
        ui.sdvNavDrawer.setImageResource(R.drawable.img_user_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.img_user_avatar_icon);
        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());
                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }

        String name = "";
        if (SkillsJobs.profileData.getName() != null)
            name = SkillsJobs.profileData.getName();
        String family = "";
        if (SkillsJobs.profileData.getFamily() != null)
            family = SkillsJobs.profileData.getFamily();
        ui.tvNameNavDrawer.setText(name + " " + family);
        ui.tvNameNavDrawer2.setText(name + " " + family);
    }

    /**
     * Requests the support messages with the token stored under "TOKEN", or an empty string if
     * none is stored. Each response is parsed by Gson into Support. Its message count is written
     * to G.totalSupportPms and committed under "SUPPORT_READED_COUNT", and the chat lists are then
     * filled or extended. Any exception inside the handler shows the error toast and skips the
     * rest of that update. onFailed does nothing, so a network failure is silent and the next pass
     * simply asks again.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://app.example/api/supports/getSupport2",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(final String response) {
                            try {
                                Log.wtf("aaa4564562", response);
                                CallHistory.support = new GsonBuilder().create().fromJson(response, Support.class);

                                G.totalSupportPms = support.getData().size();
                                SharedPreferences.Editor editor = G.preferences.edit();
                                editor.putString("SUPPORT_READED_COUNT", G.totalSupportPms + "").commit();
                                Log.i("aaaa487545", G.preferences.getString("SUPPORT_READED_COUNT", ""));


                                ui.loading.setVisibility(View.GONE);
                                // The first response copies every message; later ones copy only
                                // indexes from lastPmsSize upward. For example, a first poll of 5
                                // messages fills positions 0 to 4 and sets lastPmsSize to 5. A
                                // later poll returning 7 appends items 5 and 6, and lastPmsSize
                                // becomes 7. Matching by index assumes the server list only grows
                                // and keeps its order.
                                if (isFirstTime) {
                                    lastPmsSize = support.getData().size();
                                    Log.i("aaafffff", chatPm.size() + "");
                                    isFirstTime = false;
                                    for (int i = 0; i < support.getData().size(); i++) {
                                        chatPm.add(support.getData().get(i).getDescription());
                                        chatTime.add(support.getData().get(i).getCreated_at_persian_full());
                                        // Both ids get "@" appended, so a null id becomes "null@".
                                        // The chat adapter treats a receiver of "@" or "null@" as
                                        // the outgoing side.
                                        String sId = support.getData().get(i).getSenderId() + "";
                                        sId += "@";
                                        senderId.add(sId);
                                        String rId = support.getData().get(i).getReceiverId() + "";
                                        rId += "@";
                                        receiverId.add(rId);
                                        chatReceiverName.add(support.getData().get(i).getReceiverName() + " " + support.getData().get(i).getReceiverFamily());
                                        chatSenderName.add(support.getData().get(i).getSenderName() + " " + support.getData().get(i).getSenderFamily());
                                    }
                                    // The chat adapter is attached on this first response, so the
                                    // conversation stays empty until the first poll completes. The
                                    // list then jumps to its newest message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ui.rvPoshtibaniChat.setAdapter(recyclerViewAdapterChatPoshtibani);
                                            recyclerViewAdapterChatPoshtibani.notifyDataSetChanged();
                                            ui.rvPoshtibaniChat.scrollToPosition(chatPm.size() - 1);
                                        }
                                    });
                                } else {
                                    for (int i = lastPmsSize; i < support.getData().size(); i++) {
                                        chatPm.add(support.getData().get(i).getDescription());
                                        chatTime.add(support.getData().get(i).getCreated_at_persian_full());
                                        String sId = support.getData().get(i).getSenderId() + "";
                                        sId += "@";
                                        senderId.add(sId);
                                        String rId = support.getData().get(i).getReceiverId() + "";
                                        rId += "@";
                                        receiverId.add(rId);
                                        // Rows added by later polls include the family name, as
                                        // rows added by the first poll do.
                                        chatReceiverName.add(support.getData().get(i).getReceiverName() + " " + support.getData().get(i).getReceiverFamily());
                                        chatSenderName.add(support.getData().get(i).getSenderName() + " " + support.getData().get(i).getSenderFamily());
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("aaa", chatPm.size() + "");
                                            recyclerViewAdapterChatPoshtibani.notifyItemRangeInserted(lastPmsSize, support.getData().size() - lastPmsSize);
                                            // Auto-scroll is skipped while readingPms is true, so
                                            // a user looking at older messages is not pulled back
                                            // to the end.
                                            if (!readingPms)
                                                ui.rvPoshtibaniChat.scrollToPosition(chatPm.size() - 1);
                                        }
                                    });
                                    lastPmsSize = support.getData().size();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException ex) {
                        }
                    });
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    private void onCkick() {
        // A tap on the input waits 200 ms on a worker thread, so the main thread is not blocked,
        // and then posts a scroll to the newest message unless the user is reading older ones.
        ui.edtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!readingPms)
                                    ui.rvPoshtibaniChat.scrollToPosition(chatPm.size() - 1);
                            }
                        });
                    }
                }).start();
            }
        });
        ui.rvPoshtibaniChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // readingPms is true when the first visible row is more than one row above the
                // last full screen. For example, with 20 items and 8 child views, first visible 10
                // gives 10 < 11, so it is true; first visible 11 makes it false. It is recomputed
                // only when the scroll state changes, not on every scroll step.
                visibleItemCount = recyclerView.getChildCount();

                totalItemCount = linearLayoutManager123.getItemCount();

                firstVisibleItem = linearLayoutManager123.findFirstVisibleItemPosition();


                // the user is reading older messages when the list is not scrolled to its end
                if (firstVisibleItem < totalItemCount - visibleItemCount - 1)
                    readingPms = true;
                else
                    readingPms = false;


                Log.i(" aaa getChildCount", visibleItemCount + "");
                Log.i(" aaa totalItemCount", totalItemCount + "");
                Log.i(" aaa previousTotal", previousTotal + "");
                Log.i(" aaa firstVisibleItem", firstVisibleItem + "");
                Log.i("aaa getFocusedChild", newState + "");


            }
        });
        // position is the row index of the first list, so it selects the matching entries of id
        // and phone. The call is reported through WebService.increaseUserCallCount, and then
        // ACTION_DIAL opens the dialer with the number filled in, which needs no call permission.
        recyclerViewAdapterAzKarfarmayan.imgCallClickListener = new RecyclerViewAdapterAzKarfarmayan.imgCallClickListener() {
            @Override
            public void onImgCallClick(int position) {
                WebService.increaseUserCallCount(String.valueOf(id.get(position)));
                String phoneNo = phone.get(position);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNo));
                startActivity(intent);
            }
        };
        // Opens Pms for the chosen partner of the first list, passing its id and joined name as
        // the "ID" and "NAME" string extras.
        recyclerViewAdapterAzKarfarmayan.imgChatClickListener = new RecyclerViewAdapterAzKarfarmayan.imgChatClickListener() {
            @Override
            public void onImgChatClick(int position) {
                Intent intent = new Intent(G.currentActivity, Pms.class);
                intent.putExtra("ID", "" + id.get(position));
                intent.putExtra("NAME", "" + name.get(position));
                Log.i("Aaa77", id.get(position));
                startActivity(intent);
            }
        };
        // Same as the first list's handlers, but indexing id2 and phone2, since this adapter's
        // rows come from the second list set.
        recyclerViewAdapterAzKarjooyan.imgCallClickListener = new RecyclerViewAdapterAzKarfarmayan.imgCallClickListener() {
            @Override
            public void onImgCallClick(int position) {
                WebService.increaseUserCallCount(String.valueOf(id2.get(position)));
                String phoneNo;
                phoneNo = phone2.get(position);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNo));
                startActivity(intent);
            }
        };
        recyclerViewAdapterAzKarjooyan.imgChatClickListener = new RecyclerViewAdapterAzKarfarmayan.imgChatClickListener() {
            @Override
            public void onImgChatClick(int position) {
                Intent intent = new Intent(G.currentActivity, Pms.class);
                intent.putExtra("ID", "" + id2.get(position));
                intent.putExtra("NAME", "" + name2.get(position));
                Log.i("Aaa77", id2.get(position));
                startActivity(intent);
            }
        };
        ui.imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, but whitespace-only text is sent. The text is read
                // before the field is cleared. The loading bar stays visible until the next poll
                // response hides it, and the keyboard is closed using the tapped view's window
                // token.
                if (ui.edtMsg.getText().length() > 0) {
                    sendMesssage(ui.edtMsg.getText().toString());
                    ui.loading.setVisibility(View.VISIBLE);
                    ui.edtMsg.setText("");
                    InputMethodManager imm = (InputMethodManager) G.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // Each tab handler shows exactly one of inc1, inc2 and inc3. It gives the chosen tab
        // bg_shape1 and the others bg_shape7, and shows only the matching indicator. All three
        // handlers must stay in step.
        ui.tv1Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.inc1.setVisibility(View.VISIBLE);
                ui.inc2.setVisibility(View.GONE);
                ui.inc3.setVisibility(View.GONE);
                ui.tv1Tab.setBackgroundResource(R.drawable.bg_shape1);
                ui.tv2Tab.setBackgroundResource(R.drawable.bg_shape7);
                ui.tv3Tab.setBackgroundResource(R.drawable.bg_shape7);
                ui.img1Indicator.setVisibility(View.VISIBLE);
                ui.img2Indicator.setVisibility(View.INVISIBLE);
                ui.img3Indicator.setVisibility(View.INVISIBLE);
            }
        });
        ui.tv2Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.inc1.setVisibility(View.GONE);
                ui.inc2.setVisibility(View.VISIBLE);
                ui.inc3.setVisibility(View.GONE);
                ui.tv1Tab.setBackgroundResource(R.drawable.bg_shape7);
                ui.tv2Tab.setBackgroundResource(R.drawable.bg_shape1);
                ui.tv3Tab.setBackgroundResource(R.drawable.bg_shape7);
                ui.img1Indicator.setVisibility(View.INVISIBLE);
                ui.img2Indicator.setVisibility(View.VISIBLE);
                ui.img3Indicator.setVisibility(View.INVISIBLE);
            }
        });
        ui.tv3Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ui.inc1.setVisibility(View.GONE);
                ui.inc2.setVisibility(View.GONE);
                ui.inc3.setVisibility(View.VISIBLE);
                ui.tv1Tab.setBackgroundResource(R.drawable.bg_shape7);
                ui.tv2Tab.setBackgroundResource(R.drawable.bg_shape7);
                ui.tv3Tab.setBackgroundResource(R.drawable.bg_shape1);
                ui.img1Indicator.setVisibility(View.INVISIBLE);
                ui.img2Indicator.setVisibility(View.INVISIBLE);
                ui.img3Indicator.setVisibility(View.VISIBLE);
            }
        });
        ui.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the text as the single form field "description" with the stored token. A response that
     * Gson cannot parse as SimpleResponse shows the error toast, and an IO failure is only logged.
     */
    private void sendMesssage(String msg) {
        FormBody formBody = new FormBody.Builder()
                .add("description", msg)
                .build();
        try {
            WebService.sendDataWith_POST("https://app.example/api/supports/setSupport", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.i("responseasdasdasdasd", response);
                        Moldels.SimpleResponse simpleResponse = new GsonBuilder().create().fromJson(response, Moldels.SimpleResponse.class);

                    } catch (Exception ex) {
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException ex) {
                    Log.e(G.LOG_TAG + "error", ex + "");
                }
            });
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(G.LOG_TAG + "catch", ex + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause, which runs before onStop and onDestroy, has already cleared continuee. The
        // interrupt cuts the current sleep short, so the loop sees the flag and ends without
        // waiting out the 4 seconds.
        thread.interrupt();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same reasoning as onDestroy: the interrupt wakes the poller from its sleep so it can see
        // continuee already cleared by onPause and exit.
        thread.interrupt();
    }

    /**
     * Shows support messages from six parallel lists that are shared with the activity, not
     * copied. getItemCount follows chatPm, so every list must be at least as long as chatPm or
     * binding a row throws.
     */
    public static class RecyclerViewAdapterChatPoshtibani extends RecyclerView.Adapter<RecyclerViewAdapterChatPoshtibani.ViewHolder> {
        public List<String> chatPm;
        public List<String> chatTime;
        public List<String> receiverId;
        public List<String> senderId;
        public List<String> chatReceiverName;
        public List<String> chatSenderName;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;

        // data is passed into the constructor
        RecyclerViewAdapterChatPoshtibani(Context context, List<String> chatPm, List<String> chatTime,
                                          List<String> senderId, List<String> receiverId,
                                          List<String> chatReceiverName, List<String> chatSenderName) {
            this.mInflater = LayoutInflater.from(context);
            this.chatPm = chatPm;
            this.chatTime = chatTime;
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.chatReceiverName = chatReceiverName;
            this.chatSenderName = chatSenderName;
        }

        // inflates the row layout from xml when needed
        @NonNull
        @Override
        public RecyclerViewAdapterChatPoshtibani.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_chat_poshtibani, parent, false);
            return new RecyclerViewAdapterChatPoshtibani.ViewHolder(view);
        }

        // binds the data to the textview in each row
        @Override
        public void onBindViewHolder(RecyclerViewAdapterChatPoshtibani.ViewHolder holder, int position) {
            String cTp = chatPm.get(position);
            String cTi = chatTime.get(position);
            String cS = senderId.get(position);
            String cR = receiverId.get(position);
            String cRn = chatReceiverName.get(position);
            String cSn = chatSenderName.get(position);

            // A receiver id that was empty or null, turned into "@" or "null@" by the poller,
            // selects the ll2 layout with the sender's name. Any other receiver selects ll1 with
            // the receiver's name. Either way the text goes through Html.fromHtml, so markup in a
            // message is rendered, not shown raw.
            if (cR.equals("@") || cR.equals("null@")) {//ME
                holder.ll1.setVisibility(View.GONE);
                holder.ll2.setVisibility(View.VISIBLE);
                holder.tvTime2.setText(cTi);
                holder.tvName2.setText(cSn);
                holder.tvPm2.setText(Html.fromHtml(cTp));
            } else {
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                holder.tvTime1.setText(cTi);
                holder.tvName1.setText(cRn);
                holder.tvPm1.setText(Html.fromHtml(cTp));

            }
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return chatPm.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvName1, tvTime1, tvName2, tvTime2, tvPm1, tvPm2;
            public ViewGroup lltext2, lltext1, ll1, ll2;

            ViewHolder(View itemView) {
                super(itemView);
                ll1 = itemView.findViewById(R.id.ll1);
                ll2 = itemView.findViewById(R.id.ll2);
                lltext1 = itemView.findViewById(R.id.lltext1);
                lltext2 = itemView.findViewById(R.id.lltext2);
                tvName1 = itemView.findViewById(R.id.tvName1);
                tvName2 = itemView.findViewById(R.id.tvName2);
                tvTime1 = itemView.findViewById(R.id.tvTime1);
                tvTime2 = itemView.findViewById(R.id.tvTime2);
                tvPm1 = itemView.findViewById(R.id.tvPm1);
                tvPm2 = itemView.findViewById(R.id.tvPm2);
            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }// convenience method for getting data at click position
        /**
         * Returns the message text at the given index of chatPm.
         */
        String getItem(int id) {
            return chatPm.get(id);
        }

        // allows clicks events to be caught
        void setClickListener(RecyclerViewAdapterChatPoshtibani.ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        // parent activity will implement this method to respond to click events
        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

    }


    /**
     * Row adapter shared by both partner lists. It reads four of the activity's parallel lists by
     * reference, and the row count follows name.
     */
    public static class RecyclerViewAdapterAzKarfarmayan extends RecyclerView.Adapter<RecyclerViewAdapterAzKarfarmayan.ViewHolder> {
        public List<String> time;
        public List<String> name;
        public List<String> skills;
        public List<String> unreadCount;
        public LayoutInflater mInflater;
        public llRowClickListener llRowClickListener;
        public imgCallClickListener imgCallClickListener;
        public imgChatClickListener imgChatClickListener;

        public interface llRowClickListener {
            void onllRowClick(int position);
        }

        // data is passed into the constructor
        RecyclerViewAdapterAzKarfarmayan(Context context, List<String> t, List<String> n, List<String> s, List<String> unreadC) {
            this.mInflater = LayoutInflater.from(context);
            this.time = t;
            name = n;
            skills = s;
            unreadCount = unreadC;
        }

        // inflates the row layout from xml when needed
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_calls_chats, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the textview in each row
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            holder.tvTime.setText(time.get(position));
            holder.tvSkills.setText(skills.get(position));
            // Every "null" substring is removed from the name, so "Ali null" is shown as "Ali ".
            holder.tvName.setText(name.get(position).replace("null", ""));
            holder.tvUnreadCount.setText(unreadCount.get(position) + "");

            // The unread badge is hidden only when the count string is exactly "0".
            if (unreadCount.get(position).equals("0"))
                holder.tvUnreadCount.setVisibility(View.GONE);
            else
                holder.tvUnreadCount.setVisibility(View.VISIBLE);

            // Each click listener captures the position it was bound with and passes that index
            // back to the activity. The callback fields are read at click time, so listeners
            // assigned after binding, as in onCkick, still receive clicks.
            holder.llRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llRowClickListener != null) {
                        llRowClickListener.onllRowClick(position);
                    }
                }
            });
            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgCallClickListener != null)
                        imgCallClickListener.onImgCallClick(position);
                }
            });
            holder.imgChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imgChatClickListener != null)
                        imgChatClickListener.onImgChatClick(position);
                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return name.size();
        }


        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTime, tvName, tvSkills, tvUnreadCount;
            public ImageView imgCall, imgChat;
            public ViewGroup llRow;

            ViewHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvName = itemView.findViewById(R.id.tvName);
                tvSkills = itemView.findViewById(R.id.tvSkills);
                tvUnreadCount = itemView.findViewById(R.id.tvUnreadCount);
                imgCall = itemView.findViewById(R.id.imgCall);
                imgChat = itemView.findViewById(R.id.imgChat);
                tvSkills = itemView.findViewById(R.id.tvSkills);
                llRow = itemView.findViewById(R.id.llRow);
            }
        }// convenience method for getting data at click position

        /**
         * Returns the partner name at the given index of name.
         */
        String getItem(int id) {
            return name.get(id);
        }

        // parent activity will implement this method to respond to click events
        public interface imgChatClickListener {
            void onImgChatClick(int position);
        }

        // parent activity will implement this method to respond to click events
        public interface imgCallClickListener {
            void onImgCallClick(int position);
        }
    }

    /**
     * Holds the views the activity uses. The constructor hands the decor view to HelperUi's
     * parseUi, and onCreate reads these fields as soon as the constructor returns.
     */
    private class Ui extends HelperUi {
        public ViewGroup llBlocked, llSkillsJobs, llCallChat, llFav, llAccount, llWallet, llCampain, llLaws, llHelp, llExit, llPanelSazmani, llCallChat2, llFav2, llWallet2, llCampain2, llLaws2, llHelp2, llExit2, llBlocked2, llPanelSazmani2, llAccount2, inc2, inc3, incNavMenuKarfarma, incNavMenuKarjoo, llTitlebar;
        public TextView tv1, tvTitleBarTitle;
        public SimpleDraweeView sdvNavDrawer, sdvNavDrawer2;
        public TextView tvNameNavDrawer, tvNameNavDrawer2;
        public RecyclerView rvAzKarfarmayan, rvAzKarjooyan, rvPoshtibaniChat;
        public DrawerLayout drawerLayout;
        public ViewGroup inc1;
        public ImageView imgNavMenu, img1Indicator, img2Indicator, img3Indicator, imgSend, imgBack;
        public ProgressBar loading;
        public TextView tv1Tab, tv2Tab, tv3Tab;
        public EditText edtMsg;

        public Ui(View view) {
            super();
            parseUi(view);
        }
    }
}
