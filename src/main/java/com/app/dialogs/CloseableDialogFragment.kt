/*
 * Gives every dialog subclass a close() that dismisses while allowing state loss.
 */
package com.app.dialogs

import androidx.fragment.app.DialogFragment
import common.DialogCloseable

open class CloseableDialogFragment : DialogFragment(), DialogCloseable {
    override fun close() {
        dismissAllowingStateLoss()
    }
}
