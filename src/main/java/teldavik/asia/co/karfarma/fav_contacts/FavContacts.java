/*
 * Shows the signed-in user's saved contacts, fetched from the server, as a list with a live name
 * search. Each contact is held across six parallel static lists that share an index: name, id,
 * skills, number, description and reminder time. A second set of six lists holds the search
 * results. Two RecyclerViews show these sets, and only one is visible at a time. The inSearch flag
 * tells every row action (dial, chat, note, delete) which set a clicked position indexes. After
 * loading, the activity also fetches the chat list and support messages, and stores their unread
 * totals in shared fields of CallHistory and G.
 */
package teldavik.asia.co.karfarma.fav_contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import teldavik.asia.co.karjoo.calls.Pms;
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
 * Activity behind the contacts screen. It owns the two adapters, the two parallel list sets they
 * render, and the progress dialogs used while loading and deleting.
 */
public class FavContacts extends SuperActivity {

    //ui
    public Ui ui;

    /**
     * Holds the screen's view references. The constructor hands the root view to parseUi from
     * HelperUi, so the fields are ready as soon as the constructor returns.
     */
    class Ui extends HelperUi {
        public ViewGroup llTitlebar;

        public DrawerLayout drawerLayout;

        public TextView tv1;
        public ImageView imgNavMenu;

        public SimpleDraweeView sdvNavDrawer;
        public TextView tvNameNavDrawer;

        /**
         * Nav drawer block for employer-type users. onCreate shows it or incNavMenuKarjoo, never
         * both, depending on the profile's user type.
         */
        public ViewGroup incNavMenuKarfarma;
        public ViewGroup llSkillsJobs;
        public ViewGroup llPackages;
        public ViewGroup llPanelSazmani;
        public ViewGroup llLaws;
        public ViewGroup llCallChat;
        public ViewGroup llWallet;
        public ViewGroup llAccount;
        public ViewGroup llHelp;
        public ViewGroup llExit;
        public ViewGroup llFav;
        public ViewGroup llBlocked;
        public ViewGroup llCampain;


        /**
         * Nav drawer block for job-seeker users. It mirrors the avatar, name and menu entries of
         * the block above.
         */
        public ViewGroup incNavMenuKarjoo;
        public SimpleDraweeView sdvNavDrawer2;
        public TextView tvNameNavDrawer2;
        public ViewGroup llFav2;
        public ViewGroup llCallChat2;
        public ViewGroup llWallet2;
        public ViewGroup llBlocked2;
        public ViewGroup llCampain2;
        public ViewGroup llPanelSazmani2;
        public ViewGroup llAccount2;
        public ViewGroup llLaws2;
        public ViewGroup llHelp2;
        public ViewGroup llExit2;


        public EditText edtSearch;

        /**
         * rvFavContacts shows the full contact list and rvFavContacts2 the search results. The
         * search pipeline flips their visibility.
         */
        public RecyclerView rvFavContacts;
        public RecyclerView rvFavContacts2;

        public Ui(View rootView) {
            super();
            parseUi(rootView);
        }
    }

    //data section
    public RecyclerViewAdapterFavContacts recyclerViewAdapterFavContacts;
    public RecyclerViewAdapterFavContacts2 recyclerViewAdapterFavContacts2;

    /**
     * Full contact list, kept as six parallel lists where index i in each list describes the same
     * contact. Every add and remove must touch all six at the same index. They are public static,
     * so other classes can reach them without a reference to this activity, and onCreate replaces
     * them on each creation.
     */
    public static ArrayList<String> names;
    public static ArrayList<String> ides;
    public static ArrayList<String> skills;
    public static ArrayList<String> numbers;
    public static ArrayList<String> descs;
    /**
     * Reminder times as integers, parsed from the server string in setResultToViews.
     */
    public static ArrayList<Integer> times;

    /**
     * Search results, laid out like the full lists. The search pipeline clears and refills them on
     * each debounced query.
     */
    public static ArrayList<String> names2;
    public static ArrayList<String> ides2;
    public static ArrayList<String> skills2;
    public static ArrayList<String> numbers2;
    public static ArrayList<String> descs2;
    public static ArrayList<Integer> times2;

    /**
     * Last phone-book response parsed by getPhoneBook. setResultToViews reads it.
     */
    public Moldels.PhoneBook phoneBook;
    /**
     * True while the search box holds at least one character. Row positions then index the "2"
     * lists instead of the full lists.
     */
    public boolean inSearch = false;
    private boolean fromKarjoo;

    //ui
    private ProgressDialog progressDialog2;
    //ui
    private ProgressDialog progressDialog4;


    //init section
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Super call and setContentView must come before the Ui is built, because Ui resolves its
        // views from the inflated decor view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fav_contacts);
        ui = new Ui(getWindow().getDecorView());

        // Fresh list instances are created on every onCreate, so contacts from an earlier instance
        // do not carry over. This must happen before the adapters below are built, because the
        // adapters keep references to these exact list objects.
        names = new ArrayList<>();
        ides = new ArrayList<>();
        skills = new ArrayList<>();
        numbers = new ArrayList<>();
        descs = new ArrayList<>();
        times = new ArrayList<>();

        names2 = new ArrayList<>();
        ides2 = new ArrayList<>();
        skills2 = new ArrayList<>();
        numbers2 = new ArrayList<>();
        descs2 = new ArrayList<>();
        times2 = new ArrayList<>();

        //titlebar
        if (SkillsJobs.profileData.getUserType().equals("jobseeker") || SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {
            // Job seekers (paid or not) get the gradient title bar and their own nav menu. Every
            // other user type falls to the employer branch.
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_gradiant);
            ui.incNavMenuKarfarma.setVisibility(View.GONE);
            ui.incNavMenuKarjoo.setVisibility(View.VISIBLE);

            // Only the job-seeker branch recolours the status bar.
            G.setStatusbarColor(this);
        } else {
            ui.llTitlebar.setBackgroundResource(R.drawable.bg_titlebar_karfarma);
            ui.incNavMenuKarfarma.setVisibility(View.VISIBLE);
            ui.incNavMenuKarjoo.setVisibility(View.GONE);
        }

        // The placeholder avatar is set first and replaced only if a profile medium has the field
        // "avatar". If several match, the last one in the loop wins.
        ui.sdvNavDrawer.setImageResource(R.drawable.nav_drawer_avatar_icon);
        ui.sdvNavDrawer2.setImageResource(R.drawable.nav_drawer_avatar_icon);

        for (int i = 0; i < SkillsJobs.profileData.getMedium().size(); i++) {
            if (SkillsJobs.profileData.getMedium().get(i).getMediumableField().equals("avatar")) {
                Uri uri = Uri.parse(SkillsJobs.profileData.getMedium().get(i).getUrl());

                ui.sdvNavDrawer.setImageURI(uri);
                ui.sdvNavDrawer2.setImageURI(uri);
            }
        }
        // Both drawer headers show the same "name family" text, since only one of the two is
        // visible.
        ui.tvNameNavDrawer.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());
        ui.tvNameNavDrawer2.setText(SkillsJobs.profileData.getName() + " " + SkillsJobs.profileData.getFamily());



        //Recycler fav contacts
        recyclerViewAdapterFavContacts = new RecyclerViewAdapterFavContacts(this, names, skills);
        // Each RecyclerView gets its own LinearLayoutManager instance, because a layout manager
        // can be attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ui.rvFavContacts.setLayoutManager(layoutManager);
        ui.rvFavContacts.setItemAnimator(new DefaultItemAnimator());
        ui.rvFavContacts2.setAdapter(recyclerViewAdapterFavContacts);

        //Recycler fav contacts 2
        recyclerViewAdapterFavContacts2 = new RecyclerViewAdapterFavContacts2(this, names2, skills2);
        // Layout manager for the search-result list.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        ui.rvFavContacts2.setLayoutManager(layoutManager2);
        ui.rvFavContacts2.setLayoutManager(layoutManager2);
        ui.rvFavContacts2.setItemAnimator(new DefaultItemAnimator());
        // The search adapter is attached here. The full-list adapter is attached to rvFavContacts
        // only after the phone book loads, in setResultToViews.
        ui.rvFavContacts2.setAdapter(recyclerViewAdapterFavContacts2);


        // Reference to the activity, read inside the search lambda to reach its views.
        final FavContacts contacts = this;
        // Search pipeline. debounce waits until typing has paused for 1000 ms, then emits on a
        // background scheduler. That is why the list rebuild and view changes below are posted
        // with runOnUiThread.
        RxTextView.textChanges(ui.edtSearch)
                .filter(filterText -> filterText.length() >= 0)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .subscribe(s -> runOnUiThread(() -> {
                    // All six result lists are emptied before each rebuild, so results from the
                    // previous query do not accumulate.
                    names2.clear();
                    ides2.clear();
                    skills2.clear();
                    numbers2.clear();
                    descs2.clear();
                    times2.clear();
                    // Reads the current box text rather than the emitted value, so the branch
                    // reflects whatever is in the box when the block runs on the UI thread.
                    if (contacts.ui.edtSearch.getText().toString().length() >= 1) {
                        inSearch = true;

                        String search = contacts.ui.edtSearch.getText().toString();
                        // Matching uses String.contains, so it is case-sensitive substring
                        // matching on names only. For example, "Ali" matches "Alireza" but not
                        // "ali". All six fields are copied for each hit, which keeps the result
                        // lists aligned by index.
                        for (int i = 0; i < names.size(); i++) {
                            if (names.get(i).contains(search)) {
                                names2.add(names.get(i));
                                ides2.add(ides.get(i));
                                skills2.add(skills.get(i));
                                numbers2.add(numbers.get(i));
                                descs2.add(descs.get(i));
                                times2.add(times.get(i));

                                // Debug log of the running result count.
                                Log.i("aaa" + i, names2.size() + "");
                            }
                        }

                        // Hides the full list, shows the results list and redraws it from the
                        // freshly filled search lists.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.rvFavContacts.setVisibility(View.GONE);
                                ui.rvFavContacts2.setVisibility(View.VISIBLE);

                                recyclerViewAdapterFavContacts2.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // An empty box returns to the full list. Row positions then index the full
                        // lists again.
                        inSearch = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ui.rvFavContacts.setVisibility(View.VISIBLE);
                                ui.rvFavContacts2.setVisibility(View.GONE);
                                recyclerViewAdapterFavContacts.notifyDataSetChanged();
                            }
                        });
                    }


                }));
        //dl
        getPhoneBook();

        //click
        HelperNavMenu.navMenuOnClick2(this);
        // onClick assigns the listener fields on both adapters, so it must run after both adapters
        // are constructed above.
        onClick();
        // These two fetches fill the shared unread counters. Nothing on this screen waits for
        // them.
        getChatList();
        getPoshtibaniPms();
    }

    /**
     * Fetches support messages with the stored token. The parsed result goes into
     * CallHistory.support and its message count into G.totalSupportPms. Parse errors are swallowed
     * and network failures do nothing, so the previous values stay in place.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://app.example/api/supports/getSupport2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        // If the response does not parse, the exception is swallowed by the empty
                        // catch and G.totalSupportPms is left as it was.
                        CallHistory.support = new GsonBuilder().create().fromJson(response, Support.class);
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
     * Fetches the chat receiver list, stores it in CallHistory.chatList, marks it ready, and sums
     * every entry's unread count into G.unreadCount.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://app.example/api/users/chat/receiverList2", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.wtf("chatApiCheck", response + "--0--");
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();

                        CallHistory.chatList = gson.fromJson(response, Moldels.ChatList.class);
                        // The ready flag is set before the summing loop. An exception while
                        // summing therefore leaves the flag true but G.unreadCount unchanged.
                        CallHistory.isChatListReady = true;
                        // Running total. For example, entries with unread counts 2, 0 and 3 give
                        // G.unreadCount = 5.
                        int x = 0;
                        for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                            x += CallHistory.chatList.getData().get(i).getUnreadCount();
                        }
                        G.unreadCount = x;


                    } catch (Exception e) {
                        Log.e("error", e.toString());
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


    //listener section
    private void onClick() {
        //recyclerViewAdapterFavContacts
        recyclerViewAdapterFavContacts.imgDellClickListener = new RecyclerViewAdapterFavContacts.imgDellClickListener() {
            @Override
            public void onImgDellClick(int position) {
                // In the full list, delete first asks for confirmation. Only the positive button
                // calls deleteContact, and the negative button just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                builder.setTitle("حذف");
                builder.setMessage("مخاطب حذف شود؟");
                builder.setPositiveButton("بله", (dialog, which) -> {
                    deleteContact(position);
                });
                builder.setNegativeButton("خیر", (dialog, which) -> {
                    dialog.cancel();
                });
                builder.show();
            }
        };
        // Opens the note screen with the clicked position plus the current inSearch value, so the
        // receiver gets both the index and which list set it belongs to.
        recyclerViewAdapterFavContacts.imgNoteClickListener = new RecyclerViewAdapterFavContacts.imgNoteClickListener() {
            @Override
            public void onImgChatClick(int position) {
                Intent intent = new Intent(G.currentActivity, FavContactsNote.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("IN_SEARCH", inSearch);

                startActivity(intent);
            }
        };
        // Reports the call to the server through increaseUserCallCount, then opens the dialer with
        // the number filled in. ACTION_DIAL only pre-fills the number; the user still has to place
        // the call. inSearch picks which lists the position indexes.
        recyclerViewAdapterFavContacts.imgCallClickListener = new RecyclerViewAdapterFavContacts.imgCallClickListener() {
            @Override
            public void onImgCallClick(int position) {
                if (inSearch) {
                    WebService.increaseUserCallCount(ides2.get(position));
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numbers2.get(position)));
                    startActivity(intent);
                } else {
                    WebService.increaseUserCallCount(ides.get(position));
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numbers.get(position)));
                    startActivity(intent);
                }
            }
        };
        // Opens the in-app chat (Pms) with the contact's id and name, taken from the search lists
        // or the full lists according to inSearch.
        recyclerViewAdapterFavContacts.imgChatClickListener = new RecyclerViewAdapterFavContacts.imgChatClickListener() {
            @Override
            public void onImgChatClick(int position) {
                if (inSearch) {
                    Intent intent = new Intent(G.currentActivity, Pms.class);
                    intent.putExtra("ID", ides2.get(position));
                    intent.putExtra("NAME", names2.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(G.currentActivity, Pms.class);
                    intent.putExtra("ID", ides.get(position));
                    intent.putExtra("NAME", names.get(position));
                    startActivity(intent);
                }
            }
        };

        //recyclerViewAdapterFavContacts2
        recyclerViewAdapterFavContacts2.imgDellClickListener = new RecyclerViewAdapterFavContacts2.imgDellClickListener() {
            @Override
            public void onImgDellClick(int position) {
                // In the results list, delete goes straight to deleteContact with no confirmation
                // dialog.
                deleteContact(position);
            }
        };
        // Same note launch as the full list, carrying the position and the inSearch flag.
        recyclerViewAdapterFavContacts2.imgNoteClickListener = new RecyclerViewAdapterFavContacts2.imgNoteClickListener() {
            @Override
            public void onImgChatClick(int position) {
                Intent intent = new Intent(G.currentActivity, FavContactsNote.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("IN_SEARCH", inSearch);

                startActivity(intent);
            }
        };
        // Same dial behaviour as the full list: the server call count is increased, then the
        // dialer opens, with inSearch choosing the lists.
        recyclerViewAdapterFavContacts2.imgCallClickListener = new RecyclerViewAdapterFavContacts2.imgCallClickListener() {
            @Override
            public void onImgCallClick(int position) {
                if (inSearch) {
                    WebService.increaseUserCallCount(ides2.get(position));
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numbers2.get(position)));
                    startActivity(intent);
                } else {
                    WebService.increaseUserCallCount(ides.get(position));
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numbers.get(position)));
                    startActivity(intent);
                }
            }
        };
        // The in-app chat, as the full list's chat button opens it.
        recyclerViewAdapterFavContacts2.imgChatClickListener = recyclerViewAdapterFavContacts.imgChatClickListener::onImgChatClick;

    }

    //override methods
    @Override
    protected void onResume() {
        // The nav menu click wiring is redone on every resume, in addition to onCreate.
        super.onResume();
        HelperNavMenu.navMenuOnClick2(this);
    }

    //other section

    private void deleteContact(int position) {
        // Removes one contact on the server, then locally. A non-cancelable spinner blocks the
        // screen until a response, a failure or an exception dismisses it. The user_id and phone
        // sent come from the search lists or the full lists according to inSearch, and local lists
        // change only when the server reports success.
        FormBody formBody;
        // The dialog is built on G.currentActivity, not on this instance directly.
        progressDialog2 = new ProgressDialog(G.currentActivity);
        progressDialog2.setMessage("در حال حذف ...");
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog2.setIndeterminate(true);
        progressDialog2.setCancelable(false);
        progressDialog2.show();


        // Chooses the request fields by inSearch, so the same position argument works for rows
        // from either list.
        if (inSearch) {
            formBody = new FormBody.Builder().add("user_id", ides2.get(position)).add("phone", numbers2.get(position)).build();
            Log.i("aaa", ides.get(position));
            Log.i("aaa", numbers.get(position));
        } else {
            formBody = new FormBody.Builder().add("user_id", ides.get(position)).add("phone", numbers.get(position)).build();
            Log.i("aaa", ides.get(position));
            Log.i("aaa", numbers.get(position));
        }

        try {
            WebService.sendDataWith_POST("https://app.example/api/users/destroyPhoneBook", formBody,
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "response", response);
                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                Moldels.SimpleResponse simpleResponse = gson.fromJson(response, Moldels.SimpleResponse.class);

                                // Error code 0 is treated as success. Any other value shows the
                                // server's message and leaves all lists as they were.
                                if (simpleResponse.getError() == 0) {
                                    if (inSearch) {
                                        // Id and number are captured before removal, because
                                        // removing shifts the later indices. They are needed
                                        // afterwards to find the same contact in the full lists.
                                        String removedId = ides2.get(position);
                                        String removedNumber = numbers2.get(position);

                                        // Removes the contact from all six search lists at the
                                        // same index, which keeps them aligned.
                                        names2.remove(position);
                                        ides2.remove(position);
                                        skills2.remove(position);
                                        numbers2.remove(position);
                                        descs2.remove(position);
                                        times2.remove(position);

                                        recyclerViewAdapterFavContacts2.notifyDataSetChanged();

                                        // position points into the search results; find the same contact in the full lists
                                        int fullPosition = position;
                                        // Finds the first full-list entry whose id and number both
                                        // match. For example, with full list [A, B, C] and a
                                        // search that shows only [C], position 0 maps to k = 2. If
                                        // nothing matches, fullPosition keeps the search index.
                                        for (int k = 0; k < ides.size(); k++) {
                                            if (TextUtils.equals(ides.get(k), removedId) && TextUtils.equals(numbers.get(k), removedNumber)) {
                                                fullPosition = k;
                                                break;
                                            }
                                        }

                                        // The contact is also removed from the full lists, so
                                        // clearing the search does not bring it back.
                                        names.remove(fullPosition);
                                        ides.remove(fullPosition);
                                        skills.remove(fullPosition);
                                        numbers.remove(fullPosition);
                                        descs.remove(fullPosition);
                                        times.remove(fullPosition);

                                        recyclerViewAdapterFavContacts.notifyDataSetChanged();

                                    } else {
                                        // In normal mode the position already indexes the full
                                        // lists, so it is removed there directly.
                                        names.remove(position);
                                        ides.remove(position);
                                        skills.remove(position);
                                        numbers.remove(position);
                                        descs.remove(position);
                                        times.remove(position);

                                        recyclerViewAdapterFavContacts.notifyDataSetChanged();
                                    }

                                } else {
                                    Toast.makeText(G.context, "" + simpleResponse.getMessage(),Toast.LENGTH_LONG).show();
                                }


                                // The spinner is dismissed on both the success path and the
                                // server-error path. The catch below dismisses it for parse
                                // failures.
                                progressDialog2.dismiss();
                            } catch (Exception e) {
                                progressDialog2.dismiss();
                                Log.e("error", e.toString());

                                Toast.makeText(G.context, "خطایی رخ داد!2", Toast.LENGTH_LONG).show();
                            }


                        }

                        @Override
                        public void onFailed(IOException e) {
                            // On network failure nothing is removed locally; the spinner closes
                            // and a toast asks the user to retry.
                            progressDialog2.dismiss();
                            Toast.makeText(G.context, "ارتباط با سرور برقرار نشد لطفا مجددا تلاش نمایید.", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (IOException e) {
            // Covers an IOException thrown synchronously while starting the request. It gives the
            // same feedback as a parse error.
            progressDialog2.dismiss();
            Log.e("error", e.toString());

            Toast.makeText(G.context, "خطایی رخ داد!2", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads the phone book behind a non-cancelable spinner, parses it into phoneBook and hands it
     * to setResultToViews. On network failure a dialog offers a retry, which calls this method
     * again and creates a new spinner. Dismissing that dialog leaves the list empty.
     */
    private void getPhoneBook() {
        progressDialog4 = new ProgressDialog(G.currentActivity);
        progressDialog4.setMessage("در حال دریافت اطلاعات ...");
        progressDialog4.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog4.setIndeterminate(true);
        progressDialog4.setCancelable(false);
        progressDialog4.show();

        try {
            WebService.getDataWith_GET("https://app.example/api/users/getPhoneBook",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The raw response is logged under a tag built from G.LOG_TAG and
                                // the current activity's class name.
                                Log.i(G.LOG_TAG + G.currentActivity.getLocalClassName() + "responsexcx", response);

                                GsonBuilder builder = new GsonBuilder();
                                Gson gson = builder.create();
                                phoneBook = gson.fromJson(response, Moldels.PhoneBook.class);
                                // setResultToViews runs before the dismiss, so any exception it
                                // throws (for example a non-numeric reminder time) lands in the
                                // catch, which dismisses the spinner and shows a toast.
                                setResultToViews();
                                progressDialog4.dismiss();
                            } catch (Exception e) {
                                progressDialog4.dismiss();
                                Log.e("error", e.toString());

                                Toast.makeText(G.context, "خطایی رخ داد3!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            progressDialog4.dismiss();
                            Log.e(G.LOG_TAG + G.currentActivity.getLocalClassName() + "onFailed", "" + e);
                            AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                            builder.setTitle("خطا در برقراری اتصال");
                            builder.setMessage("از برقراری اتصال اینترنت خود اطمینان حاصل نمایید.");
                            // Retry closes the dialog and starts a fresh request, which also shows
                            // a fresh spinner.
                            builder.setPositiveButton("تلاش مجدد", (dialog, which) -> {
                                dialog.cancel();
                                getPhoneBook();
                            });

                            builder.setNegativeButton("بی خیال", (dialog, which) -> {
                                dialog.cancel();
                            });

                            builder.show();
                        }
                    });
        } catch (IOException e) {
            // If the request cannot even be started, the screen shows a toast and closes itself
            // with finish.
            Log.e("error:", e.toString());

            Toast.makeText(G.context, "خطایی رخ داد3!", Toast.LENGTH_SHORT).show();
            progressDialog4.dismiss();

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish is then called explicitly.
        super.onBackPressed();

        finish();
    }

    /**
     * Appends one entry per phone-book item to each of the six full lists, in the same order,
     * keeping them index-aligned. Null names and descriptions become empty strings. The lists are
     * appended to, not cleared, so each call adds the whole response again.
     */
    private void setResultToViews() {
        for (int i = 0; i < phoneBook.getData().size(); i++) {
            String nameLetsJoin = "";
            String descLetsJoin = "";
            String skillLetsJoin = "";
            if (phoneBook.getData().get(i).getName() != null) {
                nameLetsJoin = phoneBook.getData().get(i).getName();
            }

            names.add(nameLetsJoin);
            // The user id is stored as text so it can go straight into form fields and intent
            // extras.
            ides.add(phoneBook.getData().get(i).getUserId() + "");
            numbers.add(phoneBook.getData().get(i).getPhone());
            // Skill titles are joined with " | ", with no separator after the last title. For
            // example, titles "Java" and "Kotlin" give "Java | Kotlin". Null titles are skipped.
            for (int j = 0; j < phoneBook.getData().get(i).getSkills().size(); j++) {
                if (phoneBook.getData().get(i).getSkills().get(j).getTitle() != null) {
                    if (phoneBook.getData().get(i).getSkills().size() == j + 1) {
                        skillLetsJoin += phoneBook.getData().get(i).getSkills().get(j).getTitle();
                    } else {
                        skillLetsJoin += phoneBook.getData().get(i).getSkills().get(j).getTitle() + " | ";
                    }
                }
            }

            skills.add(skillLetsJoin);
            if (phoneBook.getData().get(i).getDescription() != null) {
                descLetsJoin = phoneBook.getData().get(i).getDescription();
            }
            descs.add(descLetsJoin);
            // Integer.parseInt throws on a non-numeric or null reminder time. The contact's other
            // five fields have already been added at that point, and the exception propagates to
            // the caller's catch.
            times.add(Integer.parseInt(phoneBook.getData().get(i).getReminderTime()));

        }

        // Debug log of every joined skills string.
        for (int i = 0; i < skills.size(); i++) {
            Log.i("aaa44", skills.get(i));
        }

        // The full-list adapter is attached only after the data exists, so the full list first
        // appears populated.
        ui.rvFavContacts.setAdapter(recyclerViewAdapterFavContacts);
    }

    /**
     * Adapter for the full list. It renders a name and a skills line per row and forwards the
     * delete, call, chat and note icon taps, with the row position, to listener fields the
     * activity assigns. It holds the shared lists themselves, so notifyDataSetChanged after edits
     * to those lists shows the change.
     */
    public static class RecyclerViewAdapterFavContacts extends RecyclerView.Adapter<RecyclerViewAdapterFavContacts.ViewHolder> {
        public List<String> name;
        public List<String> skills;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public imgDellClickListener imgDellClickListener;
        public imgCallClickListener imgCallClickListener;
        public imgChatClickListener imgChatClickListener;
        public imgNoteClickListener imgNoteClickListener;

        /**
         * Stores the given list references as is. Later changes to names or skills are what the
         * adapter renders.
         */
        RecyclerViewAdapterFavContacts(Context context, List<String> name, List<String> skills) {
            this.mInflater = LayoutInflater.from(context);

            this.name = name;
            this.skills = skills;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false, so the RecyclerView controls when they
            // are attached.
            View view = mInflater.inflate(R.layout.a_row_fav_contacts, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapterFavContacts.ViewHolder holder, int position) {
            // The name and skills lists are read at the same position, so they must stay the same
            // length.
            holder.tvName.setText(name.get(position));
            holder.tvSkills.setText(skills.get(position));

            // The position is captured at bind time. Because holders are recycled, every bind
            // replaces the four click listeners with ones carrying the new position.
            final int positionT = position;
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap is ignored while the matching listener field is null, which is the
                    // case until the activity's onClick assigns it.
                    if (imgDellClickListener != null)
                        imgDellClickListener.onImgDellClick(positionT);
                }
            });
            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (imgCallClickListener != null)
                        imgCallClickListener.onImgCallClick(positionT);
                }
            });


            holder.imgChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (imgChatClickListener != null)
                        imgChatClickListener.onImgChatClick(positionT);
                }
            });
            holder.imgNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (imgNoteClickListener != null)
                        imgNoteClickListener.onImgChatClick(positionT);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count comes from the name list alone.
            return name.size();
        }

        /**
         * Looks up the row's views once per holder. Its onClick reports getAdapterPosition to
         * mClickListener when one is set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvName;
            public TextView tvSkills;
            public ImageView imgDelete;
            public ImageView imgCall;
            public ImageView imgChat;
            public ImageView imgNote;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvSkills = itemView.findViewById(R.id.tvSkills);
                imgCall = itemView.findViewById(R.id.imgCall);
                imgChat = itemView.findViewById(R.id.imgChat);
                imgDelete = itemView.findViewById(R.id.imgDelete);
                imgNote = itemView.findViewById(R.id.imgNote);

            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }


        /**
         * Returns the name at the given index.
         */
        String getItem(int id) {
            return name.get(id);
        }

        /**
         * Sets the item-level listener that the holder's onClick calls.
         */
        void setClickListener(final ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        /**
         * Callback types, one per row icon. Each receives the bound position.
         */
        public interface imgDellClickListener {
            public void onImgDellClick(int position);
        }

        public interface imgCallClickListener {
            public void onImgCallClick(int position);
        }

        public interface imgNoteClickListener {
            public void onImgChatClick(int position);
        }

        public interface imgChatClickListener {
            public void onImgChatClick(int position);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Adapter for the search-results list. It has the same row layout and listener wiring as the
     * full-list adapter but is constructed over the names2 and skills2 lists.
     */
    public static class RecyclerViewAdapterFavContacts2 extends RecyclerView.Adapter<RecyclerViewAdapterFavContacts2.ViewHolder> {
        public List<String> name;
        public List<String> skills;
        public LayoutInflater mInflater;
        public ItemClickListener mClickListener;
        public imgDellClickListener imgDellClickListener;
        public imgCallClickListener imgCallClickListener;
        public imgChatClickListener imgChatClickListener;
        public imgNoteClickListener imgNoteClickListener;

        /**
         * Keeps references to the search lists, so the rebuilds done by the search pipeline show
         * after notifyDataSetChanged.
         */
        RecyclerViewAdapterFavContacts2(Context context, List<String> name, List<String> skills) {
            this.mInflater = LayoutInflater.from(context);

            this.name = name;
            this.skills = skills;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.a_row_fav_contacts, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapterFavContacts2.ViewHolder holder, int position) {
            // Reads the search name and skills lists at the same position, so the two lists must
            // stay the same length.
            holder.tvName.setText(name.get(position));
            holder.tvSkills.setText(skills.get(position));
            // The position is captured at bind time, and rebinding a recycled holder replaces all
            // four listeners with ones carrying the new position.
            final int positionT = position;
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored while the listener field is null.
                    if (imgDellClickListener != null)
                        imgDellClickListener.onImgDellClick(positionT);
                }
            });
            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (imgCallClickListener != null)
                        imgCallClickListener.onImgCallClick(positionT);
                }
            });
            holder.imgChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (imgChatClickListener != null)
                        imgChatClickListener.onImgChatClick(positionT);
                }
            });

            holder.imgNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (imgNoteClickListener != null)
                        imgNoteClickListener.onImgChatClick(positionT);
                }
            });


        }

        @Override
        public int getItemCount() {
            // The row count follows the search name list, so it is zero until a search finds a
            // match.
            return name.size();
        }

        /**
         * The view lookup is identical to the full-list holder. Its onClick forwards
         * getAdapterPosition to mClickListener when set.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView tvName;
            public TextView tvSkills;
            public ImageView imgDelete;
            public ImageView imgCall;
            public ImageView imgChat;
            public ImageView imgNote;

            ViewHolder(View itemView) {
                super(itemView);

                tvName = itemView.findViewById(R.id.tvName);
                tvSkills = itemView.findViewById(R.id.tvSkills);
                imgCall = itemView.findViewById(R.id.imgCall);
                imgChat = itemView.findViewById(R.id.imgChat);
                imgDelete = itemView.findViewById(R.id.imgDelete);
                imgNote = itemView.findViewById(R.id.imgNote);

            }

            @Override
            public void onClick(View view) {
                if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
            }
        }


        /**
         * Returns the matching name at the given index in the search results.
         */
        String getItem(int id) {
            return name.get(id);
        }

        /**
         * Sets the item-level listener that the holder's onClick calls.
         */
        void setClickListener(final ItemClickListener itemClickListener) {
            this.mClickListener = itemClickListener;
        }

        /**
         * Callback types for the results rows. Each receives the position within the search lists.
         */
        public interface imgDellClickListener {
            public void onImgDellClick(int position);
        }

        public interface imgCallClickListener {
            public void onImgCallClick(int position);
        }

        public interface imgNoteClickListener {
            public void onImgChatClick(int position);
        }

        public interface imgChatClickListener {
            public void onImgChatClick(int position);
        }

        public interface ItemClickListener {
            void onItemClick(View view, int position);
        }

    }
}
