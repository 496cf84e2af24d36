package g0

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import app.common.NetworkUtils
import java.util.zip.CRC32
import provider.AppProvider

/**
 * Soft keyboard helpers, and the small app-wide helpers that the screens reach through this name.
 * The network, text, plural and toast work is done by [NetworkUtils].
 */
object KeyboardUtils {

    /**
     * True after [showKeyboard], false again after [hideKeyboard]. It records what this object
     * asked for, not what the input method actually shows.
     */
    @JvmStatic
    var isKeyboardVisible: Boolean = false
        private set

    /**
     * Focuses [view] and asks the input method to show the keyboard for it. A null view, as a
     * dialog gives before its layout is made, leaves everything as it is.
     */
    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view == null) return
        view.requestFocus()
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        isKeyboardVisible = true
    }

    /**
     * Hides the keyboard from the window that [view] is attached to. A null view leaves everything
     * as it is.
     */
    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view == null) return
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        isKeyboardVisible = false
    }

    /**
     * Hides the keyboard of [activity], from its focused view or, with none, its window.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        hideKeyboard(activity.currentFocus ?: activity.window.decorView)
    }

    @JvmStatic
    fun getAppPackageName(context: Context): String = context.packageName

    /**
     * Opens this app's page in the app store. The application context may be passed, so the
     * screen starts in a new task.
     */
    @JvmStatic
    fun openMarket(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun getAppContext(): Context = AppProvider.appContext

    @JvmStatic
    fun getResource(): Resources = AppProvider.appContext.resources

    @JvmStatic
    fun getInternetType(): String = NetworkUtils.getInternetType()

    @JvmStatic
    fun getOperatorName(): String = NetworkUtils.getOperatorName()

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isOnline(context: Context?): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun showMessage(@StringRes resId: Int) {
        NetworkUtils.showMessage(resId)
    }

    @JvmStatic
    fun showToast(text: String) {
        NetworkUtils.showToast(text)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = NetworkUtils.dpToPx(dp)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = NetworkUtils.isEmpty(text)

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = NetworkUtils.isEmpty(text)

    /**
     * Trims the text and turns every run of whitespace inside it into one space.
     */
    @JvmStatic
    fun cleanText(text: String?): String? = NetworkUtils.normalizeName(text)

    @JvmStatic
    fun formatName(name: String?): String? = NetworkUtils.formatName(name)

    @JvmStatic
    fun formatTitle(title: String?): String? = NetworkUtils.formatTitle(title)

    @JvmStatic
    fun formatArtist(artist: String?): String? = NetworkUtils.formatName(artist)

    @JvmStatic
    fun pluralize(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String =
        NetworkUtils.pluralize(count, one, few, many)

    @JvmStatic
    fun plural(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String =
        NetworkUtils.pluralize(count, one, few, many)

    @JvmStatic
    fun getPluralString(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String =
        NetworkUtils.pluralize(count, one, few, many)

    @JvmStatic
    fun getPluralForm(count: Int, @StringRes one: Int, @StringRes few: Int, @StringRes many: Int): String =
        NetworkUtils.pluralize(count, one, few, many)

    /**
     * The folder the local music screens open at home.
     */
    @JvmStatic
    fun getMusicPath(): String = NetworkUtils.getRootPath()

    /**
     * True when the shared storage is mounted read-write.
     */
    @JvmStatic
    fun isExternalStorageWritable(): Boolean =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * CRC-32 of the UTF-8 bytes of [text], from 0 to 2^32 - 1, so its negation is never positive.
     * Null for a null text.
     */
    @JvmStatic
    fun hash(text: String?): Long? {
        if (text == null) return null
        val crc = CRC32()
        crc.update(text.toByteArray(Charsets.UTF_8))
        return crc.value
    }

    /**
     * Opens the service's web site in the browser.
     */
    @JvmStatic
    fun openSolnotoSite(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Signs the user out on this device: the stored session token is dropped.
     */
    @JvmStatic
    fun logout(context: Context) {
        AppProvider.from(context).getTokenDataSource().clear()
    }
}
