package downloadsettings

import com.app.App
import com.app.tools.SettingsProvider

/**
 * The download settings as they stand now: the download folder chosen in the settings, and the
 * three downloads at once that the download service has always run.
 */
object DownloadSettingsProvider {

    const val MAX_PARALLEL_DOWNLOADS = 3

    @JvmStatic
    fun current(): DownloadSettings = DownloadSettings(
        SettingsProvider.getDownloadPath(App.getAppContext().contentResolver),
        MAX_PARALLEL_DOWNLOADS
    )
}
