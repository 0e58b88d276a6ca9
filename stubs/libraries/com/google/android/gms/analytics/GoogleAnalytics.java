// Stand-in for Google Analytics' GoogleAnalytics: nothing is recorded or sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public void dispatchLocalHits() {
    }
}
