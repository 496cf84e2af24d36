package foregroundmode

import android.content.Context
import android.content.SharedPreferences
import com.p74.player.R

/**
 * Shows the explanation and the buttons, leads to the subscription screen, and remembers the
 * "don't show again" choice: once it is ticked the dialog closes itself as soon as it shows.
 */
class ForegroundModePresenter(context: Context) {

    private val resources = context.resources
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private var view: ForegroundModeView? = null

    fun attachView(view: ForegroundModeView) {
        this.view = view
        if (preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            view.close()
            return
        }
        view.showConstraintsDescription(resources.getString(R.string.foreground_dialog_description))
        view.showPurchaseButton()
        view.showCancelButton()
    }

    fun detachView() {
        view = null
    }

    fun onCancelButtonClicked() {
        view?.close()
    }

    fun onPurchaseButtonClicked() {
        view?.goToSubscriptionScreen()
        view?.close()
    }

    /**
     * Stored when the dialog is closed; a dialog already open stays open.
     */
    fun onDontShowAgainChecked(isChecked: Boolean) {
        preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, isChecked).apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "foreground_mode"
        const val KEY_DONT_SHOW_AGAIN = "dont_show_again"
    }
}
