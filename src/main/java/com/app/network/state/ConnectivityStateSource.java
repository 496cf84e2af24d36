/*
 * Reports connectivity through the system default-network callback, and only when a network
 * becomes available, not when one is lost. The listener is set before registering, so the first
 * callback already finds it.
 */
package com.app.network.state;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

public class ConnectivityStateSource extends ConnectivityManager.NetworkCallback implements NetworkStateSource {
    private final ConnectivityManager connectivityManager;
    private Handler handler;
    private NetworkStateCallback listener;

    public ConnectivityStateSource(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
        // Callbacks are delivered on the main thread through this handler.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void subscribe(NetworkStateCallback listener) {
        // With no manager, subscribing does nothing and no change is ever reported.
        if (connectivityManager != null) {
            this.listener = listener;
            connectivityManager.registerDefaultNetworkCallback(this, handler);
        }
    }

    @Override
    public void unsubscribe() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(this);
            listener = null;
        }
    }

    @Override
    public void onAvailable(Network network) {
        if (listener != null) {
            listener.onConnectionChanged();
        }
    }
}
