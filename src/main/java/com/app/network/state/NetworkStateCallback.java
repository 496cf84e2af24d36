/*
 * Callback a state source invokes when a connection becomes available.
 */
package com.app.network.state;

interface NetworkStateCallback {
    void onConnectionChanged();
}
