package app.update.repository

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Asks the store's update service through [appUpdateManager]. Setting the download listener asks
 * whether a newer version is available and tells it true or false; checkUpdate asks again and
 * tells the version listener the available version code; launchUpdate starts the immediate update
 * flow for the version that the last answer named.
 */
class StoreUpdateRepository(
    private val appUpdateManager: AppUpdateManager
) : UpdateRepository {

    private var downloadListener: ((Boolean) -> Unit)? = null
    private var versionListener: ((Long) -> Unit)? = null
    private var lastUpdateInfo: AppUpdateInfo? = null

    private fun isUpdateAvailable(info: AppUpdateInfo): Boolean =
        info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)

    override fun checkUpdate() {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            lastUpdateInfo = info
            if (isUpdateAvailable(info)) {
                versionListener?.invoke(info.availableVersionCode().toLong())
            }
        }
    }

    override fun setDownloadListener(listenerDownload: (Boolean) -> Unit) {
        downloadListener = listenerDownload
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            lastUpdateInfo = info
            downloadListener?.invoke(isUpdateAvailable(info))
        }
    }

    override fun setVersionListener(listenerVersion: (Long) -> Unit) {
        versionListener = listenerVersion
    }

    override fun launchUpdate(
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        context: Context?
    ) {
        val info = lastUpdateInfo ?: return
        appUpdateManager.startUpdateFlowForResult(
            info,
            activityResultLauncher,
            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
        )
    }
}
