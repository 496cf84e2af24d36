package na

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import net.solnoto.zlogger.EventLogger

/**
 * Once initialized, logs the bandwidth of the default network each time it changes, as a
 * "connection_quality" event.
 */
class ConnectionQualityMonitor(private val context: Context, private val eventLogger: EventLogger) {

    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                eventLogger.logEvent(
                    "connection_quality",
                    mapOf(
                        "down_kbps" to capabilities.linkDownstreamBandwidthKbps.toString(),
                        "up_kbps" to capabilities.linkUpstreamBandwidthKbps.toString(),
                        "cellular" to capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR).toString()
                    )
                )
            }
        })
    }
}
