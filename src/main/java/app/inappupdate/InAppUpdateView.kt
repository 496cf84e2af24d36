/*
 * View contract: show the update dialog and store prompt state.
 */
package app.inappupdate

import androidx.lifecycle.LifecycleOwner

interface InAppUpdateView : LifecycleOwner {

    fun showUpdateDialog()

    fun updatePreferences(
        versionCode: Long,
        count: Int,
        date: Long
    )
}
