/*
 * Contract for app updates: start a check, register callbacks for download state and a version
 * number, and launch the update through an activity result launcher.
 */
package app.update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

interface UpdateManager {
    fun checkUpdate()
    fun setDownloadListener(listenerDownload: (Boolean) -> Unit)
    fun setVersionListener(listenerVersion: (Long) -> Unit)
    fun launchUpdate(
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        context: Context?
    )
}
