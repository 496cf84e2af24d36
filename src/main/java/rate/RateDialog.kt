package rate

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.p74.player.R
import g0.KeyboardUtils

/**
 * Asks the user to rate the app; agreeing opens the app's page in the store.
 */
object RateDialog {

    @JvmStatic
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_message)
            .setPositiveButton(R.string.rate_dialog_positive_button) { _, _ ->
                KeyboardUtils.openMarket(activity)
            }
            .setNegativeButton(R.string.rate_dialog_negative_button, null)
            .show()
    }
}
