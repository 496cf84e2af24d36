package app.di.factory;

import android.content.Context;

import network.ConnectivityNetworkStateSource;
import network.NetworkStateNotifier;

/**
 * The bindings of the database graph that its factories ask for.
 */
public final class DatabaseModule {

    /**
     * The notifier listens to the connectivity service while it has observers.
     */
    public NetworkStateNotifier createNetworkStateNotifier(Context context) {
        return new NetworkStateNotifier(new ConnectivityNetworkStateSource(context));
    }
}
