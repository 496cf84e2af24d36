/*
 * Registers itself as the system's default-network callback and forwards availability and loss to
 * a single listener. With a null ConnectivityManager, both start and stop do nothing and no events
 * arrive.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

class NetworkStateReceiver(private val connectivityManager: ConnectivityManager?) :
    ConnectivityManager.NetworkCallback(), NetworkStateSource {

    /**
     * Delivers the network callbacks on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: NetworkStateListener? = null

    override fun stopListening() {
        if (connectivityManager != null) {
            try {
                // Any exception from unregistering is swallowed, and the listener is cleared after
                // it anyway.
                connectivityManager.unregisterNetworkCallback(this)
            } catch (e: Exception) {
                // no-op
            }

            listener = null
        }
    }

    override fun startListening(listener: NetworkStateListener) {
        if (connectivityManager != null) {
            this.listener = listener
            connectivityManager .registerDefaultNetworkCallback(
                this,
                handler
            )
        }
    }

    override fun onAvailable(network: Network) {
        // Without a listener, events are dropped.
        listener?.notifyAvailable()
    }

    override fun onLost(network: Network) {
        listener?.notifyLost()
    }
}
