/*
 * Application entry point that installs a custom crash screen with error details hidden,
 * initializes the Facebook SDK and Crashlytics through Fabric, and hands out Google Analytics
 * trackers created lazily per AppAnalytics key.
 */
package com.solvelia.classical;

import android.support.multidex.MultiDexApplication;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ClassicalApplication extends MultiDexApplication {
    HashMap<AppAnalytics, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        cat.ereza.customactivityoncrash.CustomActivityOnCrash.install(this);
        cat.ereza.customactivityoncrash.CustomActivityOnCrash.setShowErrorDetails(false);

        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        Fabric.with(new Fabric.Builder(this)
            .kits(new Crashlytics())
            .debuggable(true)
            .build());
    }

    /**
     * Synchronized so two threads cannot both miss the cache and create two trackers for one key;
     * APP and ECOMMERCE trackers come from XML configs, GLOBAL from a literal tracking ID, and
     * each is reused afterwards.
     */
    synchronized public Tracker getTracker(AppAnalytics trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            if (trackerId == AppAnalytics.APP_TRACKER) {
                tracker = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == AppAnalytics.GLOBAL_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXX-X");
            } else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, tracker);
        }
        return trackers.get(trackerId);
    }

}
