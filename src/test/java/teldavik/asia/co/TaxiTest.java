/*
 * Plays whole taxi trips from both ends. Each test seeds users and drivers through the backend's
 * HTTP paths with their own tokens, starts the app as one of them with startApp, then alternates
 * the other phone's moves (post, get, status, waitForTrip) with poll(). poll() runs one tick of
 * Splash's trip poller and drains the main looper, so a change made by the other phone reaches the
 * app only at the next poll. Splash keeps trip state in static fields, which startApp resets
 * before each launch. Prices are checked against price(), recomputed from the route leg that leg()
 * fetches.
 */
package teldavik.asia.co;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import teldavik.asia.co.common_register.splash.Splash;
import teldavik.asia.co.karjoo.login_register.Account;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;
import teldavik.asia.co.karjoo.map.Map;
import teldavik.asia.co.taxi.ActivityTaxiAlert;
import teldavik.asia.co.taxi.DriverMap;
import teldavik.asia.co.taxi.PassengerMap;
import teldavik.asia.co.taxi.trip_price_and_time_model.SurveyTaxi;
import teldavik.asia.co.utils.Finish;
import teldavik.asia.co.utils.G;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The taxi part: one side of a trip runs in the app, the other side's phone is played here through
 * the stand-in's paths with that user's own token. Splash's 15 s poller is stopped and its tick
 * (Splash.getTripList) is called when the test needs the next poll.
 */
public class TaxiTest extends AppTest {

    /**
     * One client is shared by every request the other phone makes; its calls are synchronous, so
     * post and get return only once the reply body has been read.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** Pickup near Enghelab square, destination Vanak square; the driver waits near Valiasr square. */
    private static final String PICKUP_LAT = "35.7009", PICKUP_LNG = "51.3915", DEST_LAT = "35.7573", DEST_LNG = "51.41";

    /**
     * Set by startApp; poll() invokes the poller's tick on this instance.
     */
    private Splash splash;
    /**
     * Built by startApp from the intent Splash sent; tests click through it and pause and resume
     * it when a screen above it closes.
     */
    private ActivityController<Account> account;

    @Test
    public void driverSeesRequestWithAddressesAndPriceAcceptsAndFinishesTheTrip() throws Exception {
        // The passenger exists only on the other phone; the app itself is signed in as the driver.
        String passenger = otherPhone("09121200001", "employer", "مریم", "احمدی");
        JsonObject driver = driver("09121200002", "علی", "رضایی");
        startApp("09121200002");

        JsonObject trip = request(passenger, driver);
        // An error of 0 means the backend took the request; the alert appears only after the next
        // poll.
        assertEquals(0, trip.get("error").getAsInt());
        poll();
        ActivityTaxiAlert alert = follow(ActivityTaxiAlert.class);
        TextView origin = alert.findViewById(R.id.tvOrigin), destination = alert.findViewById(R.id.tvDestination);
        TextView price = alert.findViewById(R.id.tvDorritecPrice), distance = alert.findViewById(R.id.tvTripDistance);
        // The texts fill in asynchronously, so the wait keys on their prefixes before their
        // contents are compared.
        waitFor("the addresses and the routed price", () -> origin.getText().toString().startsWith("مبدا:")
                && destination.getText().toString().startsWith("مقصد:") && distance.getText().toString().startsWith("مسافت"));
        assertTrue(origin.getText().toString(), origin.getText().toString().contains("میدان انقلاب"));
        assertTrue(destination.getText().toString(), destination.getText().toString().contains("میدان ونک"));
        assertEquals("مریم احمدی درخواست سرویس کرده است.", ((TextView) alert.findViewById(R.id.tvName)).getText().toString());
        // The system price is recomputed from the leg that starts at the pickup, so it matches the
        // app only if both round to whole kilometres and whole minutes the same way.
        int expected = price(leg(PICKUP_LAT + "," + PICKUP_LNG));
        assertEquals("مبلغ پیشنهادی سامانه: " + teldavik.asia.co.utils.Number.divideNumbers("" + expected) + " تومان", price.getText().toString());
        // The passenger's own offer of 52000 from request() is shown on a separate line.
        assertEquals("مبلغ پیشنهادی مسافر: 52,000 تومان", text(alert, R.id.tvPassengerPrice));

        alert.findViewById(R.id.btnAccept).performClick();
        DriverMap map = follow(DriverMap.class);
        // Accepting opens DriverMap and closes the alert, and the trip on the passenger's list
        // turns confirmed.
        assertTrue(alert.isFinishing());
        assertTrue(status(passenger).contains("\"status\":\"confirmed\""));
        DriverMap.Ui.btnArrived.performClick();
        DriverMap.Ui.btnArrived.performClick(); // a double tap: the second report is refused and its message shown
        // Both the disabled button and the refusal toast depend on the backend's reply, so the
        // test waits for them instead of checking once.
        waitFor("the arrival to be sent", () -> !DriverMap.Ui.btnArrived.isEnabled() && ShadowToast.showedToast("وضعیت سفر تغییر نمی‌کند"));
        assertTrue(status(passenger).contains("\"status\":\"here\""));
        DriverMap.Ui.btnFinished.performClick();
        waitFor("the driver map to close", map::isFinishing);
        assertTrue(status(passenger).contains("\"status\":\"done\""));
        poll();
        // A reply shorter than 50 characters holds no trip, so after one more poll the finished
        // trip is gone from the driver's list.
        assertTrue("a finished trip is no longer the driver's", Splash.tripListResponse.length() < 50);
    }

    @Test
    public void passengerAsksTheNextDriverUntilOneAcceptsThenRatesTheTrip() throws Exception {
        JsonObject first = driver("09121300002", "حسن", "نوری");
        JsonObject second = driver("09121300003", "Shereen", "موسوی");
        // Both drivers' tokens are kept so the test can play their phones later.
        String firstToken = tokenOf("09121300002"), secondToken = tokenOf("09121300003");
        otherPhone("09121300004", "employer", "سارا", "امینی");
        startApp("09121300004");
        click(account.get(), R.id.btnMap); // the drivers as Map's search of a driving trade finds them
        Map map = follow(Map.class);
        // Typing a trade name fills the search list; the first row is picked, and the taxi button
        // must appear before it can be clicked.
        type(map, R.id.edtSearch, "تاکسی");
        android.support.v7.widget.RecyclerView trades = map.findViewById(R.id.rvSearch);
        waitFor("the trade", () -> trades.getVisibility() == View.VISIBLE);
        row(trades, 0).performClick();
        waitFor("the taxi button", () -> map.findViewById(R.id.btnTaxi).getVisibility() == View.VISIBLE);
        click(map, R.id.btnTaxi);
        follow(PassengerMap.class);

        giveDestination();
        PassengerMap.Ui.btnRequest.performClick();
        // The request goes to the first driver, and waitForTrip reads his list until the trip
        // there is pending.
        JsonObject trip = waitForTrip(firstToken, "pending");
        // the driver gets the destination and the price the passenger was shown, with the trip's time
        JsonObject leg = leg(trip.get("requested_lat") + "," + trip.get("requested_lng"));
        // For example, a leg of 7450 m and 725 s floors to 7 km and 12 min, so price(leg) is
        // 3000·7 + 200·12 + 5000 = 28400, and the line reports 12 minutes.
        assertEquals("مبلغ سفر: " + teldavik.asia.co.utils.Number.divideNumbers("" + price(leg)) + " تومان، زمان سفر: "
                + leg.getAsJsonObject("duration").get("value").getAsInt() / 60 + " دقیقه", PassengerMap.Ui.tvPriceAndTime.getText().toString());
        // The trip stores the destination as accepted_lat and accepted_lng, and its price is the
        // one the passenger was shown.
        assertEquals(DEST_LAT + "," + DEST_LNG + "," + price(leg), trip.get("accepted_lat") + "," + trip.get("accepted_lng") + "," + trip.get("price"));
        // The first driver declines on his own phone, giving price as the reason.
        post(firstToken, "users/travel/reject", "travel_id", trip.get("id").getAsString(), "rejected_id", id(first),
                "rejected_command", "price", "description", "دور است");
        poll(); // accepted_reject: the next driver is asked
        trip = waitForTrip(secondToken, "pending");
        assertEquals("both asked in turn", 2, Splash.sendRequestForIndex);
        // The second driver accepts; after the poll the passenger's map shows his name, car and
        // plate.
        post(secondToken, "users/travel/accept", "travel_id", trip.get("id").getAsString(), "requested_id", trip.get("requested_id").getAsString());
        poll();
        waitFor("the driver card", () -> PassengerMap.Ui.tvNameFamilyDriver.getVisibility() == View.VISIBLE);
        assertEquals("نام راننده: Shereen موسوی", PassengerMap.Ui.tvNameFamilyDriver.getText().toString());
        assertEquals("پژو ۴۰۵ سفید", PassengerMap.Ui.tvCarDetail.getText().toString());
        assertEquals(View.VISIBLE, PassengerMap.Ui.llPelakCar.getVisibility());
        // The plate in driver() is stored as fields separated by '#', and this view shows its
        // second field.
        assertEquals("ب", PassengerMap.Ui.tvPelak2.getText().toString());
        poll(); // still confirmed: the driver's own name holds "here", which must not read as arrived
        assertNotEquals("راننده رسید!", PassengerMap.Ui.tv66.getText().toString());
        assertEquals(View.VISIBLE, PassengerMap.Ui.btnCancelTrip.getVisibility());

        // Only the change to here flips the arrival text and hides the cancel button.
        post(secondToken, "users/travel/status", "travel_id", trip.get("id").getAsString(), "status", "here");
        poll();
        assertEquals("راننده رسید!", PassengerMap.Ui.tv66.getText().toString());
        assertEquals(View.GONE, PassengerMap.Ui.btnCancelTrip.getVisibility());
        post(secondToken, "users/travel/status", "travel_id", trip.get("id").getAsString(), "status", "done");
        poll();
        waitFor("the rating panel", () -> PassengerMap.Ui.llDialogRate.getVisibility() == View.VISIBLE);
        // The rating text names the driver who accepted, not the first one asked.
        waitFor("the driver named on it", () -> "سفر تمام شد. به Shereen موسوی امتیاز دهید".equals(PassengerMap.Ui.tvRateDriver.getText().toString()));
        PassengerMap.Ui.rbPoint.setRating(5);
        PassengerMap.Ui.btnRate.performClick();
        SurveyTaxi survey = follow(SurveyTaxi.class);
        // For a 5-star rating PassengerMap.ides holds the three driver topic ids offered in the
        // survey.
        assertEquals("driver topics for a good rating", Arrays.asList("1", "2", "3"), PassengerMap.ides);
        android.support.v7.widget.RecyclerView reasons = survey.findViewById(R.id.rvReasons);
        // Measuring and laying out the RecyclerView makes it bind its rows; without it
        // findViewHolderForAdapterPosition would find no holder.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        // Ticking rows 0 and 2 selects topic ids 1 and 3, the ids the stored survey must carry.
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk1).performClick();
        reasons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chk1).performClick();
        ((EditText) survey.findViewById(R.id.edtVoteDesc)).setText("خوب بود");
        survey.findViewById(R.id.btnSabt).performClick();
        waitFor("the survey to be sent", survey::isFinishing);

        JsonObject rating = backend.user(second.get("id").getAsInt()).getAsJsonArray("travel_surveys").get(0).getAsJsonObject();
        // The stored survey records the 5-star rating as 10 points.
        assertEquals(10, rating.get("points").getAsInt());
        assertEquals("[1,3]", rating.getAsJsonArray("survey_topic_ids").toString());
        poll();
        assertTrue("a rated trip is no longer the passenger's", Splash.tripListResponse.length() < 50);
    }

    @Test
    public void driverDeclinesWithAReasonAndIsToldWhenThePassengerCancels() throws Exception {
        // A second passenger keeps the request that is later cancelled apart from the declined
        // one.
        String passenger = otherPhone("09121400001", "employer", "نرگس", "حیدری");
        String other = otherPhone("09121400003", "employer", "مهدی", "صالحی");
        JsonObject driver = driver("09121400002", "کاظم", "یزدانی");
        startApp("09121400002");

        request(passenger, driver);
        poll();
        ActivityTaxiAlert alert = follow(ActivityTaxiAlert.class);
        alert.findViewById(R.id.btnReject).performClick();
        // shownDialog waits for the dialog holding rbDistance, the form for the reason.
        android.app.Dialog dialog = shownDialog(R.id.rbDistance);
        ((RadioButton) dialog.findViewById(R.id.rbDistance)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edtDesc)).setText("ترافیک");
        dialog.findViewById(R.id.btnTaeed).performClick();
        waitFor("the alert to close", alert::isFinishing);
        account.pause().resume(); // the screen under the alert is back
        // A decline that gives a reason leaves the passenger's trip as accepted_reject.
        assertTrue(status(passenger).contains("\"status\":\"accepted_reject\""));
        poll();
        assertTrue("a declined trip is no longer the driver's", Splash.tripListResponse.length() < 50);

        JsonObject trip = request(other, driver).getAsJsonObject("data");
        poll();
        ActivityTaxiAlert second = follow(ActivityTaxiAlert.class);
        // The second passenger cancels while the alert is still open; the next poll shows the
        // cancel toast and starts Finish.
        post(other, "users/travel/cancel", "travel_id", trip.get("id").getAsString());
        poll();
        assertEquals("سفر لغو شد!", ShadowToast.getTextOfLatestToast());
        assertEquals(Finish.class.getName(), nextStarted().getComponent().getClassName());
        // Accepting the stale alert is refused with a toast, and the alert closes without the trip
        // ever turning confirmed.
        second.findViewById(R.id.btnAccept).performClick();
        assertEquals("سفر شما از طرف مسافر کنسل شده!", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
        assertFalse(status(other).contains("confirmed"));
    }

    @Test
    public void passengerCancelsAndIsToldWhenEveryDriverDeclines() throws Exception {
        JsonObject driver = driver("09121500002", "جواد", "کاظمی");
        String driverToken = tokenOf("09121500002");
        otherPhone("09121500001", "employer", "لیلا", "رحمانی");
        startApp("09121500001");
        // Filling Map.driverIdes with this driver alone replaces the Map search, so the request
        // can only go to him.
        Map.driverIdes.clear();
        Map.driverIdes.add(driver.get("id").getAsInt());
        follow(new Intent(RuntimeEnvironment.getApplication(), PassengerMap.class));

        giveDestination();
        PassengerMap.Ui.btnRequest.performClick();
        PassengerMap.Ui.btnCancelTrip.performClick(); // before the request's reply is read
        // The early cancel reaches the driver's list as requested_reject, and the request button
        // is shown again.
        waitForTrip(driverToken, "requested_reject");
        assertEquals(View.VISIBLE, PassengerMap.Ui.btnRequest.getVisibility());

        PassengerMap.Ui.btnRequest.performClick();
        JsonObject trip = waitForTrip(driverToken, "pending");
        // With only one driver, his decline leaves no one else to ask: the rejected panel shows,
        // the status panel hides and InRequesting is cleared.
        post(driverToken, "users/travel/reject", "travel_id", trip.get("id").getAsString(), "rejected_id", id(driver),
                "rejected_command", "distance", "description", "");
        poll();
        assertEquals(View.VISIBLE, PassengerMap.Ui.llDialogRejected.getVisibility());
        assertEquals(View.GONE, PassengerMap.Ui.llDialogRequestStatus.getVisibility());
        assertFalse(Splash.InRequesting);
    }

    @Test
    public void theBasicPackageNeitherTakesRidesNorAddsADrivingSkill() throws Exception {
        String passenger = otherPhone("09121600001", "employer", "امیر", "قاسمی");
        JsonObject driver = driver("09121600002", "بهرام", "نیکو");
        buy("09121600002", "1"); // he moved to the basic package
        // The basic package is bought after the drivers' package from driver(), so the backend no
        // longer takes him as a driver and refuses the request.
        assertEquals("این کاربر راننده نیست", request(passenger, driver).get("message").getAsString());

        startApp("09121600002");
        account.get().findViewById(R.id.llSkillsJobs).performClick();
        SkillsJobs skills = follow(SkillsJobs.class);
        RecyclerView results = skills.findViewById(R.id.rvSearch);
        ((EditText) skills.findViewById(R.id.edtSearch)).setText("پیک");
        // The search yields one result. Picking it is refused, and the skill list still holds only
        // the taxi skill from driver().
        waitFor("the search results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        SkillsHost.row(results, 0).performClick();
        waitFor("the refusal", () -> "خطا در ثبت مهارت!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SkillsHost.skills(driver).size());
    }

    // ---- the app's side ----

    /** Signs the app's user in, starts the app and lands on Account; the test then plays the poller's timer. */
    private void startApp(String phone) throws Exception {
        // The token and the registered flag let Splash skip registration and route straight to
        // Account.
        G.preferences.edit().putString("TOKEN", tokenOf(phone)).putBoolean("IS_REGISTER", true).commit();
        // Splash's static fields outlive each test in the same JVM; resetting them keeps an
        // earlier test's trip state from steering this launch.
        Splash.InRequesting = false;
        Splash.sendRequestForIndex = 0;
        Splash.userWantCloseApp = false;
        splash = launch(new Intent(Intent.ACTION_MAIN));
        // Clearing the loop flag and interrupting the thread stop the 15 s poller, and join blocks
        // until it has ended, so from here on only poll() ticks.
        Splash.continueGettingTripList = false;
        Splash.threadTripList.interrupt();
        Splash.threadTripList.join();
        Intent next = nextStarted();
        assertEquals(Account.class.getName(), next.getComponent().getClassName());
        // setup() runs Account's lifecycle up to resumed, using the intent Splash sent.
        account = Robolectric.buildActivity(Account.class, next).setup();
        Thread.sleep(300); // a poll still on its way
        idle();
    }

    /** The passenger gives the destination and is shown the trip's price and time. */
    private static void giveDestination() {
        PassengerMap.Ui.edtLat.setText(DEST_LAT);
        PassengerMap.Ui.edtLng.setText(DEST_LNG);
        PassengerMap.Ui.btnPrice.performClick();
        // The price request is asynchronous, so the wait ends only once some text has been set.
        waitFor("the price and time", () -> PassengerMap.Ui.tvPriceAndTime.getText().length() > 0);
    }

    /** One tick of Splash's poller: the trip list request and the checks on its reply. */
    private void poll() throws Exception {
        // getTripList is reached by reflection, and setAccessible lets it be called whatever its
        // access.
        Method tick = Splash.class.getDeclaredMethod("getTripList");
        tick.setAccessible(true);
        // Emptying the reply first lets the wait below tell the new reply from the last one;
        // without it the wait would pass at once.
        Splash.tripListResponse = "";
        tick.invoke(splash);
        waitFor("the trip list", () -> !Splash.tripListResponse.isEmpty());
        Thread.sleep(400); // the checks hand the screens' updates to 300 ms threads
        idle();
    }

    // ---- the other phone ----

    private final java.util.Map<String, String> tokens = new java.util.HashMap<>();

    /** Signs a user in as his own phone would, with a name and a position; returns his token. */
    private String otherPhone(String phone, String userType, String name, String family) throws Exception {
        // signIn leaves the new user's token in the preferences, where it is read and then kept
        // for this phone.
        signIn(phone, userType);
        String token = G.preferences.getString("TOKEN", "");
        tokens.put(phone, token);
        // Every other phone reports the same position.
        post(token, "users/update", "name", name, "family", family, "lat", "35.7126", "lng", "51.4070");
        return token;
    }

    private String tokenOf(String phone) {
        // Returns null for a phone that was never signed in through otherPhone.
        return tokens.get(phone);
    }

    /** A driver: the drivers' package and a taxi skill with a car, as registered through the driver's skill form. */
    private JsonObject driver(String phone, String name, String family) throws Exception {
        otherPhone(phone, "jobseeker", name, family);
        // Package 2 is the drivers' package; the taxi skill is then written straight into the
        // backend's record for the user.
        buy(phone, "2");
        JsonObject user = backend.userByPhone(phone);
        JsonObject skill = new JsonObject();
        // The skill id is the user id times ten, so user 7 gets skill 70, and each user gets an id
        // of his own.
        skill.addProperty("id", user.get("id").getAsInt() * 10);
        skill.addProperty("category_id", 5);
        skill.addProperty("title", "تاکسی");
        skill.addProperty("vehicle_type", "car");
        skill.addProperty("vehicle_name", "پژو ۴۰۵");
        skill.addProperty("vehicle_color", "سفید");
        skill.addProperty("vehicle_car_plate", "12#ب#345#67");
        skill.addProperty("vehicle_motor_plate", "");
        skill.addProperty("active", 1);
        skill.addProperty("work_time", "full");
        skill.add("medium", new JsonArray());
        JsonArray skills = new JsonArray();
        skills.add(skill);
        // The list is added while holding the backend's monitor, so code that locks on the backend
        // never sees the change half made.
        synchronized (backend) {
            user.add("user_skills", skills);
        }
        return user;
    }

    /** The user buys a package; the bank answers unpaid, so the test marks the order paid. */
    private void buy(String phone, String packageId) throws Exception {
        // Registering the order returns its token in data.token; the order is then marked paid,
        // and checkToken is called so the purchase completes.
        String order = post(tokenOf(phone), "orders/register", "type", "default_package", "package_id", packageId)
                .getAsJsonObject("data").get("token").getAsString();
        backend.orders.get(order).addProperty("paid", true);
        post(tokenOf(phone), "orders/checkToken", "token", order);
    }

    /** The passenger's request as the app sends it: pickup, destination and his price. */
    private static JsonObject request(String token, JsonObject driver) throws Exception {
        // The price of 52000 is the passenger's own offer, which the alert shows apart from the
        // system price.
        return post(token, "users/travel/request", "driver_id", id(driver), "requested_lat", PICKUP_LAT, "requested_lng", PICKUP_LNG,
                "accepted_lat", DEST_LAT, "accepted_lng", DEST_LNG, "price", "52000");
    }

    /** The route's leg from a point to the destination, as the map service gives it. */
    private static JsonObject leg(String from) throws Exception {
        // The first route and its first leg are used; the request is sent without a token.
        return get(null, "https://api.neshan.org/v2/direction?origin=" + from + "&destination=" + DEST_LAT + "," + DEST_LNG)
                .getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
    }

    /** The app's price: km cost × whole km + minute cost × whole minutes + entry cost (setting "cost"). */
    private static int price(JsonObject leg) {
        // Integer division floors the distance to whole kilometres and the duration to whole
        // minutes before the rates apply.
        return 3000 * (leg.getAsJsonObject("distance").get("value").getAsInt() / 1000)
                + 200 * (leg.getAsJsonObject("duration").get("value").getAsInt() / 60) + 5000;
    }

    /** The trip list as the other phone sees it. */
    private String status(String token) throws Exception {
        // The full reply is returned as text, so tests check statuses with contains.
        return get(token, "https://app.example/api/users/travel/list2").toString();
    }

    private JsonObject waitForTrip(String token, String status) {
        // The one-slot array lets the lambda hand out the last trip it read; checked exceptions
        // are rethrown as AssertionError because the lambda cannot throw them.
        JsonObject[] trip = new JsonObject[1];
        waitFor("a " + status + " trip", () -> {
            try {
                JsonObject reply = get(token, "https://app.example/api/users/travel/list2");
                // A reply with no data means no trip yet, and the wait goes on.
                trip[0] = reply.has("data") ? reply.getAsJsonObject("data") : null;
                return trip[0] != null && trip[0].get("status").getAsString().equals(status);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return trip[0];
    }

    private static JsonObject post(String token, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name and value pairs; an odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("https://app.example/api/" + path).post(form.build())
                .header("Authorization", "Bearer " + token).build();
        // The body is parsed as a JSON object, and a reply that is not an object throws.
        return new JsonParser().parse(HTTP.newCall(request).execute().body().string()).getAsJsonObject();
    }

    private static JsonObject get(String token, String url) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        // With a null token no Authorization header is sent, as for the route leg.
        if (token != null) request.header("Authorization", "Bearer " + token);
        return new JsonParser().parse(HTTP.newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so UI updates that were posted land before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
