package dialogs

import android.app.Activity
import android.app.Dialog
import app.dialog.DialogProvider
import oa.UpdateStartDialogItem
import provider.AppProvider

/**
 * The news of a newer version, as the other main screen shows it at start.
 */
class InfoDialogProvider : DialogProvider {

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? =
        UpdateStartDialogItem(AppProvider.get(activity).getUpdateDialogInteractor())
            .provideDialog(activity, currentTimestampInMills)
}
