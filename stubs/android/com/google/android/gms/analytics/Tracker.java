// Stand-in for Google Analytics' Tracker (Play services): keeps the screen name and logs each
// hit; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Analytics";

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "hit screen=" + screenName + " " + hit);
    }
}
