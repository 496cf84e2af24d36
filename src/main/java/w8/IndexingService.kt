package w8

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.app.data.MusicScanWorker

/**
 * Keeps the local music index up to date while the screen is started: each change of the device's
 * audio files queues a music scan, unless one is already queued or running.
 */
class IndexingService(context: Context) {

    private val appContext = context.applicationContext

    private val audioObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            requestScan()
        }
    }

    fun start() {
        appContext.contentResolver.registerContentObserver(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            true,
            audioObserver
        )
    }

    fun stop() {
        appContext.contentResolver.unregisterContentObserver(audioObserver)
    }

    private fun requestScan() {
        val workRequest = OneTimeWorkRequest.Builder(MusicScanWorker::class.java).build()
        WorkManager.getInstance(appContext)
            .beginUniqueWork(SCAN_WORK_NAME, ExistingWorkPolicy.KEEP, workRequest)
            .enqueue()
    }

    companion object {
        // The same unique work the main screen starts on creation, so the two never stack.
        private const val SCAN_WORK_NAME = "music_scan_worker_work_name"
    }
}
