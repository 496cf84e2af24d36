package contract

/**
 * The no-premium screen as NoPremiumPresenter drives it.
 */
interface NoPremiumView {

    fun showPremiumDuration(hours: Int)

    fun showRewardedAd()
}
