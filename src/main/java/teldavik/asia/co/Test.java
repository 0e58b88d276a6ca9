/*
 * Repeatedly calls several web services from one screen and counts how each call turns out. Four
 * of the request methods send their call through WebService with the stored TOKEN. In the
 * callback, each one adds one to that call's success counter, or adds one to its unsuccess counter
 * on a parse exception, an onFailed or a thrown IOException. It then rewrites that call's TextView
 * with both counts. onCreate builds the labels and a start/stop button, and the first press starts
 * a thread that calls getChatList every 250 ms until onDestroy interrupts it. getTripList reads
 * the trip list as raw text and, through substring checks and static flags shared across
 * instances, opens or updates the passenger and driver screens.
 */
package teldavik.asia.co;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import teldavik.asia.co.karjoo.calls.CallHistory;
import teldavik.asia.co.karjoo.calls.supportModel.Support;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.map.Map;
import teldavik.asia.co.taxi.ActivityTaxiAlert;
import teldavik.asia.co.taxi.DriverMap;
import teldavik.asia.co.taxi.PassengerMap;
import teldavik.asia.co.taxi.taxi_request_list_model.TaxiRequestListModel;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.webServices.WebService;

import okhttp3.FormBody;

public class Test extends AppCompatActivity {
    /**
     * Parsed from the latest trip-list body longer than 50 characters; static, so every instance
     * and the delayed runnable in the done branch read the same value.
     */
    public static TaxiRequestListModel taxiRequestListModel;
    public static Moldels.Proposed proposed;
    public static Moldels.GetAllSetting getAllSetting;
    public static Moldels.Province province;
    public static Moldels.City city;
    /**
     * Filled by getPms from a JSON array and replaced as a whole on each parsed response, not
     * appended to.
     */
    public ArrayList<Moldels.Pms> pms;
    /**
     * getTripList retries the next driver only while InRequesting is true and InRejecting is
     * false, and clears InRequesting when the driver list runs out or the trip is confirmed;
     * userWantCloseApp, when true, stops it from opening PassengerMap.
     */
    public static boolean
            InRequesting = false,
            InRejecting = false,
            userWantCloseApp = false;
    /**
     * Index in Map.driverIdes of the driver to request next; getTripList resets it to 0 once it
     * reaches the list size but never advances it itself.
     */
    public static int
            sendRequestForIndex = 0;
    TextView textViewSupport, textViewtravel, textViewChat, tvPercent, textViewSearch;
    /**
     * The plain counters count responses that were handled without an exception, and the Unsuccess
     * ones count every other outcome; all start at zero for each new instance.
     */
    int intSupport = 0;
    int intTravel = 0;
    int intChat = 0;
    int intSearch = 0;
    int intSupportUnsuccess = 0;
    int intTravelUnsuccess = 0;
    int intChatUnsuccess = 0;
    int intSearchUnsuccess = 0;
    private Dialog dialogForceUpdate, dialogAppIsDown;
    private boolean canGo = false, profile = false;
    private boolean
            proposedd = false,
            allSetting = false,
            provincee = false,
            cityy = false,
            taxiRequestList = false,
            skip = false;
    private boolean isFirstTime = true;
    /**
     * Stays null until the button is first pressed, which is why onDestroy checks it before
     * interrupting.
     */
    private Thread chatPollThread;
    private Moldels.AndroidVersion androidVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        textViewSupport = (TextView) findViewById(R.id.textView);
        textViewtravel = (TextView) findViewById(R.id.textView2);
        textViewChat = (TextView) findViewById(R.id.textView3);
        textViewSearch = (TextView) findViewById(R.id.textView4);
        // Each label starts at zero for both counts, in the same two-line format every callback
        // below rewrites.
        textViewSupport.setText("count request support: " + intSupport
                + "\n" + "count unsuccess: " + intSupportUnsuccess);
        textViewtravel.setText("count request travel: " + intTravel
                + "\n" + "count unsuccess: " + intTravelUnsuccess);
        textViewChat.setText("count request chat: " + intChat
                + "\n" + "count unsuccess: " + intChatUnsuccess);
        textViewSearch.setText("count request search: " + intSearch
                + "\n" + "count unsuccess: " + intSearchUnsuccess);
        final Button btn = (Button) findViewById(R.id.button);
        // status is an instance field whose initializer runs at construction, before onCreate, so
        // the button first reads start.
        btn.setText(status);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click starts the polling thread. Any later click finishes the activity,
                // and onDestroy stops that thread.
                if (status.equals("start")) {
                    status = "stop";
                    btn.setText(status);
                    // The sleep follows each call, so one poll cycle takes 250 ms plus however
                    // long getChatList takes to return.
                    chatPollThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop runs until the thread is interrupted, which onDestroy does.
                            while (!Thread.currentThread().isInterrupted()) {
                                getChatList();
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException e) {
                                    break;
                                }
                            }
                        }
                    });
                    chatPollThread.start();
                } else {
                    // Once status is stop, any further press ends the activity, and onDestroy then
                    // stops the polling thread.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (chatPollThread != null) {
            // Interruption ends the loop at its next check or during its sleep; without it the
            // thread keeps calling getChatList after the activity is gone.
            chatPollThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Posts fixed form fields with the token and parses the reply into pms; a parse error logs and
     * shows a toast, and no counter or label is touched.
     */
    private void getPms() {
        // Receiver id, limit and offset are constant values sent on every call.
        FormBody formBody = new FormBody.Builder().add("receiver_id", "232000").add("limit", "0").add("offset", "0").build();
        try {
            WebService.getDataWith_POST_CHAT("https://service.example/api/users/chat/chats2", formBody, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.wtf(G.LOG_TAG + G.currentActivity + "respons789456", response);
                        SkillsJobs.profile = new Moldels.Profile();
                        Gson gson1;
                        GsonBuilder builder1 = new GsonBuilder();
                        gson1 = builder1.create();
                        gson1 = new Gson();
                        // The TypeToken keeps the generic element type that ArrayList.class would
                        // lose to erasure, so Gson builds Pms objects rather than generic maps.
                        Type listType1 = new TypeToken<ArrayList<Moldels.Pms>>() {
                        }.getType();
                        pms = gson1.fromJson(response, listType1);
                        // An empty body makes Gson return null, so size throws here and the catch
                        // shows the toast.
                        Log.i("aaaaa456", pms.size() + "");

                    } catch (Exception e) {
                        Log.e("error", e.toString());
                        Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailed(IOException e) {
                }
            });
        } catch (IOException e) {
            Toast.makeText(G.context, "خطایی رخ داد!", Toast.LENGTH_LONG).show();
            Log.i("error", e.toString());
        }
    }

    /**
     * Fetches support data, stores the parsed Support in CallHistory.support and its data count in
     * G.totalSupportPms, then records the outcome on textViewSupport.
     */
    private void getPoshtibaniPms() {
        try {
            WebService.getDataWith_GET_POSHTIBANI("https://service.example/api/supports/getSupport2",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.wtf("getPoshtibaniPms", response + "");
                                CallHistory.support = new GsonBuilder().create().fromJson
                                        (response, Support.class);
                                G.totalSupportPms = CallHistory.support.getData().size();
                                // The success counter moves only after both assignments above
                                // succeed; an exception in either leaves it unchanged and adds to
                                // the unsuccess count instead.
                                intSupport = intSupport + 1;
                                textViewSupport.setText("count request support: " + intSupport
                                        + "\n" + "count unsuccess: " + intSupportUnsuccess);
                            } catch (Exception e) {
                                intSupportUnsuccess = intSupportUnsuccess + 1;
                                textViewSupport.setText("count request support: " + intSupport
                                        + "\n" + "count unsuccess: " + intSupportUnsuccess);
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            intSupportUnsuccess = intSupportUnsuccess + 1;
                            textViewSupport.setText("count request support: " + intSupport
                                    + "\n" + "count unsuccess: " + intSupportUnsuccess);
                        }
                    });
        } catch (IOException e) {
            // Failures that surface as a thrown IOException rather than through onFailed are
            // counted the same way.
            e.printStackTrace();
            intSupportUnsuccess = intSupportUnsuccess + 1;
            textViewSupport.setText("count request support: " + intSupport
                    + "\n" + "count unsuccess: " + intSupportUnsuccess);
        }
    }

    /**
     * Fetches the chat receiver list, stores it in CallHistory.chatList, marks it ready and totals
     * its unread counts into G.unreadCount.
     */
    private void getChatList() {
        try {
            WebService.getDataWith_GET_CHAT("https://service.example/api/users/chat/receiverList2",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.wtf("getChatList", response + "@");
                                // Each poll replaces CallHistory.chatList with a new object, so
                                // code holding the old reference keeps the old list.
                                CallHistory.chatList = new GsonBuilder().create().fromJson(response, Moldels.ChatList.class);
                                // The ready flag is set before the total is computed, so if
                                // summing throws, chatList is marked ready while G.unreadCount
                                // keeps its previous value.
                                CallHistory.isChatListReady = true;
                                // Example: entries with unread counts 2, 0 and 5 give
                                // G.unreadCount 7; an empty data list gives 0.
                                int count = 0;
                                for (int i = 0; i < CallHistory.chatList.getData().size(); i++) {
                                    count = count + CallHistory.chatList.getData().get(i).getUnreadCount();
                                }
                                G.unreadCount = count;
                                intChat = intChat + 1;
                                textViewChat.setText("count request chat: " + intChat
                                        + "\n" + "count unsuccess: " + intChatUnsuccess);
                            } catch (Exception e) {
                                intChatUnsuccess = intChatUnsuccess + 1;
                                textViewChat.setText("count request chat: " + intChat
                                        + "\n" + "count unsuccess: " + intChatUnsuccess);
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            intChatUnsuccess = intChatUnsuccess + 1;
                            textViewChat.setText("count request chat: " + intChat
                                    + "\n" + "count unsuccess: " + intChatUnsuccess);
                        }
                    });
        } catch (IOException e) {
            intChatUnsuccess = intChatUnsuccess + 1;
            textViewChat.setText("count request chat: " + intChat
                    + "\n" + "count unsuccess: " + intChatUnsuccess);
        }
    }

    /**
     * Read by the button listener in onCreate; it changes to stop on the first press.
     */
    String status = "start";

    /**
     * Fetches the trip list and decides from substring checks on the raw body, not on the parsed
     * model, which passenger or driver screen to open or update; the body is parsed into
     * taxiRequestListModel only when longer than 50 characters.
     */
    private void getTripList() {
        try {
            WebService.getDataWith_GET("https://service.example/api/users/travel/list2",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            // Stored before any check, so the static copy holds the latest body
                            // even when a later step throws.
                            tripListResponse = response;
                            Log.wtf("getTripList", tripListResponse + "@");
                            try {
                                taxiRequestList = true;
                                // The checks below match keys as text anywhere in the body; with a
                                // profile id of 42 the passenger key is requested_id":42 and the
                                // driver key is accepted_id":42.
                                Log.i("responsxx455", response);
                                Log.i("responsxx45522", "    " + taxiRequestList);
                                Account.gpsTracker.getLatitude();
                                // Passenger side: empty list or the driver rejected, so try the next driver
                                if (
                                        tripListResponse.length() < 50
                                                && InRequesting && !InRejecting &&
                                                G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")

                                                ||

                                                (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId())
                                                        && tripListResponse.contains("accepted_reject"))
                                                        && InRequesting && !InRejecting
                                                        && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                                    // Either alternative of the condition leads here, since &&
                                    // binds tighter than ||: a body under 50 characters such as []
                                    // of length 2, or one naming this user as requested_id with
                                    // accepted_reject, each while InRequesting is true,
                                    // InRejecting false and PassengerMap in front. With three
                                    // driver ids, indexes 0 to 2 send a request and 3 gives up.
                                    if (sendRequestForIndex < Map.driverIdes.size()) {
                                        PassengerMap.sendRequest(Map.driverIdes.get(sendRequestForIndex));
                                    } else {
                                        // With every driver tried, the request state is reset and
                                        // PassengerMap shows its rejected panel in place of the
                                        // status panel.
                                        InRequesting = false;
                                        sendRequestForIndex = 0;
                                        PassengerMap.canWorkWithMap = false;
                                        PassengerMap.Ui.llDialogRejected.setVisibility(View.VISIBLE);
                                        PassengerMap.Ui.llDialogRequestStatus.setVisibility(View.GONE);
                                    }
                                } else if (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId())
                                        && tripListResponse.contains("confirmed") && InRequesting
                                        && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                                    // Clearing InRequesting keeps the retry branch above, and this
                                    // one, from firing again on later polls of the same confirmed
                                    // trip.
                                    InRequesting = false;
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(300);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            Test.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            });
                                        }
                                    });
                                    thread.start();
                                } else if (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId())
                                        && tripListResponse.contains("here")
                                        && G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                                    // Arrival only updates the passenger screen, so this branch
                                    // needs PassengerMap in front, unlike the done branch below.
                                    PassengerMap.Ui.btnCancelTrip.setVisibility(View.GONE);
                                    PassengerMap.Ui.tv66.setText("راننده رسید!");
                                } else if (tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId())
                                        && tripListResponse.contains("done\"")) {
                                    // Done is handled from any screen: PassengerMap is opened
                                    // first when it is not in front, and the trip ids are used
                                    // after a 300 ms delay on the UI thread.
                                    if (!G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                                        startActivity(new Intent(G.currentActivity, PassengerMap.class));
                                    }
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(300);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            Test.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // taxiRequestListModel is parsed from this same body
                                                    // further down in the callback, so this runnable
                                                    // depends on that parse finishing within the delay.
                                                    PassengerMap.onTripFinished(taxiRequestListModel.getData().getId());
                                                    PassengerMap.getProfile(taxiRequestListModel.getData().getAcceptedId());
                                                }
                                            });
                                        }
                                    });
                                    thread.start();
                                }
                                // 50 is the same threshold the retry branch treats as an empty
                                // list; the model is cleared first so a failed parse leaves it
                                // null rather than holding the previous trip.
                                if (tripListResponse.length() > 50) {
                                    taxiRequestListModel = null;
                                    GsonBuilder gsonBuilder1 = new GsonBuilder();
                                    final Gson gson1 = gsonBuilder1.create();
                                    Test.taxiRequestListModel = gson1.fromJson(response, TaxiRequestListModel.class);
                                    Log.i(G.LOG_TAG + G.currentActivity + "responsxx456", response);
                                    // Driver side: a pending trip for this user opens the alert
                                    // screen unless it is already in front, so repeated polls do
                                    // not open it again.
                                    if (tripListResponse.contains("pending")
                                            && tripListResponse.contains("accepted_id\":" + SkillsJobs.profileData.getId())
                                            && !G.currentActivity.getLocalClassName().equals("taxi.ActivityTaxiAlert")) {
                                        Log.i(G.LOG_TAG + G.currentActivity + "responsxx457", response);
                                        startActivity(new Intent(G.currentActivity, ActivityTaxiAlert.class));
                                    } else if (tripListResponse.contains("requested_reject")
                                            && tripListResponse.contains("accepted_id\":" + SkillsJobs.profileData.getId())
                                            && (G.currentActivity.getLocalClassName().equals("taxi.ActivityTaxiAlert")
                                            || G.currentActivity.getLocalClassName().equals("taxi.DriverMap"))) {
                                        // A trip the passenger rejected ends the driver flow:
                                        // after the toast, Finish starts in a fresh task with the
                                        // old task cleared, and this activity finishes.
                                        G.toast("سفر لغو شد!");
                                        Log.i("asdasdasdsa44", G.currentActivity.getLocalClassName());
                                        Intent intent = new Intent(G.currentActivity, teldavik.asia.co.utils.Finish.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                    // Independent of the driver checks above: any active passenger
                                    // status sends this user back to PassengerMap from another
                                    // screen unless userWantCloseApp is set.
                                    if ((
                                            tripListResponse.contains("pending")
                                                    || tripListResponse.contains("confirmed")
                                                    ||
                                                    tripListResponse.contains("here")
                                                    ||
                                                    tripListResponse.contains("done\"")
                                    )
                                            && tripListResponse.contains("requested_id\":" + SkillsJobs.profileData.getId())
                                            && !G.currentActivity.getLocalClassName().equals("taxi.PassengerMap")) {
                                        if (!userWantCloseApp) {
                                            startActivity(new Intent(G.currentActivity, PassengerMap.class));
                                        }
                                    } else if (
                                            (tripListResponse.contains("confirmed")
                                                    ||
                                                    tripListResponse.contains("here"))
                                                    && tripListResponse.contains("accepted_id\":" + SkillsJobs.profileData.getId())
                                                    && !G.currentActivity.getLocalClassName().equals("taxi.DriverMap")) {
                                        Log.i("aaa42423243234", "asdasd");
                                        // Opens DriverMap for a confirmed or arriving trip, then
                                        // shows its driver dialog 300 ms later on the UI thread,
                                        // after the new screen has had time to come up.
                                        startActivity(new Intent(G.currentActivity, DriverMap.class));
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(300);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                Test.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DriverMap.Ui.llDialogDriver.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }
                                        });
                                        thread.start();
                                    }
                                }
                                // Reached only if every step above ran without throwing; any
                                // exception, including a failed parse of the body, counts as
                                // unsuccessful instead.
                                intTravel = intTravel + 1;
                                textViewtravel.setText("count request travel: " + intTravel
                                        + "\n" + "count unsuccess: " + intTravelUnsuccess);
                            } catch (
                                    Exception e
                                    ) {
                                intTravelUnsuccess = intTravelUnsuccess + 1;
                                textViewtravel.setText("count request travel: " + intTravel
                                        + "\n" + "count unsuccess: " + intTravelUnsuccess);
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            intTravelUnsuccess = intTravelUnsuccess + 1;
                            textViewtravel.setText("count request travel: " + intTravel
                                    + "\n" + "count unsuccess: " + intTravelUnsuccess);
                        }
                    });
        } catch (
                IOException e
                )

        {
            // A thrown IOException is counted like an onFailed, so each attempt adds to one of the
            // two travel counters.
            intTravelUnsuccess = intTravelUnsuccess + 1;
            textViewtravel.setText("count request travel: " + intTravel
                    + "\n" + "count unsuccess: " + intTravelUnsuccess);
        }

    }

    /**
     * Last trip-list body, overwritten on every getTripList response; static, so it outlives this
     * instance.
     */
    public static String tripListResponse = "";
    public static Thread threadTripList = new Thread();
    public static Runnable runnableTripList;
    public static boolean continueGettingTripList = true;

    /**
     * Assigned by getResult from the map-search reply, replacing any earlier result.
     */
    public Moldels.MapSearch mapSearch;
    public List<Moldels.MapSearchData> mapSearchDataList = new ArrayList<>();

    /**
     * Runs a map search with a fixed query string and counts whether the reply parses into
     * Moldels.MapSearch.
     */
    private void getResult() {
        // The same query string is built twice, once for this log and once for the request, so a
        // change to one must be copied to the other.
        Log.i(G.LOG_TAG + G.currentActivity + "body7878", "?lat=" +
                "35.7247935" + "&lng="
                + "51.3363121" + "&category_id="
                + "5391" + "&know_it_all="
                + "0" + "&distance="
                + "0");
        try {
            WebService.sendDataWith_GET("https://service.example/api/users/mapSearch", "?lat=" +
                            "35.7247935" + "&lng="
                            + "51.3363121" + "&category_id="
                            + "5391" + "&know_it_all="
                            + "0" + "&distance="
                            + "0",
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.wtf("getResult", response + "@");
                                // The inner catch handles parse errors; the outer one also catches
                                // anything thrown by the log call, so every exception in the
                                // response handling counts as unsuccessful.
                                try {
                                    Gson gson = null;
                                    GsonBuilder builder1 = new GsonBuilder();
                                    gson = builder1.create();

                                    mapSearch = gson.fromJson(response, Moldels.MapSearch.class);
                                    intSearch = intSearch + 1;
                                    textViewSearch.setText("count request search: " + intSearch
                                            + "\n" + "count unsuccess: " + intSearchUnsuccess);
                                } catch (Exception e) {
                                    intSearchUnsuccess = intSearchUnsuccess + 1;
                                    textViewSearch.setText("count request search: " + intSearch
                                            + "\n" + "count unsuccess: " + intSearchUnsuccess);
                                }
                            } catch (Exception e) {
                                intSearchUnsuccess = intSearchUnsuccess + 1;
                                textViewSearch.setText("count request search: " + intSearch
                                        + "\n" + "count unsuccess: " + intSearchUnsuccess);
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            intSearchUnsuccess = intSearchUnsuccess + 1;
                            textViewSearch.setText("count request search: " + intSearch
                                    + "\n" + "count unsuccess: " + intSearchUnsuccess);
                        }
                    });
        } catch (IOException e) {
            // Failures that surface as a thrown IOException rather than through onFailed add to
            // the unsuccess count the same way.
            e.printStackTrace();
            intSearchUnsuccess = intSearchUnsuccess + 1;
            textViewSearch.setText("count request search: " + intSearch
                    + "\n" + "count unsuccess: " + intSearchUnsuccess);
        }
    }
}
