package app.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.app.App
import com.app.tools.StoragePathUtils
import com.p74.player.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the music scan for the settings screen and reports its progress to the attached view;
 * keeps the clean (no explicit content) choice of the scanner.
 *
 * The scan is the music scan worker's unique work. The worker is named by its class name, so the
 * settings build without the scan; the progress keys are the worker's.
 */
class SettingsScannerPresenterImpl(
    private val context: Context,
    private val preferences: SharedPreferences
) : SettingsScannerPresenter {

    companion object {
        private const val SCAN_WORKER_CLASS = "com.app.data.MusicScanWorker"
        private const val SCAN_WORK_NAME = "music_scan_worker_work_name"
        private const val KEY_CURRENT_VALUE_PROGRESS = "key_current_value_progress"
        private const val KEY_MAX_VALUE_PROGRESS = "key_max_value_progress"
        const val KEY_CLEAN_SCAN = "settings_clean_scan"
    }

    private var view: SettingsProgressView? = null

    override fun getTrackFolderSummary(): String {
        val path = App.getInstance().writableMusicPath
        val root = try {
            StoragePathUtils.getRootFromUri(android.net.Uri.parse(path))
        } catch (e: IllegalArgumentException) {
            StoragePathUtils.getStorageRootPath(path)
        }
        return context.getString(R.string.default_volume_path) + root
    }

    /**
     * Stores whether the scanner keeps to clean content: true when explicit content is off.
     */
    override suspend fun setScanning(newValue: Boolean) {
        withContext(Dispatchers.IO) {
            preferences.edit().putBoolean(KEY_CLEAN_SCAN, newValue).commit()
        }
    }

    /**
     * Follows the scan's work while the owner lives: a running scan shows its progress (no
     * numbers until the worker sent some), a finished one tells the view.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        WorkManager.getInstance(context)
            .getWorkInfosForUniqueWorkLiveData(SCAN_WORK_NAME)
            .observe(lifecycleOwner) { infos ->
                val info = infos.lastOrNull() ?: return@observe
                when {
                    info.state == WorkInfo.State.RUNNING || info.state == WorkInfo.State.ENQUEUED -> {
                        val progress = info.progress
                        if (progress.keyValueMap.containsKey(KEY_CURRENT_VALUE_PROGRESS) &&
                            progress.keyValueMap.containsKey(KEY_MAX_VALUE_PROGRESS)) {
                            view?.showProgressScan(
                                progress.getInt(KEY_CURRENT_VALUE_PROGRESS, 0),
                                progress.getInt(KEY_MAX_VALUE_PROGRESS, 0))
                        } else {
                            view?.showProgressScan()
                        }
                    }
                    info.state.isFinished -> view?.onScanFinished()
                    else -> { }
                }
            }
    }

    override fun detachView() {
        view = null
    }

    override fun attachView(view: SettingsProgressView) {
        this.view = view
    }

    /**
     * The start dialog's button: starts the scan unless one already runs.
     */
    override fun onScanCancelled() {
        val worker = Class.forName(SCAN_WORKER_CLASS).asSubclass(ListenableWorker::class.java)
        WorkManager.getInstance(context).enqueueUniqueWork(
            SCAN_WORK_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(worker).build())
        view?.showProgressScan()
    }
}
