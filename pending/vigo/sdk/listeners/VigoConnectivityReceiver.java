package vigo.sdk.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vigo.sdk.FeedbackSettings;

public class VigoConnectivityReceiver extends BroadcastReceiver {

    /**
     * The flag belongs to each receiver instance, so every new receiver ignores its own first
     * broadcast.
     */
    volatile boolean hasReceived = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The first broadcast is skipped; later ones notify the SDK of the change
        if(hasReceived){
            FeedbackSettings.networkMonitor.onConnectivityChanged(null);
        }else{
            hasReceived =true;
        }
    }
}
