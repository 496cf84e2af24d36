package j4

/**
 * The lower part of a constraint dialog: the "why so" link with its explanation and the cancel,
 * purchase and rewarded buttons.
 */
interface ConstraintsDescriptionViewDelegate {
    fun showPurchaseButton()
    fun showRewardedButton()
    fun showCancelButton()
    fun goToRewardedScreen()
    fun goToSubscriptionScreen()
    fun showConstraintsDescription(description: String)
    fun showConstraintsDescriptionLink()
    fun hideConstraintsDescription()
}
