/*
 * Stand-in for the Google Analytics v3 SDK (not served where this project builds): only the members
 * that the app calls. Hits are written to android.util.Log with their fields; nothing is sent.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

import android.util.Log;

public class Tracker {

    static final String TAG = "GAv3";

    private final String propertyId;
    private final GoogleAnalytics analytics;

    Tracker(String propertyId, GoogleAnalytics analytics) {
        this.propertyId = propertyId;
        this.analytics = analytics;
    }

    public void send(Map<String, String> hit) {
        if (analytics.getLogger().logs(Logger.LogLevel.INFO)) {
            Log.i(TAG, "hit " + propertyId + (analytics.isDryRun() ? " (dry run) " : " ") + hit);
        }
    }
}
