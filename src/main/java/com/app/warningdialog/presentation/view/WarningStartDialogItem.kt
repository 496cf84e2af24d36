package com.app.warningdialog.presentation.view

import android.app.Activity
import android.app.Dialog
import com.app.warningdialog.domain.WarningDialogInteractor
import n7.StartDialogItem

/**
 * Warns that streaming uses mobile data, on a mobile network, at most once an hour, until the user
 * ticks "don't show again".
 */
class WarningStartDialogItem(private val interactor: WarningDialogInteractor) : StartDialogItem {

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        val tag = CellularWarningDialog.CELLULAR_WARNING_DIALOG_TAG
        if (!interactor.isOnCellularNetwork() || interactor.isNoMoreWarning(tag) ||
            currentTimestampInMills - interactor.getLastShownTime(tag) < CellularWarningDialog.CELLULAR_WARNING_TIME
        ) {
            return null
        }
        interactor.setLastShownTime(tag, currentTimestampInMills)
        return CellularWarningDialog(activity)
    }
}
