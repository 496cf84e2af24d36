/*
 * Fans one source's connectivity events out to many listeners, subscribing to the source when the
 * first listener arrives and unsubscribing when the last one leaves.
 */
package com.app.network.state;

import java.util.ArrayList;

public class NetworkStateDispatcher implements NetworkStateCallback {

    public interface Listener {
        void onConnectionChanged();
    }

    private final ArrayList<Listener> listeners = new ArrayList<>();
    private final NetworkStateSource source;

    public NetworkStateDispatcher(NetworkStateSource source) {
        this.source = source;
    }

    public synchronized void addListener(Listener listener) {
        // A repeated add is ignored, so one remove is enough to detach a listener.
        if (!listeners.contains(listener)) {
            if (listeners.isEmpty()) {
                source.subscribe(this);
            }
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            source.unsubscribe();
        }
    }

    @Override
    public void onConnectionChanged() {
        Listener[] listeners;
        synchronized (this) {
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners without disturbing this loop.
            listeners = this.listeners.toArray(new Listener[this.listeners.size()]);
        }
        // Calls listeners from the most recently added to the first.
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].onConnectionChanged();
        }
    }
}
