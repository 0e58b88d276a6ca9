package teldavik.asia.co.utils;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one analytics Tracker per target; the analytics library is a stand-in that sends nothing.
 * initialize must run (G.onCreate) before getInstance.
 */
public class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;
    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    public static synchronized void initialize(Context context) {
        if (sInstance == null) sInstance = new AnalyticsTrackers();
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) throw new IllegalStateException("Call initialize() before getInstance()");
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        Tracker tracker = mTrackers.get(target);
        if (tracker == null) {
            tracker = new Tracker();
            mTrackers.put(target, tracker);
        }
        return tracker;
    }
}
