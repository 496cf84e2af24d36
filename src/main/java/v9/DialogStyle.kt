package v9

import android.app.Dialog

/**
 * How a start dialog closes: whether a tap outside it dismisses it.
 */
class DialogStyle(private val canceledOnTouchOutside: Boolean) {

    fun applyTo(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }
}
