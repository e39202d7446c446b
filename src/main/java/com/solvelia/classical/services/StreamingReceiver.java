/*
 * Routes broadcasts to the StreamingService that registered this receiver. Connectivity, headset
 * and phone-state changes become direct calls on that service, while the notification's stop
 * action is turned into an EventBus event instead.
 */
package com.solvelia.classical.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvelia.classical.events.RadioTrackItem;
import com.solvelia.classical.utils.PreferenceUtils;

class StreamingReceiver extends BroadcastReceiver {

    final StreamingService service;

    StreamingReceiver(StreamingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a String throws NullPointerException if the intent has no action; actions
        // not listed here are ignored.
        switch (action) {
            case "android.net.conn.CONNECTIVITY_CHANGE":
                service.onConnectivityChanged(context, intent);
                break;
            case "android.intent.action.HEADSET_PLUG":
                // With the preference off, plug and unplug events are dropped entirely, so
                // pausedByHeadset is never set either.
                if (PreferenceUtils.isHeadsetUnplugEnabled(context)) {
                    service.onHeadsetChanged(intent);
                }
                break;
            case "android.intent.action.PHONE_STATE":
                service.onPhoneStateChanged(context);
                break;
            case "com.solvelia.classical.STOP_STREAM":
                // The stop button does not touch the player here; it posts an event for an
                // EventBus subscriber to act on.
                de.greenrobot.event.EventBus.getDefault().post(new RadioTrackItem("StreamingService:StopService"));
                break;
        }
    }
}
