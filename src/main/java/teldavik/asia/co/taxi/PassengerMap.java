/*
 * Keeps the request flow in static state shared with Splash. getPrice stores the destination and
 * its price; requestTrip resets Splash's counters and asks the first driver through sendRequest;
 * post keeps that request's reply in requested, so cancelTrip knows which trip to cancel. A cancel
 * tapped before the reply arrives sets cancelOnReply, and post cancels once the reply lands.
 * sendRequest, onTripFinished and getProfile are public static entry points that need no screen
 * instance and reach the views through the static Ui fields. getPrice must succeed before
 * requestTrip, which refuses while price is zero.
 */
package teldavik.asia.co.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import teldavik.asia.co.R;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.map.GPSTracker;
import teldavik.asia.co.karjoo.map.Map;
import teldavik.asia.co.taxi.taxi_request_list_model.TaxiRequestListModel;
import teldavik.asia.co.taxi.trip_price_and_time_model.SurveyTaxi;
import teldavik.asia.co.taxi.trip_price_and_time_model.TripPriceAndTime;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.HelperUi;
import teldavik.asia.co.utils.Listeners;
import teldavik.asia.co.utils.Moldels;
import teldavik.asia.co.utils.SuperActivity;
import teldavik.asia.co.webServices.WebService;

/**
 * Passenger's taxi screen (a plain panel: no map can render here). It takes the destination as
 * latitude and longitude, shows the trip's price and time, asks the drivers of Map.driverIdes one
 * by one (Splash's poller moves on after each reject), shows the driver card that Splash fills,
 * and after the trip asks for a rating before SurveyTaxi.
 */
public class PassengerMap extends SuperActivity {
    /**
     * False from requestTrip until cancelTrip sets it back to true.
     */
    public static boolean canWorkWithMap = true;
    public static String[] pelakMotor, pelakKhodro;
    /** Survey topics shown by SurveyTaxi; index i of the three lists is the same topic. */
    public static ArrayList<String> ides = new ArrayList<>(), titles = new ArrayList<>(), imageUrls = new ArrayList<>();
    /** Passenger's rating of the driver, 2..10. */
    public static int point;
    /**
     * Set by onTripFinished from the topics reply just before the rate panel shows; null until
     * then.
     */
    public static Survey survey;
    /** Trip whose end was already handled; the poller reports a done trip until the survey is sent. */
    private static int finishedTripId;
    /** The destination and the price shown for it; every driver asked gets them. */
    private static String destLat, destLng;
    /**
     * Zero until a getPrice succeeds. Being static, it and the destination outlive the screen, so
     * a reopened screen can request with the last price without asking again.
     */
    private static int price;
    /** Reply of this passenger's last users/travel/request: the trip a cancel is for. */
    private static TaxiRequestListModel requested;
    /** A cancel tapped before the request's reply came back: the reply then cancels its trip. */
    private static boolean cancelOnReply;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_passenger_map);
        new Ui(getWindow().getDecorView());
        // The tracker is shared through Account and made only once; origin() falls back to the
        // stored location while it has no fix.
        if (Account.gpsTracker == null) Account.gpsTracker = new GPSTracker(this);

        Ui.btnPrice.setOnClickListener(v -> getPrice());
        Ui.btnRequest.setOnClickListener(v -> requestTrip());
        // Requesting again starts over from the first driver, because requestTrip resets Splash's
        // index.
        Ui.btnRequestAgain.setOnClickListener(v -> requestTrip());
        Ui.btnCancelTrip.setOnClickListener(v -> cancelTrip());
        Ui.btnRate.setOnClickListener(v -> {
            // Star rating times two, truncated: 3.5 stars gives 7 and one star gives 2.
            point = (int) (Ui.rbPoint.getRating() * 2);
            // Hides both panels and brings back the request button, so a new trip can start once
            // the survey opens.
            Ui.llDialogRate.setVisibility(View.GONE);
            Ui.llDialogRequestStatus.setVisibility(View.GONE);
            Ui.btnRequest.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, SurveyTaxi.class));
        });
    }

    /** The trip's distance and time from the map service, priced by the setting "cost" as ActivityTaxiAlert does. */
    private void getPrice() {
        final String lat = Ui.edtLat.getText().toString().trim(), lng = Ui.edtLng.getText().toString().trim();
        double[] origin = origin();
        try {
            // The origin is read at the tap, so the price covers the position at that moment;
            // sendRequest reads its own origin later.
            WebService.getNeshanDataWith_GET("https://api.neshan.org/v2/direction?origin=" + origin[0] + "," + origin[1] + "&destination=" + lat + "," + lng,
                    new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Gson gson = new GsonBuilder().create();
                                TripPriceAndTime tripPriceAndTime = gson.fromJson(response, TripPriceAndTime.class);
                                // Duration in minutes, distance in kilometres
                                int duration = tripPriceAndTime.getRoutes().get(0).getLegs().get(0).getDuration().getValue().intValue() / 60;
                                // Both divisions truncate: 1500.0 seconds gives 25 minutes and
                                // 8700 metres gives 8 km, so the last 700 m add no kilometre fare.
                                int distance = tripPriceAndTime.getRoutes().get(0).getLegs().get(0).getDistance().getValue().intValue() / 1000;
                                Costs costs = null;
                                // Scans every setting. If "cost" occurs twice the later one wins;
                                // if none matches, costs stays null and the next line throws into
                                // the catch.
                                for (int i = 0; i < Splash.getAllSetting.getData().size(); i++) {
                                    if (Splash.getAllSetting.getData().get(i).getKey().equals("cost"))
                                        costs = gson.fromJson(Splash.getAllSetting.getData().get(i).getValue(), Costs.class);
                                }
                                // With costs of 2000 per km, 500 per minute and 5000 entry, 8 km
                                // and 25 minutes give 16000 + 12500 + 5000 = 33500. A non-numeric
                                // cost throws NumberFormatException into the catch.
                                price = Integer.parseInt(costs.getTravelKmCost()) * distance
                                        + Integer.parseInt(costs.getTravel_min_cost()) * duration + Integer.parseInt(costs.getEntaryCost());
                                // The destination changes only here, after a price was computed,
                                // so a failed lookup keeps the previous destination and price for
                                // the next request.
                                destLat = lat;
                                destLng = lng;
                                Ui.tvPriceAndTime.setText("مبلغ سفر: " + teldavik.asia.co.utils.Number.divideNumbers("" + price) + " تومان، زمان سفر: " + duration + " دقیقه");
                            } catch (Exception e) {
                                // Every failure above, from an empty routes list to a bad cost
                                // value, ends in this toast.
                                G.toast("مقصد معتبر نیست");
                            }
                        }

                        @Override
                        public void onFailed(IOException e) {
                            G.toast(G.context.getString(R.string.webservice_onFail));
                        }
                    });
        } catch (IOException e) {
            G.toast(G.context.getString(R.string.webservice_onFail));
        }
    }

    /** Starts a new request at the first driver of the last Map search. */
    private void requestTrip() {
        // The driver list comes from the last Map search; when it is empty nothing is sent and the
        // screen stays as it is.
        if (Map.driverIdes.isEmpty()) {
            G.toast("راننده‌ای در نزدیکی شما پیدا نشد");
            return;
        }
        if (price == 0) {
            G.toast("ابتدا مقصد را وارد کنید و مبلغ سفر را ببینید");
            return;
        }
        // After sendRequest's increment this index is 1, the count of drivers asked; clearing
        // InRejecting drops the state an earlier cancel left.
        Splash.sendRequestForIndex = 0;
        Splash.InRejecting = false;
        canWorkWithMap = false;
        Ui.btnRequest.setVisibility(View.GONE);
        Ui.llDialogRejected.setVisibility(View.GONE);
        Ui.llDialogRequestStatus.setVisibility(View.VISIBLE);
        Ui.pr1.setVisibility(View.VISIBLE);
        Ui.tv66.setText("راننده در راه است");
        Ui.btnCancelTrip.setVisibility(View.VISIBLE);
        // Hides the driver's name, car details, plates and call button until Splash fills the card
        // for an accepting driver.
        for (View view : new View[]{Ui.tv66, Ui.btnCallToDriver, Ui.tvNameFamilyDriver, Ui.tvCarDetail, Ui.llPelakCar, Ui.llPelakMotor}) {
            view.setVisibility(View.GONE);
        }
        // Always starts at driver 0, wherever the previous request stopped.
        sendRequest(Map.driverIdes.get(0));
    }

    /** The current location: the GPS position when there is one, else the profile's stored one. */
    private static double[] origin() {
        // A latitude of exactly 0 counts as no fix, so the stored G.lat and G.lng are used
        // instead.
        if (Account.gpsTracker != null && Account.gpsTracker.getLatitude() != 0)
            return new double[]{Account.gpsTracker.getLatitude(), Account.gpsTracker.getLongitude()};
        return new double[]{G.lat, G.lng};
    }

    /** Asks one driver for a ride from the current location to the destination; the poller in Splash follows it up. */
    public static void sendRequest(int driverId) {
        // Both Splash fields change before the post, so they are already set while the reply is
        // pending.
        Splash.InRequesting = true;
        Splash.sendRequestForIndex++;
        // Forgets the previous trip and any pending cancel, so a cancel tapped now waits for this
        // request's own reply.
        requested = null;
        cancelOnReply = false;
        double[] origin = origin();
        // destLat, destLng and price are the values of the last successful getPrice, the same for
        // every driver asked in turn.
        FormBody body = new FormBody.Builder()
                .add("driver_id", driverId + "")
                .add("requested_lat", origin[0] + "")
                .add("requested_lng", origin[1] + "")
                .add("accepted_lat", destLat)
                .add("accepted_lng", destLng)
                .add("price", price + "")
                .build();
        post("users/travel/request", body);
    }

    private void cancelTrip() {
        // Splash is switched from requesting to rejecting, and the request button returns before
        // the server hears of the cancel.
        Splash.InRejecting = true;
        Splash.InRequesting = false;
        canWorkWithMap = true;
        Ui.llDialogRequestStatus.setVisibility(View.GONE);
        Ui.btnRequest.setVisibility(View.VISIBLE);
        // Without a reply there is no trip id yet. If cancel is tapped while the request is out,
        // post later stores the reply and calls cancelRequested itself.
        cancelOnReply = requested == null;
        cancelRequested();
    }

    private static void cancelRequested() {
        // Needs both the reply and its data; a reply without data sends no cancel.
        if (requested != null && requested.getData() != null) {
            post("users/travel/cancel", new FormBody.Builder()
                    .add("travel_id", requested.getData().getId() + "").build());
        }
    }

    /** Loads the survey topics for SurveyTaxi and asks the passenger to rate the driver. */
    public static void onTripFinished(int tripId) {
        // Repeated reports of one finished trip are dropped: a second call for trip 42 returns
        // here while finishedTripId is 42.
        if (tripId == finishedTripId) return;
        finishedTripId = tripId;
        try {
            WebService.getDataWith_GET("https://app.example/api/users/getSurveyTopics", G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        survey = new GsonBuilder().create().fromJson(response, Survey.class);
                        // The rate panel replaces the status panel only after the topics have
                        // parsed.
                        Ui.llDialogRequestStatus.setVisibility(View.GONE);
                        Ui.llDialogRate.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Each failure path resets finishedTripId to 0, so a later call for the
                        // same trip loads the topics again.
                        finishedTripId = 0;
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    finishedTripId = 0;
                }
            });
        } catch (IOException e) {
            finishedTripId = 0;
        }
    }

    /** Loads the driver's profile to name him on the rating panel. */
    public static void getProfile(int driverId) {
        try {
            // Posts the driver's id. A parse error only prints its trace and a network failure
            // does nothing, so in both cases the rate text keeps its previous value.
            WebService.sendDataWith_POST("https://app.example/api/users/profileWithId", new FormBody.Builder().add("id", driverId + "").build(),
                    G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Moldels.ProfileWithId profile = new GsonBuilder().create().fromJson(response, Moldels.ProfileWithId.class);
                                Ui.tvRateDriver.setText("سفر تمام شد. به " + profile.getData().getName() + " " + profile.getData().getFamily() + " امتیاز دهید");
                            } catch (Exception e) {
                                e.printStackTrace();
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

    /** POST whose reply is only kept for a request (its trip's id); the trip state comes back through Splash's poller. */
    private static void post(String path, FormBody body) {
        try {
            // path is appended to the API base, so callers pass only the endpoint, such as
            // users/travel/cancel.
            WebService.sendDataWith_POST("https://app.example/api/" + path, body, G.preferences.getString("TOKEN", ""), new Listeners.getDataCallBack() {
                @Override
                public void onResponse(String response) {
                    // Only the request reply is read; any other reply is ignored here.
                    if (path.equals("users/travel/request")) {
                        // requested must be set before the check below, since cancelRequested
                        // takes the trip id from it.
                        requested = new GsonBuilder().create().fromJson(response, TaxiRequestListModel.class);
                        if (cancelOnReply) cancelRequested();
                        // Cleared after use, so a later reply does not cancel its trip again.
                        cancelOnReply = false;
                    }
                }

                @Override
                public void onFailed(IOException e) {
                    G.toast(G.context.getString(R.string.webservice_onFail));
                }
            });
        } catch (IOException e) {
            G.toast(G.context.getString(R.string.webservice_onFail));
        }
    }

    @Override
    public void onBackPressed() {
        // Sets Splash's close flag before the default back handling finishes the screen.
        Splash.userWantCloseApp = true;
        super.onBackPressed();
    }

    /** Setting "cost"; each value is a number as a String. */
    public static class Costs {
        /**
         * Read by getPrice as whole numbers: the fare per kilometre, per minute and per trip.
         */
        @SerializedName("travel_km_cost")
        private String travelKmCost;
        @SerializedName("travel_min_cost")
        private String travel_min_cost;
        @SerializedName("entary_cost")
        private String entaryCost;

        public String getTravelKmCost() {
            return travelKmCost;
        }

        public String getTravel_min_cost() {
            return travel_min_cost;
        }

        public String getEntaryCost() {
            return entaryCost;
        }
    }

    /** Reply of users/getSurveyTopics. */
    public static class Survey {
        private List<SurveyTopic> data;

        public List<SurveyTopic> getData() {
            return data;
        }
    }

    public static class SurveyTopic {
        private int id;
        private String title;
        private int is_driver;
        private int good;
        private List<Moldels.Medium> medium;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_driver() {
            return is_driver;
        }

        public int getGood() {
            return good;
        }

        public List<Moldels.Medium> getMedium() {
            return medium;
        }
    }

    /**
     * Each new PassengerMap's Ui points these static fields at its own views, so the static
     * methods touch the views of the latest screen.
     */
    public static class Ui extends HelperUi {
        public static ViewGroup llDialogRejected, llDialogRequestStatus, llPelakCar, llPelakMotor, llDialogRate;
        public static Button btnCancelTrip, btnRequest, btnRequestAgain, btnRate, btnPrice;
        public static EditText edtLat, edtLng;
        public static View btnCallToDriver;
        public static TextView tv66, tvPelakTop, tvPelakBottom, tvPelak1, tvPelak2, tvPelak3, tvPelak4,
                tvNameFamilyDriver, tvCarDetail, tvRateDriver, tvPriceAndTime;
        public static ProgressBar pr1;
        public static SimpleDraweeView sdvDriverAvatarMotor, sdvDriverAvatarCar;
        public static RatingBar rbPoint;

        public Ui(View root) {
            parseUi(root);
        }
    }
}
