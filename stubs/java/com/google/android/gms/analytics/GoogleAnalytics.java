// Stand-in for Google Analytics: analytics is a service that can't be reached here, so its
// trackers keep the hits they are sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker configured by an XML resource. */
    public Tracker newTracker(int configResId) {
        // The resource is ignored here, while Google Analytics configures the tracker from it.
        return new Tracker();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
