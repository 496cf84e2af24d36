package purchase

/**
 * The lower part of the constraint dialog: the "why so" link with its explanation and the
 * confirm, cancel and rewarded buttons.
 */
interface ConstraintDialogViewDelegate {
    fun showRewardedButton()
    fun hideRewardedButton()
    fun showConfirmButton()
    fun hideConfirmButton()
    fun showPurchaseOptions()
    fun hidePurchaseOptions()
    fun setBuyingDescription(description: String)
    fun showWhySo()
}
