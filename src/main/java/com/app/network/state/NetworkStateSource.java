/*
 * Connectivity event producer that a dispatcher subscribes to and unsubscribes from.
 */
package com.app.network.state;

public interface NetworkStateSource {
    void subscribe(NetworkStateCallback listener);

    void unsubscribe();
}
