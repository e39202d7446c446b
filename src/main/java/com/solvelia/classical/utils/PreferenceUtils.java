/*
 * Reads two boolean settings from the default SharedPreferences. When nothing is stored,
 * headset_unplug defaults to true and only_wifi defaults to false.
 */
package com.solvelia.classical.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static boolean isHeadsetUnplugEnabled(Context context) {
        return
            PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("headset_unplug", true);
    }

    public static boolean isOnlyWifiEnabled(Context context) {
        return
            PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("only_wifi", false);
    }
}
