/*
 * Stand-in for the Google Analytics v3 SDK (not served where this project builds): only the members
 * that the app calls. Hits are written to android.util.Log with their fields; nothing is sent.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

    private static final GAServiceManager instance = new GAServiceManager();
    public static GAServiceManager getInstance() {
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
        // Nothing is sent, so there is nothing to dispatch.
    }
}
