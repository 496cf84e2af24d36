/*
 * Decides when to prompt for an app update and stores what was prompted. checkUpdate reads the
 * saved version code, count and date, then registers two listeners on the UpdateManager. The
 * version listener runs handleVersionCheck against those saved values, and the download listener
 * shows the update dialog when an update is available. The view and context are held from
 * attachView to detachView; after detachView the view calls are skipped and launchUpdate gets a
 * null context.
 */
package app.inappupdate

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import time.TimeProvider
import ui.MigrationDataSource
import app.update.UpdateManager
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class InAppUpdatePresenterImpl(
    private val updateAppUseCase: UpdateManager,
    private val updatePreferencesRepository: MigrationDataSource
) : InAppUpdatePresenter {

    private var view: InAppUpdateView? = null
    private var context: Context? = null

    // A new version always starts the update; the same version is offered again
    // at most three times, on a different day than the last prompt.
    private fun handleVersionCheck(
        savedVersionCode: Long,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        savedDate: Long,
        savedCount: Int,
        versionCode: Long
    ) {
        if (savedVersionCode != versionCode) {
            view?.updatePreferences(
                versionCode = versionCode,
                count = 1,
                date = TimeProvider.get().currentTimeMillis()
            )
            launchUpdate(activityResultLauncher)
        } else {
            // Example: the last prompt was saved at 10:00 and it is now 09:00 the next day. That
            // is 23 hours, which toDays truncates to 0, so there is no prompt; from 10:00 on it is
            // 1. The difference is absolute, so a saved date in the future also counts.
            val difDays: Long = daysBetween(savedDate, TimeProvider.get().currentTimeMillis())
            // Count trace for one version: the first sighting saves 1, then later prompts save 2
            // and then 3. With 3 saved this check fails, so there are three prompts in all.
            if (difDays != 0L && savedCount < 3) {
                view?.updatePreferences(
                    versionCode = versionCode,
                    count = savedCount + 1,
                    date = TimeProvider.get().currentTimeMillis()
                )
                launchUpdate(activityResultLauncher)
            }
        }
    }

    private fun handleUpdateAvailable(isUpdateAvailable: Boolean) {
        if (isUpdateAvailable) {
            view?.showUpdateDialog()
        }
    }

    private fun daysBetween(date1: Long, date2: Long): Long {
        val diff = abs(date1 - date2)
        return TimeUnit.MILLISECONDS.toDays(diff)
    }

    private fun launchUpdate(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        updateAppUseCase.launchUpdate(
            activityResultLauncher = activityResultLauncher,
            context = context
        )
    }

    override fun onStart() {
        updateAppUseCase.checkUpdate()
    }

    override suspend fun updatePreferences(
        versionCode: Long,
        count: Int,
        date: Long,
        context: Context?,
    ) {
        updatePreferencesRepository.saveVersionCode(versionCode, context = context)
        updatePreferencesRepository.saveCount(count, context = context)
        updatePreferencesRepository.saveDate(date, context = context)
    }

    override fun detachView() {
        this.view = null
        this.context = null
    }

    override fun attachView(view: InAppUpdateView, context: Context) {
        this.view = view
        this.context = context
    }

    override suspend fun checkUpdate(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        // The saved values are read once here. The version listener compares against this
        // snapshot, not against values that updatePreferences saves later.
        val savedCount = updatePreferencesRepository.getCount(context = context)
        val savedDate: Long = updatePreferencesRepository.getDate(context = context)
        val savedVersionCode: Long = updatePreferencesRepository.getVersionCode(context = context)

        updateAppUseCase.setVersionListener { versionCode: Long ->
            handleVersionCheck(savedVersionCode, activityResultLauncher, savedDate, savedCount, versionCode)
        }

        updateAppUseCase.setDownloadListener { isUpdateAvailable: Boolean ->
            handleUpdateAvailable(isUpdateAvailable)
        }
    }
}
