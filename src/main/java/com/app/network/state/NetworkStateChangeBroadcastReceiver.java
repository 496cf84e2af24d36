/*
 * Reports connectivity using the system connectivity-change broadcast, registering itself on the
 * given context while subscribed. Every broadcast is checked, and the listener is told only when
 * the attached network info says connected, so disconnect broadcasts are ignored.
 */
package com.app.network.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver implements NetworkStateSource {
    private final Context context;
    private final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    private NetworkStateCallback listener;

    public NetworkStateChangeBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void subscribe(NetworkStateCallback listener) {
        this.listener = listener;
        // Every subscribe call registers the receiver again, so calls should alternate with
        // unsubscribe.
        context.registerReceiver(this, filter);
    }

    @Override
    public void unsubscribe() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        context.unregisterReceiver(this);
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isConnected(intent) && listener != null) {
            listener.onConnectionChanged();
        }
    }

    private boolean isConnected(Intent intent) {
        final NetworkInfo activeNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // A missing extra counts as not connected.
        return (activeNetInfo != null && activeNetInfo.isConnected());
    }
}
