package network

import android.content.Context
import app.common.NetworkUtils

/**
 * Tells whether the device has a network connection right now.
 */
class NetworkChecker(context: Context) {

    private val appContext: Context = context.applicationContext

    fun isConnected(): Boolean = NetworkUtils.isNetworkAvailable(appContext)
}
