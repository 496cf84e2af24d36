/*
 * Presenter contract for the in-app update fragment: attach and detach the view, check for updates
 * with a result launcher, persist prompt state and restart the check.
 */
package app.inappupdate

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

interface InAppUpdatePresenter {

    fun onStart()

    suspend fun updatePreferences(
        versionCode: Long,
        count: Int,
        date: Long,
        context: Context?
    )

    fun detachView()

    fun attachView(view: InAppUpdateView, context: Context)

    suspend fun checkUpdate(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>)
}
