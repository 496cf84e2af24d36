package d2

import api.ApiServiceProvider
import network.PhoneDataSource

/**
 * Hands out the app's API clients.
 */
object ApiFactory {

    /**
     * The phone and email account endpoints (phone codes, verification, registration, password
     * change), on the app's one client.
     */
    @JvmStatic
    internal fun authApi(): PhoneDataSource = ApiServiceProvider.getPhoneDataSource()

    /**
     * The app's shared HTTP client (added for the artist list).
     */
    @JvmStatic
    val client: okhttp3.OkHttpClient
        get() = ApiServiceProvider.sharedClient()
}
