package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.Locale

object NetworkUtils {

    private fun Context.connectivityManager(): ConnectivityManager {
        return applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean {
        // Null, empty, or only spaces and control characters all count as blank.
        return text == null || text.toString().trim { it <= ' ' }.isEmpty()
    }

    @JvmStatic
    fun localized(ru: String, en: String? = null, uk: String? = null): String {
        // Any language other than "en" or "uk", e.g. "de", gets ru; a null translation also falls
        // back to ru.
        val currentLanguage = Locale.getDefault().language
        if (currentLanguage == "en") {
            return en ?: ru
        } else if (currentLanguage == "uk") {
            return uk ?: ru
        }
        return ru
    }

    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val mConnectivityManager = context.connectivityManager()
            // No active network or no capabilities means unavailable.
            val network = mConnectivityManager.activeNetwork ?: return false
            val capabilities = mConnectivityManager.getNetworkCapabilities(network) ?: return false

            // Any transport other than Wi-Fi, cellular or Ethernet counts as unavailable.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } catch (e: Exception) {
            // This branch returns true only for a connected or connecting TYPE_MOBILE network.
            val mNetworkInfo = context.connectivityManager().activeNetworkInfo
            !(mNetworkInfo == null || !mNetworkInfo.isConnectedOrConnecting
                    || mNetworkInfo == null || mNetworkInfo.type != ConnectivityManager.TYPE_MOBILE)
        }
    }

}
