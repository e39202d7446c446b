/*
 * Maps the active network to the codes 1 for wifi, 2 for mobile and 0 for none, and turns each
 * code into a fixed English message.
 */
package com.solvelia.classical.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NONE = 0;

    public static int getNetworkType(Context context) {
        int status = TYPE_NONE;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Only wifi and mobile are recognised; any other active type keeps TYPE_NONE and is
            // reported as not connected.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                status = TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                status = TYPE_MOBILE;
            }
        } else {
            status = TYPE_NONE;
        }
        return status;
    }

    public static String getNetworkMessage(Context context) {
        // Each code getNetworkType produces matches one of these branches, so a broadcast always
        // gets one of the three texts.
        int conn = NetworkStatus.getNetworkType(context);
        String status = null;
        if (conn == NetworkStatus.TYPE_WIFI) {
            status = "Wifi enabled";
        } else if (conn == NetworkStatus.TYPE_MOBILE) {
            status = "Mobile data enabled";
        } else if (conn == NetworkStatus.TYPE_NONE) {
            status = "Not connected to Internet";
        }
        return status;
    }
}
