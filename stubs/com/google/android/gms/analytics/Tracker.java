// Stand-in for Google Analytics' Tracker (not served by any registry here): it records nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    /**
     * Drops the hit; Google Analytics' Tracker sends it.
     */
    public void send(Map<String, String> params) {
    }
}
