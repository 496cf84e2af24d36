package core

import android.content.Context
import app.common.NetworkUtils
import app.core.NetworkConnectionRepository

/**
 * Asks the connectivity service of the given context on every call.
 */
class NetworkConnectionRepositoryImpl(private val context: Context) : NetworkConnectionRepository {

    override fun isConnected(): Boolean = NetworkUtils.isNetworkAvailable(context)
}
