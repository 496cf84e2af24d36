package app.update.repository

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

/**
 * Asks the store for a newer version of the app and starts its update flow.
 */
interface UpdateRepository {
    fun checkUpdate()
    fun setDownloadListener(listenerDownload: (Boolean) -> Unit)
    fun setVersionListener(listenerVersion: (Long) -> Unit)
    fun launchUpdate(
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        context: Context?
    )
}
