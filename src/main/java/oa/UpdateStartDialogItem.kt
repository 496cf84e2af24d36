package oa

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.app.ui.activity.NewVersion
import com.p74.player.R
import n7.StartDialogItem

/**
 * Tells once that a newer version is out; "more" opens the new-version screen.
 */
class UpdateStartDialogItem(private val interactor: UpdateDialogInteractor) : StartDialogItem {

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        if (NewVersion.hasAlreadyShown(activity)) {
            return null
        }
        val link = interactor.getNewVersionLink() ?: return null
        return AlertDialog.Builder(activity)
            .setTitle(R.string.new_version_title)
            .setMessage(R.string.new_version_message)
            .setPositiveButton(R.string.new_version_more) { _, _ -> NewVersion.start(activity, link) }
            .setNegativeButton(R.string.new_version_later, null)
            .create()
    }
}
