/*
 * Shows a long toast with NetworkStatus's connection text on every broadcast it receives, whatever
 * the intent contains.
 */
package com.solvelia.classical.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String status = NetworkStatus.getNetworkMessage(context);
        Toast.makeText(context, status, Toast.LENGTH_LONG).show();
    }
}
