// Stand-in for Google Play Services' analytics tracker: it logs each hit under the tag "Tracker".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    /** Sets the screen name that later hits carry. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends one hit. */
    public void send(Map<String, String> hit) {
        // Only logs; the real Tracker uploads the hit.
        Log.i("Tracker", screenName + " " + hit);
    }
}
