package t0

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.core.AppConfig
import app.core.AppPreferences
import com.p74.player.R
import g0.KeyboardUtils
import n7.StartDialogItem
import java.util.concurrent.TimeUnit

/**
 * Asks the user to rate the app, when the options turn the rate dialog on, the user has not opened
 * the rating page yet and was last asked more than a day ago.
 */
class ExtraStartDialogItem : StartDialogItem {

    override fun provideDialog(activity: Activity, currentTimestampInMills: Long): Dialog? {
        val lastAsked = AppPreferences.getRateTimestamp(activity)
        if (!AppConfig.rateDialog || lastAsked == -1L ||
            currentTimestampInMills - lastAsked < TimeUnit.DAYS.toMillis(1)
        ) {
            return null
        }
        AppPreferences.setRateTimestamp(activity, currentTimestampInMills)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setPositiveButton(R.string.rate_dialog_positive_button) { _, _ ->
                KeyboardUtils.openMarket(activity.applicationContext)
                AppPreferences.setRateTimestamp(activity, -1L)
            }
            .setNegativeButton(R.string.rate_dialog_negative_button, null)
            .create()
    }
}
