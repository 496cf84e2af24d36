package foregroundmode

import common.DialogCloseable

/**
 * The foreground-mode dialog, which explains that without a subscription the track plays only
 * while the app is open.
 */
interface ForegroundModeView : DialogCloseable {
    fun goToSubscriptionScreen()
    fun showConstraintsDescription(description: String)
    fun showPurchaseButton()
    fun showCancelButton()
}
