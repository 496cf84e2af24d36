package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Watches the device's default network: a network becoming usable and the network being lost are
 * both reported, on the main thread.
 */
class ConnectivityNetworkStateSource(context: Context) : NetworkStateSource {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun startListening(listener: NetworkStateListener) {
        stopListening()
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                listener.notifyAvailable()
            }

            override fun onLost(network: Network) {
                listener.notifyLost()
            }
        }
        connectivityManager.registerDefaultNetworkCallback(networkCallback, Handler(Looper.getMainLooper()))
        callback = networkCallback
    }

    override fun stopListening() {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
        callback = null
    }
}
