package app.common

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.view.View
import androidx.annotation.StringRes
import androidx.documentfile.provider.DocumentFile
import com.app.AppUtils
import g0.KeyboardUtils
import java.io.File
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import provider.AppProvider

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

    /**
     * A null context, as a detached fragment gives, counts as no network.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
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

    /**
     * The same check as [isNetworkAvailable] on the application context.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = isNetworkAvailable(AppProvider.appContext)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isOnline(context: Context?): Boolean = isNetworkAvailable(context)

    /**
     * Connected, and not over a 2G mobile link (GPRS, EDGE, CDMA, 1xRTT, iDEN). Wi-Fi, Ethernet
     * and the faster mobile types count as fast.
     */
    @JvmStatic
    fun isFastConnection(context: Context): Boolean {
        val info = context.connectivityManager().activeNetworkInfo ?: return false
        if (!info.isConnected) return false
        if (info.type != ConnectivityManager.TYPE_MOBILE) return true
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> false
            else -> true
        }
    }

    /**
     * Type name of the active network, e.g. "WIFI", or "MOBILE LTE" with the mobile subtype; empty
     * when there is no active network.
     */
    @JvmStatic
    fun getInternetType(): String {
        val info = AppProvider.appContext.connectivityManager().activeNetworkInfo ?: return ""
        return if (info.type == ConnectivityManager.TYPE_MOBILE) {
            info.typeName + " " + info.subtypeName
        } else {
            info.typeName
        }
    }

    /**
     * Name of the mobile operator the device is registered with; empty without one.
     */
    @JvmStatic
    fun getOperatorName(): String {
        val telephonyManager =
            AppProvider.appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    @JvmStatic
    fun getContext(): Context = AppProvider.appContext

    @JvmStatic
    fun getAppContext(): Context = AppProvider.appContext

    /**
     * The application context, for the callers that read it as a property. The getter gets its
     * own JVM name because getAppContext() is taken by the function above.
     */
    val appContext: Context
        @JvmName("appContext") get() = AppProvider.appContext

    /**
     * Null or of length zero. Unlike [isBlank], spaces count as content.
     */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isPasswordEmpty(password: String?): Boolean = password.isNullOrEmpty()

    /**
     * Trims the name and turns every run of whitespace inside it into one space, so "  my   list "
     * becomes "my list". Null stays null.
     */
    @JvmStatic
    fun normalizeName(name: String?): String? = name?.trim()?.replace(WHITESPACE, " ")

    /**
     * Upper-cases the first letter for display, e.g. "my list" becomes "My list". Null stays null.
     */
    @JvmStatic
    fun formatName(name: String?): String? =
        name?.replaceFirstChar { it.titlecase(Locale.getDefault()) }

    @JvmStatic
    fun formatTitle(title: String?): String? = formatName(title)

    /**
     * Picks the word for [count] from three string resources by the Russian plural rules: [one]
     * for 1, 21, 31..., [few] for 2-4, 22-24..., [many] for 0, 5-20, 25-30... With [withCount]
     * the count and a space come first.
     */
    @JvmStatic
    @JvmOverloads
    fun pluralize(
        count: Int,
        @StringRes one: Int,
        @StringRes few: Int,
        @StringRes many: Int,
        withCount: Boolean = false
    ): String {
        val lastTwo = abs(count) % 100
        val last = lastTwo % 10
        val resId = when {
            lastTwo in 11..14 -> many
            last == 1 -> one
            last in 2..4 -> few
            else -> many
        }
        val word = AppProvider.appContext.getString(resId)
        return if (withCount) "$count $word" else word
    }

    @JvmStatic
    fun getQuantityString(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String =
        pluralize(count, one, few, many)

    @JvmStatic
    fun pluralString(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String =
        pluralize(count, one, few, many)

    /**
     * Shows a short toast. It is posted to the main thread, so workers may call it too.
     */
    @JvmStatic
    fun showToast(text: String) {
        AppUtils.showToast(text, false)
    }

    @JvmStatic
    fun showToast(@StringRes resId: Int) {
        showToast(AppProvider.appContext.getString(resId))
    }

    @JvmStatic
    fun showMessage(text: String) {
        showToast(text)
    }

    @JvmStatic
    fun showMessage(@StringRes resId: Int) {
        showToast(resId)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        KeyboardUtils.hideKeyboard(view)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * Density-independent pixels to pixels on this display, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * Flags for PendingIntents that are only launched: update the extras of an existing one, and
     * immutable from API 23 on (API 31 requires a mutability flag).
     */
    @JvmStatic
    fun pendingIntentFlags(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

    @JvmStatic
    fun getPendingIntentFlags(): Int = pendingIntentFlags()

    /**
     * The shared Music directory, where the folder screens start.
     */
    @JvmStatic
    fun getRootPath(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath

    /**
     * The download folder used until the user picks another: the shared Music directory.
     */
    @JvmStatic
    fun getDefaultPath(): String = getRootPath()

    @JvmStatic
    fun isContentUri(uri: String?): Boolean =
        uri != null && Uri.parse(uri).scheme == ContentResolver.SCHEME_CONTENT

    /**
     * The folder at [path]: a document tree for a content:// URI (as the folder picker returns),
     * otherwise a plain file path.
     */
    @JvmStatic
    fun getFolderFile(path: String): DocumentFile =
        if (isContentUri(path)) {
            DocumentFile.fromTreeUri(AppProvider.appContext, Uri.parse(path))!!
        } else {
            DocumentFile.fromFile(File(path))
        }

    /**
     * Asks the media scanner to (re)read the file at [path], so the media store adds, updates or
     * drops it. A null path has nothing to scan.
     */
    @JvmStatic
    fun scanFile(context: Context, path: String?) {
        if (path == null) return
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }

    @JvmStatic
    fun notifyMediaScanner(path: String?) {
        scanFile(AppProvider.appContext, path)
    }

    /**
     * The current time in milliseconds since the epoch.
     */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /**
     * Duration in milliseconds of the audio file at [path], as its metadata gives it. Throws when
     * the file can't be read or has no duration.
     */
    @JvmStatic
    fun getDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        } finally {
            retriever.release()
        }
    }

    /**
     * Sets the music stream to [percent] of its maximum volume.
     */
    @JvmStatic
    fun adjustVolume(context: Context, percent: Int) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * percent / 100, 0)
    }

    private val WHITESPACE = Regex("\\s+")

}
