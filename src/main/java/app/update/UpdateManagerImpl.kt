/*
 * Implements UpdateManager by passing every call unchanged to UpdateRepository, so checking,
 * listener registration and launching all happen there. The class holds no state of its own.
 */
package app.update

import app.update.repository.UpdateRepository
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

class UpdateManagerImpl(
    private val repository: UpdateRepository
) : UpdateManager {

    override fun checkUpdate() {
        repository.checkUpdate()
    }

    override fun setDownloadListener(listenerDownload: (Boolean) -> Unit) {
        repository.setDownloadListener(listenerDownload)
    }

    override fun setVersionListener(listenerVersion: (Long) -> Unit) {
        repository.setVersionListener(listenerVersion)
    }

    override fun launchUpdate(
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        context: Context?
    ) {
        // The context may be null, and it is forwarded as is without any check here.
        repository.launchUpdate(activityResultLauncher, context)
    }
}
