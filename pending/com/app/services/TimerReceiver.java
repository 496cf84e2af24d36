/*
 * Local broadcast receiver that calls play() on its MainService whenever a broadcast matching
 * TimerFactory's intent filter arrives. The registered flag makes register and unregister
 * idempotent, so repeated calls neither register it twice nor unregister it while unregistered.
 */
package com.app.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.solnoto.timer.presentation.presentation.TimerFactory;

public class TimerReceiver extends BroadcastReceiver {
    private MainService service;
    private boolean registered = false;

    public TimerReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The intent's contents are ignored, and any matching broadcast triggers playback.
        service.play();
    }

    public void register(Context context) {
        if (!registered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this,
                    TimerFactory.getIntentFilter());
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            registered = false;
        }
    }
}
