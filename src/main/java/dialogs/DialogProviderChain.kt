package dialogs

import android.app.Activity
import android.app.Dialog
import app.dialog.DialogProvider

/**
 * Asks the providers in order; the first dialog offered wins and the rest are not asked.
 */
class DialogProviderChain(private val providers: List<DialogProvider>) {

    fun createDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        for (provider in providers) {
            val dialog = provider.provideDialog(activity, currentTimestampInMills)
            if (dialog != null) {
                return dialog
            }
        }
        return null
    }
}
