package n7

import android.app.Activity
import android.app.Dialog
import dialogs.DialogProviderChain
import v9.DialogStyle

/**
 * Picks the first dialog that the items offer, in the order given, and gives it the style.
 */
class StartDialogBuilder(private val items: List<StartDialogItem>) {

    fun createDialog(activity: Activity, style: DialogStyle): Dialog? {
        val dialog = DialogProviderChain(items).createDialog(activity, System.currentTimeMillis())
        dialog?.let { style.applyTo(it) }
        return dialog
    }
}
