package app.dialog

import android.app.Activity
import android.app.Dialog

/**
 * Offers one start-up dialog of the main screen, or none when it is not due.
 */
interface DialogProvider {
    fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog?
}
