/*
 * Application class that, on process start, stores the application context, resources, inflater,
 * package name and default shared preferences in static fields, sets up the networking, image
 * loading, font and analytics libraries, and offers static UI helpers. Other code reads these
 * statics directly, so they are null until onCreate has run; currentActivity is not assigned here
 * and must be set elsewhere. The three tracking methods go through getGoogleAnalyticsTracker,
 * which reads the AnalyticsTrackers singleton that onCreate initializes.
 */
package teldavik.asia.co.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.jacksonandroidnetworking.JacksonParserFactory;

import teldavik.asia.co.R;
import teldavik.asia.co.karjoo.login_register.SkillsJobs;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class G extends MultiDexApplication {

    public static final String BASE_URL = "https://app.example/api/";
    public static final String SITE_BASE_DOMAIN = "https://app.example/";
    public static Context context;
    public static LayoutInflater layoutInflater;
    public static Resources resources;
    public static String packageName;
    public static final int REQUEST_CODE_GOOGLE_SPEECH = 66;
    public static int RESEND_SMS_TIME_MIN = 1;
    public static long smsTime = 0;
    public static int SPLASH_DELAY_MS = 3000;
    public static int unreadCount = 0;
    public static Double lat = 35.689;
    public static Double lng = 51.390;
    public static SharedPreferences preferences;
    public static String LOG_TAG;
    /**
     * SurveyTaxi hosts its progress and alert dialogs on this, so it must point to a live activity
     * when those run.
     */
    public static Activity currentActivity;
    public static final int DRIVER_DISTANCE_SEARCH = 50000;
    public static int MIN_CLUSTER_SIZE = 3;
    public static float INCREASE_SEARCH_AREA_RATIO = 1.5f;
    public static int totalSupportPms = 0;
    /**
     * 86,400,000 ms, which is 24 hours.
     */
    public static final int SURVAY_DELAY_TIME_MS = 86400000;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives any activity; toast and toasError build their toasts on
        // it.
        context = getApplicationContext();
        resources = getResources();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        packageName = getPackageName();
        // Default preferences file; the auth token is stored under the key TOKEN, read here and by
        // SurveyTaxi.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        LOG_TAG = "mylogs from:";

        AndroidNetworking.initialize(getApplicationContext());
        // Responses of AndroidNetworking requests are parsed with Jackson.
        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        // Fresco has to be initialized before any of its views is inflated.
        Fresco.initialize(this);
        // Makes iransans.ttf from assets the default font for views Calligraphy wraps; SurveyTaxi
        // still sets the same font on its views by hand.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("iransans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Only log whether a token is stored, never the token itself
        Log.i(LOG_TAG + "token", G.preferences.getString("TOKEN", "").isEmpty() ? "absent" : "present");

        // Sets up the tracker singleton and builds the APP tracker up front;
        // getGoogleAnalyticsTracker reads from the same singleton.
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }


    /**
     * Short toast on the application context, so it needs no activity but works only after
     * onCreate has set context.
     */
    public static void toast(String message) {
        Toast.makeText(G.context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Gets the default {@link Tracker} for this application.
     *
     * @return tracker
     */
    synchronized public Tracker getGoogleAnalyticsTracker() {
        // Synchronized on the application instance; it just returns the APP tracker held by
        // AnalyticsTrackers.
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }

    /***
     * Tracking screen view
     *
     * @param screenName screen name to be displayed on GA dashboard
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Asks Google Analytics to send queued hits now instead of waiting for its scheduled
        // dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /***
     * Tracking exception
     *
     * @param e exception to be tracked
     */
    public void trackException(Exception e) {
        // A null exception is ignored; others are sent as non-fatal, described together with the
        // current thread's name.
        if (e != null) {
            Tracker t = getGoogleAnalyticsTracker();

            t.send(new HitBuilders.ExceptionBuilder()
                            .setDescription(
                                    new StandardExceptionParser(this, null)
                                            .getDescription(Thread.currentThread().getName(), e))
                            .setFatal(false)
                            .build()
            );
        }
    }

    /***
     * Tracking event
     *
     * @param category event category
     * @param action   action of the event
     * @param label    label
     */
    public void trackEvent(String category, String action, String label) {
        Tracker t = getGoogleAnalyticsTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Any exception, including a null context, yields false.
     */
    public static boolean isNetworkConnect(Context context) {
        // Only mobile and Wi-Fi are checked, mobile first; any other transport, or both
        // disconnected, yields false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // ARE WE CONNECTED TO THE NET (mobile, then wifi)
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                return true;
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The window flags change on every call, but the bar color only changes on API 21 and up and
     * only for profile types jobseeker or jobseeker_not_payment; any exception, such as an unset
     * profile, is swallowed and leaves the color as it was.
     */
    public static void setStatusbarColor(Activity activity){
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

            if (SkillsJobs.profileData.getUserType().equals("jobseeker") ||
                    SkillsJobs.profileData.getUserType().equals("jobseeker_not_payment")) {

                    window.setStatusBarColor(activity.getResources().getColor(R.color.startGTitlebar));


            }
            }catch (Exception localException){

            }
        }
    }

    /**
     * Shows a custom toast for about delay milliseconds by showing it once and then re-showing it
     * on each countdown tick; with delay 3000 it is re-shown about once a second and cancelled
     * when the countdown ends near 3 seconds.
     */
    public static void toasError(Activity activity, String messesage, final int delay){


        LayoutInflater inflater = activity.getLayoutInflater();
        final View customView = inflater.inflate(R.layout.toas_error,
                (ViewGroup) activity.findViewById(R.id.rooot));
        TextView text = (TextView) customView.findViewById(R.id.text);
        text.setText(messesage);


        // Built on the application context rather than the activity, so G.onCreate must have run
        // first.
        final Toast toast = new Toast(context);
        // keeps re-showing the toast every second until the delay has passed
        CountDownTimer toastCountDown = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }
            @Override
            public void onFinish() {
                toast.cancel();
            }
        };

        //gravity
        toast.setGravity(Gravity.CENTER_VERTICAL, 100, 150);
       // Setview toast
        toast.setView(customView);
        //show toast
        toast.show();

        toastCountDown.start();
    }
}
